/*
 * Drives the draft editor activity end to end under Robolectric against a local HTTP backend.
 * setUp fetches the first form and its latest version through the mobile API and stores both in
 * the local caches, and each test then opens the editor on a new or stored draft. The page is a
 * WebView whose script never runs here, so each test plays the page's side by calling the bridge
 * methods (addSection, isValid, saveJson and the rest) itself, then checks the JavaScript the
 * editor sent back. settle drains the main looper between steps so background saves and posted UI
 * work finish before the asserts. storedDraft, draftOnOldVersion, open and signIn build the draft
 * rows, form versions and account that the later tests need.
 */
package editor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.FormModel;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.FormVersionModel;
import com.ixtadex.inspect4all.editor.draft.DraftEditor;
import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.cache.DraftDao;
import app.cache.FileDao;
import app.cache.FlaggedCache;
import app.theme.ThemeManager;
import entity.FormEntity;
import entity.FormVersion;
import model.Draft;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stub.StandInBackend;
import testutil.AppHost;

@RunWith(RobolectricTestRunner.class)
public class EditorJobsTest {
    /**
     * form and version are filled by setUp before every test and read by the tests and by the
     * helpers storedDraft and draftOnOldVersion.
     */
    final Context context = RuntimeEnvironment.getApplication();
    FormEntity form;
    FormVersion version;

    /**
     * Sends a synchronous JSON POST to one mobile API action and parses the whole reply body into
     * a JsonObject; the base URL comes from a JVM system property, and a failing call or a
     * non-JSON body ends the test with an exception.
     */
    JsonObject post(String action, String body) throws Exception {
        String url = System.getProperty("inspect4all.api.base") + "/mobileapi/v1/en-US/" + action;
        // Every API call carries the same fixed session token in the Authorization header.
        Request request = new Request.Builder().url(url).header("Authorization", "stand-in-session-token")
                .post(RequestBody.create(body, MediaType.get("application/json"))).build();
        return new Gson().fromJson(new OkHttpClient().newCall(request).execute().body().string(), JsonObject.class);
    }

    @Before
    public void setUp() throws Exception {
        // The backend must be running before the first post; tearDown stops it after each test.
        AppHost.startBackend();
        // The FormsDrafts reply holds a forms array under response, and its first entry is the
        // form every test works on.
        JsonObject forms = post("FormsDrafts", "{}").getAsJsonObject("response");
        form = new FormEntity(new Gson().fromJson(forms.getAsJsonArray("forms").get(0), FormModel.class));
        // FormVersion takes an array of ids; asking only for the form's latestVersionId makes the
        // first element of the response array that version.
        JsonObject v = post("FormVersion", "{\"ids\":[\"" + form.latestVersionId + "\"]}").getAsJsonArray("response").get(0).getAsJsonObject();
        version = new FormVersion(new Gson().fromJson(v, FormVersionModel.class));
        // normalizePaths runs on the version before it is inserted, so the stored row is the
        // normalized one; the insert must report exactly one row.
        new FileDao(context, 1).normalizePaths(version);
        assertEquals(1, new FileDao(context, 1).insert(version));
        // The form is stored too, because the editor looks it up locally once the intent opens it.
        assertEquals(1, new FlaggedCache(context).insert(form));
        // Theme colors are set up before any activity inflates themed views.
        ThemeManager.INSTANCE.initColors(context);
    }

    @After
    public void tearDown() {
        AppHost.stopBackend();
    }

