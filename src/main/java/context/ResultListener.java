package context;

import model.location.ParcelableAddress;

import java.util.List;

/**
 * Receives the address matches found for one query string.
 */
public interface ResultListener {
    void onResults(final String query, final List<ParcelableAddress> result);
}
