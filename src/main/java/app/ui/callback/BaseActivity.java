package app.ui.callback;

import android.accounts.AccountManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.NetworkState;

import com.ixtadex.inspect4all.launcher.activity.LauncherActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.theme.ThemeManager;

import connectivity.ConnectivityListener;
import connectivity.ConnectivityReceiver;
import event.ConnectivityMessage;
import events.ErrorEvent;
import events.SessionEvent;

/**
 * Base of the app's activities. While resumed it listens for network changes (posting each state
 * as a sticky ConnectivityMessage) and, with the NFC dispatch data prepared on creation (ActionCallback
 * kind 0), takes NFC tags in the foreground and hands them to onNfcTagDetected. While started it
 * receives the app's events (EventBus): the screens' own subscriptions, and a session the server
 * ended, which locks the account.
 */
public class BaseActivity extends AppCompatActivity implements ConnectivityListener {
    public NfcAdapter nfcAdapter;
    public PendingIntent pendingIntent;
    public IntentFilter[] intentFilters;
    public String[][] techLists;

    public final ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // NFC is granted at install: the dispatch data is prepared at once
        new ActionCallback(this).run();
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /** A sync's answer that the server no longer accepts the session. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSessionEvent(SessionEvent event) {
        onSessionEnded();
    }

    /** A sync that got no token for the account. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorEvent(ErrorEvent event) {
        if (event.type == ErrorEvent.ErrorType.INVALID_TOKEN) {
            onSessionEnded();
        }
    }

    /**
     * Marks the account's token "invalid_token" (AccountUtils.getLoginStatus: 4) and opens the
     * launcher, which shows the lock screen.
     */
    public void onSessionEnded() {
        AccountManager.get(this).setAuthToken(ThemeManager.INSTANCE.account, "com.ixtadex.incontrol.klepierre.account", "invalid_token");
        startActivity(LauncherActivity.createIntent(this));
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        if (nfcAdapter != null) {
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, intentFilters, techLists);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(connectivityReceiver);
        if (nfcAdapter != null) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag != null) {
            onNfcTagDetected(tag);
        }
    }

    /**
     * Called with a tag the foreground dispatch delivered; screens that read or write tags
     * override it.
     */
    public void onNfcTagDetected(Tag tag) {
    }

    @Override
    public void onNetworkStateChanged(NetworkState networkState) {
        EventBus.getDefault().postSticky(new ConnectivityMessage(networkState.isConnectedOrConnecting()));
    }
}
