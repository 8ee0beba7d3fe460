package form;

import android.content.ContentResolver;
import android.os.Bundle;

import androidx.appcompat.widget.NetworkState;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixtadex.inspect4all.installed.main.fragment.form.FormFragment;

import app.account.AccountHelper;
import app.theme.ThemeManager;

/**
 * Pull to refresh on the forms list: with a connection a full sync (type 1) is requested, and the
 * finished SyncEvent stops the indicator (FormFragment.onSyncThreadUpdate); without one the
 * indicator stops at once.
 */
public final class FormRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final FormFragment fragment;
    public final int kind;

    public FormRefreshListener(FormFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onRefresh() {
        if (new NetworkState(fragment.getContext()).isConnected()) {
            new AccountHelper(fragment.getContext(), null);
            Bundle extras = new Bundle();
            extras.putInt("sync_type", 1);
            extras.putBoolean("force", true);
            extras.putBoolean("expedited", true);
            ContentResolver.requestSync(ThemeManager.INSTANCE.account, "com.ixtadex.incontrol.klepierre.provider", extras);
        } else {
            fragment.swipeRefresh.setRefreshing(false);
        }
    }
}
