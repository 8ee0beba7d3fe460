/*
 * Runs the app's sync adapter end to end under Robolectric against StandInBackend. Each test signs
 * in an account, asks for a sync of one sync_type through ContentResolver.requestSync, and lets
 * SyncRunner.runPending hand it to the adapter. It then checks the local tables and stored files,
 * the backend's JSON state, or the sync state kept by CacheManager. Between syncs, tests edit the
 * backend's shared JSON state under its lock to act out changes made elsewhere. Errors reach the
 * test as ErrorEvent and SessionEvent objects on the default EventBus, which are collected in a
 * list.
 */
package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.cache.DownloadDao;
import app.cache.DraftDao;
import app.cache.FileDao;
import app.cache.GroupDao;
import app.cache.ItemCache;
import app.cache.RecordDao;
import app.cache.RelationCache;
import app.model.PendingDocumentCopy;
import app.cache.VariantDao;
import app.storage.AssetStorage;
import app.theme.ThemeManager;
import bravorio.CaseFilesHolder;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.OrganizationModel;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.UserModel;
import com.ixtadex.inspect4all.common.service.synchronize.SyncType;
import events.ErrorEvent;
import events.SessionEvent;
import entity.CaseEntity;
import model.AttachedImage;
import model.Document;
import model.DocumentCursor;
import model.Draft;
import model.TokenResponse;
import services.AppServices;
import storage.AssetLoader;
import storage.CloudStorage;
import storage.PdfStorage;
import stub.StandInBackend;
import tracking.AnalyticsTracker;
import sync.SyncEvent;
import syncstate.CacheManager;

