package storage;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Files kept under one directory of the app's files directory, addressed by name.
 */
public class FileStorage {

    public final File baseDir;

    public FileStorage(Context context, String directory) {
        this.baseDir = new File(context.getFilesDir(), directory);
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
}
