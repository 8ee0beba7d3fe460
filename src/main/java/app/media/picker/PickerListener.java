/*
 * Media picker callbacks: selected items arrive in onUrisSelected as a list of ParcelableUri, and
 * errors and messages arrive as strings.
 */
package app.media.picker;

import java.util.ArrayList;

/**
 * Callbacks of the media picker.
 */
public interface PickerListener {

	void onCancelled();

	void onFinished();

	void onError(String exception);

	void onPrepared();

	void onUrisSelected(ArrayList<ParcelableUri> uris);

	void onMessage(String exception);

}
