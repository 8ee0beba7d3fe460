/*
 * Launch screen that starts a full account sync and shows which part of it is running. On resume
 * it registers a connectivity receiver and an EventBus subscriber, then, while the sync hasn't
 * finished and the network is up, requests an expedited, forced sync through ContentResolver.
 * Sticky SyncEvents drive the status text, and the finished event sets syncAborted so later
 * resumes and events do nothing. onPause undoes both registrations made in onResume.
 */
package com.ixtadex.inspect4all.launcher.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.NetworkState;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.incontrol.klepierre.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.account.AccountHelper;
import app.base.ExtendedFragment;
import connectivity.ConnectivityListener;
import connectivity.ConnectivityReceiver;
import sync.SyncEvent;
import sync.SyncState;
import app.theme.ThemeManager;

public class SyncFragment extends ExtendedFragment implements ConnectivityListener {

    /**
     * Becomes true only when a SyncEvent reports the sync finished; it gates both the sync request
     * in onResume and the status updates.
     */
    public boolean syncAborted;
    public ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver(this);
    @BindView(R.id.syncMessage)
    public TextView syncMessage;

    public SyncFragment() {
    }

    /**
     * True while this fragment shows a sync that has not finished.
     */
    public boolean isSyncing() {
        return isAdded() && !syncAborted;
    }

    @Override
    public void onPause() {
        // The finished-event handler may already have unregistered this fragment, so the check
        // avoids a second unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Pairs with registerReceiver in onResume; the receiver is registered only while resumed.
        this.getContext().unregisterReceiver(this.connectivityReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Context context = this.getContext();
        // The platform connectivity broadcast; each change reaches onNetworkStateChanged through
        // the receiver.
        IntentFilter connectivity = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(this.connectivityReceiver, connectivity);
        // Because the subscriber is sticky, registering delivers the last posted SyncEvent at
        // once, so the message is right before the next update.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (!this.syncAborted) {
            context = this.getContext();
            if ((new NetworkState(context)).isConnectedOrConnecting()) {
                Context account = this.getContext();
                new AccountHelper(account, null);
                // The fragment's own arguments bundle is filled in place, so these sync keys
                // remain in getArguments afterwards.
                Bundle extras = this.getArguments();
                if (extras == null) {
                    extras = new Bundle();
                }

                extras.putInt("sync_type", 2);
                // force and expedited are the standard ContentResolver sync extras, making the
                // request run now and ignore back-off.
                extras.putBoolean("force", true);
                extras.putBoolean("expedited", true);
                ContentResolver.requestSync(ThemeManager.INSTANCE.account, "com.ixtadex.incontrol.klepierre.provider", extras);
            } else {
                throw null;
            }
        }
    }

    /**
     * Runs on the main thread, so it may set the TextView directly.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSyncThreadUpdate(SyncEvent event) {
        if (!this.syncAborted) {
            // Checks run in a fixed order and only the first in-progress thread is shown: if USER
            // and ASSETS are both PROGRESS, the user message wins.
            if (event.states.get(SyncEvent.SyncThreadType.USER) == SyncState.PROGRESS) {
                this.syncMessage.setText(R.string.view_launch_sync_user);
            } else if (event.states.get(SyncEvent.SyncThreadType.ORGANIZATION) == SyncState.PROGRESS) {
                this.syncMessage.setText(R.string.view_launch_sync_organization);
            } else if (event.states.get(SyncEvent.SyncThreadType.ASSETS) == SyncState.PROGRESS) {
                this.syncMessage.setText(R.string.view_launch_sync_assets);
            } else if (event.states.get(SyncEvent.SyncThreadType.FORMS) == SyncState.PROGRESS) {
                this.syncMessage.setText(R.string.view_launch_sync_form);
            } else if (event.states.get(SyncEvent.SyncThreadType.DRAFTS) == SyncState.PROGRESS) {
                this.syncMessage.setText(R.string.view_launch_sync_draft);
            } else if (event.isFinished()) {
                // The flag is set before unregistering, so any event already queued for this
                // subscriber is ignored.
                this.syncAborted = true;
                EventBus.getDefault().unregister(this);
                throw null;
            }
        }

    }

    @Override
    public void onNetworkStateChanged(NetworkState checker) {
        if (!checker.isConnectedOrConnecting()) {
            throw null;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.launcher_sync, container, false);
        ButterKnife.bind(this, view);
        return view;
    }
}
