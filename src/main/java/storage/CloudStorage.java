package storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * The images of the account (case images, covers, avatars, logos), in the "images" directory,
 * addressed by their id.
 */
public class CloudStorage extends FileStorage {

    public CloudStorage(Context context) {
        super(context, "images");
    }

    /**
     * The stored image; null when there is none or it cannot be decoded.
     */
    public Bitmap loadBitmap(String name) {
        if (name == null) {
            return null;
        }
        File file = resolve(name);
        return file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }
}
