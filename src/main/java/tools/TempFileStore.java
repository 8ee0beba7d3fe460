package tools;

/**
 * The directory the image editor keeps its temporary files in (the cache directory).
 */
public class TempFileStore {
    public final String path;

    public TempFileStore(String path) {
        this.path = path;
    }
}
