package trace;

/**
 * Shortens a stack trace.
 */
public interface TraceFilter {
    StackTraceElement[] filter(StackTraceElement[] trace);
}
