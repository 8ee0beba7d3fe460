/*
 * Turns each connectivity broadcast into a call on the single listener given at construction,
 * passing a NetworkState built from the receiving context.
 */
package connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.widget.NetworkState;

/**
 * Registered for android.net.conn.CONNECTIVITY_CHANGE; hands each broadcast on to its listener.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    public final ConnectivityListener listener;

    public ConnectivityReceiver(ConnectivityListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A new snapshot is built for each broadcast; the intent and its extras are not read.
        listener.onNetworkStateChanged(new NetworkState(context));
    }
}