    /**
     * Forty rounds of idling the main looper with a 25 ms sleep give work on other threads about a
     * second to post its results, and each idle runs what was posted; the final idle catches
     * anything posted during the last sleep.
     */
    void settle() throws Exception {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newDraftSavedFromThePage() throws Exception {
        // A form intent opens the editor on a new draft of that form, not on a stored row.
        Intent intent = DraftEditorActivity.createFormIntent(context, form);
        ActivityController<DraftEditorActivity> c = Robolectric.buildActivity(DraftEditorActivity.class, intent).setup();
        settle();
        DraftEditorActivity activity = c.get();
        DraftEditor editor = activity.editorFragment;
        assertNotNull(editor.formVersion);
        assertNotNull(editor.form);
        WebView web = editor.webEditor.webView;
        // The data of the last loadDataWithBaseURL call is the HTML the editor built for the page,
        // which must hold the form's title.
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("Site inspection"));
        assertEquals("Site inspection", activity.titleView.getText().toString());

        // page announces its sections and marks one
        editor.webEditor.addSection("{\"key\":\"general\",\"title\":\"General\"}");
        editor.webEditor.addSection("{\"key\":\"remarks\",\"title\":\"Remarks\"}");
        // Marking a section completed sets flag 3 of its drawer entry, which the assert below
        // reads back.
        editor.webEditor.setSectionCompleted("general");
        // The page's draft name replaces the title shown in the activity, and the changed action
        // is what makes hasUnsavedChanges true.
        editor.webEditor.setDraftName("Hall A");
        editor.webEditor.action("changed");
        settle();
        // Each addSection call adds one drawer row, so two calls give two rows.
        assertEquals(2, activity.drawerFragment.adapter.getCount());
        assertTrue(activity.drawerFragment.adapter.findSection("general").flags.get(3));
        assertEquals("Hall A", activity.titleView.getText().toString());
        assertTrue(editor.hasUnsavedChanges());

        // drawer select -> page told
        activity.drawerFragment.selectSection(activity.drawerFragment.adapter.findSection("remarks"));
        settle();
        // The editor tells the page about the selection by evaluating setSection with the section
        // key quoted.
        assertEquals("javascript:DraftController.CustomEvents.setSection('remarks')", shadowOf(web).getLastEvaluatedJavascript());

        // save from the menu: the page answers saveJson
        shadowOf(activity).clickMenuItem(com.ixtadex.incontrol.klepierre.R.id.editor_draft_menu_save);
        settle();
        assertEquals("javascript:android.saveJson(DraftController.Draft.getJson());", shadowOf(web).getLastEvaluatedJavascript());
        editor.webEditor.saveJson("{\"location\":\"Hall A\"}");
        settle();
        // The stored row takes its name from setDraftName, and a finished save clears
        // draftChanged.
        Draft stored = (Draft) new DraftDao(context).findByIdentifier(editor.draft.id);
        assertNotNull(stored);
        assertEquals("Hall A", stored.name);
        assertFalse(editor.draftChanged);
        // After the save a sync is requested on the theme manager's account for the provider
        // authority, and its extras carry the sync type and the draft's id.
        org.robolectric.shadows.ShadowContentResolver.Status st = org.robolectric.shadows.ShadowContentResolver.getStatus(ThemeManager.INSTANCE.account, "com.ixtadex.incontrol.klepierre.provider");
        assertEquals(18, st.syncExtras.getInt("sync_type"));
        assertEquals(editor.draft.id, st.syncExtras.getString("sync_uuid"));
    }

