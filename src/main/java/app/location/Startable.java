package app.location;

/**
 * A location service that is started for a fix (see LocationServiceProvider).
 */
public interface Startable {
    void start();
}
