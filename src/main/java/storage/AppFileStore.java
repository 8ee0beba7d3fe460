package storage;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * The app's working files in the cache directory, which the FileProvider shares (cache-path): the
 * images taken, picked and edited for a form, and the files imported for it.
 */
public class AppFileStore extends FileStorage {

    public static final String IMAGE_PREFIX = "_image_";
    public static final String TEMP_NAME = "_temp_image";

    public AppFileStore(Context context) {
        super(context, context.getCacheDir());
    }

    /**
     * The image file of the given name; the camera writes there and the editors read there.
     */
    public File getImageFile(String name) {
        return resolve(IMAGE_PREFIX + name);
    }

    /**
     * The one temporary image, where an image that is not in this store is copied for editing.
     */
    public File createTempFile() {
        return resolve(TEMP_NAME);
    }

    public Source openSource(InputStream in) {
        return in == null ? null : Okio.source(in);
    }

    public void copyInto(File file, Source source) {
        if (source == null) {
            return;
        }
        try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
            sink.writeAll(source);
        } catch (IOException e) {
            Log.e("TempStorage", "Unable to write " + file.getPath(), e);
        }
    }

    /**
     * Copies what the Uri points at into the image file of the given name.
     */
    public File copyToFile(Uri uri, String name) {
        File file = getImageFile(name);
        try {
            copyInto(file, openSource(context.getContentResolver().openInputStream(uri)));
        } catch (IOException | SecurityException e) {
            Log.e("TempStorage", "Unable to read from uri " + uri, e);
        }
        return file;
    }

    /**
     * Deletes the images and the temporary image of this store.
     */
    public void clearTemp() {
        File[] files = baseDir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && (file.getName().startsWith(IMAGE_PREFIX) || file.getName().equals(TEMP_NAME))) {
                file.delete();
            }
        }
    }
}
