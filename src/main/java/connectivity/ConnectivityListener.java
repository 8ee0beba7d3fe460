package connectivity;

import androidx.appcompat.widget.y_2;

/**
 * Told of each change of the network state, with a fresh snapshot of it.
 */
public interface ConnectivityListener {
    void onNetworkStateChanged(y_2 networkState);
}
