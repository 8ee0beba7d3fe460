/*
 * Seeds the content provider and the caches with rows a sync would store: one user, one group with
 * two members, two cases and a note whose image file is on disk. It then drives the case screens
 * under Robolectric and checks what the views show and which rows, files and sync requests result.
 * The screens load their data after later main-looper turns, so most steps call `idle()`, which
 * advances the looper clock 200 ms. Where they need more, they call `waitUntil`, which polls a
 * condition for up to ten seconds of wall time. CaseRoundTripTest reuses the static helpers
 * takePhoto and page.
 */
package com.ixtadex.inspect4all.installed.caze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.ListScreens.click;
import static testutil.ListScreens.layout;

import android.Manifest;
import android.accounts.Account;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowContentResolver;

import app.cache.CaseDao;
import app.cache.GroupCache;
import app.cache.GroupDao;
import app.cache.ItemCache;
import app.cache.MultiCache;
import app.cache.RelationCache;
import app.json.FileOpener;
import app.tab.CaseTab;
import app.theme.ThemeManager;
import bravorio.CaseDetailViewModel;
import caseview.CaseListAdapter;
import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.database.provider.IncontrolContentProvider;
import com.ixtadex.inspect4all.editor.image.preview.ImagePreviewFragment;
import com.ixtadex.inspect4all.installed.feature.caze.view.CaseOverviewFragment;
import com.ixtadex.inspect4all.installed.feature.caze.view.CaseTabsFragment;
import com.ixtadex.inspect4all.installed.main.activity.caze.CaseDetailActivity;
import com.ixtadex.inspect4all.installed.main.activity.caze.CaseNewCaseActivity;
import com.ixtadex.inspect4all.installed.main.fragment.caze.CaseDetailFragment;
import com.ixtadex.inspect4all.installed.main.fragment.caze.CaseNewCaseFragment;
import com.ixtadex.inspect4all.installed.main.fragment.caze.CaseSnippetFragment;
import com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes.CaseNotesChildFragment;
import com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes.CaseNotesFragment;
import com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes.ImagesPreviewFragment;
import deeplink.DeepLinkArgs;
import entity.CaseEntity;
import entity.CaseNote;
import entity.CaseNoteEntity;
import entity.GroupRecord;
import issue.model.IssueStatus;
import issue.model.Severity;
import model.AttachedImage;
import storage.AppFileStore;
import storage.AssetLoader;
import storage.CloudStorage;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The case jobs on the screens, with the rows the case and group syncs store: B12 the tabs with
 * search and sort and a case opened from them, B13 a case edited and saved, a note with a taken
 * image, the note's images, the share link and the snippet page, B14 a new case with an image,
 * and the case deep link.
 */
@RunWith(RobolectricTestRunner.class)
public class CaseScreensTest {

    /**
     * ME is the user the app treats as the author of new notes, as the note test asserts. TESS is
     * the group's other member and the seeded case's assignee.
     */
    private static final String ME = "11000000-0000-4000-8000-000000000001";
    private static final String TESS = "11000000-0000-4000-8000-000000000003";
    private static final String INSPECTORS = "45000000-0000-4000-8000-000000000001";
    private static final String CASE = "42000000-0000-4000-8000-000000000001";
    private static final String NOTE = "43000000-0000-4000-8000-000000000001";
    private static final String FILE = "30000000-0000-4000-8000-000000000008";
    private static final String DOCUMENT = "23000000-0000-4000-8000-000000000001";

    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void storeWhatTheSyncsStore() throws Exception {
        // Spinners report a selection as a device does: after layout, and only a changed one.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        testutil.FileProviders.reset();
        ThemeManager.INSTANCE.initColors(context);
        // The account sync requests are recorded under; the tests read ShadowContentResolver
        // status for this account.
        ThemeManager.INSTANCE.account = new Account("inspector@example.com", "com.ixtadex.incontrol.klepierre");
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA);
        // Each call passes column and value pairs for one row; both members get a group_members
        // row, and GroupCache links each to the group.
        insert("user", "unique_identifier", ME, "name", "Iris Inspector", "first_name", "Iris", "last_name", "Inspector");
        insert("groups", "unique_identifier", INSPECTORS, "name", "Inspectors");
        insert("group_members", "unique_identifier", ME, "user_id", ME, "name", "Iris Inspector");
        insert("group_members", "unique_identifier", TESS, "user_id", TESS, "name", "Tess Technician");
        new GroupCache(context).insert(new GroupRecord(INSPECTORS, ME));
        new GroupCache(context).insert(new GroupRecord(INSPECTORS, TESS));

