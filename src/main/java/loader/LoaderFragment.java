/*
 * Base fragment that runs cursor loaders identified by LoaderId ordinals and hands their results
 * to subclasses, which build each query and show or clear the data. initLoaders records how many
 * loads are outstanding. Each finished load lowers that count and passes it on, so a subclass can
 * tell when a batch is complete. Between onStart and onStop the fragment is registered on the
 * default EventBus and forwards sync events, and onDestroy cancels loads still tracked as active.
 */
package loader;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import query.CursorQuery;
import app.db.migration.CallbackAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import app.observer.MediaStoreObserver;
import sync.SyncEvent;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class LoaderFragment extends ThemedFragment implements LoaderManager.LoaderCallbacks<Cursor> {


    /**
     * The ordinal of each constant is its loader id, so reordering or inserting constants changes
     * which id each load uses.
     */
    public enum LoaderId {
        LOAD_UNDEFINED,
        LOAD_ORGANIZATIONS,
        LOAD_FORMS,
        LOAD_FORMS_EXPANDED,
        LOAD_GROUPS,
        LOAD_USER,
        LOAD_DRAFTS,
        LOAD_DRAFTS_EXPANDED,
        LOAD_DOCUMENTS,
        LOAD_FORM_VERSION,
        LOAD_CONTACTS,
        LOAD_SINGLE_FORM,
        LOAD_SINGLE_DRAFT,
        LOAD_DRAFT_FOR_TASK,
        LOAD_TASKS,
        LOAD_NOTIFICATIONS,
        LOAD_CASES,
        LOAD_CASE_NOTES,
        LOAD_SINGLE_CASE,
        ;

        public static LoaderId fromId(int id) {
            // Only ids 0 to 18 map to a constant: for example, 16 gives LOAD_CASES, while 19 or -1
            // give LOAD_UNDEFINED.
            if (id < LoaderId.values().length && id >= 0) {
                return LoaderId.values()[id];
            }

            return LOAD_UNDEFINED;
        }

        @Override
        public String toString() {
            return name();
        }
    }


    /**
     * Only initLoaders sets this value, yet every finished load lowers it, including loads started
     * by initLoader or restartLoader alone.
     */
    public int pendingCount;
    /**
     * Filled by initLoader and emptied as loads finish. Whatever is left is cancelled in
     * onDestroy.
     */
    public final List<Loader<Cursor>> activeLoaders = new ArrayList<>();

    public final MediaStoreObserver loaderObserver = new MediaStoreObserver(new CallbackAdapter(this));

    public abstract void showLoaderData(LoaderId id, Cursor data, int pendingCount);

    public abstract void resetLoaderUi(LoaderId id);

    public abstract CursorQuery createQuery(LoaderId id, Bundle args);

    public void onUriChanged(Uri uri) {}

    public void onSyncThreadUpdate(SyncEvent event) {}


    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        Cursor cursor = (Cursor)data;
        // The count is lowered before the callback, so the value passed excludes this load. After
        // initLoaders with two ids, the first result receives 1 and the second receives 0.
        --pendingCount;
        this.activeLoaders.remove(loader);
        this.showLoaderData(LoaderId.fromId(loader.getId()), cursor, pendingCount);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        this.resetLoaderUi(LoaderId.fromId(loader.getId()));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        LoaderId loaderId = LoaderId.fromId(id);
        // An id with no matching constant gets no loader, while a known id whose query is null is
        // treated as an error.
        if (loaderId == LoaderId.LOAD_UNDEFINED) {
            return null;
        }

        CursorQuery baseQuery = createQuery(loaderId, args);

        if (baseQuery == null) {
            throw new RuntimeException("setupQuery returned null");
        }

        return baseQuery.createLoader(getContext());
    }


    @Override
    public void onStart() {
        super.onStart();
        EventBus eventBus = EventBus.getDefault();
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    @Override
    public void onStop() {
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        super.onStop();
    }


    /**
     * Because the subscription is sticky, the most recent SyncEvent is delivered on the main
     * thread as soon as the fragment registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSyncThreadUpdateEvent(SyncEvent event) {
        onSyncThreadUpdate(event);
    }

    public void initLoaders(LoaderId... loaderIds) {
        this.pendingCount = loaderIds.length;
        for (LoaderId id : loaderIds) {
            this.initLoader(id, null);
        }
    }

    public void initLoader(LoaderId id, Bundle args) {
        activeLoaders.add(LoaderManager.getInstance(this).initLoader(id.ordinal(), args, this));
    }

    public void destroyLoader(LoaderId id) {
        if (isDetached()) return;
        LoaderManager.getInstance(this).destroyLoader(id.ordinal());
    }

    public void restartLoader(LoaderId id) {
        // Returns early when detached or without a context.
        if (isDetached() || getContext() == null) return;

        try {
            // A restarted loader is not added to activeLoaders. An IllegalStateException here is
            // logged rather than thrown.
            LoaderManager.getInstance(this).restartLoader(id.ordinal(), null, this);
        } catch (IllegalStateException e) {
            Log.d(LoaderFragment.class.getSimpleName(), "Fragment already detached");
        }
    }


    @Override
    public void onDestroy() {
        ContentResolver cr = this.getContext().getContentResolver();
        cr.unregisterContentObserver(this.loaderObserver);

        // The count is taken before cancelling, so the log reports how many loads were still
        // unfinished.
        int canceledLoadersCount = this.activeLoaders.size();

        for (Loader<Cursor> loader : this.activeLoaders) {
            loader.cancelLoad();
        }

        if (canceledLoadersCount > 0) {
            Log.w(LoaderFragment.class.getSimpleName(), "Canceled " + canceledLoadersCount + " active loaders");
        }

        super.onDestroy();
    }
}