    @Test
    public void finalizeInvalidThenValidThenSign() throws Exception {
        // Finalizing and the later sync need the session account and the stored user and
        // organization rows that signIn writes.
        signIn();
        ActivityController<DraftEditorActivity> c = Robolectric.buildActivity(DraftEditorActivity.class, DraftEditorActivity.createFormIntent(context, form)).setup();
        settle();
        DraftEditorActivity activity = c.get();
        DraftEditor editor = activity.editorFragment;
        WebView web = editor.webEditor.webView;
        editor.webEditor.addSection("{\"key\":\"general\",\"title\":\"General\"}");
        editor.webEditor.addSection("{\"key\":\"remarks\",\"title\":\"Remarks\"}");
        // Only remarks carries an error, so the invalid answer below must move the drawer and the
        // page to it.
        editor.webEditor.setSectionError("remarks");
        settle();
        shadowOf(activity).clickMenuItem(com.ixtadex.incontrol.klepierre.R.id.editor_draft_menu_finalize);
        settle();
        assertEquals("javascript:android.isValid(DraftController.Draft.isValid());", shadowOf(web).getLastEvaluatedJavascript());
        // The page reports the draft invalid; the editor responds by selecting the section with
        // the error and telling the page to show it.
        editor.webEditor.isValid(false);
        settle();
        assertEquals("remarks", activity.drawerFragment.selectedSection.sectionKey);
        assertEquals("javascript:DraftController.CustomEvents.setSection('remarks')", shadowOf(web).getLastEvaluatedJavascript());

        // valid: saved, then the finalize page
        shadowOf(activity).clickMenuItem(com.ixtadex.incontrol.klepierre.R.id.editor_draft_menu_finalize);
        settle();
        // A valid answer makes the editor ask for the JSON to save, and the finalize page appears
        // only after saveJson is answered.
        editor.webEditor.isValid(true);
        settle();
        editor.webEditor.saveJson("{\"location\":\"Hall A\"}");
        settle();
        finalize.DraftFinalizeFragment fin = activity.finalizeFragment;
        assertTrue(fin.isAdded());
        // Once added, the finalize fragment is the activity's listener, so the later menu clicks
        // and page calls go to it.
        assertSame(fin, activity.listener);
        WebView finWeb = fin.controller.webView;
        String finPage = shadowOf(finWeb).getLastLoadDataWithBaseURL().data;
        // The finalize page HTML carries the final marker and the saved location value.
        assertTrue(finPage, finPage.contains("(final)") && finPage.contains("Hall A"));
        assertTrue(activity.drawerFragment.isConfirmMode);

        // sign
        fin.controller.getSignatureImage("sig1");
        settle();
        // The page's request for a signature opens the dialog under the tag SignatureDialog in the
        // finalize fragment's manager.
        finalize.SignatureDialogFragment sig = (finalize.SignatureDialogFragment) fin.getParentFragmentManager().findFragmentByTag("SignatureDialog");
        assertNotNull(sig);
        android.view.View pad = sig.getView().findViewById(com.ixtadex.incontrol.klepierre.R.id.signature_pad);
        // The pad is given a 300 by 200 size before confirming, as EditorPartsTest also does.
        pad.layout(0, 0, 300, 200);
        sig.getView().findViewById(com.ixtadex.incontrol.klepierre.R.id.signature_confirm).performClick();
        settle();
        String js = shadowOf(finWeb).getLastEvaluatedJavascript();
        // The image goes back to the page through the callback, keyed by the same request id sig1
        // and sent as a data URI.
        assertTrue(js.startsWith("javascript:DraftController.CustomEvents.callback(\"sig1\", \"data:image"));

        // finalize on the final page
        shadowOf(activity).clickMenuItem(com.ixtadex.incontrol.klepierre.R.id.finalize_draft_menu_finalize);
        settle();
        fin.controller.isValid(true);
        settle();
        fin.controller.saveJson("{\"location\":\"Hall A\",\"signature\":\"x\"}");
        settle();
        Draft stored = (Draft) new DraftDao(context).findByIdentifier(editor.draft.id);
        // Finalizing leaves the stored draft in FINAL state, sends the user home with the created
        // document whose id is the draft's id, and finishes the editor.
        assertEquals(Draft.SyncState.FINAL, stored.syncState);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertNotNull(home);
        model.Document doc = home.getParcelableExtra("created_document");
        assertNotNull(doc);
        assertEquals(editor.draft.id, doc.id);
        assertTrue(activity.isFinishing());

        // the main screen it opens syncs: the final draft goes up, its document and PDF come back
        Robolectric.buildActivity(com.ixtadex.inspect4all.installed.main.MainActivity.class, home).setup();
        settle();
        // Runs the sync work queued so far, which uploads the final draft and brings back its
        // document and PDF.
        app.sync.SyncRunner.runPending(context);
        String pdf = null;
        // Scans the backend's documents for the one whose draftId equals this draft's id and takes
        // its pdfId, which must then exist in local PDF storage.
        for (com.google.gson.JsonElement e : StandInBackend.state().getAsJsonArray("documents")) {
            if (new com.google.gson.JsonPrimitive(editor.draft.id).equals(e.getAsJsonObject().get("draftId"))) pdf = e.getAsJsonObject().get("pdfId").getAsString();
        }
        assertNotNull(pdf);
        assertTrue(new storage.PdfStorage(context).exists(pdf));
    }

    /**
     * Inserts a draft of the test form on the given version with name Hall B and state
     * SYNCHRONIZED, so it opens with nothing unsaved; the insert must report exactly one row.
     */
    Draft storedDraft(String versionId) throws Exception {
        Draft d = new Draft(form);
        d.formVersionId = versionId;
        d.name = "Hall B";
        d.json = "{\"location\":\"Hall B\"}";
        d.syncState = Draft.SyncState.SYNCHRONIZED;
        assertEquals(1, new DraftDao(context).insert(d));
        return d;
    }

