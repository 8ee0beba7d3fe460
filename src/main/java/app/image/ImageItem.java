package app.image;

import android.net.Uri;

/**
 * By default the image is what was chosen.
 * But the image can also be edited. In that case the new image is in editedUri and this
 * one must be used.
 */

public class ImageItem {
    public final Uri originalUri;

    public Uri editedUri = null;

    public long timestamp;

    /**
     * Rotation in degrees; the preview view shows it, and ImageProcessingTask applies it to the
     * file.
     */
    public int rotation;

    public ImageItem(Uri uri) {
        this.originalUri = uri;
        // touchImage refreshes this, and the preview adapter puts it into the image request.
        this.timestamp = System.currentTimeMillis();
        this.rotation = 0;
    }

    public Uri getUri() {
        // editedUri wins whenever it is set.
        return this.editedUri != null ? this.editedUri : originalUri;
    }
}
