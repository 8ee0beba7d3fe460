/*
 * Robolectric tests drive the documents list fragment against rows written straight into the
 * DownloadDao cache, and two tests drive the whole main screen after AppHost signs in and syncs
 * with StandInBackend. The document helper stores each row and open hosts a fresh
 * DocumentFragment. The names and row helpers lay out the RecyclerView before reading view
 * holders, because a position has no holder until it is laid out. menu goes through a row's
 * overflow popup and confirms the dialog that follows. Results are checked through fresh DAOs, the
 * Bundle of the last sync asked for the signed-in account, and intents queued on the host
 * activity.
 */
package com.ixtadex.inspect4all.installed.main.fragment.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.ListScreens.click;
import static testutil.ListScreens.host;
import static testutil.ListScreens.lastSync;
import static testutil.ListScreens.layout;
import static testutil.ListScreens.signIn;
import static testutil.ListScreens.waitFor;

import android.accounts.Account;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.installed.main.MainActivity;
import com.ixtadex.inspect4all.installed.main.fragment.draft.DraftFragment;
import com.ixtadex.inspect4all.installed.main.fragment.draft.DraftViewHolder;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.List;

import app.cache.DownloadDao;
import app.sync.SyncRunner;
import app.cache.DraftDao;
import app.cache.ItemDao;
import app.cache.RecordDao;
import app.model.PendingDocumentCopy;
import entity.Item;
import model.Document;
import model.Draft;
import storage.PdfStorage;
import stub.StandInBackend;
import syncstate.CacheManager;
import testutil.AppHost;
import testutil.ListScreens;

