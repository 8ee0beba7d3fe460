package events;

/**
 * Posted on EventBus when the backend no longer accepts the session.
 */
public class SessionEvent {
}
