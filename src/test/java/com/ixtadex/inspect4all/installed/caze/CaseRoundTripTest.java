/*
 * Drives the case screens end to end against an in-process backend that AppHost signs into and
 * StandInBackend exposes as JSON state. The app is steered through its UI: drawer items, list
 * rows, buttons, with `SyncRunner.runPending` running the syncs each step queued. After a sync,
 * the tests read or change the server copy directly. The first test makes a case with a photo and
 * a note, checks what the server received, renames the case there and waits for the new name in
 * the list. The second removes a note on the server and waits for it to vanish after a case sync
 * started from the list's refresh. Every wait goes through `AppHost.waitFor`, so slow background
 * work shows up as a timeout rather than a wrong value.
 */
package com.ixtadex.inspect4all.installed.caze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.ListScreens.click;

import android.Manifest;
import android.graphics.Color;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.installed.feature.caze.view.CaseOverviewFragment;
import com.ixtadex.inspect4all.installed.feature.caze.view.CaseTabsFragment;
import com.ixtadex.inspect4all.installed.main.MainActivity;
import com.ixtadex.inspect4all.installed.main.activity.caze.CaseDetailActivity;
import com.ixtadex.inspect4all.installed.main.activity.caze.CaseNewCaseActivity;
import com.ixtadex.inspect4all.installed.main.fragment.caze.CaseNewCaseFragment;
import com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes.CaseNotesChildFragment;
import com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes.CaseNotesFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.cache.RelationCache;
import app.db.migration.CallbackAdapter;
import app.sync.SyncRunner;
import app.theme.ThemeManager;
import entity.CaseEntity;
import stub.StandInBackend;
import testutil.AppHost;
import testutil.ListScreens;

/** B12 to B14 against the stand-in: a case made in the app reaches it, a change made there comes back. */
@RunWith(RobolectricTestRunner.class)
public class CaseRoundTripTest {

    /**
     * The second test expects the first sync to have brought this case down with exactly one note,
     * NOTE, and removes that note on the server.
     */
    private static final String CASE = "42000000-0000-4000-8000-000000000001";
    private static final String NOTE = "43000000-0000-4000-8000-000000000001";

    @After
    public void stop() {
        // Runs after every test, passed or failed, so the backend the test talked to is stopped
        // before the next test signs in.
        AppHost.stopBackend();
    }

    @Test
    public void aNewCaseWithItsNoteAndImageReachesTheServerAndAChangeThereShows() throws Exception {
        // Spinners report a selection as a device does: after layout, and only a changed one.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // Signing in and the first sync come before the main screen opens, so the drawer and lists
        // start with server data.
        AppHost.signInAndSync();
        // Granted on the application before the photo step that takePhoto drives from the plus
        // button.
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = AppHost.openMain();
        // The cases entry must be shown in the drawer for this account; clicking a hidden view
        // would not reach the case tabs.
        assertEquals(View.VISIBLE, main.navigationDrawerFragment.cases.getVisibility());
        click(main.navigationDrawerFragment.cases);
        AppHost.waitFor(() -> main.caseTabsFragment.isVisible());
        click(main.caseTabsFragment.getView().findViewById(R.id.case_add));
        // Robolectric records a started activity but does not launch it, so the new-case editor is
        // built from the intent the add button started.
        CaseNewCaseActivity editor = Robolectric.buildActivity(CaseNewCaseActivity.class, AppHost.nextStarted()).setup().get();
        CaseNewCaseFragment form = editor.newCaseFragment;
        form.caseNameEditText.setText("Leaking tap");
        click(form.getView().findViewById(R.id.plus_button));
        // Answers the capture chooser and then the image editor with a red picture, leaving one
        // image on the form.
        CaseScreensTest.takePhoto(editor, form, Color.RED);
        // Read while the form is still open, because the editor finishes on save; the id is later
        // used to find the case in the list and on the server.
        String id = form.presenter.currentCase.id;
        click(form.getView().findViewById(R.id.case_save));
        AppHost.waitFor(editor::isFinishing);
        // Runs the syncs the save queued, so the new case reaches the server before the list is
        // searched.
        SyncRunner.runPending(AppHost.app());

        // my new case, opened from my tab; a note is added
        CaseOverviewFragment mine = CaseScreensTest.page(main.caseTabsFragment, 0);
        // Opens the case from its row, as a user would, and then its notes; the controller's
        // activity is used directly here.
        CaseDetailActivity detail = openNotes(mine, id).get();
        CaseNotesChildFragment notes = notes(detail);
        notes.noteEditText.setText("Washer replaced");
        click(notes.sendButton);
        // stored, and the case marked for the case sync
        AppHost.waitFor(() -> notes.noteEditText.getText().length() == 0 && !notes.sendThread.isAlive());
        // The note waits for a case sync: back on the main screen, the drawer's sync item.
        detail.finish();
        // A note alone does not push the case, so the drawer's sync item is clicked and its queued
        // sync run.
        click(main.navigationDrawerFragment.synchronize);
        SyncRunner.runPending(AppHost.app());

        // Fails with AssertionError naming the id if the case never reached the server.
        JsonObject sent = serverCase(id);
        assertEquals("Leaking tap", sent.get("name").getAsString());
        // The server lists the case's files by the id of the local relation row, not by the file
        // id: the first shown image's file id is looked up in RelationCache and its relation id
        // compared with `files[0].id`.
        String image = form.presenter.caseSynchronizer.shownImages.get(0).id;
        assertEquals(new RelationCache(AppHost.app()).findByFileId(image).id,
                sent.getAsJsonArray("files").get(0).getAsJsonObject().get("id").getAsString());
        assertEquals("Washer replaced", sent.getAsJsonArray("notes").get(0).getAsJsonObject().get("text").getAsString());

        // Renamed on the server; the drawer's sync item brings it in.
        synchronized (StandInBackend.state()) {
            // The server copy is changed in place under the same lock serverCase takes. The
            // version is raised along with the name, for example from 5 to 105.
            sent.addProperty("name", "Leaking tap, fixed");
            sent.addProperty("version", sent.get("version").getAsLong() + 100);
        }
        click(main.navigationDrawerFragment.synchronize);
        // The condition itself runs the pending syncs, so each poll retries until nothing is left
        // to run, the case's row exists and it shows the new name.
        AppHost.waitFor(() -> SyncRunner.runPending(AppHost.app()) == 0
                && row(mine, id) >= 0 && mine.casesAdapter.items.get(row(mine, id)).name.equals("Leaking tap, fixed"));
    }

