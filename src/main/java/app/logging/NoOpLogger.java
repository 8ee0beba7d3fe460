/*
 * Implements Logger by ignoring its LoggerConfig and giving every level method an empty body, so
 * all messages, arguments and throwables passed in are dropped.
 */
package app.logging;

public class NoOpLogger implements Logger {
    public NoOpLogger(LoggerConfig config) {
    }

    @Override
    public void verbose(String message, Object... args) {
    }

    @Override
    public void debug(String message, Object... args) {
    }

    @Override
    public void info(String message, Object... args) {
    }

    @Override
    public void warn(String message, Object... args) {
    }

    @Override
    public void error(Throwable t, String message, Object... args) {
    }
}
