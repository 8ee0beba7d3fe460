/*
 * Passes each content change reported to this observer straight to a ChangeListener, including the
 * changed URI.
 */
package app.observer;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

/**
 * Forwards content changes to a listener.
 */

public class MediaStoreObserver extends ContentObserver {

    public interface ChangeListener {
        void onUriChanged(Uri uri);
    }

    public final ChangeListener listener;

    public MediaStoreObserver(ChangeListener listener) {
        // new Handler() binds to the current thread's Looper, so the observer must be created on a
        // thread that has one, and onChange is delivered on that thread.
        super(new Handler());
        this.listener = listener;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        // Runs after the superclass handling, and it runs for self-caused changes too, since
        // selfChange is not checked.
        listener.onUriChanged(uri);
    }
}
