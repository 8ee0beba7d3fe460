package app.ui.callback;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.y_2;

import org.greenrobot.eventbus.EventBus;

import connectivity.ConnectivityListener;
import connectivity.ConnectivityReceiver;
import event.ConnectivityMessage;

/**
 * Base of the app's activities. While resumed it listens for network changes (posting each state
 * as a sticky ConnectivityMessage) and, with the NFC dispatch data prepared on creation (ActionCallback
 * kind 0), takes NFC tags in the foreground and hands them to onNfcTagDetected.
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
    public void onNetworkStateChanged(y_2 networkState) {
        EventBus.getDefault().postSticky(new ConnectivityMessage(networkState.A()));
    }
}
