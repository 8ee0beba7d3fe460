/*
 * Reacts to the image preview opened over the new-case screen. Only onMessage and onError do
 * anything; the other picker events are ignored.
 */
package preview;

import android.widget.Toast;

import app.media.picker.ParcelableUri;
import app.media.picker.PickerListener;
import com.ixtadex.inspect4all.installed.main.activity.caze.CaseNewCaseActivity;

import java.util.ArrayList;

/**
 * Answers the image preview opened from the new-case screen: an image deleted there leaves the new
 * case, and the preview closes.
 */
public class ImagePreviewListener implements PickerListener {

    public final CaseNewCaseActivity activity;

    public ImagePreviewListener(CaseNewCaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(String uuid) {
        // The uuid is the image deleted in the preview. It is dropped from the presenter first so
        // that updateImageViews redraws without it, and only then does the back press close the
        // preview.
        activity.newCaseFragment.presenter.removeFileByUuid(uuid);
        activity.newCaseFragment.updateImageViews();
        activity.onBackPressed();
    }

    @Override
    public void onError(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onUrisSelected(ArrayList<ParcelableUri> uris) {
    }
}
