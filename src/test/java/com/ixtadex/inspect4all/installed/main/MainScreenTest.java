/*
 * Runs the main screen under Robolectric with the Incontrol application. storeSyncedRows first
 * writes, through the app's content provider, an endpoint preference, a user, an organization, two
 * forms, one form version and three drafts. start() builds MainActivity and waits until the forms
 * grid lists both forms, and the helpers read RecyclerViews after laying them out. Tests drive the
 * drawer, the forms search, the drafts list's sorting, opening and deleting, draft requests by QR
 * code and NFC, the menu's screens, launch extras and picking a contact. They check started
 * intents, the sync extras requested for the account, and view state. Afterwards the activity is
 * torn down and sticky EventBus events are removed, so a posted SyncEvent cannot reach the next
 * test.
 */
package com.ixtadex.inspect4all.installed.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.AppHost.waitFor;
import static testutil.ListScreens.lastSync;
import static testutil.ListScreens.layout;

import android.accounts.Account;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.MatrixCursor;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.Incontrol;
import com.ixtadex.inspect4all.common.database.provider.IncontrolContentProvider;
import com.ixtadex.inspect4all.common.ui.activity.contact.ContactsActivity;
import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;
import com.ixtadex.inspect4all.installed.main.fragment.OptionsDialog;
import com.ixtadex.inspect4all.installed.main.fragment.document.DocumentFragment;
import com.ixtadex.inspect4all.installed.main.fragment.document.DocumentShareDialog;
import com.ixtadex.inspect4all.installed.main.fragment.document.DocumentViewHolder;
import com.ixtadex.inspect4all.installed.main.fragment.draft.DraftFragment;
import com.ixtadex.inspect4all.installed.main.fragment.draft.DraftViewHolder;
import com.ixtadex.inspect4all.installed.main.fragment.form.FormFragment;
import com.ixtadex.inspect4all.installed.main.fragment.form.FormViewHolder;
import com.ixtadex.inspect4all.installed.main.fragment.form.newdraft.NewDraftActivity;
import com.ixtadex.inspect4all.installed.main.fragment.form.newdraft.NewDraftFragment;
import com.ixtadex.inspect4all.preference.PreferenceActivity;

import adapters.ContactsAdapter;
import app.theme.ThemeManager;
import entity.BaseEntity;
import entity.FormEntity;
import storage.AppPreferences;
import sync.SyncEvent;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;

import testutil.FakeTags;

