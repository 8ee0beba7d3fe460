package app.logging;

/** The settings a {@link Logger} is made with; the no-op logger takes one and keeps nothing of it. */
public class LoggerConfig {
}