    DraftEditorActivity open(Draft d) throws Exception {
        // Reads the draft back through the content provider by its unique identifier, because the
        // draft intent is built from a cursor record rather than from the Draft object.
        android.database.Cursor cur = context.getContentResolver().query(contract.DraftQueryFilter.CONTENT_URI, null, "unique_identifier = ?", new String[]{d.id}, null);
        assertTrue(cur.moveToFirst());
        // The record is built while the cursor sits on the first row, and the cursor is closed
        // before the intent is made from the record.
        records.DraftCursorRecord rec = new records.DraftCursorRecord(cur);
        cur.close();
        Intent intent = DraftEditorActivity.createDraftIntent(context, rec);
        DraftEditorActivity a = Robolectric.buildActivity(DraftEditorActivity.class, intent).setup().get();
        settle();
        return a;
    }

    /** A draft stored on an older version of the form than its latest. */
    Draft draftOnOldVersion() throws Exception {
        // The old version has id old-version, edit HTML containing the word old and an appSettings
        // script, and its own finalize HTML; unlike setUp, its insert count is not checked.
        FormVersion old = new FormVersion(new Gson().fromJson("{\"id\":\"old-version\",\"formId\":\"" + form.id + "\",\"htmlEdit\":\"<html>old <script>var appSettings = { \\\"template\\\": \\\"appSettings\\\" };</script></html>\",\"htmlFinalize\":\"<html>old final</html>\"}", FormVersionModel.class));
        new FileDao(context, 1).normalizePaths(old);
        new FileDao(context, 1).insert(old);
        return storedDraft("old-version");
    }

    @Test
    public void existingDraftOnOldVersionIsLockedAndUpgraded() throws Exception {
        Draft d = draftOnOldVersion();
        DraftEditorActivity a = open(d);
        DraftEditor editor = a.editorFragment;
        // Opening a stored draft locks its row.
        assertTrue(((Draft) new DraftDao(context).findByIdentifier(d.id)).locked);
        String page = shadowOf(editor.webEditor.webView).getLastLoadDataWithBaseURL().data;
        // The editor first loads the draft's own older version, filled with the draft's name.
        assertTrue(page, page.contains("old") && page.contains("Hall B"));
        // The upgrade offer is a dialog tagged ThemedDialog, and its positive button accepts the
        // upgrade.
        com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog update = (com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog) editor.getFragmentManager().findFragmentByTag("ThemedDialog");
        assertNotNull(update);
        testutil.ListScreens.click(update.getView().findViewById(com.ixtadex.incontrol.klepierre.R.id.themed_dialog_footer_positive));
        settle();
        // The upgrade needs two JSON answers from the page before the row moves to the latest
        // version in CHANGED state.
        editor.webEditor.saveJson("{\"location\":\"Hall B\"}");
        settle();
        editor.webEditor.saveJson("{\"location\":\"Hall B\"}");
        settle();
        Draft upgraded = (Draft) new DraftDao(context).findByIdentifier(d.id);
        assertEquals(form.latestVersionId, upgraded.formVersionId);
        assertEquals(Draft.SyncState.CHANGED, upgraded.syncState);
        settle();
        // After the upgrade the page is reloaded with the latest version's HTML.
        assertTrue(shadowOf(editor.webEditor.webView).getLastLoadDataWithBaseURL().data.contains("Site inspection"));
    }

    @Test
    public void upgradeWhoseSaveFailsSaysSo() throws Exception {
        Draft d = draftOnOldVersion();
        DraftEditorActivity a = open(d);
        DraftEditor editor = a.editorFragment;
        com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog update = (com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog) editor.getFragmentManager().findFragmentByTag("ThemedDialog");
        testutil.ListScreens.click(update.getView().findViewById(com.ixtadex.incontrol.klepierre.R.id.themed_dialog_footer_positive));
        settle();
        editor.webEditor.saveJson("{\"location\":\"Hall B\"}");
        settle();
        // the draft's row is gone before the upgraded draft is saved, so that save changes nothing
        new DraftDao(context).deleteById(d.id);
        editor.webEditor.saveJson("{\"location\":\"Hall B\"}");
        settle();
        // When the upgraded save changes no row, the failure is shown in a snackbar with the
        // update-fail string.
        android.widget.TextView shown = a.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(context.getString(com.ixtadex.incontrol.klepierre.R.string.view_editor_draft_update_fail), shown.getText().toString());
    }

