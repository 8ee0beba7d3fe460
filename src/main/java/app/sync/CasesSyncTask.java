/*
 * Pulls cases from the server and reconciles them with the local case table, their notes, and the
 * file relations of cases and notes. syncCases first reads the local case count and version range,
 * purges cases flagged deleted and uploads pending cases, then sends the count and range to the
 * list call. ContentFilter splits the returned metadata, against local identifier/version pairs,
 * into cases fetched in full and cases converted from metadata alone. Each fetched case has its
 * notes replaced, dropped notes and relations removed, and new files recorded through saveFiles.
 * Finally all collected cases are diffed against the local table and applied in one call.
 */
package app.sync;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.util.Pair;

import com.ixtadex.inspect4all.common.api.v2.model.response.model.CaseListModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.CaseModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.CaseNoteModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.FileModel;
import com.ixtadex.inspect4all.common.service.synchronize.SyncTask;
import com.ixtadex.inspect4all.common.service.synchronize.SyncType;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.api.Api;
import app.api.GetCaseCall;
import app.api.GetCasesCall;
import app.cache.CaseDao;
import app.cache.GroupDao;
import app.cache.ItemCache;
import app.cache.QueryHelper;
import app.cache.RelationCache;
import app.cache.SelectBuilder;
import collection.EntityList;
import syncstate.CacheManager;
import sync.SyncEvent;
import sync.SyncState;
import app.db.migration.ColumnFilter;
import app.mapping.DraftMapper;
import app.mapping.ItemMapper;
import app.mapping.ModelMapper;
import model.AttachedImage;
import entity.CaseEntity;
import entity.CaseNote;
import entity.CaseNoteEntity;
import entity.CaseMetaEntity;
import app.provider.CaseUris;
import app.provider.FileUris;
import content.querybuilder.QueryStep;
import sql.QueryFactory;
import app.store.ContentFilter;
import java.util.stream.Collectors;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import retrofit2.Response;

public class CasesSyncTask extends SyncTask {

    public CasesSyncTask(Context context, SyncType type) {
        super(context, type);
    }

    /**
     * For each file, inserts a relation between the owner id and the file's blob under the given
     * note type. It then adds a placeholder AttachedImage for the blob when no non-deleted file
     * row with that unique_identifier exists. A blob listed by several cases or notes therefore
     * gets one relation per owner but a single file row.
     */
    public final void saveFiles(String id, List<FileModel> files, CaseNote.CaseNoteType type) {
        RelationCache cc = new RelationCache(context);

        ItemCache rc = new ItemCache(context);
        for (FileModel model : files) {
            cc.insert(new CaseNote(model.getId(), model.getBlobId(), id, type, model.getCategory()));
            String blobId = model.getBlobId();
            AttachedImage file = (AttachedImage) rc.readFirst(
                    rc.query(
                            QueryHelper.buildQuery(SelectBuilder.buildSelect(21), FileUris.CONTENT_URI,
                                            "unique_identifier", blobId, "deleted")
                                    .equalTo("0")
                                    .build()
                    )
            );
            if (file == null) {
                rc.insert(new AttachedImage(model.getBlobId(), null, 2));
            }
        }
    }

