/*
 * Checks how NFC tags are read: a fake NDEF tag from FakeTags goes to NdefUtil.dispatchTag, whose
 * callback gets a text or URI record, or null when the tag holds neither. The read helper runs the
 * main looper until that callback has fired, so each test reads synchronously. The results are
 * then followed on to DeepLinkRoute matching, to NdefHandler and CallbackAdapter, and to
 * MainActivity through its NFC intents. The last two tests set ThemeManager.INSTANCE.account,
 * which all tests share, and clear it again.
 */
package nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.db.migration.CallbackAdapter;
import com.ixtadex.inspect4all.editor.draft.datasource.DataSourceActivity;
import routing.DeepLinkRoute;
import testutil.AppHost;
import testutil.FakeTags;

/**
 * C17, reading: a tag held against the device is read in the background and its first text or URI
 * record handed on (to the main screen's NdefHandler, or the data-source search); other records
 * are skipped.
 */
@RunWith(RobolectricTestRunner.class)
public class NfcReadTest {

    private static NdefRecord read(NdefMessage message) throws Exception {
        List<NdefRecord> records = new ArrayList<>();
        List<Boolean> done = new ArrayList<>();
        // The tag is read-only; the callback can run on another thread, so the record is stored
        // before the flag the wait polls.
        NdefUtil.dispatchTag(FakeTags.ndefTag(message, false), record -> {
            records.add(record);
            done.add(true);
        });
        // Fails with an AssertionError after about 20 seconds if the callback never runs.
        AppHost.waitFor("the tag to be read", () -> !done.isEmpty());
        // Null when the callback was handed null.
        return records.get(0);
    }

    @Test
    public void readsTheTextOrUriOfATag() throws Exception {
        NdefRecord text = read(FakeTags.text("stand-in-draft-request"));
        assertEquals("stand-in-draft-request", NdefUtil.readText(text));

        NdefRecord mime = NdefRecord.createMime("text/plain", "x".getBytes());
        // The MIME record comes first, so the URI record is found past a record of another kind.
        NdefRecord uri = read(new NdefMessage(new NdefRecord[]{mime,
                NdefRecord.createUri("https://cases.example/team/app/draftrequest/stand-in-draft-request")}));
        // routed as NdefHandler routes it: the draft-request token is the value the main screen gets
        List<Object> routed = new ArrayList<>();
        DeepLinkRoute draftRequest = new DeepLinkRoute(new String[]{"?", "app", "draftrequest", "?"});
        draftRequest.callback = routed::add;
        List<String> path = Arrays.asList(uri.toUri().getPath().substring(1).split("/"));
        assertTrue(draftRequest.matches(path));
        draftRequest.handle(path);
        // The callback receives a list whose second element is the token after "draftrequest".
        assertEquals("stand-in-draft-request", ((List<?>) routed.get(0)).get(1));

        // A message holding only a MIME record yields null.
        assertNull(read(new NdefMessage(new NdefRecord[]{mime})));
    }

    @Test
    public void aBlankTagReadsAsNoRecord() throws Exception {
        // a formatted tag with nothing written on it yet: the NFC service caches no message
        assertNull(read(null));
    }

    @Test
    public void aTagWithoutTextOrUriAndAUriWithoutAPathAreIgnored() throws Exception {
        // what the read hands on for a tag holding only a MIME record: to the main screen and to
        // the data-source search
        NdefRecord none = read(new NdefMessage(new NdefRecord[]{NdefRecord.createMime("text/plain", "x".getBytes())}));
        // No assertion: the test holds when each call returns without throwing, even though no
        // activity or context is given.
        new NdefHandler(null, 0).onNdefRecordRead(none);
        new CallbackAdapter(new CallbackAdapter((DataSourceActivity) null)).onNdefRecordRead(none);
        // A URI with no path, then a tel: URI with no path segments.
        new NdefHandler(null, 0).onNdefRecordRead(NdefRecord.createUri("https://cases.example"));
        new NdefHandler(null, 0).onNdefRecordRead(NdefRecord.createUri("tel:+31201234567"));
    }

    @Test
    public void theMainScreenTakesADraftRequestTagFromTheForegroundDispatch() throws Exception {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        app.theme.ThemeManager.INSTANCE.account = new android.accounts.Account("inspector@example.com", "com.ixtadex.incontrol.klepierre.account");
        shadowOf(context.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true);
        // The endpoint is stored as a JSON string before the activity starts.
        new storage.AppPreferences(context).putString("endpoint", "{\"id\":\"1\",\"branding\":\"inspect4all\",\"name\":\"Stand-in\"}");
        org.robolectric.android.controller.ActivityController<com.ixtadex.inspect4all.installed.main.MainActivity> main =
                org.robolectric.Robolectric.buildActivity(com.ixtadex.inspect4all.installed.main.MainActivity.class).setup();
        org.robolectric.shadows.ShadowNfcAdapter nfc = shadowOf(android.nfc.NfcAdapter.getDefaultAdapter(context));
        assertTrue(nfc.getEnabledActivity() == main.get());
        // the NFC service fills the dispatch's intent with the tag
        android.content.Intent found = new android.content.Intent(android.nfc.NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(android.nfc.NfcAdapter.EXTRA_TAG,
                FakeTags.ndefTag(new NdefMessage(new NdefRecord[]{NdefRecord.createUri("https://cases.example/team/app/draftrequest/tag-token")}), false));
        main.newIntent(found);
        // The tag is read in the background, so the dialog appears only after the looper runs.
        AppHost.waitFor(() -> main.get().draftRequestDialog != null);
        assertEquals("tag-token", main.get().draftRequestDialog.requestToken);
        // The account is process-wide state, so it is cleared for later tests.
        app.theme.ThemeManager.INSTANCE.account = null;
    }

    @Test
    public void anEnGbTextTagOnTheMainScreenOpensTheDraftItsTextNames() throws Exception {
        // Starts the backend, signs in and runs the first sync.
        AppHost.signInAndSync();
        try {
            com.ixtadex.inspect4all.installed.main.MainActivity main = AppHost.openMain();
            main.onNewIntent(new android.content.Intent(android.nfc.NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(android.nfc.NfcAdapter.EXTRA_TAG,
                    FakeTags.ndefTag(FakeTags.text("en-GB", "stand-in-draft-request"), false)));
            // "An NFC tag was read.": open asks for the draft the tag's text names
            AppHost.waitFor(() -> main.draftRequestDialog != null && main.draftRequestDialog.isResumed());
            testutil.ListScreens.click(main.draftRequestDialog.open);
            // Pending syncs are run on each pass until none remain and the dialog has finished
            // loading the draft.
            AppHost.waitFor(() -> app.sync.SyncRunner.runPending(AppHost.app()) == 0 && !main.draftRequestDialog.loadingDraft);
            android.content.Intent editor = AppHost.nextStarted();
            assertEquals(com.ixtadex.inspect4all.editor.draft.DraftEditorActivity.class.getName(), editor.getComponent().getClassName());
            // The draft extra carries the id of the draft the text named.
            assertEquals("22000000-0000-4000-8000-000000000001", ((records.DraftCursorRecord) editor.getParcelableExtra("draft")).id);
        } finally {
            AppHost.stopBackend();
        }
    }
}