    @Test
    public void aNoteRemovedOnTheServerIsGoneAfterTheCaseSync() {
        AppHost.signInAndSync();
        MainActivity main = AppHost.openMain();
        CaseOverviewFragment mine = myCases(main);
        ActivityController<CaseDetailActivity> detail = openNotes(mine, CASE);
        CaseNotesChildFragment notes = notes(detail.get());
        // The note from the first sync must show first, so the later count of zero is caused by
        // the removal and not by an empty load.
        AppHost.waitFor(() -> notes.noteAdapter.getItemCount() == 1);

        // Asserted true: the backend found the note under this case and removed it.
        assertTrue(StandInBackend.removeCaseNote(CASE, NOTE));
        // Away from the notes, the case list's pull to refresh asks for the case sync; back on them, the note is gone.
        detail.pause();
        // Stands for the pull-to-refresh gesture; ListScreens.lastSync then reads the extras of
        // the last sync requested for the account, whose sync_type is checked as-is.
        new CallbackAdapter(mine).onRefresh();
        assertEquals(27, ListScreens.lastSync(ThemeManager.INSTANCE.account).getInt("sync_type"));
        SyncRunner.runPending(AppHost.app());
        // Resumed only after the sync has run; the wait then polls until the notes list is empty.
        detail.resume();
        AppHost.waitFor(() -> notes.noteAdapter.getItemCount() == 0);
    }

    /** My tab of the cases, opened from the drawer, once the tabs have loaded. */
    private static CaseOverviewFragment myCases(MainActivity main) {
        click(main.navigationDrawerFragment.cases);
        CaseTabsFragment tabs = main.caseTabsFragment;
        // The label names the wait in a timeout failure; the tabs only have pages once their child
        // fragments are added, so both conditions are needed.
        AppHost.waitFor("my cases", () -> tabs.isVisible() && !tabs.getChildFragmentManager().getFragments().isEmpty());
        return CaseScreensTest.page(tabs, 0);
    }

    /** The notes of the case, opened from the list as the user does: the case, then its notes button. */
    private static ActivityController<CaseDetailActivity> openNotes(CaseOverviewFragment list, String id) {
        // The list fills asynchronously, so the row is awaited first. Its adapter position is then
        // used as the child index, which holds while the list sits at its top and the row is laid
        // out.
        AppHost.waitFor(() -> row(list, id) >= 0);
        click(ListScreens.layout(list.casesRecyclerView).getChildAt(row(list, id)));
        // setup() returns the controller rather than the activity, so a caller can pause and
        // resume the detail screen around a sync.
        ActivityController<CaseDetailActivity> detail = Robolectric.buildActivity(CaseDetailActivity.class, AppHost.nextStarted()).setup();
        click(detail.get().findViewById(R.id.case_detail_notes_button));
        // The notes fragment is added after the button's click is handled, so its tag is polled
        // before notes() looks it up.
        AppHost.waitFor(() -> detail.get().getSupportFragmentManager().findFragmentByTag(CaseNotesFragment.class.getName()) != null);
        return detail;
    }

    private static CaseNotesChildFragment notes(CaseDetailActivity detail) {
        // Reaches the child fragment through the notes fragment's own manager and tag; if either
        // is not yet added, the chain throws instead of returning null.
        return (CaseNotesChildFragment) ((CaseNotesFragment) detail.getSupportFragmentManager()
                .findFragmentByTag(CaseNotesFragment.class.getName())).getChildFragmentManager()
                .findFragmentByTag("notes_child_fragment_key");
    }

    /**
     * Linear scan of the adapter's items by case id; returns -1 when absent, which callers treat
     * as "not yet loaded" and wait past.
     */
    private static int row(CaseOverviewFragment list, String id) {
        for (int i = 0; i < list.casesAdapter.getItemCount(); i++) {
            if (((CaseEntity) list.casesAdapter.items.get(i)).id.equals(id)) {
                return i;
            }
        }
        return -1;
    }

    private static JsonObject serverCase(String id) {
        // Holds the state lock while iterating, so the array is not read while the backend changes
        // it; the first case with a matching id is returned.
        synchronized (StandInBackend.state()) {
            for (JsonElement item : StandInBackend.state().getAsJsonArray("cases")) {
                if (id.equals(item.getAsJsonObject().get("id").getAsString())) {
                    return item.getAsJsonObject();
                }
            }
        }
        throw new AssertionError("not on the server: " + id);
    }
}
