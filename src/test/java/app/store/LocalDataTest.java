/*
 * Exercises the app's store classes and the content provider over the local database under
 * Robolectric. Each kind of row is inserted through its store and read back. The list-screen
 * queries are built with the query-builder classes and run through the ContentResolver. The tests
 * also count soft and bulk deletes, apply a sync diff and send a draft through a Parcel. Rows are
 * compared through toContentValues, so any field a store writes or reads differently shows up.
 * Update times come from at and dated, which fix noon UTC on a day of one month, so ordering and
 * newer-than checks give the same result on every run.
 */
package app.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testutil.ListScreens.row;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;

import org.robolectric.RuntimeEnvironment;

import app.cache.CaseDao;
import app.cache.DateCache;
import app.cache.DownloadDao;
import app.cache.DraftDao;
import app.cache.FileDao;
import app.cache.FlaggedCache;
import app.cache.GroupCache;
import app.cache.GroupDao;
import app.cache.ItemCache;
import app.cache.ItemDao;
import app.cache.ListCache;
import app.cache.MultiCache;
import app.cache.OptionCache;
import app.cache.QueryHelper;
import app.cache.RecordDao;
import app.cache.RelationCache;
import app.cache.SelectBuilder;
import app.cache.StatusCache;
import app.cache.VariantDao;
import app.model.AssetVersion;
import app.model.PendingDocumentCopy;
import app.sql.condition.IsNullCondition;
import app.sql.condition.NotCondition;
import collection.EntityList;
import content.querybuilder.QueryStep;
import contract.DraftQueryFilter;
import contract.TaskQueryFilter;
import entity.BaseEntity;
import entity.CaseEntity;
import entity.CaseNote;
import entity.CaseNoteEntity;
import entity.FormEntity;
import entity.FormVersion;
import entity.GroupMemberEntity;
import entity.GroupRecord;
import entity.Item;
import entity.MultiRecord;
import entity.StatusRecord;
import model.AttachedImage;
import model.ColorConfigData;
import model.Document;
import model.DocumentCursor;
import model.Draft;
import model.NotificationCursorItem;
import model.TokenResponse;
import ordering.DescendingQuery;
import ordering.OrderedQuery;
import query.CursorQuery;
import records.DraftCursorRecord;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The local database through the provider, as the stores, the list screens and the sync use it.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Noon UTC on the given day of one fixed month, so a higher day is always a later time.
     */
    private static DateTime at(int day) {
        return new DateTime(2024, 3, day, 12, 0, DateTimeZone.UTC);
    }

    /**
     * Returns the same entity, so the date can be set inside an expression.
     */
    private static <E extends BaseEntity> E dated(E entity, int day) {
        entity.dateLastUpdated = at(day);
        return entity;
    }

    /** Inserts the entity through its store and checks the row read back holds the same values. */
    private void roundTrip(ContentRepository store, BaseEntity entity) {
        // insert must report one row, the row found by the entity's id must be of the same class,
        // and its ContentValues must equal the original's. The class name is the failure message,
        // so a failing kind is named.
        assertEquals(1, store.insert(entity));
        BaseEntity read = store.findByIdentifier(entity.id);
        assertNotNull(entity.getClass().getSimpleName(), read);
        assertEquals(entity.getClass(), read.getClass());
        assertEquals(entity.getClass().getSimpleName(), entity.toContentValues(), read.toContentValues());
    }

    @Test
    public void everyKindOfRowIsStoredAndReadBack() {
        Draft draft = dated(new Draft(new Document("doc-1")), 1);
        draft.name = "Inspection";
        draft.json = "{\"page\":1}";
        roundTrip(new DraftDao(context), draft);
        // The store moved the inline json into the draft's own file.
        assertEquals(draft.id, ((Draft) new DraftDao(context).findByIdentifier(draft.id)).json);

        // Forms and form versions are built from pairs of column name and value.
        FormEntity form = new FormEntity(row("unique_identifier", "form-1", "name", "Checklist", "active_form_version_uuid", "version-1"));
        roundTrip(new FlaggedCache(context), dated(form, 2));
        FormVersion version = new FormVersion(row("unique_identifier", "version-1", "form_uuid", "form-1", "edit_path", "<html/>"));
        roundTrip(new FileDao(context, 1), dated(version, 2));
        // The store wrote the page into the version's file and keeps its name.
        assertEquals("version-1", ((FormVersion) new FileDao(context, 1).findByIdentifier("version-1")).editPath);
        // The number given to FileDao selects the kind of row it handles in this test: 1 for form
        // versions, 0 for the asset version, and 2 for the organization row read at the end.
        roundTrip(new FileDao(context, 0), new AssetVersion("7"));

        Document document = dated(new Document("doc-2"), 3);
        document.fileId = "pdf-2";
        roundTrip(new DownloadDao(context), document);
        roundTrip(new ItemDao(context), new Item("doc-2", "a@b.example", "hello", true, false));
        roundTrip(new RecordDao(context), new PendingDocumentCopy("draft-9", "doc-2"));

        CaseEntity caze = new CaseEntity();
        caze.name = "Broken door";
        roundTrip(new GroupDao(context), caze);
        roundTrip(new CaseDao(context), new CaseNoteEntity(caze.id, "Fixed", "user-1"));
        roundTrip(new RelationCache(context), new CaseNote("file-1", caze.id, CaseNote.CaseNoteType.CASE, "Image", false));
        roundTrip(new ItemCache(context), new AttachedImage("file-1", "png", 1));
        roundTrip(new GroupCache(context), new GroupRecord("group-1", "user-1"));

        StatusRecord task = new StatusRecord();
        task.name = "Round";
        roundTrip(new StatusCache(context), task);
        roundTrip(new MultiCache(context, 0), new MultiRecord(at(5)));

        ContentValues values = new ContentValues();
        values.put("unique_identifier", "row-1");
        // Tables with no store insert here go straight through the provider. The same values
        // object is reused: each turn adds one column, inserts, then removes the column again, so
        // every table gets a row identified as row-1 with only that column set to x.
        for (String[] row : new String[][]{{"notifications", "title"}, {"group_members", "name"}, {"user", "email"},
                {"organization", "type"}, {"colors", "color_yellow"}, {"groups", "name"}}) {
            values.put(row[1], "x");
            context.getContentResolver().insert(com.ixtadex.inspect4all.common.database.provider.IncontrolContentProvider.uri(row[0]), values);
            values.remove(row[1]);
        }
        // Each row is read back through a store; tables holding a single row are read with
        // getCurrent or findFirstActive instead of by id.
        assertEquals("x", ((NotificationCursorItem) new DateCache(context).findByIdentifier("row-1")).title);
        assertEquals("x", ((GroupMemberEntity) new OptionCache(context).findByIdentifier("row-1")).name);
        assertEquals("x", ((TokenResponse) new VariantDao(context, 1).getCurrent()).email);
        assertEquals("x", ((DocumentCursor) new FileDao(context, 2).getCurrent()).type);
        assertEquals("x", ((ColorConfigData) new VariantDao(context, 0).findFirstActive()).colorYellow);
        assertEquals("x", ((entity.GroupEntity) new ListCache(context).findByIdentifier("row-1")).name);
    }

    @Test
    public void listScreensFilterSortAndReadAMonth() {
        DraftDao drafts = new DraftDao(context);
        String[] names = {"Kitchen", "Roof", "Kitchen final", "Cellar"};
        for (int i = 0; i < names.length; i++) {
            // Days 1 to 4 in order, so Cellar is the most recently updated.
            Draft draft = dated(new Draft(new Document("d")), i + 1);
            draft.name = names[i];
            drafts.insert(draft);
        }
        // The indexes below assume findActive returns the drafts in insertion order. Index 2 is
        // Kitchen final, which is made final, and 3 is Cellar, which is marked deleted, leaving
        // Roof and Kitchen for the screen.
        EntityList<Draft> all = drafts.findActive();
        all.get(2).syncState = Draft.SyncState.FINAL;
        all.get(3).deleted = true;
        drafts.updateAll(all);

        // The drafts screen: not deleted, not final, not shared, name contains the search text,
        // most recently updated first.
        assertEquals(List.of("Roof", "Kitchen"), draftNames(""));
        assertEquals(List.of("Kitchen"), draftNames("itc"));

        // The tasks screen: one month of tasks in date order, from the expanded view.
        StatusCache tasks = new StatusCache(context);
        // Day 31 is put in month 1 rather than 3, so three of the four tasks fall in the month and
        // come back sorted by due date as 2, 15, 20.
        int[] days = {20, 2, 31, 15};
        for (int day : days) {
            StatusRecord task = new StatusRecord();
            task.dueDate = new DateTime(2024, day == 31 ? 1 : 3, day, 9, 0, DateTimeZone.UTC);
            task.name = "task " + day;
            tasks.insert(task);
        }
        DateTime start = new DateTime(2024, 3, 1, 0, 0, DateTimeZone.UTC);
        // The range ends one millisecond before the next month starts.
        CursorQuery month = new OrderedQuery(QueryHelper.buildQuery(SelectBuilder.buildSelect(21), TaskQueryFilter.CONTENT_URI,
                "deleted", "0", "date").between(start.getMillis(), start.plusMonths(1).getMillis() - 1).orderBy("date")).build();
        List<String> inMonth = new ArrayList<>();
        for (Object task : tasks.readAll(tasks.query(month))) {
            inMonth.add(((StatusRecord) task).name);
        }
        assertEquals(List.of("task 2", "task 15", "task 20"), inMonth);
        // queryDateRange gets the month's end exactly, without subtracting a millisecond, and
        // still finds the same three tasks.
        assertEquals(3, tasks.queryDateRange(false, start.getMillis(), start.plusMonths(1).getMillis()).size());
    }

    private List<String> draftNames(String search) {
        QueryStep base = QueryHelper.buildQuery(SelectBuilder.buildSelect(21), DraftQueryFilter.CONTENT_URI, "deleted", "0", "status");
        // The search text is wrapped in % signs, so an empty search gives %% and matches every
        // name, while itc matches both Kitchen names before the other conditions remove one.
        QueryStep named = new IsNullCondition(new NotCondition(base).value(Integer.toString(4)).and().column("share"))
                .and().column("name").contains("%" + search + "%").orderBy("date_last_updated");
        CursorQuery query = new DescendingQuery(named).build();
        List<String> shown = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(query.uri, query.getProjection(), query.selection,
                query.getSelectionArgs(), query.sortOrder)) {
            while (cursor.moveToNext()) {
                shown.add(new DraftCursorRecord(cursor).name);
            }
        }
        return shown;
    }

    @Test
    public void softDeletedRowsLeaveTheListsButStayForThePurge() {
        DownloadDao documents = new DownloadDao(context);
        Document kept = dated(new Document("kept"), 1);
        Document removed = dated(new Document("removed"), 1);
        documents.insert(kept);
        documents.insert(removed);

        EntityList<Document> toDelete = new EntityList<>();
        toDelete.add(removed);
        // softDelete counts one marked row; the row stays in the table, listed by findDeleted and
        // left out of findActive.
        assertEquals(1, documents.softDelete(toDelete));

        assertEquals(List.of("kept"), documents.findActive().getIds());
        assertEquals(List.of("removed"), documents.findDeleted().getIds());
        // deleteById then removes it for good: findAll(true) no longer lists it.
        assertEquals(1, documents.deleteById("removed"));
        assertEquals(List.of("kept"), documents.findAll(true).getIds());

        // Large deletes go in chunks of 500 identifiers; the count covers all of them.
        EntityList<Document> many = new EntityList<>();
        // 501 is one identifier more than a chunk, so the delete runs as 500 plus 1 and must still
        // report 501.
        for (int i = 0; i < 501; i++) {
            many.add(new Document("bulk-" + i));
        }
        assertEquals(501, documents.insertAll(many));
        assertEquals(501, documents.deleteEntities(many));
        assertEquals(List.of("kept"), documents.findAll(true).getIds());
    }

    @Test
    public void syncDiffInsertsNewUpdatesNewerAndKeepsLocalChanges() {
        DraftDao drafts = new DraftDao(context);
        Draft synced = dated(new Draft(new Document("d")), 1);
        synced.syncState = Draft.SyncState.SYNCHRONIZED;
        synced.name = "old";
        Draft edited = dated(new Draft(new Document("d")), 1);
        edited.name = "local edit";
        edited.syncState = Draft.SyncState.CHANGED;
        drafts.insert(synced);
        drafts.insert(edited);
        // insert marks new drafts for upload; the first one came from the server.
        synced.syncState = Draft.SyncState.SYNCHRONIZED;
        drafts.updateRow(synced);

        // The copies keep the ids of the local drafts and carry a later update time, at(2) against
        // at(1), so both count as newer on the server.
        Draft serverSynced = new Draft(synced);
        serverSynced.name = "new";
        serverSynced.dateLastUpdated = at(2);
        Draft serverEdited = new Draft(edited);
        serverEdited.name = "server edit";
        serverEdited.dateLastUpdated = at(2);
        Draft added = dated(new Draft(new Document("d")), 2);
        added.name = "added";
        EntityList<Draft> server = new EntityList<>();
        server.add(serverSynced);
        server.add(serverEdited);
        server.add(added);

        // Of the three server drafts, added is new and counted as the insert, and serverSynced
        // replaces the synchronized local draft. serverEdited is not applied because the local
        // draft still holds a change, so only one update is counted.
        androidx.fragment.app.EntityDiff diff = drafts.synchronize(server);
        assertEquals(1, diff.insertCount());
        assertEquals(1, diff.updateCount());
        assertEquals("new", ((Draft) drafts.findByIdentifier(synced.id)).name);
        assertEquals("local edit", ((Draft) drafts.findByIdentifier(edited.id)).name);
        assertEquals("added", ((Draft) drafts.findByIdentifier(added.id)).name);

        // Cases waiting for upload: new (1) and changed (2), not synchronized (3) ones.
        GroupDao cases = new GroupDao(context);
        for (int state = 1; state <= 3; state++) {
            CaseEntity caze = new CaseEntity();
            caze.name = "case " + state;
            caze.syncState = state;
            cases.insert(caze);
        }
        List<String> changed = new ArrayList<>();
        // The expected list also assumes the cases come back in insertion order.
        for (CaseEntity caze : cases.getChangedStates()) {
            changed.add(caze.name);
        }
        assertEquals(List.of("case 1", "case 2"), changed);
    }

    @Test
    public void aDraftTravelsInAParcel() {
        Draft draft = dated(new Draft(new Document("d")), 4);
        draft.name = "Parcelled";
        draft.locked = true;
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(draft, 0);
        // Rewinds the parcel, so reading starts at the draft just written.
        parcel.setDataPosition(0);
        Draft read = parcel.readParcelable(Draft.class.getClassLoader());
        parcel.recycle();
        assertEquals(draft.toContentValues(), read.toContentValues());
        // locked is checked on its own as well as through the ContentValues; a draft never
        // inserted reads back unsynced and without a form version.
        assertTrue(read.locked);
        assertFalse(read.isSynced());
        assertNull(read.formVersionId);
    }
}
