package events;

/**
 * A callback handed one value (an animator that ended, a migration step to run).
 */
public interface Consumer {

    void accept(Object value);
}