    @Test
    public void backWithUnsavedChangesAsksThenLeavesUnlocked() throws Exception {
        Draft d = storedDraft(form.latestVersionId);
        DraftEditorActivity a = open(d);
        DraftEditor editor = a.editorFragment;
        // A freshly opened synchronized draft has nothing unsaved.
        assertFalse(editor.hasUnsavedChanges());
        // The title is taken as a custom name when the title view loses focus, which is why focus
        // is set and cleared around setText.
        a.titleView.requestFocus();
        a.titleView.setText("My title");
        a.titleView.clearFocus();
        assertTrue(editor.draft.customName);
        assertTrue(editor.hasUnsavedChanges());
        // With the drawer open, one back press still reaches the unsaved-changes dialog.
        a.drawerLayout.openDrawer(androidx.core.view.GravityCompat.START, false);
        a.onBackPressed();
        settle();
        com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog ask = (com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog) editor.getFragmentManager().findFragmentByTag("ThemedDialog");
        assertNotNull(ask);
        // The negative button leaves without saving; the row must end unlocked and the activity
        // finishing.
        testutil.ListScreens.click(ask.getView().findViewById(com.ixtadex.incontrol.klepierre.R.id.themed_dialog_footer_negative));
        settle();
        assertFalse(((Draft) new DraftDao(context).findByIdentifier(d.id)).locked);
        assertTrue(a.isFinishing());
    }

    @Test
    public void autoSaveAtEachChoiceOfTheSettingsOrOff() throws Exception {
        Draft d = storedDraft(form.latestVersionId);
        DraftEditorActivity a = open(d);
        // each choice the settings offer: "Off", or auto-save on at its interval
        String[] entries = context.getResources().getStringArray(com.ixtadex.incontrol.klepierre.R.array.preference_seconds_entries);
        String[] seconds = context.getResources().getStringArray(com.ixtadex.incontrol.klepierre.R.array.preference_seconds_values);
        for (int i = 0; i < seconds.length; i++) {
            // commit writes at once, so the following onResume reads the new interval.
            android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit().putString("preference_auto_save_interval", seconds[i]).commit();
            a.editorFragment.onPause();
            // The timer is cleared each round so an Off round cannot pass on a timer left over
            // from the previous choice.
            a.editorFragment.autoSaveTimer = null;
            a.editorFragment.onResume();
            if (entries[i].equals("Off")) {
                assertNull(a.editorFragment.autoSaveTimer);
            } else {
                // The interval is in milliseconds: a value of 30 seconds would give 30000.
                assertEquals(entries[i], Integer.parseInt(seconds[i]) * 1000, a.editorFragment.autoSaveTimer.interval);
            }
        }
        a.editorFragment.webEditor.action("changed");
        settle();
        // The timer's task is run directly instead of waiting for it; this uses the timer of the
        // last choice, so the last array entry must not be Off or autoSaveTimer is null here.
        a.editorFragment.autoSaveTimer.task.run();
        settle();
        assertEquals("javascript:android.saveJson(DraftController.Draft.getJson());", shadowOf(a.editorFragment.webEditor.webView).getLastEvaluatedJavascript());
        a.editorFragment.webEditor.saveJson("{\"location\":\"auto\"}");
        settle();
        Draft saved = (Draft) new DraftDao(context).findByIdentifier(d.id);
        assertEquals(Draft.SyncState.CHANGED, saved.syncState);
        // The stored json column is read back through DraftJsonStorage to the exact text the page
        // handed over.
        assertEquals("{\"location\":\"auto\"}", new storage.DraftJsonStorage(context).readJson(saved.json));
    }

