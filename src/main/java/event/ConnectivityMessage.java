package event;

/**
 * Posted (sticky) on the EventBus whenever an activity learns the network state changed.
 */
public class ConnectivityMessage {
    public final boolean connected;

    public ConnectivityMessage(boolean connected) {
        this.connected = connected;
    }
}