/**
 * The sync adapter against the stand-in backend, run as the system runs a requested sync.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    /**
     * The ids given to the user and organization rows that signIn stores.
     */
    private static final String USER_ID = "11000000-0000-4000-8000-000000000001";
    private static final String ORGANIZATION_ID = "10000000-0000-4000-8000-000000000001";

    private Context context;
    private Account account;
    /**
     * Holds each ErrorEvent and SessionEvent received during a test, in arrival order. It starts
     * empty for every test because JUnit makes a new instance per test method.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void signIn() {
        // The address StandInBackend.start returns becomes the API base property.
        // anAssetsArchiveWithFolderEntriesIsUnpacked points the same property at its own server,
        // and the app then downloads from there.
        System.setProperty("inspect4all.api.base", StandInBackend.start());
        // Gives HTTP calls a fixed http.agent system property value.
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
        context = RuntimeEnvironment.getApplication();
        // as the login leaves it: the account with its session token, the user and organization rows
        account = new Account("inspector@example.com", SyncRunner.ACCOUNT_TYPE);
        AccountManager.get(context).addAccountExplicitly(account, null, null);
        // rejectedOrMissingTokenEndsInAnEvent later replaces this token and then invalidates it,
        // to reach the ended-session case and then the missing-token case.
        AccountManager.get(context).setAuthToken(account, SyncRunner.ACCOUNT_TYPE, "stand-in-session-token");
        // ThemeManager is a shared singleton, so any code reading the signed-in account from it
        // sees this account.
        ThemeManager.INSTANCE.account = account;
        AppServices.tracker = new AnalyticsTracker();
        Gson gson = new Gson();
        // Both rows are built from JSON that holds only an id, so every other field keeps Gson's
        // default.
        new VariantDao(context, 1).insert(new TokenResponse(gson.fromJson("{\"id\":\"" + USER_ID + "\"}", UserModel.class)));
        new FileDao(context, 2).insert(new DocumentCursor(gson.fromJson("{\"id\":\"" + ORGANIZATION_ID + "\"}", OrganizationModel.class)));
        // Makes onError and onSession receive posted events. stop unregisters this instance, so
        // only the next test's instance is subscribed later.
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
        StandInBackend.stop();
        System.clearProperty("inspect4all.api.base");
    }

    @Subscribe
    public void onError(ErrorEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onSession(SessionEvent event) {
        events.add(event);
    }

    /**
     * Tags the extras with sync_type, requests the sync as app code would, and runs it. The
     * assertion fails if the request was not recorded, or if another pending request with
     * different extras ran alongside it.
     */
    private void sync(int type, Bundle extras) {
        extras.putInt("sync_type", type);
        ContentResolver.requestSync(account, SyncRunner.AUTHORITY, extras);
        assertEquals(1, SyncRunner.runPending(context));
    }

    /**
     * Counts every row of a table through the app's content provider. The cursor is closed by
     * try-with-resources.
     */
    private int count(String table) {
        try (Cursor cursor = context.getContentResolver().query(
                com.ixtadex.inspect4all.common.database.provider.IncontrolContentProvider.uri(table), null, null, null, null)) {
            return cursor.getCount();
        }
    }

    /**
     * Searches one array of the backend state by id. It returns the live JsonObject, so a caller
     * that edits it changes the backend's data. It returns null when no item matches.
     */
    private static JsonObject find(String list, String id) {
        for (JsonElement item : StandInBackend.state().getAsJsonArray(list)) {
            if (id.equals(item.getAsJsonObject().get("id").getAsString())) return item.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void fullSyncFillsTheTablesFromAnEmptyDatabase() {
        sync(1, new Bundle());

        // The state of the last sync run: no error and finished mean the type 1 run reached its
        // end.
        SyncEvent state = CacheManager.getState();
        assertNull(state.error);
        assertTrue(state.isFinished());
        // Starting from an empty database, the full sync must put at least one row into each of
        // these tables.
        for (String table : new String[] {"form", "form_version", "draft", "document", "tasks", "notifications",
                "cases", "groups", "group_members", "files", "organization", "colors", "assets", "last_updated"}) {
            assertNotEquals(table, 0, count(table));
        }
        // files too: the document's PDF, the installed assets, the case image with its extension
        assertTrue(new PdfStorage(context).exists("31000000-0000-4000-8000-000000000001"));
        assertTrue(new AssetStorage(context).exists("form.js"));
        assertTrue(new CloudStorage(context).exists("30000000-0000-4000-8000-000000000008.png"));
    }

    @Test
    public void anAssetsArchiveWithFolderEntriesIsUnpacked() throws Exception {
        // The first entry is a bare folder with no data, and the file inside it comes next. The
        // test passes only if that file ends up in AssetStorage.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("fonts/"));
            out.closeEntry();
            out.putNextEntry(new ZipEntry("fonts/form.woff"));
            out.write(new byte[] {1, 2, 3});
            out.closeEntry();
        }
        // A local server on a free port answers every path with the archive, so the download gets
        // it whatever URL installAssets builds from the base property.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, zip.size());
            exchange.getResponseBody().write(zip.toByteArray());
            exchange.close();
        });
        server.start();
        System.setProperty("inspect4all.api.base", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            // The task is called directly rather than through a sync request, and it must report
            // success.
            assertTrue(new AssetsSyncTask(context, SyncType.SYNC_ASSETS_MOBILE).installAssets());
        } finally {
            // stop(0) shuts the server down at once, even when the assertion above fails.
            server.stop(0);
        }
        assertTrue(new AssetStorage(context).exists("fonts/form.woff"));
    }

    @Test
    public void editedDraftIsUploadedByTypeEighteen() {
        // The full sync brings the draft into the database so it can be edited.
        sync(1, new Bundle());
        String id = "22000000-0000-4000-8000-000000000001";
        DraftDao drafts = new DraftDao(context);
        Draft draft = (Draft) drafts.findByIdentifier(id);
        draft.json = "{\"location\":\"Main Street 1\",\"remarks\":\"Gate painted\"}";
        // The CHANGED state and the sync_uuid extra single out this draft for the type 18 sync,
        // which must leave it SYNCHRONIZED.
        draft.syncState = Draft.SyncState.CHANGED;
        drafts.updateDraft(draft);

        Bundle extras = new Bundle();
        extras.putString("sync_uuid", id);
        sync(18, extras);

        // saved as a draft (not handed in as final), with the edited form data
        JsonObject remote = find("drafts", id);
        assertEquals("{\"location\":\"Main Street 1\",\"remarks\":\"Gate painted\"}", remote.get("jsonString").getAsString());
        assertEquals(Draft.SyncState.SYNCHRONIZED, ((Draft) drafts.findByIdentifier(id)).syncState);
        assertTrue(CacheManager.getState().hasType(SyncEvent.SyncThreadType.UPLOAD_DRAFTS));
    }

    @Test
    public void secondSyncFetchesOnlyWhatChanged() {
        sync(1, new Bundle());
        JsonObject changed = find("tasks", "40000000-0000-4000-8000-000000000001");
        JsonObject unchanged = find("tasks", "40000000-0000-4000-8000-000000000002");
        // The backend's state is also read by its server thread, so edits are made while holding
        // its lock.
        synchronized (StandInBackend.state()) {
            changed.addProperty("name", "Inspect Main Street 1 again");
            // Raising the version is what marks this task as changed.
            changed.addProperty("version", 100);
            // same version: an incremental sync has no reason to fetch it
            unchanged.addProperty("name", "Renamed without a new version");
        }

        // Type 12 is the incremental sync. The second task keeps the name from the first sync
        // because its version did not move.
        sync(12, new Bundle());

        assertEquals("Inspect Main Street 1 again", taskName("40000000-0000-4000-8000-000000000001"));
        assertEquals("Safety check Harbour Hall", taskName("40000000-0000-4000-8000-000000000002"));
    }

    @Test
    public void aNotificationGoneFromTheServerIsRemovedByTheNextSync() {
        sync(1, new Bundle());
        // The full sync stored both of the backend's notifications.
        assertEquals(2, count("notifications"));
        synchronized (StandInBackend.state()) {
            StandInBackend.state().getAsJsonArray("notifications").remove(find("notifications", "41000000-0000-4000-8000-000000000002"));
        }

        // Type 15 must delete the local notification that the backend no longer lists, leaving
        // one.
        sync(15, new Bundle());

        assertEquals(1, count("notifications"));
    }

    /**
     * Reads one task's name by unique_identifier and fails if the row is missing.
     */
    private String taskName(String id) {
        try (Cursor cursor = context.getContentResolver().query(
                com.ixtadex.inspect4all.common.database.provider.IncontrolContentProvider.uri("tasks"),
                new String[] {"name"}, "unique_identifier = ?", new String[] {id}, null)) {
            assertTrue(cursor.moveToFirst());
            return cursor.getString(0);
        }
    }

    @Test
    public void aCaseImageMadeOnTheDeviceIsUploadedByTheFileSync() {
        sync(1, new Bundle());
        String caseId = "42000000-0000-4000-8000-000000000001";
        // as the case screen leaves a new image: stored as <id>.png, its row and its relation
        AttachedImage image = new AttachedImage(UUID.randomUUID().toString(), "png", 1);
        CloudStorage images = new CloudStorage(context);
        // The bytes begin with the PNG signature. They are written at the path CloudStorage
        // resolves for the image's file name.
        images.write(images.resolve(image.getFileName()), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        CaseFilesHolder holder = new CaseFilesHolder(new RelationCache(context), new ItemCache(context),
                (CaseEntity) new GroupDao(context).findByIdentifier(caseId));
        // The image's row and its relation to the case are stored before the type 31 sync runs.
        holder.persistFile(image);
        holder.linkFile(image);

        sync(31, new Bundle());

        // After the upload the relation counts as downloaded, and the backend's case lists 2
        // files, the new image among them.
        assertTrue(new RelationCache(context).findByFileId(image.id).downloaded);
        assertEquals(2, find("cases", caseId).getAsJsonArray("files").size());
    }

    @Test
    public void aCaseChangedInTheLastDaysGetsItsSnippet() {
        // the stand-in's case has a document snippet and was last changed five days ago, within the 14 days looked back
        sync(1, new Bundle());

        // String.valueOf turns a null result into text, so the message shows it and contains fails
        // instead of throwing.
        String snippet = new AssetLoader(context).readFile("42000000-0000-4000-8000-000000000001");
        assertTrue(String.valueOf(snippet), String.valueOf(snippet).contains("Crack in wall"));
    }

    @Test
    public void aCopyOfADocumentTheServerRefusesIsDropped() {
        sync(1, new Bundle());
        String documentId = "23000000-0000-4000-8000-000000000001";
        Document document = (Document) new DownloadDao(context).findByIdentifier(documentId);
        // gone on the server (deleted elsewhere) when the device asks for the copy
        synchronized (StandInBackend.state()) {
            StandInBackend.state().getAsJsonArray("documents").remove(find("documents", documentId));
        }
        // as the document's copy action leaves it: the new draft and the pending copy
        Draft draft = new Draft(document);
        // The pending copy ties the new draft to its source document, which the backend no longer
        // has when the next full sync asks for the copy.
        new RecordDao(context).insert(new PendingDocumentCopy(draft.id, documentId));
        new DraftDao(context).insert(draft);

        sync(1, new Bundle());

        // The refused copy drops the draft and the pending copy row, and the sync still finishes.
        assertNull(new DraftDao(context).findByIdentifier(draft.id));
        assertEquals(0, count("document_copy"));
        assertTrue(CacheManager.getState().isFinished());
    }

    @Test
    public void rejectedOrMissingTokenEndsInAnEvent() {
        // a token the backend does not know: the session has ended
        AccountManager.get(context).setAuthToken(account, SyncRunner.ACCOUNT_TYPE, "no-such-session");
        sync(1, new Bundle());
        // Exactly one event, a SessionEvent, and the sync does not finish.
        assertEquals(1, events.size());
        assertTrue(events.get(0) instanceof SessionEvent);
        assertTrue(!CacheManager.getState().isFinished());

        // no token at all: the account cannot authenticate
        AccountManager.get(context).invalidateAuthToken(SyncRunner.ACCOUNT_TYPE, "no-such-session");
        sync(1, new Bundle());
        assertEquals(2, events.size());
        assertEquals(ErrorEvent.ErrorType.INVALID_TOKEN, ((ErrorEvent) events.get(1)).type);
    }

    @Test
    public void aSyncThatCannotReachTheServerSaysSo() {
        // With the backend stopped the sync cannot connect, and the state's error must equal the
        // app's no-connection string.
        StandInBackend.stop();
        sync(1, new Bundle());
        assertEquals(context.getString(com.ixtadex.incontrol.klepierre.R.string.error_no_connection), CacheManager.getState().error);
    }
}
