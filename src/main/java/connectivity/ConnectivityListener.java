package connectivity;

import androidx.appcompat.widget.NetworkState;

/**
 * Told of each change of the network state, with a fresh snapshot of it.
 */
public interface ConnectivityListener {
    void onNetworkStateChanged(NetworkState networkState);
}
