package navigation;

/**
 * The activities the launcher module opens by name: the home screen lives in the installed
 * module.
 */
public final class ActivityRouter {

    private ActivityRouter() {
    }

    /** The main screen, or null when it is not part of this build. */
    public static Class<?> homeActivityClass() {
        try {
            return Class.forName("com.ixtadex.inspect4all.installed.main.MainActivity");
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
