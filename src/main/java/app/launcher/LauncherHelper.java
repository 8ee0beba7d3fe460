package app.launcher;

/**
 * Constants of the launcher screens.
 */
public final class LauncherHelper {
    /** No launch flags. */
    public static final int DEFAULT_FLAGS = 0;

    private LauncherHelper() {
    }
}
