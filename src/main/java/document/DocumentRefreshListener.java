/*
 * Reacts to cursor changes in a DocumentFragment's list and to its swipe-to-refresh gesture.
 * onChanged walks every adapter position and asks each bound DocumentViewHolder to refresh its
 * download state. It then looks up the first laid-out holder and fetches that holder's share
 * button and the share tutorial strings. onRefresh requests a full manual sync when the device is
 * online, and otherwise stops the refresh indicator itself.
 */
package document;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.widget.NetworkState;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.account.AccountHelper;
import app.theme.ThemeManager;
import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.installed.main.fragment.document.DocumentFragment;
import com.ixtadex.inspect4all.installed.main.fragment.document.DocumentViewHolder;
import ui.cursor.CursorRecyclerAdapter;

public final class DocumentRefreshListener implements CursorRecyclerAdapter.CursorChangeListener, SwipeRefreshLayout.OnRefreshListener {

    public final DocumentFragment fragment;

    public DocumentRefreshListener(DocumentFragment fragment, int mode) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged() {
        // findViewHolderForAdapterPosition returns null for rows that are not currently laid out,
        // so only holders on screen are updated.
        for (int idx = 0; idx < fragment.adapter.getItemCount(); idx++) {
            DocumentViewHolder viewHolder = (DocumentViewHolder) fragment.documents.findViewHolderForAdapterPosition(idx);
            if (viewHolder != null) {
                viewHolder.updateDownloadState();
            }
        }

        if (fragment.adapter.getItemCount() > 0) {
            // Layout position 0 is the first row as drawn. It can be missing, for example before
            // layout has run after a data change, and that case is only logged.
            DocumentViewHolder viewHolder = (DocumentViewHolder) fragment.documents.findViewHolderForLayoutPosition(0);
            if (viewHolder == null) {
                Log.w("Document", "Unable to find first viewHolder in document list");
            } else {
                fragment.getContext();
                fragment.getActivity();
                ImageView share = viewHolder.share;
                String title = fragment.getString(R.string.tutorial_document_share_title);
                String subtitle = fragment.getString(R.string.tutorial_document_share_subtitle);
                // A null title or a null share view aborts with IllegalArgumentException; the
                // subtitle is not checked.
                if (title == null) {
                    throw new IllegalArgumentException("Cannot pass null title");
                }
                if (share == null) {
                    throw new IllegalArgumentException("Given null view to target");
                }
                ThemeManager themeManager = ThemeManager.INSTANCE;
            }
        }

    }

    @Override
    public void onRefresh() {
        Context context = fragment.getContext();
        // With no connection no sync is requested, so the indicator the swipe started is switched
        // off here.
        if (new NetworkState(context).isConnected()) {
            Context context2 = fragment.getContext();
            AccountHelper accountHelper = new AccountHelper(context2, null);
            Bundle bundle = new Bundle();
            // This request uses sync_type 1 without a sync_uuid, unlike the single-document
            // request, which sends type 24 with an id.
            bundle.putInt("sync_type", 1);
            bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
            bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
            ContentResolver.requestSync(ThemeManager.INSTANCE.account, "com.ixtadex.incontrol.klepierre.provider", bundle);
        } else {
            fragment.swipeRefresh.setRefreshing(false);
        }
    }

}
