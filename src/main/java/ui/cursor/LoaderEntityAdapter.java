/*
 * Feeds the entity adapter from a Loader, using either the framework LoaderManager or the androidx
 * one, whichever the chosen constructor supplied. startQuery stores a loader id and a CursorQuery,
 * then restartQuery asks the manager to rebuild that loader; the matching callbacks create it from
 * the query and pass each finished cursor to swapCursor, which diffs it against the previous one.
 * A reset swaps in null, emptying the list. Callbacks ignore loaders whose id differs from
 * loaderId, leaving other loaders on the same manager alone.
 */
package ui.cursor;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtadex.inspect4all.common.ui.activity.contact.ContactsActivity;

import query.CursorQuery;
import androidx.loader.content.Loader;
import entity.BaseEntity;

import java.util.Objects;

/**
 * CursorRecyclerAdapter that uses a loader to fetch data
 */
public abstract class LoaderEntityAdapter<Entity extends BaseEntity, T extends EntityViewHolder<Entity>> extends EntityCursorAdapter<Entity, T> {

    public final Context context;
    public CursorQuery query;

    /**
     * Integer.MIN_VALUE means no query has been started; restartQuery refuses to run in that
     * state.
     */
    public int loaderId;
    public LoaderManager loaderManager;
    public androidx.loader.app.LoaderManager supportLoaderManager;

    public final LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public android.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
            if (id == loaderId) {
                CursorQuery cursorQuery = query;
                Objects.requireNonNull(cursorQuery);
                // The framework path builds a CursorLoader directly from the query's uri,
                // projection, selection, arguments and sort order.
                return new CursorLoader(context, (Uri) cursorQuery.uri, cursorQuery.getProjection(),
                        (String) cursorQuery.selection, cursorQuery.getSelectionArgs(), (String) cursorQuery.sortOrder);
            }
            return null;
        }

        @Override
        public void onLoadFinished(android.content.Loader<Cursor> loader, Cursor data) {
            if (loader.getId() == loaderId) {
                // swapCursor diffs the new cursor against the current one, then closes the old
                // one.
                swapCursor(data);
            }
        }

        @Override
        public void onLoaderReset(android.content.Loader<Cursor> loader) {
            if (loader.getId() == loaderId) {
                swapCursor(null);
            }
        }
    };

    public final androidx.loader.app.LoaderManager.LoaderCallbacks<Cursor> supportLoaderCallbacks = new androidx.loader.app.LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // The androidx path lets the query build its own loader.
            return id == loaderId ? query.createLoader(context) : null;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, @Nullable Cursor data) {
            if (loader.getId() == loaderId) {
                // onCursorLoaded runs before the swap, so an override sees the new cursor while
                // the old one is still attached.
                onCursorLoaded(data);
                swapCursor(data);
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            if (loader.getId() == loaderId) {
                // A reset clears all rows through a null cursor and closes the cursor that was
                // shown.
                swapCursor(null);
            }
        }
    };

    /**
     * @param context              Context to perform the query from
     * @param supportLoaderManager  ContextHelper used to fetch data asynchronously
     */
    public LoaderEntityAdapter(Context context, androidx.loader.app.LoaderManager supportLoaderManager) {
        super(null);
        this.context = context;
        this.supportLoaderManager = supportLoaderManager;
        this.loaderId = Integer.MIN_VALUE;
    }

    public LoaderEntityAdapter(ContactsActivity context, LoaderManager loaderManager) {
        super(null);
        this.context = context;
        this.loaderManager = loaderManager;
        this.loaderId = Integer.MIN_VALUE;
    }

    /**
     * Restart querying the data source and populating the adapter.
     * The current cursor is left attached to the adapter whilst loading takes place.
     */
    public void restartQuery() {
        if (loaderId == Integer.MIN_VALUE) throw new IllegalStateException("No query has been supplied to adapter");

        // The androidx manager is checked first; each constructor sets only one of the two.
        // restartLoader discards any loader with this id and builds a new one through
        // onCreateLoader.
        if (supportLoaderManager != null) {

            supportLoaderManager.restartLoader(loaderId, null, supportLoaderCallbacks);
        } else if (loaderManager != null) {

            loaderManager.restartLoader(loaderId, null, loaderCallbacks);
        }
    }

    /**
     * Store the given loader id and query, then start loading the adapter's data set
     * through {@link #restartQuery()}.
     *
     * @param query {@link CursorQuery}
     */
    public void startQuery(int loaderId, @NonNull CursorQuery query) {
        this.loaderId = loaderId;
        this.query = query;

        // Loading is asynchronous; rows reach the adapter later through onLoadFinished.
        restartQuery();
    }

    /**
     * Empty hook, called only on the androidx path, for subclasses to inspect a freshly loaded
     * cursor, which may be null.
     */
    public void onCursorLoaded(@Nullable Cursor data) {

    }
}
