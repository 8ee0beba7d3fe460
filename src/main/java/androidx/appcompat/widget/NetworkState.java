package androidx.appcompat.widget;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The app's network-state helper: a snapshot of the active
 * network taken when it is created.
 */
public final class NetworkState {
    public final NetworkInfo activeNetwork;

    public NetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.activeNetwork = manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * True when a network is connected or connecting.
     */
    public boolean isConnectedOrConnecting() {
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * True when a network is connected and can carry data.
     */
    public boolean isConnected() {
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * True when the connected network is Wi-Fi.
     */
    public boolean isWifiConnected() {
        return isConnected() && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