    @Test
    public void deleteAndShare() throws Exception {
        signIn();
        Draft d = storedDraft(form.latestVersionId);
        DraftEditorActivity a = open(d);
        DraftEditor editor = a.editorFragment;
        shadowOf(a).clickMenuItem(com.ixtadex.incontrol.klepierre.R.id.editor_draft_menu_share);
        settle();
        // The share menu item opens the share dialog held by the editor fragment.
        com.ixtadex.inspect4all.editor.draft.share.DraftShareDialog share = editor.shareDialog;
        share.email.setText("boss@example.com");
        share.body.setText("Please look");
        testutil.ListScreens.click(share.send);
        settle();
        // After sending, the editor asks the page for its JSON, and answering saves the draft with
        // the share's email and message.
        editor.webEditor.saveJson("{\"location\":\"Hall B\"}");
        settle();
        Draft shared = (Draft) new DraftDao(context).findByIdentifier(d.id);
        assertEquals("boss@example.com", shared.email);
        assertEquals("Please look", shared.message);
        // The home screen is started with the shared extra, and the sync that follows delivers the
        // share to the backend.
        Intent home = shadowOf(a).getNextStartedActivity();
        assertNotNull(home.getParcelableExtra("shared"));
        app.sync.SyncRunner.runPending(context);
        assertEquals("boss@example.com", StandInBackend.state().getAsJsonArray("draftShares").get(0).getAsJsonObject().get("email").getAsString());

        Draft d2 = storedDraft(form.latestVersionId);
        DraftEditorActivity b = open(d2);
        shadowOf(b).clickMenuItem(com.ixtadex.incontrol.klepierre.R.id.editor_draft_menu_delete);
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(((Draft) new DraftDao(context).findByIdentifier(d2.id)).deleted);
        assertNotNull(shadowOf(b).getNextStartedActivity().getParcelableExtra("deleted_draft"));
    }

    /** The account the sync and the API use, with the seeded user's session token and rows. */
    void signIn() {
        // Sets up the session account the sync and the API use.
        AppHost.sessionAccount();
        // The tracker is a static field; it is set here before the screens that use it open.
        services.AppServices.tracker = new tracking.AnalyticsTracker();
        // The endpoint preference is stored as a JSON string with an id, a branding and a name.
        new storage.AppPreferences(context).putString("endpoint", "{\"id\":\"1\",\"branding\":\"inspect4all\",\"name\":\"Stand-in\"}");
        // Stores the user row with a fixed id through VariantDao.
        new app.cache.VariantDao(context, 1).insert(new model.TokenResponse(new Gson().fromJson("{\"id\":\"11000000-0000-4000-8000-000000000001\"}", com.ixtadex.inspect4all.common.api.v1.model.response.model.UserModel.class)));
        // Stores the organization row with rightsDraftShare true, written through a FileDao on a
        // different table number than setUp's.
        new FileDao(context, 2).insert(new model.DocumentCursor(new Gson().fromJson("{\"id\":\"10000000-0000-4000-8000-000000000001\",\"rightsDraftShare\":true}", com.ixtadex.inspect4all.common.api.v1.model.response.model.OrganizationModel.class)));
    }

    @Test
    public void followUpMailSentFromThePage() throws Exception {
        signIn();
        Draft d = storedDraft(form.latestVersionId);
        DraftEditorActivity a = open(d);
        // A followUp call from the page opens the follow-up dialog tagged FollowUpDialog in the
        // activity's manager.
        a.editorFragment.webEditor.followUp("{\"location\":\"Hall B\"}");
        settle();
        com.ixtadex.inspect4all.editor.draft.followup.FollowUpDialog dialog = (com.ixtadex.inspect4all.editor.draft.followup.FollowUpDialog) a.getSupportFragmentManager().findFragmentByTag("FollowUpDialog");
        dialog.email.setText("boss@example.com");
        dialog.body.setText("Gate needs paint");
        // Sending posts the mail, which the backend records with to and noteText fields; success
        // shows a toast and dismisses the dialog.
        testutil.ListScreens.click(dialog.send);
        settle();
        JsonObject mail = StandInBackend.state().getAsJsonArray("followUps").get(0).getAsJsonObject();
        assertEquals("boss@example.com", mail.get("to").getAsString());
        assertEquals("Gate needs paint", mail.get("noteText").getAsString());
        assertEquals(context.getString(com.ixtadex.incontrol.klepierre.R.string.view_draft_followup_success), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isAdded());
    }

