/*
 * Declares five logging levels, each taking a format message with arguments; error also takes the
 * throwable being reported.
 */
package app.logging;

public interface Logger {
    void verbose(String message, Object... args);

    void debug(String message, Object... args);

    void info(String message, Object... args);

    void warn(String message, Object... args);

    void error(Throwable throwable, String message, Object... args);
}