        CaseEntity crack = new CaseEntity();
        crack.id = CASE;
        crack.name = "Crack in wall";
        crack.description = "Crack next to the north exit";
        crack.priority = Severity.HIGH;
        crack.number = 1L;
        crack.groupId = INSPECTORS;
        crack.assigneeId = TESS;
        crack.reporterId = ME;
        // The edit test expects this 3 to become 2 once the case is saved.
        crack.syncState = 3;
        crack.createdDate = DateTime.now().minusDays(6);
        crack.dateLastUpdated = DateTime.now().minusDays(1);
        new GroupDao(context).insert(crack);
        // No id and no group, assigned to ME: this case shows on my tab but not on the group's
        // tab.
        CaseEntity pump = new CaseEntity();
        pump.name = "Pump noise";
        pump.number = 2L;
        pump.priority = Severity.LOW;
        pump.userId = ME;
        pump.assigneeId = ME;
        pump.syncState = 3;
        new GroupDao(context).insert(pump);

        // The note is written by the second member and marked synced, so only the new note in the
        // note test counts as unsent.
        CaseNoteEntity note = new CaseNoteEntity(CASE, "Photo taken, repair planned", TESS);
        note.id = NOTE;
        note.synced = true;
        new CaseDao(context).insert(note);
        // The note's image, downloaded by the file sync.
        new RelationCache(context).insert(new CaseNote("44000000-0000-4000-8000-000000000001", FILE, NOTE,
                CaseNote.CaseNoteType.CASE_NOTE, "image"));
        // The image is written under FILE plus ".png" through CloudStorage, so the note's image is
        // present as if downloaded.
        new ItemCache(context).insert(new AttachedImage(FILE, "png", 3));
        CloudStorage images = new CloudStorage(context);
        images.saveBitmap(images.resolve(FILE + ".png"), picture(Color.BLUE));
    }

    /**
     * Reads the varargs in pairs; an odd count throws ArrayIndexOutOfBoundsException on the last
     * key. Every value is stored as a string.
     */
    private void insert(String table, String... columnsAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.put(columnsAndValues[i], columnsAndValues[i + 1]);
        }
        context.getContentResolver().insert(IncontrolContentProvider.uri(table), values);
    }

    /**
     * A 40 by 30 solid-colour bitmap, enough for the screens to show or compress.
     */
    private static Bitmap picture(int color) {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static void idle() {
        // idleFor moves the looper clock forward 200 ms and runs what falls due, so delayed posts
        // fire as well as queued ones.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
    }

    /**
     * A condition that is already true returns at once. Otherwise each round idles the looper and
     * sleeps 20 ms of real time, so work off the main thread can post back. It fails with "not
     * reached in time" after ten seconds.
     */
    private static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("not reached in time", System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Takes the entity as the case list loads it from MultiCache, and throws AssertionError naming
     * the id if it is not listed.
     */
    private CaseEntity listed(String id) {
        for (CaseEntity caze : new MultiCache(context, 1).getCases(false)) {
            if (caze.id.equals(id)) {
                return caze;
            }
        }
        throw new AssertionError(id);
    }

    /**
     * Passes the entity under the "case" extra, the same extra a tapped row puts in its intent in
     * the tab test.
     */
    private CaseDetailActivity openCase(String id) {
        Intent intent = new Intent(context, CaseDetailActivity.class);
        intent.putExtra("case", listed(id));
        CaseDetailActivity activity = Robolectric.buildActivity(CaseDetailActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Found by its class-name tag; null if the activity has not added it.
     */
    private static CaseDetailFragment detailOf(CaseDetailActivity activity) {
        return (CaseDetailFragment) activity.getSupportFragmentManager().findFragmentByTag(CaseDetailFragment.class.getName());
    }

    /** The photo the camera leaves where the capture intent asked, and the editor hands back. */
    static void takePhoto(Activity activity, Fragment fragment, int color) throws Exception {
        // The plus button starts a chooser, not the capture intent itself.
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, capture.getAction());
        // The photo is written before the result is delivered, because the app reads the file
        // while handling the result.
        File photo = new AppFileStore(activity).getImageFile("new_case_image_temp");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture(color).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The camera answers without data: the photo is where the intent put it.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        idle();
        // After the camera result, the app starts the image editor; its answer is a FileProvider
        // uri of the same file under "image_uri".
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.ixtadex.inspect4all.editor.image.ImageEditorActivity", edit.getComponent().getClassName());
        Uri uri = FileProvider.getUriForFile(activity, FileOpener.AUTHORITY, photo);
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("image_uri", uri));
        idle();
    }

    @Test
    public void tabsListSearchSortAndOpenACase() {
        ActivityController<CasesHost> controller = Robolectric.buildActivity(CasesHost.class).setup();
        CasesHost host = controller.get();
        CaseTabsFragment tabs = (CaseTabsFragment) host.getSupportFragmentManager().findFragmentByTag("cases");
        // The titles are checked only after the adapter has all three tabs.
        waitUntil(() -> tabs.pagerAdapter.getCount() == 3);
        assertEquals("Mine (1)", tabs.pagerAdapter.getPageTitle(0).toString());
        assertEquals("Inspectors (1)", tabs.pagerAdapter.getPageTitle(1).toString());
        assertEquals("Recent", tabs.pagerAdapter.getPageTitle(2).toString());
        assertEquals(3, host.tabBar.getTabCount());

        // Mine: the open cases assigned to or reported by me, most urgent first.
        CaseOverviewFragment mine = page(tabs, 0);
        waitUntil(() -> mine.casesAdapter.getItemCount() == 2);
        assertEquals("Crack in wall", mine.casesAdapter.items.get(0).name);
        // Sorted by number, larger first; then searched for by name.
        mine.onOptionsItemSelected(new RoboMenuItem(R.id.case_sort_number));
        // Sorted by number, case 2 comes before case 1.
        waitUntil(() -> mine.casesAdapter.items.get(0).name.equals("Pump noise"));
        // The lowercase query still finds "Crack in wall": a case-sensitive match would leave zero
        // rows rather than the one awaited.
        mine.searchEditText.setText("crack");
        waitUntil(() -> mine.casesAdapter.getItemCount() == 1);

        // The group's tab shows each case's assignee.
        tabs.viewPager.setCurrentItem(1);
        idle();
        CaseOverviewFragment group = page(tabs, 1);
        waitUntil(() -> group.casesAdapter.getItemCount() == 1);
        RecyclerView list = layout(group.casesRecyclerView);
        View row = list.getChildAt(0);
        // The group's row names its assignee, the second member, in the owner title.
        assertEquals("Tess Technician", ((android.widget.TextView) row.findViewById(R.id.owner_title_text_view)).getText().toString());

        // A tap opens the case.
        row.performClick();
        // getNextStartedActivity returns the recorded intent; nothing is launched.
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(CaseDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(CASE, ((CaseEntity) opened.getParcelableExtra("case")).id);
    }

    /**
     * Matches pages by the tab key in each page's "TYPE" argument, because the child fragment list
     * follows the order pages were added, not pager position. Every child is cast to
     * CaseOverviewFragment.
     */
    static CaseOverviewFragment page(CaseTabsFragment tabs, int position) {
        for (Fragment fragment : tabs.getChildFragmentManager().getFragments()) {
            CaseOverviewFragment page = (CaseOverviewFragment) fragment;
            CaseTab tab = page.getArguments().getParcelable("TYPE");
            if (tab.getKey().equals(tabs.pagerAdapter.tabs.get(position).getKey())) {
                return page;
            }
        }
        throw new AssertionError("no page " + position);
    }

    @Test
    public void caseDeepLinkOpensTheCaseOnce() {
        Intent intent = new Intent(context, CasesHost.class);
        // A deep link of type 1 to the seeded case, handed to the host as it starts.
        intent.putExtra("DEEP_LINK_ARGS", new DeepLinkArgs(1, CASE));
        CasesHost host = Robolectric.buildActivity(CasesHost.class, intent).setup().get();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(CaseDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Crack in wall", ((CaseEntity) opened.getParcelableExtra("case")).name);
        // The host removes the extra after opening the case, so a later pass over the same intent
        // does not open it again.
        assertFalse(host.getIntent().hasExtra("DEEP_LINK_ARGS"));
    }

    @Test
    public void aCaseIsEditedAndSavedForTheCaseSync() {
        CaseDetailActivity activity = openCase(CASE);
        CaseDetailFragment detail = detailOf(activity);
        assertEquals("Crack in wall", detail.caseNameEditText.getText().toString());
        // The label is the case number 1 with a leading "#".
        assertEquals("#1", detail.caseNumberTextView.getText().toString());
        // The save button shows once something changed.
        assertFalse(detail.fab.isShown());
        detail.caseNameEditText.setText("Crack in north wall");
        // With real spinner selection, index 0 is the priority saved as CRITICAL, a change from
        // HIGH.
        detail.casePrioritySpinner.setSelection(0);
        idle();
        assertEquals(View.VISIBLE, detail.fab.getVisibility());
        click(detail.fab);
        waitUntil(activity::isFinishing);

        CaseEntity stored = (CaseEntity) new GroupDao(context).findByIdentifier(CASE);
        assertEquals("Crack in north wall", stored.name);
        assertEquals(Severity.CRITICAL, stored.priority);
        assertEquals(2, stored.syncState);
        // findAll(true) must hold two rows, two minus one equals one: the edit updated the seeded
        // row and added none.
        assertEquals(1, new GroupDao(context).findAll(true).size() - 1);
        ShadowContentResolver.Status sync = ShadowContentResolver.getStatus(ThemeManager.INSTANCE.account,
                IncontrolContentProvider.AUTHORITY);
        // Two sync requests are recorded for the account on the provider's authority after the
        // save.
        assertEquals(2, sync.syncRequests);
    }

    @Test
    public void aReopenedCaseStaysOpenWhenTheAppReturnsFromTheBackground() {
        // The case is closed in the store first and then re-read, so the extra carries the closed
        // status.
        CaseEntity closed = listed(CASE);
        closed.status = IssueStatus.CLOSED;
        new GroupDao(context).replace(closed);
        Intent intent = new Intent(context, CaseDetailActivity.class).putExtra("case", listed(CASE));
        ActivityController<CaseDetailActivity> controller = Robolectric.buildActivity(CaseDetailActivity.class, intent).setup();
        idle();
        CaseDetailFragment detail = detailOf(controller.get());
        click(detail.reopenButton);
        // The reopen is awaited until the fragment's reopened flag reads false; only then is the
        // stored status checked.
        waitUntil(() -> !detail.reopened);
        assertEquals(IssueStatus.OPEN, ((CaseEntity) new GroupDao(context).findByIdentifier(CASE)).status);

        // A full background round trip; the reopened case must keep its screen instead of
        // finishing.
        controller.pause().stop().restart().resume();
        idle();
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void aTappedImageOfTheCaseShowsInThePreviewAndItsDeleteDropsIt() {
        // an image of the case, downloaded by the file sync
        String photo = "30000000-0000-4000-8000-000000000009";
        // Type CASE links this image to the case itself, so it shows in the case's image list and
        // not under a note.
        new RelationCache(context).insert(new CaseNote("44000000-0000-4000-8000-000000000002", photo, CASE,
                CaseNote.CaseNoteType.CASE, "image"));
        new ItemCache(context).insert(new AttachedImage(photo, "png", 3));
        CloudStorage images = new CloudStorage(context);
        images.saveBitmap(images.resolve(photo + ".png"), picture(Color.RED));

        CaseDetailActivity activity = openCase(CASE);
        CaseDetailFragment detail = detailOf(activity);
        waitUntil(() -> detail.imageAdapter.getItemCount() == 1);
        click(layout(detail.imageRecyclerView).getChildAt(0));
        idle();
        ImagePreviewFragment preview = (ImagePreviewFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ImagePreviewFragment.class.getName());
        // The cast requires the preview to show a BitmapDrawable; any other drawable fails the
        // test with ClassCastException.
        assertNotNull("no image shown", ((BitmapDrawable) preview.preview.getDrawable()).getBitmap());

        preview.onOptionsItemSelected(new RoboMenuItem(R.id.preview_delete));
        idle();
        // Deleting the only image leaves the list empty, so the empty text shows.
        assertEquals(View.VISIBLE, detailOf(activity).caseImageEmptyTextView.getVisibility());
    }

    @Test
    public void aNoteWithATakenImageIsStoredAndTheNoteImagesShow() throws Exception {
        CaseDetailActivity activity = openCase(CASE);
        click(detailOf(activity).getView().findViewById(R.id.case_detail_notes_button));
        idle();
        CaseNotesFragment notes = (CaseNotesFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(CaseNotesFragment.class.getName());
        CaseNotesChildFragment child = (CaseNotesChildFragment) notes.getChildFragmentManager()
                .findFragmentByTag("notes_child_fragment_key");
        assertEquals("Crack in wall", notes.titleTextView.getText().toString());
        // The initials are built from the signed-in user's first and last names.
        assertEquals("II", child.initials.getText().toString());
        waitUntil(() -> child.noteAdapter.getItemCount() == 1);

        // The stored note shows its image; a tap on it opens the note's photos.
        RecyclerView list = layout(child.recyclerView);
        View row = list.getChildAt(0);
        assertEquals("Photo taken, repair planned", ((android.widget.TextView) row.findViewById(R.id.message)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.image_preview).getVisibility());
        click(row.findViewById(R.id.image_preview));
        idle();
        ImagesPreviewFragment photos = (ImagesPreviewFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ImagesPreviewFragment.class.getName());
        // The photos screen lists exactly the note's one file id.
        assertEquals(List.of(FILE), photos.adapter.values);
        activity.onBackPressed();
        idle();

        // A new note with a photo taken with the camera.
        assertFalse(child.sendButton.isEnabled());
        child.noteEditText.setText("Repaired, see photo");
        assertTrue(child.sendButton.isEnabled());
        click(child.getView().findViewById(R.id.plus_button));
        takePhoto(activity, child, Color.GREEN);
        // One image is attached, and its file already exists in CloudStorage before the note is
        // sent.
        assertEquals(1, child.images.size());
        AttachedImage image = child.images.get(0);
        assertTrue(new CloudStorage(context).exists(image.getFileName()));
        click(child.sendButton);
        // The cleared text field marks the note as stored.
        waitUntil(() -> child.noteEditText.getText().length() == 0);

        List<CaseNoteEntity> stored = new CaseDao(context).getByCaseUuid(CASE);
        assertEquals(2, stored.size());
        // The order of the two stored notes is not fixed, so the new one is picked by its text.
        CaseNoteEntity sent = stored.get(0).text.equals("Repaired, see photo") ? stored.get(0) : stored.get(1);
        assertEquals(ME, sent.authorId);
        assertFalse(sent.synced);
        CaseNote relation = new RelationCache(context).findByFileId(image.id);
        assertEquals(sent.id, relation.caseId);
        assertEquals(CaseNote.CaseNoteType.CASE_NOTE, relation.type);
        // The new note's image relation is not marked downloaded, and the image row's status is
        // read as 1.
        assertFalse(relation.downloaded);
        assertEquals(1, ((AttachedImage) new ItemCache(context).findByIdentifier(image.id)).status);
        // The case waits for the case sync, which sends the note with it.
        assertEquals(2, ((CaseEntity) new GroupDao(context).findByIdentifier(CASE)).syncState);
    }

    @Test
    public void theShareLinkAndTheSnippetPage() {
        // The case came from a document the document sync stored.
        insert("document", "unique_identifier", DOCUMENT, "name", "Main Street 1", "form_name", "Site inspection");
        CaseEntity withSnippet = listed(CASE);
        withSnippet.snippetEnabled = true;
        withSnippet.originDocumentId = DOCUMENT;
        new GroupDao(context).replace(withSnippet);
        // The snippet HTML is saved under the case id, where the snippet page loads it.
        new AssetLoader(context).save(CASE, "<html><body>Exit north: crack</body></html>");

        CaseDetailActivity activity = openCase(CASE);
        CaseDetailFragment detail = detailOf(activity);
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.case_editor_menu_share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share action starts a chooser; the actual share intent is its EXTRA_INTENT, whose
        // text ends with the case's details path.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/case/details/" + CASE));

        click(detail.getView().findViewById(R.id.case_detail_notes_button));
        idle();
        CaseNotesFragment notes = (CaseNotesFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(CaseNotesFragment.class.getName());
        CaseNotesChildFragment child = (CaseNotesChildFragment) notes.getChildFragmentManager()
                .findFragmentByTag("notes_child_fragment_key");
        // The notes start with where the case came from and who reported it.
        assertTrue(child.noteMessage.getText().toString().endsWith(
                " from Site inspection. Created by Iris Inspector. From the document Main Street 1."));
        assertEquals(View.VISIBLE, child.snippetButton.getVisibility());
        click(child.snippetButton);
        idle();
        CaseSnippetFragment snippet = (CaseSnippetFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(CaseSnippetFragment.class.getName());
        // The snippet page takes its title from the origin document's name.
        assertEquals("Main Street 1", snippet.getTitle());
        // The page gets the saved HTML through loadDataWithBaseURL rather than by loading a url.
        assertTrue(shadowOf(snippet.webView).getLastLoadDataWithBaseURL().data.contains("Exit north"));
    }

    @Test
    public void aNewCaseKeepsWhatWasEnteredAfterItsImageIsPreviewed() throws Exception {
        CaseNewCaseActivity activity = Robolectric.buildActivity(CaseNewCaseActivity.class).setup().get();
        idle();
        CaseNewCaseFragment form = activity.newCaseFragment;
        form.caseNameEditText.setText("Leaking tap");
        click(form.getView().findViewById(R.id.plus_button));
        takePhoto(activity, form, Color.RED);
        // Tapping the image row opens the preview on top of the form.
        click(layout(form.imageRecyclerView).getChildAt(0));
        idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(ImagePreviewFragment.class.getName()));
        activity.onBackPressed();
        idle();
        // After the preview is closed, the typed name and the one image are still on the form.
        assertEquals("Leaking tap", form.caseNameEditText.getText().toString());
        assertEquals(1, form.presenter.caseSynchronizer.shownImages.size());
    }

    @Test
    public void aNewCaseWithAnImageIsStoredForTheSyncs() throws Exception {
        CaseNewCaseActivity activity = Robolectric.buildActivity(CaseNewCaseActivity.class).setup().get();
        idle();
        CaseNewCaseFragment form = activity.newCaseFragment;
        // The owner choices are "private" and the groups.
        assertEquals(2, form.caseOwnerSpinner.getAdapter().getCount());
        form.caseNameEditText.setText("Leaking tap");
        form.caseDescriptionEditText.setText("Kitchen, second floor");
        // Index 1 is the group; choosing it shows the assignee field.
        form.caseOwnerSpinner.setSelection(1);
        idle();
        // In a group, the case can be assigned to a member.
        assertEquals(View.VISIBLE, form.caseAssigneeLayout.getVisibility());
        // Index 2 is stored as the second member, as the assignee assertion below shows.
        form.caseAssigneeSpinner.setSelection(2);
        idle();
        click(form.getView().findViewById(R.id.plus_button));
        takePhoto(activity, form, Color.RED);
        CaseDetailViewModel presenter = form.presenter;
        assertEquals(1, presenter.caseSynchronizer.shownImages.size());
        click(form.getView().findViewById(R.id.case_save));
        waitUntil(activity::isFinishing);

        CaseEntity stored = (CaseEntity) new GroupDao(context).findByIdentifier(presenter.currentCase.id);
        assertEquals("Leaking tap", stored.name);
        assertEquals(INSPECTORS, stored.groupId);
        assertEquals(TESS, stored.assigneeId);
        assertEquals(IssueStatus.OPEN, stored.status);
        // A new case is stored with sync state 1. Its image relation points at the new case id,
        // and the file is in CloudStorage.
        assertEquals(1, stored.syncState);
        AttachedImage image = presenter.caseSynchronizer.shownImages.get(0);
        assertEquals(stored.id, new RelationCache(context).findByFileId(image.id).caseId);
        assertTrue(new CloudStorage(context).exists(image.getFileName()));
        // The last sync request for the account carries sync_type 31 in its extras.
        assertEquals(31, ShadowContentResolver.getStatus(ThemeManager.INSTANCE.account,
                IncontrolContentProvider.AUTHORITY).syncExtras.getInt("sync_type"));
    }
}