/**
 * B5 and B6: the documents list (search, sort), opening a document's PDF, delete with undo, clone
 * into a draft, and sharing a document by e-mail; last, the syncs they ask for against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

    /**
     * The application from Robolectric's runtime, on which the DAOs, PdfStorage and the sign-in
     * are built.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance per test, so each test signs in again; lastSync reads the sync
     * requests made for this account.
     */
    private final Account account = signIn(context);

    @Before
    public void setUp() throws Exception {
        // reset is called statically, so whatever it clears outlives each test instance and would
        // otherwise carry over from an earlier test.
        testutil.FileProviders.reset();
    }

    /**
     * Stores a document with state 0 dated daysAgo days back and returns it so a test can change
     * and re-save it. A null form leaves formId null; form "Checklist" gives formId
     * "form-Checklist". The PDF id is "pdf-" plus the id, e.g. "pdf-d1", which the PDF tests look
     * up.
     */
    private Document document(String id, String name, String form, int daysAgo) {
        Document document = new Document(id);
        document.name = name;
        document.formName = form;
        document.formId = form == null ? null : "form-" + form;
        document.fileId = "pdf-" + id;
        document.state = 0;
        // dateLastUpdated drives the default order: with 1 and 3 days ago, d1 lists before d2.
        document.dateLastUpdated = DateTime.now().minusDays(daysAgo);
        new DownloadDao(context).insert(document);
        return document;
    }

    /**
     * The adapter fills after hosting, so callers wait on its count before reading rows.
     */
    private DocumentFragment open() {
        DocumentFragment fragment = new DocumentFragment();
        host(fragment);
        return fragment;
    }

    /**
     * Joins the shown names with commas in adapter order, e.g. "Zeta report,Alpha check"; an empty
     * adapter gives an empty string.
     */
    private static String names(DocumentFragment fragment) {
        layout(fragment.documents);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < fragment.adapter.getItemCount(); i++) {
            DocumentViewHolder row = (DocumentViewHolder) fragment.documents.findViewHolderForAdapterPosition(i);
            names.append(names.length() == 0 ? "" : ",").append(row.name.getText());
        }
        return names.toString();
    }

    /**
     * Returns the holder at that adapter position after layout, or null if none is bound there.
     */
    private DocumentViewHolder row(DocumentFragment fragment, int position) {
        layout(fragment.documents);
        return (DocumentViewHolder) fragment.documents.findViewHolderForAdapterPosition(position);
    }

    /** The synced account's documents, opened from the main screen's drawer. */
    private static DocumentFragment syncedDocuments(MainActivity main) {
        // The drawer entry makes the main activity show its DocumentFragment; the synced account
        // is expected to hold exactly one document.
        click(main.navigationDrawerFragment.documents);
        DocumentFragment fragment = main.documentFragment;
        waitFor("the synced document", () -> fragment.adapter != null && fragment.adapter.getItemCount() == 1);
        return fragment;
    }

    /**
     * Opens the row's overflow popup, fires the chosen item through the popup's own listener, then
     * presses the positive button of the latest dialog, so the item must open an AlertDialog to
     * confirm.
     */
    private static void menu(DocumentViewHolder row, int item) {
        click(row.overflow);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void documentsAreListedNewestFirstAndCanBeSortedAndSearched() {
        document("d1", "Zeta report", "Checklist", 1);
        document("d2", "Alpha check", null, 3);
        Document gone = document("d3", "Old one", null, 2);
        // d3 is re-saved as deleted, so two of the three rows should be listed.
        gone.deleted = true;
        new DownloadDao(context).updateRow(gone);

        DocumentFragment fragment = open();
        waitFor("two documents", () -> fragment.adapter.getItemCount() == 2);
        assertEquals("Zeta report,Alpha check", names(fragment));
        DocumentViewHolder first = row(fragment, 0);
        // A document with a form shows its form container; d2 has a null form, so its row hides
        // the container as GONE.
        assertEquals(View.VISIBLE, first.formContainer.getVisibility());
        assertEquals("Checklist", first.formName.getText().toString());
        assertEquals(View.GONE, row(fragment, 1).formContainer.getVisibility());

        // by name, then ascending
        fragment.order.getOnItemSelectedListener().onItemSelected(fragment.order, null, 1, 1);
        // The order spinner's listener is called directly with position and id 1 instead of a real
        // selection.
        click(fragment.ascending);
        waitFor("sorted by name", () -> "Alpha check,Zeta report".equals(names(fragment)));

        // The lower-case query "zet" must still find "Zeta report", so the search ignores case.
        fragment.query.setText("zet");
        waitFor("the search", () -> "Zeta report".equals(names(fragment)));
    }

    @Test
    public void aDocumentOpensItsPdfInAViewerAndAsksTheSyncForAMissingOne() {
        Document document = document("d1", "Harbour Hall", "Safety check", 1);
        DocumentFragment fragment = open();
        waitFor("the document", () -> fragment.adapter.getItemCount() == 1);

        // No PDF on the device yet: the PDF sync (11) is asked for this PDF, the row shows progress.
        row(fragment, 0).itemView.performClick();
        // sync_uuid carries the document's fileId, "pdf-d1", not its id "d1".
        Bundle sync = lastSync(account);
        assertEquals(11, sync.getInt("sync_type"));
        assertEquals("pdf-d1", sync.getString("sync_uuid"));
        assertEquals(View.VISIBLE, row(fragment, 0).downloadProgress.getVisibility());

        // Once the PDF is stored it is handed to a viewer, and the time it was viewed is kept.
        PdfStorage pdfs = new PdfStorage(context);
        // The bytes written are only a PDF header; their presence under PdfStorage's file is what
        // makes the second click open a viewer instead of asking the sync again.
        pdfs.write(pdfs.fileFor("pdf-d1"), "%PDF-1.4".getBytes());
        row(fragment, 0).itemView.performClick();
        AppCompatActivity activity = (AppCompatActivity) fragment.getActivity();
        // The viewer start is awaited, not asserted at once.
        waitFor("the viewer", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        // The data URI ends with the fileId, so the stored file is what reaches the viewer.
        assertTrue(viewer.getData().toString().endsWith("pdf-d1"));
        // A fresh DAO reads the row back to see lastViewed as stored, not as held in memory.
        assertNotNull(((Document) new DownloadDao(context).findByIdentifier(document.id)).lastViewed);
    }

    @Test
    public void aDeletedDocumentComesBackWithUndoWhileTheSnackbarShows() {
        document("d1", "Harbour Hall", null, 1);
        document("d2", "Main Street", null, 2);
        DocumentFragment fragment = open();
        waitFor("the documents", () -> fragment.adapter.getItemCount() == 2);

        // Row 0 is d1, the newer document.
        menu(row(fragment, 0), R.id.document_item_delete);
        // The delete flags the row rather than removing it, which is what lets undo clear the flag
        // again.
        waitFor("the delete", () -> ((Document) new DownloadDao(context).findByIdentifier("d1")).deleted);
        // The list is told the documents table changed and then awaited to drop to one row.
        ListScreens.changed(context, "documents");
        waitFor("the list", () -> fragment.adapter.getItemCount() == 1);
        assertTrue(((Document) new DownloadDao(context).findByIdentifier("d1")).deleted);
        // The snackbar action is found on the activity by the Material library's id.
        View undo = fragment.getActivity().findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("Undo", ((TextView) undo).getText().toString());
        undo.performClick();
        waitFor("the undo", () -> !((Document) new DownloadDao(context).findByIdentifier("d1")).deleted);
        ListScreens.changed(context, "documents");
        waitFor("the list", () -> fragment.adapter.getItemCount() == 2);

        // Once the snackbar has gone, the deletion stays.
        menu(row(fragment, 1), R.id.document_item_delete);
        // With d1 back, d1 stays at row 0 as the newer one, so row 1 is d2.
        waitFor("the second delete", () -> ((Document) new DownloadDao(context).findByIdentifier("d2")).deleted);
        // Ten seconds of main-looper time pass, enough for the snackbar to time out as the next
        // line checks, so no undo can follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(fragment.getActivity().findViewById(com.google.android.material.R.id.snackbar_action));
        assertTrue(((Document) new DownloadDao(context).findByIdentifier("d2")).deleted);
    }

    @Test
    public void aDocumentIsClonedIntoADraftOfItsForm() {
        document("d1", "Harbour Hall", "Safety check", 1);
        document("d2", "No form", null, 2);
        DocumentFragment fragment = open();
        waitFor("the documents", () -> fragment.adapter.getItemCount() == 2);

        // A document without a form offers no clone.
        click(row(fragment, 1).overflow);
        // The popup is opened but no item clicked: a document with a null formId has no clone
        // entry.
        assertNull(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.document_item_clone));

        menu(row(fragment, 0), R.id.document_item_clone);
        // Cloning stores one PendingDocumentCopy among the active records, linked to the document
        // by documentId.
        waitFor("the clone", () -> new RecordDao(context).findActive().size() == 1);
        PendingDocumentCopy copy = (PendingDocumentCopy) new RecordDao(context).findActive().get(0);
        assertEquals("d1", copy.documentId);
        // The draft takes the copy's own id as its identifier and is awaited on its own.
        waitFor("the draft", () -> new DraftDao(context).findByIdentifier(copy.id) != null);
        Draft draft = (Draft) new DraftDao(context).findByIdentifier(copy.id);
        assertEquals("Harbour Hall", draft.name);
        // the full sync that pushes the copy request
        waitFor("the sync", () -> lastSync(account) != null);
        // The clone asks for sync type 1, not the PDF or share types.
        assertEquals(1, lastSync(account).getInt("sync_type"));
    }

    @Test
    public void fromTheMainScreenAClonedDocumentIsListedAsADraftThatTheSyncFills() {
        // Signing in and syncing first gives the main screen's documents list its synced document.
        AppHost.signInAndSync();
        try {
            MainActivity main = AppHost.openMain();
            menu(row(syncedDocuments(main), 0), R.id.document_item_clone);
            waitFor("the clone", () -> new RecordDao(context).findActive().size() == 1);
            // The copy's id is kept to find the same draft in the drafts list.
            String id = ((PendingDocumentCopy) new RecordDao(context).findActive().get(0)).id;

            // Before its sync the drafts list shows it; the sync then gives it the document's form and content.
            click(main.navigationDrawerFragment.drafts);
            DraftFragment drafts = main.draftFragment;
            // Rows are searched by the clone's id; the match must show "Safety check Harbour
            // Hall", the form name then the document name, and an unbound holder or other row
            // keeps the wait going.
            waitFor("the clone in the drafts list", () -> {
                for (int i = 0; i < drafts.adapter.getItemCount(); i++) {
                    DraftViewHolder draft = (DraftViewHolder) layout(drafts.drafts).findViewHolderForAdapterPosition(i);
                    if (draft != null && draft.entity.id.equals(id)) return "Safety check Harbour Hall".equals(draft.name.getText().toString());
                }
                return false;
            });
            // runPending returns once the queued sync has run, so the draft is read straight after
            // without waiting.
            SyncRunner.runPending(context);
            Draft filled = (Draft) new DraftDao(context).findByIdentifier(id);
            assertEquals(Draft.SyncState.SYNCHRONIZED, filled.syncState);
            // The sync sets the draft's form version to this exact value.
            assertEquals("21000000-0000-4000-8000-000000000002", filled.formVersionId);
        } finally {
            // The backend is stopped even when an assertion above fails.
            AppHost.stopBackend();
        }
    }

    @Test
    public void aDocumentIsSharedByEMailThroughTheShareSyncButNotWithoutAnAddress() {
        Document document = document("d1", "Harbour Hall", "Safety check", 1);
        // An organization row with rights_docx 1 makes the share dialog offer DOCX.
        ListScreens.insert(context, "organization", "unique_identifier", "org-1", "rights_docx", 1);
        DocumentFragment fragment = open();
        waitFor("the document", () -> fragment.adapter.getItemCount() == 1);

        click(row(fragment, 0).share);
        // Idling the main looper lets the dialog fragment commit before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        DocumentShareDialog dialog = (DocumentShareDialog) fragment.getParentFragmentManager().findFragmentByTag("DocumentShareDialog");
        // A non-null documentCursor shows the dialog has loaded its data; the DOCX check depends
        // on it.
        waitFor("the organization", () -> dialog.documentCursor != null);
        assertEquals(View.VISIBLE, dialog.docx.getVisibility());
        // PDF is checked by default.
        assertTrue(dialog.pdf.isChecked());

        // No address: nothing is stored
        click(dialog.confirm);
        // A blank receiver sets an error on the field and no Item is stored, so confirm is refused
        // before any write.
        assertNotNull(dialog.receiver.getError());
        assertEquals(0, new ItemDao(context).findActive().size());

        dialog.receiver.setText("office@example.com");
        dialog.message.setText("The report");
        dialog.docx.setChecked(true);
        click(dialog.confirm);
        // A filled request stores one Item holding the document's id, address and message.
        waitFor("the stored request", () -> new ItemDao(context).findActive().size() == 1);
        Item share = (Item) new ItemDao(context).findActive().get(0);
        assertEquals(document.id, share.documentUuid);
        assertEquals("office@example.com", share.toEmail);
        assertEquals("The report", share.message);
        // allowEdit is checked after DOCX was ticked above.
        assertTrue(share.allowEdit);
        assertTrue(share.notifyByEmail);
        // Sync type 22 is awaited, then the dialog dismisses itself.
        waitFor("the share sync", () -> lastSync(account) != null && lastSync(account).getInt("sync_type") == 22);
        waitFor("the dialog to close", () -> fragment.getParentFragmentManager().findFragmentByTag("DocumentShareDialog") == null);
    }

    @Test
    public void fromTheMainScreenAMissingPdfComesWithSyncElevenAShareReachesTheServerAndTheNextSyncFinishes() {
        AppHost.signInAndSync();
        try {
            MainActivity main = AppHost.openMain();
            DocumentViewHolder row = row(syncedDocuments(main), 0);
            // The row's fileId names its PDF; deleting that file makes the next click ask the sync
            // for it.
            String pdf = ((Document) row.entity).fileId;
            PdfStorage pdfs = new PdfStorage(context);
            pdfs.fileFor(pdf).delete();
            click(row.itemView);
            // The request is made on the click itself, so it is asserted without a wait.
            assertEquals(11, lastSync(account).getInt("sync_type"));
            // Running the pending sync downloads the PDF from the backend, so the second click
            // opens a viewer.
            SyncRunner.runPending(context);
            assertTrue(pdfs.exists(pdf));
            click(row.itemView);
            waitFor("the viewer", () -> shadowOf(main).peekNextStartedActivity() != null);
            assertEquals("application/pdf", shadowOf(main).getNextStartedActivity().getType());

            click(row.share);
            shadowOf(Looper.getMainLooper()).idle();
            // On the main screen the dialog sits in the activity's own fragment manager.
            DocumentShareDialog dialog = (DocumentShareDialog) main.getSupportFragmentManager().findFragmentByTag("DocumentShareDialog");
            waitFor("the organization", () -> dialog.documentCursor != null);
            dialog.receiver.setText("office@example.com");
            click(dialog.confirm);
            waitFor("the share sync", () -> lastSync(account) != null && lastSync(account).getInt("sync_type") == 22);
            SyncRunner.runPending(context);
            // The backend records each share in documentShares; the first entry is the one just
            // sent.
            JsonObject sent = StandInBackend.state().getAsJsonArray("documentShares").get(0).getAsJsonObject();
            assertEquals("office@example.com", sent.get("to").getAsString());
            assertEquals(((Document) row.entity).id, sent.get("documentId").getAsString());

            // The share changed the document on the server: the drawer's sync replaces its row, to the end.
            // Run off the main thread as the system runs it, so its events reach the drawer in order.
            click(main.navigationDrawerFragment.synchronize);
            Thread sync = new Thread(() -> SyncRunner.runPending(context));
            sync.start();
            // Both conditions are needed: the thread must be done, and the drawer's label must
            // show a time starting "Today ".
            waitFor("the sync's time", () -> !sync.isAlive()
                    && main.navigationDrawerFragment.synchronize.action.getText().toString().startsWith("Today "));
            // CacheManager's shared state must report the sync as finished.
            assertTrue(CacheManager.getState().isFinished());
        } finally {
            AppHost.stopBackend();
        }
    }
}
