package storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.Predicate;

/**
 * Files kept under one directory of the app's files directory, addressed by name.
 */
public class FileStorage {

    public final File baseDir;

    public final Context context;

    public FileStorage(Context context, String directory) {
        this.baseDir = new File(context.getFilesDir(), directory);
        this.context = context;
    }

    /**
     * Files kept directly in the given directory.
     */
    public FileStorage(Context context, File directory) {
        this.baseDir = directory;
        this.context = context;
    }

    public File resolve(String name) {
        return new File(baseDir, name);
    }

    /**
     * The file's content as UTF-8 text; null when it can't be read.
     */
    public String readText(File file) {
        try {
            return new String(java.nio.file.Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public boolean exists(String name) {
        return name != null && resolve(name).exists();
    }

    public boolean delete(String name) {
        return name != null && resolve(name).delete();
    }

    /**
     * Stores source under name: a file of that name in this storage is moved, any other source is
     * taken as the content to write.
     */
    public void rename(String name, String source) {
        File target = resolve(name);
        File file = resolve(source);
        if (file.isFile()) {
            if (!file.renameTo(target)) {
                throw new IllegalStateException("Could not move " + file + " to " + target);
            }
            return;
        }
        baseDir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(target)) {
            out.write(source.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("Could not write " + target, e);
        }
    }

    /**
     * The file of this storage a content Uri of the app's FileProvider (or a file Uri) points at,
     * by its last path segment; null without one.
     */
    public File getFile(Uri uri) {
        String name = uri == null ? null : uri.getLastPathSegment();
        return name == null ? null : resolve(name);
    }

    /**
     * Stores text under name.
     */
    public void save(String name, String text) {
        write(resolve(name), text.getBytes(StandardCharsets.UTF_8));
    }

    public boolean write(File file, byte[] bytes) {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            Log.e("Storage", "Could not write " + file.getPath(), e);
            return false;
        }
    }

    /**
     * The whole file; an empty array when it cannot be read.
     */
    public byte[] readBytes(File file) {
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } catch (IOException e) {
            Log.e("Storage", "Could not read bytes from " + file.getPath(), e);
            return new byte[0];
        }
        return bytes;
    }

    public boolean delete(File file) {
        return file != null && file.delete();
    }

    /**
     * Deletes everything stored in this storage; the directory itself stays.
     */
    public void clear() {
        clearDirectory(baseDir, entry -> true);
    }

    /**
     * Deletes the entries of the directory the filter accepts, with all they contain; the
     * directory itself stays.
     */
    public void clearDirectory(File directory, Predicate<File> filter) {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (filter.test(file)) {
                if (file.isDirectory()) {
                    clearDirectory(file, entry -> true);
                }
                file.delete();
            }
        }
    }

    /**
     * Empties the directory and makes sure it exists.
     */
    public void reset() {
        clear();
        baseDir.mkdirs();
    }

    /**
     * Writes the bitmap as a PNG.
     */
    public void saveBitmap(File file, Bitmap bitmap) {
        compressBitmap(file, bitmap, Bitmap.CompressFormat.PNG, 100);
    }

    public void compressBitmap(File file, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, quality, out);
        } catch (IOException e) {
            Log.e("Storage", "Could not write " + file.getPath(), e);
        }
    }
}
