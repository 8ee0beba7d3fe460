package app.image;

import app.media.picker.ParcelableUri;

import java.util.ArrayList;

/**
 * This event shows a list of [ParcelableUri].
 * @see ParcelableUri
 */
public class ImageListEvent {

    public final ArrayList <ParcelableUri> images;

    /**
     * isOriginal is not stored.
     */
    public ImageListEvent(boolean isOriginal, ArrayList <ParcelableUri> images) {
        this.images = images;
    }

    /**
     * Error event: the message is not kept, and it carries an empty image list.
     */
    public ImageListEvent(String message) {
        this.images = new ArrayList<>();
    }
}
