package com.ixtadex.inspect4all.installed.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import app.cache.DraftDao;
import app.sync.SyncRunner;

import com.google.gson.JsonObject;
import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.editor.EditorDeepLinkActivity;
import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;
import com.ixtadex.inspect4all.installed.main.fragment.DraftRequestDialog;
import com.ixtadex.inspect4all.installed.main.fragment.OptionsDialog;
import com.ixtadex.inspect4all.installed.main.fragment.draft.DraftFragment;
import com.ixtadex.inspect4all.launcher.activity.LauncherActivity;
import com.ixtadex.inspect4all.launcher.activity.SetupActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import records.DraftCursorRecord;
import stub.StandInBackend;
import testutil.AppHost;
import testutil.ListScreens;

/**
 * B11 against the stand-in backend: a draft asked for by its token from the main screen's scan
 * menu, fetched by the syncs 26 and 25 and opened in the editor; a draft from the server opened
 * from the drafts list and by the draft deep link, with its content.
 */
@RunWith(RobolectricTestRunner.class)
public class DraftRequestTest {

    private static final String SEEDED = "22000000-0000-4000-8000-000000000001";

    /**
     * A fresh signed-in, synced app and backend for each test.
     */
    @Rule
    public final TestRule backend = AppHost.signedInAndSynced();

    @Test
    public void aTypedTokenFetchesItsDraftAndOpensItButAnUnknownOneIsNotFound() {
        MainActivity main = AppHost.openMain();
        request(main, "stand-in-draft-request");
        Intent editor = AppHost.nextStarted();
        assertEquals(DraftEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(SEEDED, ((DraftCursorRecord) editor.getParcelableExtra("draft")).id);

        // request() reads main.draftRequestDialog, so the first dialog is closed before the scan
        // menu is asked for a second one.
        main.draftRequestDialog.dismiss();
        DraftRequestDialog unknown = request(main, "no-such-token");
        // Waits until the lookup for the unknown token has finished before reading the dialog's
        // message.
        AppHost.waitFor(() -> !unknown.loadingDraft);
        assertEquals(main.getString(R.string.error_draft_notfound), unknown.message.getText().toString());
    }

    @Test
    public void aDraftTheServerHeldAtSignInOpensFromTheDraftsListWithItsContent() {
        MainActivity main = AppHost.openMain();
        main.findViewById(R.id.main_drawer_toolbar_drawer_drafts).performClick();
        DraftFragment drafts = main.draftFragment;
        // Exactly one row is expected, the draft the backend held when the account signed in.
        AppHost.waitFor(() -> drafts.adapter != null && drafts.adapter.getItemCount() == 1);
        // layout() lays out the RecyclerView so a holder exists for position 0 before it is
        // clicked.
        ListScreens.layout(drafts.drafts).findViewHolderForAdapterPosition(0).itemView.performClick();
        opensWithItsContent(AppHost.nextStarted(), "Gate needs paint");
    }

    @Test
    public void aDraftMadeOnTheServerAfterSignInOpensByItsTokenAndTheOthersStay() {
        MainActivity main = AppHost.openMain();
        // Made after sign-in, this draft is reachable only through its token.
        serverDraft("hall-request", "Door sticks");
        request(main, "hall-request");
        opensWithItsContent(AppHost.nextStarted(), "Door sticks");
        // Fetching one draft by token must leave the previously synced draft in the cache.
        assertNotNull(new DraftDao(AppHost.app()).findByIdentifier(SEEDED));
    }

    @Test
    public void theDraftDeepLinkOpensItsDraftAndTheOthersStay() {
        // No token is given, so the link's id is the only way to reach this draft.
        String linked = serverDraft(null, "Roof leaks");
        // the link's screen fetches the endpoint once it has the window's focus
        Robolectric.buildActivity(EditorDeepLinkActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://app.example.com/tenant/app/20000000-0000-4000-8000-000000000001/draft/" + linked)))
                .setup().windowFocusChanged(true);
        // The link screen starts the launcher and the launcher starts setup; each is launched from
        // the intent it was given.
        AppHost.launch(LauncherActivity.class, AppHost.nextStarted());
        AppHost.launch(SetupActivity.class, AppHost.nextStarted());
        // Syncs are run until none are pending and setup has started the next screen.
        AppHost.waitFor(() -> SyncRunner.runPending(AppHost.app()) == 0 && shadowOf(AppHost.app()).peekNextStartedActivity() != null);
        opensWithItsContent(AppHost.nextStarted(), "Roof leaks");
        assertNotNull(new DraftDao(AppHost.app()).findByIdentifier(SEEDED));
    }

    /** A draft of the inspector's saved on the server by another device, asked for by the token when given; its id. */
    private static String serverDraft(String token, String remarks) {
        // A random id makes each call add a separate draft.
        String id = java.util.UUID.randomUUID().toString();
        // The backend's shared state object is locked while drafts and token mappings are changed.
        synchronized (StandInBackend.state()) {
            // deepCopy keeps the seeded draft's other fields and leaves the seeded entry itself
            // unchanged.
            JsonObject draft = StandInBackend.state().getAsJsonArray("drafts").get(0).getAsJsonObject().deepCopy();
            draft.addProperty("id", id);
            draft.addProperty("name", "Harbour Hall");
            // The remarks go into the form JSON so that opensWithItsContent can find them in the
            // editor's page.
            draft.addProperty("jsonString", "{\"location\":\"Harbour Hall\",\"remarks\":\"" + remarks + "\"}");
            StandInBackend.state().getAsJsonArray("drafts").add(draft);
            if (token != null) {
                // Maps the token to the new id, which is what a draft request by that token looks
                // up.
                StandInBackend.state().getAsJsonObject("draftRequests").addProperty(token, id);
            }
        }
        return id;
    }

    /** The editor started for a synced draft: the page it loads holds the draft's form data. */
    private static void opensWithItsContent(Intent editor, String content) {
        assertEquals(DraftEditorActivity.class.getName(), editor.getComponent().getClassName());
        DraftEditorActivity activity = AppHost.launch(DraftEditorActivity.class, editor);
        // Waits until the editor has passed a page to its WebView with loadDataWithBaseURL.
        AppHost.waitFor("the form page", () -> shadowOf(activity.editorFragment.webEditor.webView).getLastLoadDataWithBaseURL() != null);
        String page = shadowOf(activity.editorFragment.webEditor.webView).getLastLoadDataWithBaseURL().data;
        // The page is the assertion message, so a failure shows what was loaded.
        assertTrue(page, page.contains(content));
    }

    /** Scan menu, "type a token", the token, open; then the syncs it asks for run. */
    private static DraftRequestDialog request(MainActivity main, String token) {
        shadowOf(main).clickMenuItem(R.id.app_bar_scan);
        // Lets the main looper show the options dialog before it is looked up by its tag; position
        // 0 is the "type a token" option.
        shadowOf(Looper.getMainLooper()).idle();
        ((OptionsDialog) main.getSupportFragmentManager().findFragmentByTag("OptionsDialog")).listView.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        DraftRequestDialog dialog = main.draftRequestDialog;
        dialog.manualInput.setText(token);
        ListScreens.click(dialog.open);
        // A runPending result of 0 means no sync is left waiting; the loop also waits until the
        // dialog has stopped loading.
        AppHost.waitFor(() -> SyncRunner.runPending(AppHost.app()) == 0 && !dialog.loadingDraft);
        return dialog;
    }
}