    /**
     * Retrieves new cases with their notes and files and applies the changes to the local cases.
     */
    public void syncCases() throws ResponseValidationException, IOException, InterruptedException {
        CacheManager.setState(SyncEvent.SyncThreadType.CASES, SyncState.PROGRESS);

        GroupDao cases = new GroupDao(context);
        Uri caseUri = CaseUris.CONTENT_URI;
        // The count and the version range are read before the purge and upload below run, so they
        // describe the table as it was at the start of the sync.
        int localCount = cases.readInt(
                cases.query(
                        new QueryStep(null, "COUNT(*)", 2)
                                .fromUri(caseUri)
                                .build()
                )
        );
        Cursor versionCursor = cases.query(
                new QueryFactory(21)
                        .select("MIN(version), MAX(version)")
                        .fromUri(caseUri)
                        .build()
        );
        // An aggregate query without GROUP BY returns one row, so moveToFirst has a row to read
        // even when the table is empty.
        versionCursor.moveToFirst();
        Pair<Long, Long> localIds = new Pair<>(versionCursor.getLong(0), versionCursor.getLong(1));
        versionCursor.close();
        long localMinVersion = localIds.first;
        long localMaxVersion = localIds.second;

        Log.d("SyncCases", "Syncing cases");
        Log.d("SyncCases", "localCount = " + localCount + ", localMinVersion = " + localMinVersion + ", localMaxVersion = " + localMaxVersion);

        (new PurgeSyncTask(context, SyncType.DELETE_CASES, 0)).execute();
        (new CaseUpload(context, SyncType.UPLOAD_CASES)).run();

        Api api = new Api(context);

        // This call runs after the purge and upload above, so the list is requested once local
        // deletions and pending cases have been sent.
        Response<?> async = (Response<?>) BuildersKt.runBlocking(
                EmptyCoroutineContext.INSTANCE,
                new GetCasesCall(api, localCount, localMinVersion, localMaxVersion, null)
        );
        // Retrofit's body() is null for an unsuccessful response, so any HTTP error on the list
        // call ends the sync here.
        CaseListModel model = (CaseListModel) async.body();
        if (model == null)
            throw new ResponseValidationException(1);

        // Without a metadata list nothing local changes and only the DONE state is set.
        if (model.getCaseMetaAsEntity() != null) {

            GroupDao repository = new GroupDao(context);
            EntityList remoteCases = model.getCaseMetaAsEntity();

            // Retrieve the local items here
            Cursor cursor = repository.query(
                    new QueryFactory(21)
                            .select("unique_identifier, version")
                            .fromUri(caseUri)
                            .build()
            );
            // Only identifier and version are loaded per local case; these pairs are what both
            // filters below receive.
            EntityList<CaseMetaEntity> localCases = new EntityList<>();
            try {
                while (cursor.moveToNext()) {
                    localCases.add(new CaseMetaEntity(cursor));
                }
            } finally {
                cursor.close();
            }

            EntityList<CaseMetaEntity> insertValues = new EntityList<>();
            EntityList<CaseMetaEntity> removeValues = new EntityList<>();

            // Both sets are taken from the remote metadata rather than from local rows, so a local
            // case absent from the server response lands in neither set.
            insertValues.addAll(
                    remoteCases.filter(new ContentFilter(localCases, 3))
            );
            removeValues.addAll(
                    remoteCases.filter(new ContentFilter(localCases, 4))
            );

            EntityList<CaseEntity> newCases = new EntityList<>(insertValues.size());

            // Retrieve the full case information
            int counter = 1;
            for (CaseMetaEntity entity : insertValues) {
                // Progress is computed before each fetch as a percentage of the insert set: with 4
                // cases it reports 25, 50, 75 and 100. The loop runs only for a non-empty set, so
                // the division never sees zero.
                CacheManager.setProgress(counter * 100 / insertValues.size());
                counter++;

                String id = entity.id;
                Response<?> asyncMeta = (Response<?>) BuildersKt.runBlocking(
                        EmptyCoroutineContext.INSTANCE,
                        new GetCaseCall(api, id, null)
                );
                // Any single failed case fetch aborts the whole sync before the final diff below
                // is applied.
                CaseModel caseModel = (CaseModel) asyncMeta.body();
                if (caseModel == null) {
                    throw new ResponseValidationException(1);
                }
                // Add the new entity to the list
                newCases.add(new CaseEntity(caseModel));

                CaseDao cd = new CaseDao(context);
                // Store the notes of the case
                List<CaseNoteEntity> old_co = cd.getByCaseUuid(caseModel.getId());

                ArrayList<String> items = new ArrayList<>();
                for (CaseNoteModel csm : caseModel.getNotes()) {
                    CaseNoteEntity co = new CaseNoteEntity(caseModel.getId(), csm);
                    // Each server note is written with replace and its id is collected into items,
                    // the list the removal filter checks old notes against.
                    cd.replace(co);
                    items.add(co.id);
                }
                // Notes the server no longer lists are removed
                old_co.stream()
                        .filter(new ColumnFilter(items, 3))
                        .forEach(note -> cd.deleteEntity((CaseNoteEntity) note));

                // Then create or modify their relations in the relation table.
                EntityList<CaseNote> old_fo = new RelationCache(context).findCases(caseModel.getId());
                List<String> old_fo_codes = (List) old_fo.stream().map(ItemMapper.NOTE_ID).collect(Collectors.toList());

                List<FileModel> fs = caseModel.getFiles();
                List<String> fo_codes = (List) fs.stream().map(DraftMapper.FILE_ID).collect(Collectors.toList());

                // fis is chosen by comparing each server file with the ids of existing relations.
                // It is the list handed to saveFiles, which inserts a relation for every entry it
                // receives.
                List<FileModel> fis = (List) fs.stream().filter(new ColumnFilter(old_fo_codes, 1)).collect(Collectors.toList());

                // Relations of the case that are no longer among its files
                List<CaseNote> fco = (List) old_fo.stream().filter(new ColumnFilter(fo_codes, 2)).filter(ModelMapper.IS_DOWNLOADED).collect(Collectors.toList());

                // New relations are inserted before the dropped ones are soft deleted; both steps
                // concern only this case's id with type CASE.
                saveFiles(caseModel.getId(), fis, CaseNote.CaseNoteType.CASE);

                // soft delete relation
                new RelationCache(context).softDelete(new EntityList<>(fco));

                // The same steps repeat for each note, keyed by the note id with type CASE_NOTE,
                // using findCaseNotes, the note-level id mappers and the IS_NOTE_DOWNLOADED
                // filter.
                RelationCache rc = new RelationCache(context);
                // per note
                for (CaseNoteModel nt : caseModel.getNotes()) {
                    EntityList<CaseNote> old_f_snippet_o = rc.findCaseNotes(nt.getId());
                    List<String> old_f_snippet_n = (List) old_f_snippet_o.stream().map(ItemMapper.CASE_NOTE_ID).collect(Collectors.toList());

                    List<FileModel> n_f_snippet_f = nt.getFiles();
                    List<String> n_f_snippet_no = (List) n_f_snippet_f.stream().map(DraftMapper.FILE_MODEL_ID).collect(Collectors.toList());

                    List<FileModel> n_f_snippet_ni = (List) n_f_snippet_f.stream().filter(new ColumnFilter(old_f_snippet_n, 4)).collect(Collectors.toList());

                    List<CaseNote> remove_f_codes = (List) old_f_snippet_o.stream().filter(new ColumnFilter(n_f_snippet_no, 5)).filter(ModelMapper.IS_NOTE_DOWNLOADED).collect(Collectors.toList());

                    saveFiles(nt.getId(), n_f_snippet_ni, CaseNote.CaseNoteType.CASE_NOTE);

                    // soft delete relation
                    new RelationCache(context).softDelete(new EntityList<>(remove_f_codes));
                }
            }

            // Cases from the second set are converted with CASE_FROM_META and merged into the same
            // list, so one diff against findAll(true) and one applyChanges call cover both sets.
            newCases.addAll((Collection) removeValues.stream().map(ModelMapper.CASE_FROM_META).collect(EntityList.builder()));
            repository.applyChanges(repository.diff(newCases, repository.findAll(true)));

            // Progress is reset only in this branch, the only place it was set.
            CacheManager.setProgress(-1);
        }
        CacheManager.setState(SyncEvent.SyncThreadType.CASES, SyncState.DONE);
    }
}
