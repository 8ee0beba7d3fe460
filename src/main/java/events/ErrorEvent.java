package events;

/**
 * Posted on EventBus when a sync cannot authenticate: no account, or no token for it.
 */
public class ErrorEvent {

    public enum ErrorType {
        INVALID_TOKEN,
        INVALID_ACCOUNT
    }

    public final ErrorType type;

    public ErrorEvent(ErrorType type) {
        this.type = type;
    }
}
