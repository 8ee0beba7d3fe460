/*
 * Sends pending deletions to the server and removes the matching local data once the server
 * confirms each one. taskType selects both where the ids come from and which delete routine runs.
 * The first constructor loads ids of rows marked deleted from the draft (2), date (3), status (4)
 * or group store (any other value). The second takes a caller's list of document ids and sets type
 * 1. execute dispatches on the same value, with 0 running the case deletion.
 */
package app.sync;

import android.content.Context;

import com.ixtadex.inspect4all.common.api.v1.model.response.ApiV1Response;
import com.ixtadex.inspect4all.common.service.synchronize.SyncTask;
import com.ixtadex.inspect4all.common.service.synchronize.SyncType;

import app.api.Api;
import app.api.DeleteCaseCoroutine;
import app.api.DeleteDocumentCoroutine;
import app.api.DeleteDraftCoroutine;
import app.cache.CaseDao;
import app.cache.DateCache;
import app.cache.DownloadDao;
import app.cache.DraftDao;
import app.cache.GroupDao;
import app.cache.RelationCache;
import app.cache.StatusCache;
import entity.CaseNote;
import entity.CaseNoteEntity;
import model.Document;
import model.Draft;
import storage.AssetLoader;
import storage.FileStorage;
import storage.PdfStorage;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import lombok.SneakyThrows;
import retrofit2.Response;

public class PurgeSyncTask extends SyncTask {
    /**
     * The list constructor fixes this at 1, which execute maps to the document routine.
     */
    public final int taskType;
    /**
     * Ids are fixed at construction, so rows marked deleted afterwards wait for a later task
     * instance.
     */
    public final List<String> ids;

    public PurgeSyncTask(Context context, SyncType type, int taskType) {
        super(context, type);

        this.taskType = taskType;

        // The id lookup runs in the constructor, on the constructing thread, not in execute.
        switch (taskType) {
            case 2:
                DraftDao dd = new DraftDao(context);
                ids = dd.findDeleted().getIds();
                break;
            case 3:
                DateCache dc = new DateCache(context);
                ids = dc.findDeleted().getIds();
                break;
            case 4:
                StatusCache sc = new StatusCache(context);
                ids = sc.findDeleted().getIds();
                break;
            default:
                GroupDao gd = new GroupDao(context);
                ids = gd.findDeleted().getIds();
                break;
        }
    }

    public PurgeSyncTask(Context context, SyncType type, List<String> ids) {
        super(context, type);
        this.taskType = 1;
        this.ids = ids;
    }

    public void execute() {
        switch (taskType) {
            case 1:
                deleteDocuments();
                break;
            case 2:
                deleteDrafts();
                break;
            case 3:
                deleteDates();
                break;
            case 0:
                deleteCases();
                break;
            default:
                deleteStatuses();
                break;
        }
    }

    /**
     * Deletes each case on the server one id at a time. Local removal runs only on a successful
     * response; a failed id is skipped and the loop continues. Note ids are read from CaseDao in
     * step 4, before step 5 removes those notes, because the note relations can only be found
     * through them.
     */
    @SneakyThrows
    private void deleteCases() {
        Api async = new Api(context);

        GroupDao sourceGd = new GroupDao(context);
        CaseDao cd = new CaseDao(context);
        RelationCache cc = new RelationCache(context);
        AssetLoader storage = new AssetLoader(context);

        for (String id : ids) {
            Response<?> delete = (Response<?>) BuildersKt.runBlocking(
                    EmptyCoroutineContext.INSTANCE,
                    new DeleteCaseCoroutine(async, id, null)
            );
            if (delete.isSuccessful()) {
                // 1) remove the file relations of this case
                cc.deleteEntities(cc.queryByRelation(id, CaseNote.CaseNoteType.CASE));
                // 2) remove the stored file of this case
                storage.delete(storage.resolve(id));
                // 3) remove the case
                sourceGd.deleteById(id);
                // 4) remove the file relations of each note
                List<CaseNoteEntity> items = cd.getByCaseUuid(id);
                for (CaseNoteEntity item : items) {
                    cc.deleteEntities(cc.findCaseNotes(item.id));
                }
                // 5) remove the notes of this case
                cd.deleteEntities(cd.getByCaseUuid(id));
            }
        }
    }

    /**
     * Stops at the first id whose response carries no data, leaving it and any later ids for
     * another run. For a confirmed id the stored draft is looked up and written back with
     * saveDraft rather than deleted.
     */
    @SneakyThrows
    private void deleteDrafts() {
        Api api = new Api(context);

        DraftDao deleteDraft = new DraftDao(context);

        for (String id : ids) {
            ApiV1Response req = (ApiV1Response) BuildersKt.runBlocking(
                    EmptyCoroutineContext.INSTANCE,
                    new DeleteDraftCoroutine(api, id, null)
            );
            Object deleted = getResponseData(req);
            if (deleted != null) {
                deleteDraft.saveDraft((Draft) deleteDraft.findByIdentifier(id));
            } else {
                break;
            }
        }
    }

    /**
     * A false result from the blocking deleteTask call keeps the local row and moves on to the
     * next id.
     */
    @SneakyThrows
    private void deleteDates() {
        Api api = new Api(context);

        DateCache lc = new DateCache(context);
        for (String id : ids) {
            if (api.deleteTask(id))
                lc.deleteById(id);
        }
    }

    /**
     * Same deleteTask call and handling as deleteDates, applied to the status store.
     */
    @SneakyThrows
    private void deleteStatuses() {
        Api api = new Api(context);

        StatusCache lc = new StatusCache(context);
        for (String id : ids) {
            if (api.deleteTask(id))
                lc.deleteById(id);
        }
    }

    /**
     * Stops at the first id the server does not confirm. For a confirmed id the download row is
     * looked up, its PDF is removed by fileId if present, then the row is deleted.
     */
    @SneakyThrows
    private void deleteDocuments() {
        Api asyncApi = new Api(context);

        DownloadDao deleteDownload = new DownloadDao(context);
        FileStorage pdfStorage = new PdfStorage(context);

        for (String id : ids) {
            ApiV1Response req = (ApiV1Response) BuildersKt.runBlocking(
                    EmptyCoroutineContext.INSTANCE, new DeleteDocumentCoroutine(asyncApi, id, null)
            );
            Boolean deleted = (Boolean) getResponseData(req);
            if (!deleted)
                break;
            Document doc = (Document) deleteDownload.findByIdentifier(id);
            // The existence check keeps delete from being called for a PDF that was never stored.
            if (pdfStorage.exists(doc.fileId)) {
                pdfStorage.delete(doc.fileId);
            }
            deleteDownload.deleteEntity(doc);
        }
    }
}
