/*
 * Shows a short toast telling the user that a camera capture failed, using the context passed in
 * at construction.
 */
package messages;

import android.content.Context;
import android.widget.Toast;

import com.ixtadex.incontrol.klepierre.R;

/**
 * Messages about taking a photo with the camera.
 */
public final class CaptureMessages {

    public final Context context;

    public CaptureMessages(Context context) {
        this.context = context;
    }

    public void showCaptureFailed() {
        Toast.makeText(context, R.string.error_capture_failed, Toast.LENGTH_SHORT).show();
    }
}