/**
 * The main screen with a synced account's rows in the database: drawer, the extras it is opened
 * with, forms, a form's drafts, the drafts list, requesting a draft by QR code or NFC tag and the
 * menu's screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Incontrol.class)
public class MainScreenTest {

    /**
     * Ids of the two forms; FIRE_VERSION is the only stored form version and belongs to FIRE.
     */
    private static final String FIRE = "22000000-0000-4000-8000-000000000001";
    private static final String LIFT = "22000000-0000-4000-8000-000000000002";
    private static final String FIRE_VERSION = "23000000-0000-4000-8000-000000000001";

    private final Context context = Incontrol.instance;
    /**
     * The account that the sync requests checked with lastSync are made for.
     */
    private final Account account = new Account("inspector@example.com", "com.ixtadex.incontrol.klepierre.account");
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void storeSyncedRows() {
        // The app is given this account before any screen starts.
        ThemeManager.INSTANCE.account = account;
        // A stored endpoint, as a finished start-up sync leaves it.
        new AppPreferences(context).putString("endpoint", "{\"id\":\"1\",\"branding\":\"inspect4all\",\"name\":\"Stand-in\"}");
        insert("user", "unique_identifier", "11000000-0000-4000-8000-000000000001", "name", "Iris Inspector",
                "email", "inspector@example.com");
        insert("organization", "unique_identifier", "12000000-0000-4000-8000-000000000001", "name", "Example Org");
        form(FIRE, "Fire check");
        form(LIFT, "Lift inspection");
        insert("form_version", "unique_identifier", FIRE_VERSION, "form_uuid", FIRE);
        // Created and updated days ago: Basement 3 and 1, Attic 1 and 5, Cellar 2 and 3; the draft
        // tests' expected orders follow from these numbers.
        draft("24000000-0000-4000-8000-000000000001", "Basement", FIRE_VERSION, 3, 1);
        draft("24000000-0000-4000-8000-000000000002", "Attic", FIRE_VERSION, 1, 5);
        // a draft whose form version is not on the server yet
        draft("24000000-0000-4000-8000-000000000003", "Cellar", "23000000-0000-4000-8000-0000000000ff", 2, 3);
    }

    @After
    public void stop() {
        if (controller != null) {
            // Pause, stop and destroy only when a test built the screen.
            controller.pause().stop().destroy();
        }
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Arguments alternate column and value; an odd count throws ArrayIndexOutOfBoundsException at
     * the last column.
     */
    private void insert(String table, String... columnsAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.put(columnsAndValues[i], columnsAndValues[i + 1]);
        }
        // Every row is marked not deleted and updated now, so tests only pass the columns that
        // matter to them.
        values.put("deleted", "0");
        values.put("date_last_updated", BaseEntity.formatDate(DateTime.now()));
        context.getContentResolver().insert(IncontrolContentProvider.uri(table), values);
    }

    private void form(String id, String name) {
        insert("form", "unique_identifier", id, "name", name, "hidden", "0");
    }

    /**
     * Drafts are written separately because their status is an integer and their two dates are
     * offsets from now.
     */
    private void draft(String id, String name, String formVersion, int createdDaysAgo, int updatedDaysAgo) {
        ContentValues values = new ContentValues();
        values.put("unique_identifier", id);
        values.put("name", name);
        values.put("active_form_version_uuid", formVersion);
        values.put("status", 1);
        values.put("deleted", "0");
        values.put("date_created", BaseEntity.formatDate(DateTime.now().minusDays(createdDaysAgo)));
        values.put("date_last_updated", BaseEntity.formatDate(DateTime.now().minusDays(updatedDaysAgo)));
        // Writes the draft row through the app's own provider.
        context.getContentResolver().insert(IncontrolContentProvider.uri("draft"), values);
    }

    private void start() {
        // setup() runs create, start, resume and visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The forms load asynchronously; waiting for both makes every test start from a filled
        // grid.
        waitFor(() -> list(R.id.form_grid) != null && list(R.id.form_grid).getAdapter().getItemCount() == 2);
    }

    private RecyclerView list(int id) {
        return activity.findViewById(id);
    }

    private Intent nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * The list is laid out first so that a holder exists for each adapter position that is read.
     */
    private String[] draftNames() {
        RecyclerView drafts = layout(list(R.id.draft_list));
        String[] names = new String[drafts.getAdapter().getItemCount()];
        for (int i = 0; i < names.length; i++) {
            DraftViewHolder holder = (DraftViewHolder) drafts.findViewHolderForAdapterPosition(i);
            names[i] = holder.name.getText().toString();
        }
        return names;
    }

    @Test
    public void drawerSwitchesScreensAndTheSyncItemRequestsAFullSync() {
        start();
        // every start asks for a full, expedited sync
        assertEquals(1, lastSync(account).getInt("sync_type"));
        assertTrue(activity.formFragment.isVisible());

        activity.findViewById(R.id.main_drawer_toolbar_drawer_drafts).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.draftFragment.isVisible());
        assertFalse(activity.formFragment.isVisible());
        assertEquals("Drafts", activity.getSupportActionBar().getTitle().toString());

        // Clears the recorded sync requests, so the next lastSync can only come from the drawer's
        // sync item.
        ShadowContentResolver.reset();
        activity.findViewById(R.id.main_drawer_toolbar_drawer_synchronize).performClick();
        assertEquals(1, lastSync(account).getInt("sync_type"));
        // Syncs from the drawer item are flagged as manual.
        assertTrue(lastSync(account).getBoolean(ContentResolver.SYNC_EXTRAS_MANUAL));

        // the sync item shows the last sync of a finished sync
        SyncEvent finished = new SyncEvent();
        finished.finished = true;
        finished.lastSync = DateTime.now();
        // Posted sticky so the sync item gets the event even though it did not subscribe in time;
        // stop() removes it again.
        EventBus.getDefault().postSticky(finished);
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.TextView action = activity.findViewById(R.id.syncitem_action_text);
        // The text is the failure message; a sync finished now is shown starting with "Today ".
        assertTrue(action.getText().toString(), action.getText().toString().startsWith("Today "));
    }

    @Test
    public void formsListSearchesByNameAndRefreshesBySync() {
        start();
        FormFragment forms = activity.formFragment;
        forms.query.setText("lift");
        // The search matches names regardless of case: "lift" finds Lift inspection.
        waitFor(() -> forms.adapter.getItemCount() == 1);
        // a search without a match lists nothing; an empty search lists every form again
        forms.query.setText("boiler");
        waitFor(() -> forms.adapter.getItemCount() == 0);
        forms.query.setText("");
        waitFor(() -> forms.adapter.getItemCount() == 2);

        ShadowContentResolver.reset();
        forms.swipeRefresh.setRefreshing(true);
        // Calls the refresh listener directly, as a swipe would, after the indicator has been
        // turned on.
        new form.FormRefreshListener(forms, 2).onRefresh();
        assertEquals(1, lastSync(account).getInt("sync_type"));
        SyncEvent finished = new SyncEvent();
        finished.finished = true;
        EventBus.getDefault().postSticky(finished);
        shadowOf(Looper.getMainLooper()).idle();
        // A finished sync turns the refresh indicator off.
        assertFalse(forms.swipeRefresh.isRefreshing());
    }

    @Test
    public void aSearchShowsDeleteOnlyOnTheFormsThatMayBeDeleted() {
        // an organization whose users manage its forms; of its forms only Lift inspection may be deleted
        insert("organization", "unique_identifier", "12000000-0000-4000-8000-000000000002", "type", "business");
        // Notifies the organization table's observers of the new business organization before the
        // screen starts.
        testutil.ListScreens.changed(context, "organization");
        ContentValues deletable = new ContentValues();
        deletable.put("deletable", 1);
        // Only Lift inspection is made deletable.
        context.getContentResolver().update(IncontrolContentProvider.uri("form"), deletable, "unique_identifier = ?", new String[] {LIFT});
        start();
        FormFragment forms = activity.formFragment;
        RecyclerView grid = layout(list(R.id.form_grid));
        // Sorted by name, position 1 is Lift inspection, whose card shows delete.
        assertEquals(android.view.View.VISIBLE, ((FormViewHolder) grid.findViewHolderForAdapterPosition(1)).delete.getVisibility());
        // the cards the searches let go are taken again for the forms found
        for (String query : new String[] {"lift", "boiler", "fire"}) {
            forms.query.setText(query);
            waitFor(() -> forms.adapter.getItemCount() == (query.equals("boiler") ? 0 : 1));
            // Lets one second of delayed main-thread work run before the grid is laid out again.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            layout(grid);
        }
        FormViewHolder fire = (FormViewHolder) grid.findViewHolderForAdapterPosition(0);
        assertEquals("Fire check", ((FormEntity) fire.entity).name);
        // The card reused for Fire check must hide the delete that Lift's card showed.
        assertEquals(android.view.View.GONE, fire.delete.getVisibility());
    }

    @Test
    public void aFormWithDraftsShowsTheirCountAndOpensThemOneWithoutStartsANewDraftInTheEditor() {
        start();
        RecyclerView grid = layout(list(R.id.form_grid));
        // sorted by name: Fire check (Basement and Attic on its version) first, Lift inspection (no drafts) second
        FormViewHolder fire = (FormViewHolder) grid.findViewHolderForAdapterPosition(0);
        assertEquals(android.view.View.VISIBLE, fire.version.getVisibility());
        // Fire check's count is 2, from Basement and Attic; Cellar is on another version and is
        // not counted.
        assertEquals("2", fire.version.getText().toString());
        assertEquals(android.view.View.INVISIBLE, ((FormViewHolder) grid.findViewHolderForAdapterPosition(1)).version.getVisibility());
        fire.itemView.performClick();
        // getNextStartedActivity consumes the intent, so the next call reads the following start.
        Intent drafts = nextStarted(activity);
        assertEquals(NewDraftActivity.class.getName(), drafts.getComponent().getClassName());
        assertEquals("Fire check", ((FormEntity) drafts.getParcelableExtra("FORM")).name);
        // Lift inspection has no drafts, so tapping it goes straight to the editor.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(DraftEditorActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        NewDraftActivity newDraft = Robolectric.buildActivity(NewDraftActivity.class, drafts).setup().get();
        NewDraftFragment fragment = (NewDraftFragment) newDraft.getSupportFragmentManager().getFragments().get(0);
        // The new-draft screen lists the form's two drafts.
        waitFor(() -> fragment.adapter.getItemCount() == 2);
        assertEquals("Fire check", newDraft.getSupportActionBar().getTitle().toString());
        // Its button starts a new draft in the editor for FIRE.
        fragment.button.performClick();
        Intent editor = nextStarted(newDraft);
        assertEquals(DraftEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(FIRE, ((FormEntity) editor.getParcelableExtra("form")).id);
    }

    @Test
    public void draftsListSortsOpensAndDeletes() {
        start();
        activity.findViewById(R.id.main_drawer_toolbar_drawer_drafts).performClick();
        DraftFragment drafts = activity.draftFragment;
        // All three drafts are listed, including Cellar with its unknown version.
        waitFor(() -> drafts.adapter != null && drafts.adapter.getItemCount() == 3);
        // newest update first
        assertArrayEquals(new String[] {"Basement", "Cellar", "Attic"}, draftNames());
        // Order 1, still descending, gives the names in reverse: Cellar, Basement, Attic.
        drafts.order.setSelection(1);
        waitFor(() -> "Cellar".equals(draftNames()[0]));
        assertArrayEquals(new String[] {"Cellar", "Basement", "Attic"}, draftNames());
        testutil.ListScreens.click(drafts.ascending);
        waitFor(() -> "Attic".equals(draftNames()[0]));
        // Order 2, now ascending, gives the oldest created first: Basement (3 days), Cellar (2),
        // Attic (1).
        drafts.order.setSelection(2);
        waitFor(() -> "Basement".equals(draftNames()[0]));
        assertArrayEquals(new String[] {"Basement", "Cellar", "Attic"}, draftNames());

        // a draft on the server opens in the editor; one that is not gets a dialog instead
        RecyclerView list = list(R.id.draft_list);
        // Position 2 is Attic, on a known version, so it opens the editor; position 1 is Cellar,
        // which gets a dialog instead.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(DraftEditorActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStarted(activity));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("ThemedDialog"));

        // delete from the row's menu, after confirming
        DraftViewHolder attic = (DraftViewHolder) list.findViewHolderForAdapterPosition(2);
        testutil.ListScreens.click(attic.overflow);
        // The row's overflow menu opens as a popup whose first item is delete.
        ListView menu = (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A delete sets the draft's deleted column to "1"; the row is not removed.
        waitFor(() -> deleted("Attic"));
        // the provider tells observers of its base uri; Android passes that on to the observers of
        // every view below it, Robolectric does not, so the drafts view is told here
        context.getContentResolver().notifyChange(IncontrolContentProvider.uri("expanded_draft"), null);
        waitFor(() -> drafts.adapter.getItemCount() == 2);
    }

    @Test
    public void aQrCodeAndAnNfcTagRequestTheirDraft() throws Exception {
        // With the NFC feature on, the scan menu offers the NFC option.
        shadowOf(context.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true);
        start();
        // the scanner starts once the camera is allowed; its result is requested at once
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        chooseScanOption(2);
        // The scanner is started for a result with IntentIntegrator's request code.
        assertEquals(IntentIntegrator.REQUEST_CODE, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // Clears earlier sync requests so lastSync reads the one made for the scan.
        ShadowContentResolver.reset();
        Intent scan = new Intent().putExtra("SCAN_RESULT", "QR-TOKEN");
        // Hands the screen the scanner's result directly, carrying the token in SCAN_RESULT.
        activity.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, scan);
        shadowOf(Looper.getMainLooper()).idle();
        // The scanned token goes out as the request_draft_token extra of a sync.
        assertEquals("QR-TOKEN", lastSync(account).getString("request_draft_token"));
        activity.draftRequestDialog.dismiss();

        // waiting for a tag: the text of the tag held to the device is requested at once
        chooseScanOption(1);
        // Option 1 leaves the dialog waiting for a tag.
        assertTrue(activity.draftRequestDialog.nfcScanPending);
        // held to the device while the screen is in front: its foreground dispatch delivers it
        ShadowNfcAdapter nfc = shadowOf(NfcAdapter.getDefaultAdapter(activity));
        // Foreground dispatch is enabled for this screen while it waits.
        assertEquals(activity, nfc.getEnabledActivity());
        // The tag arrives as a new intent built from the pending intent's saved intent, with the
        // NDEF action and a fake tag holding the text.
        controller.newIntent(new Intent(shadowOf(nfc.getIntent()).getSavedIntent()).setAction(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, FakeTags.ndefTag(FakeTags.text("NFC-TOKEN"), false)));
        waitFor(() -> "NFC-TOKEN".equals(lastSync(account).getString("request_draft_token")));
    }

    /**
     * The options' positions: 0 types a token, 1 waits for an NFC tag, 2 scans a QR code.
     */
    private void chooseScanOption(int position) {
        shadowOf(activity).clickMenuItem(R.id.app_bar_scan);
        shadowOf(Looper.getMainLooper()).idle();
        ((OptionsDialog) activity.getSupportFragmentManager().findFragmentByTag("OptionsDialog")).listView.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(qualifiers = "nl")
    public void theWhatsNewBannerOpensWhatsNewAndRemembersTheVersionSeen() {
        // The qualifier sets the resources; the default locale is also set, and restored in
        // finally so later tests are unaffected.
        java.util.Locale.setDefault(new java.util.Locale("nl"));
        try {
            start();
            FormFragment forms = activity.formFragment;
            // The banner shows after start while this version of what's new has not been seen.
            waitFor(() -> forms.banner.getVisibility() == android.view.View.VISIBLE);
            forms.banner.performClick();
            Intent whatsNew = nextStarted(activity);
            assertEquals(com.ixtadex.inspect4all.whatsnew.WhatsNewActivity.class.getName(), whatsNew.getComponent().getClassName());
            Activity page = Robolectric.buildActivity(com.ixtadex.inspect4all.whatsnew.WhatsNewActivity.class, whatsNew).setup().get();
            page.findViewById(R.id.whatsNewCloseButton).performClick();
            assertTrue(page.isFinishing());
            // Closing the page stores the seen version as 1, so the banner is not offered again.
            assertEquals(1, android.preference.PreferenceManager.getDefaultSharedPreferences(context)
                    .getInt("preference_whats_new_version", 0));
        } finally {
            java.util.Locale.setDefault(java.util.Locale.US);
        }
    }

    @Test
    public void menuOpensThePreferencesWithTheSettingsTheAppReads() {
        start();
        shadowOf(activity).clickMenuItem(R.id.app_bar_preferences);
        Intent intent = nextStarted(activity);
        assertEquals(PreferenceActivity.class.getName(), intent.getComponent().getClassName());

        PreferenceActivity preferences = Robolectric.buildActivity(PreferenceActivity.class, intent).setup().get();
        PreferenceFragment settings = (PreferenceFragment) preferences.getFragmentManager().findFragmentById(android.R.id.content);
        // Each key the test expects the preferences screen to offer; the key is the failure
        // message.
        for (String key : new String[] {"preference_auto_save_interval", "preference_pdf_auto_download", "preference_wifi_only",
                "preference_document_snippet_sync", "preference_pdf_remove_threshold", "preference_save_to_gallery"}) {
            assertNotNull(key, settings.findPreference(key));
        }
        shadowOf(activity).clickMenuItem(R.id.app_bar_write_nfc);
        assertEquals(com.ixtadex.inspect4all.installed.nfc.NFCWriteActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void aDocumentJustMadeOpensTheDocumentsOnceAndAnErrorIsShown() {
        // Extras as passed when a document has just been made, with an error to show.
        Intent intent = new Intent(context, MainActivity.class).putExtra("created_document", new model.Document("d1"))
                .putExtra("error", R.string.error_no_connection);
        // A business organization row is added before the screen starts.
        insert("organization", "unique_identifier", "12000000-0000-4000-8000-000000000002", "type", "business");
        // The finalized count is read first, because handling the document extra adds one.
        int finalized = app.json.RatingManager.getInstance(context).preferences.getInt("ratingNumberOfDraftsFinalized", 0);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // A just-made document opens the documents screen rather than the forms.
        assertTrue(activity.documentFragment.isVisible());
        assertEquals(finalized + 1, activity.preferences.preferences.getInt("ratingNumberOfDraftsFinalized", 0));
        // The error is shown as a themed dialog.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("ThemedDialog"));
        // handled once: a recreated screen does not count it again
        assertFalse(activity.getIntent().hasExtra("created_document") || activity.getIntent().hasExtra("error"));
    }

    @Test
    public void theShareDialogPicksAnAddressOnTheContactsScreen() {
        model.Document document = new model.Document("d1");
        document.name = "Harbour Hall";
        // A stored download gives the documents list its one row.
        new app.cache.DownloadDao(context).insert(document);
        start();
        activity.findViewById(R.id.main_drawer_toolbar_drawer_documents).performClick();
        DocumentFragment documents = activity.documentFragment;
        waitFor(() -> documents.adapter != null && documents.adapter.getItemCount() == 1);
        RecyclerView rows = layout(documents.documents);
        testutil.ListScreens.click(((DocumentViewHolder) rows.findViewHolderForAdapterPosition(0)).share);
        shadowOf(Looper.getMainLooper()).idle();
        DocumentShareDialog share = (DocumentShareDialog) activity.getSupportFragmentManager().findFragmentByTag("DocumentShareDialog");
        // Contacts permission is granted before the contact button is tapped, so the picker
        // starts.
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        testutil.ListScreens.click(share.getView().findViewById(R.id.document_share_dialog_contact));
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ContactsActivity.class.getName(), pick.getComponent().getClassName());

        // the contacts screen lists the device's e-mail contacts; the tapped one is the answer
        ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class, pick).setup().get();
        // The columns the contacts adapter reads; swapping in this cursor fills the list without
        // the device's contacts.
        MatrixCursor device = new MatrixCursor(new String[] {"_id", "display_name", "data1"});
        device.addRow(new Object[] {1, "Ann Auditor", "ann@example.com"});
        device.addRow(new Object[] {2, "Bob Builder", "bob@example.com"});
        ((ContactsAdapter) contacts.contacts.getAdapter()).swapCursor(device);
        // Position 1 is Bob Builder, whose address should become the answer.
        layout(contacts.contacts).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(contacts.isFinishing());
        // Passes the contacts screen's result back to the main screen, as the system would.
        shadowOf(activity).receiveResult(pick, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
        assertEquals("bob@example.com", share.receiver.getText().toString());
    }

    /**
     * False when no draft has that name, and also when it exists but is not marked deleted.
     */
    private boolean deleted(String draftName) {
        try (android.database.Cursor row = context.getContentResolver().query(IncontrolContentProvider.uri("draft"),
                new String[] {"deleted"}, "name = ?", new String[] {draftName}, null)) {
            return row.moveToFirst() && "1".equals(row.getString(0));
        }
    }

    /**
     * The failure message is the actual names joined by commas, for example
     * "Basement,Cellar,Attic".
     */
    private static void assertArrayEquals(String[] expected, String[] actual) {
        org.junit.Assert.assertArrayEquals(String.join(",", actual), expected, actual);
    }
}