    /**
     * Opens draft settings from the menu and returns the dialog found by its tag
     * draftSettingsDialog.
     */
    com.ixtadex.inspect4all.editor.draft.settings.DraftSettingsDialog openSettings(DraftEditorActivity a) throws Exception {
        shadowOf(a).clickMenuItem(com.ixtadex.incontrol.klepierre.R.id.editor_draft_menu_settings);
        settle();
        return (com.ixtadex.inspect4all.editor.draft.settings.DraftSettingsDialog) a.getSupportFragmentManager().findFragmentByTag("draftSettingsDialog");
    }

    @Test
    public void settingsChangeTheCoverThatSaveKeepsAndUpgradeADraftOnAnOlderVersion() throws Exception {
        // Camera permission is granted up front so changing the cover can start the camera.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        Draft d = storedDraft(form.latestVersionId);
        DraftEditorActivity a = open(d);
        com.ixtadex.inspect4all.editor.draft.settings.DraftSettingsDialog settings = openSettings(a);
        assertEquals(android.view.View.VISIBLE, settings.coverContainer.getVisibility());
        // on the form's latest version: no upgrade row
        assertEquals(android.view.View.GONE, settings.upgradeContainer.getVisibility());

        // change the cover: the camera's photo goes through the image editor
        testutil.ListScreens.click(settings.change);
        settle();
        // The cover change first starts a chooser for a result.
        org.robolectric.shadows.ShadowActivity.IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
        // A 40 by 30 PNG is written to FileOpener.outputUri before RESULT_OK is delivered with no
        // data, so the editor takes the photo from that URI and not from the result intent.
        try (java.io.OutputStream camera = context.getContentResolver().openOutputStream(app.json.FileOpener.outputUri)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, camera);
        }
        shadowOf(a).receiveResult(chooser.intent, android.app.Activity.RESULT_OK, null);
        settle();
        // The photo then goes to the image editor, which is built for real here; its done result
        // is fed back to the draft editor.
        org.robolectric.shadows.ShadowActivity.IntentForResult edit = shadowOf(a).getNextStartedActivityForResult();
        com.ixtadex.inspect4all.editor.image.ImageEditorActivity editor = Robolectric.buildActivity(com.ixtadex.inspect4all.editor.image.ImageEditorActivity.class, edit.intent).setup().get();
        settle();
        shadowOf(editor).clickMenuItem(com.ixtadex.incontrol.klepierre.R.id.preview_done);
        shadowOf(a).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        settle();
        // The edited image becomes a custom cover stored in cloud storage, and restoring the
        // default cover becomes possible.
        assertTrue(a.editorFragment.draft.hasCustomCover);
        assertTrue(new storage.CloudStorage(context).exists(a.editorFragment.draft.coverId));
        assertTrue(settings.restore.isEnabled());
        String cover = a.editorFragment.draft.coverId;

        // Save keeps the chosen cover: the draft opened again shows it
        testutil.ListScreens.click(settings.accept);
        shadowOf(a).clickMenuItem(com.ixtadex.incontrol.klepierre.R.id.editor_draft_menu_save);
        settle();
        a.editorFragment.webEditor.saveJson("{\"location\":\"Hall B\"}");
        settle();
        assertFalse(a.editorFragment.hasUnsavedChanges());
        // Opening the same draft again must show the same cover id, with restore still enabled.
        DraftEditorActivity reopened = open(d);
        assertEquals(cover, reopened.editorFragment.draft.coverId);
        assertTrue(openSettings(reopened).restore.isEnabled());

        // on an older version: the upgrade row; the page hands its JSON, the draft is saved on the latest version for upload
        Draft o = draftOnOldVersion();
        DraftEditorActivity b = open(o);
        settings = openSettings(b);
        // A draft on an older version shows the upgrade row; as with the upgrade dialog, two JSON
        // answers move it to the latest version in CHANGED state.
        assertEquals(android.view.View.VISIBLE, settings.upgradeContainer.getVisibility());
        testutil.ListScreens.click(settings.upgrade);
        settle();
        b.editorFragment.webEditor.saveJson("{\"location\":\"Hall B\"}");
        settle();
        b.editorFragment.webEditor.saveJson("{\"location\":\"Hall B\"}");
        settle();
        Draft upgraded = (Draft) new DraftDao(context).findByIdentifier(o.id);
        assertEquals(Draft.SyncState.CHANGED, upgraded.syncState);
        assertEquals(form.latestVersionId, upgraded.formVersionId);
    }
}
