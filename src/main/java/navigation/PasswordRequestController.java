package navigation;

/**
 * Host of the password request screen.
 */
public interface PasswordRequestController {
    /** Closes the password request screen. */
    void close();
}
