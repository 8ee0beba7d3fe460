/*
 * Pushes locally changed cases to the server and, once a case is accepted, pushes that case's
 * unsynced notes. Cases from GroupDao.getChangedStates are copied field by field into a CaseModel
 * and sent through a blocking coroutine call. A successful save only sets syncState in memory,
 * while each note is written back as soon as its own save succeeds. All cases, including skipped
 * and failed ones, are stored by one updateAll after the loop, so an exception mid-loop leaves
 * earlier case states unsaved while their notes stay marked synced.
 */
package app.sync;

import android.content.Context;
import android.util.Log;

import app.api.Api;
import app.api.SaveCaseCoroutine;
import app.api.SaveCaseNoteCoroutine;

import collection.EntityList;

import com.ixtadex.inspect4all.common.api.v2.model.request.model.CaseNoteRequestModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.CaseModel;
import com.ixtadex.inspect4all.common.service.synchronize.SyncTask;
import com.ixtadex.inspect4all.common.service.synchronize.SyncType;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;

import app.cache.CaseDao;
import app.cache.GroupDao;
import app.cache.QueryHelper;
import app.cache.SelectBuilder;

import contract.CaseTable;

import entity.CaseEntity;
import entity.CaseNoteEntity;

import syncstate.CacheManager;

import java.io.IOException;

import org.joda.time.DateTimeZone;

import content.querybuilder.QueryStep;

public class CaseUpload extends SyncTask {

    public CaseUpload(Context context, SyncType type) {
        super(context, type);
    }

    public void run() throws ResponseValidationException, IOException, InterruptedException {
        Api api = new Api(context);
        GroupDao caseDao = new GroupDao(context);
        EntityList<CaseEntity> cases = caseDao.getChangedStates();

        int counter = 1;
        for(CaseEntity group : cases) {
            // Integer percentage counted before the uploadability check, so skipped cases still
            // advance it; with 4 cases it reports 25, 50, 75, 100. An empty list never enters the
            // loop, so the division never sees a size of zero.
            CacheManager.setProgress((counter * 100 / cases.size()));
            counter++;

            if(!group.isUploadable()) {
                Log.w("UploadCases", "Trying to upload non-uploadable case");
                continue;
            }

            CaseModel caseModel = new CaseModel();
            caseModel.setId(group.id);
            caseModel.setVersion(group.version);
            caseModel.setGroupId(group.groupId);
            caseModel.setAssigneeId(group.assigneeId);
            caseModel.setReporterId(group.reporterId);
            caseModel.setName(group.name);
            caseModel.setDescription(group.description);
            // Each date is shifted to UTC before being turned into a string, and a null date stays
            // null instead of throwing.
            caseModel.setCreated(group.createdDate == null ? null : group.createdDate.withZone(DateTimeZone.UTC).toString());
            caseModel.setClosed(group.closed == null ? null : group.closed.withZone(DateTimeZone.UTC).toString());
            caseModel.setDeadline(group.deadline == null ? null : group.deadline.withZone(DateTimeZone.UTC).toString());
            caseModel.setOrganizationCase(group.organizationCase);
            caseModel.setStatus(group.status.label);
            caseModel.setPriority(group.priority.label);
            caseModel.setOriginDocumentId(group.originDocumentId);
            caseModel.setUserId(group.userId);
            caseModel.setHasDocumentSnippet(group.snippetEnabled);
            
            // Blocks this thread until the save coroutine returns its Retrofit response; an
            // unsuccessful response throws nothing and only leaves syncState untouched, and no
            // notes are sent for that case.
            retrofit2.Response saveCaseResponse = (retrofit2.Response) kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                    new SaveCaseCoroutine(api, caseModel, null));

            if (saveCaseResponse.isSuccessful()) {
                group.syncState = 3;
                
                // Get the case notes of a case
                CaseDao caseNoteDao = new CaseDao(context);

                // The query is limited to this case's id and to rows whose is_synced column is 0,
                // so notes already sent are not picked up again.
                query.QueryBuilder queryHelper = QueryHelper.buildQuery(SelectBuilder.buildSelect(21), CaseTable.CONTENT_URI, "deleted", "0", "case_uuid")
                        .equalTo(group.id).and().column("is_synced").equalTo("0");

                EntityList<CaseNoteEntity> caseNotes = caseNoteDao.readAll(caseNoteDao.query(queryHelper.build()));

                // Save the case notes one by one
                for (CaseNoteEntity caseNote : caseNotes) {
                    CaseNoteRequestModel model = new CaseNoteRequestModel(caseNote);
                    retrofit2.Response response = (retrofit2.Response) kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                            new SaveCaseNoteCoroutine(api, model, null));

                    // A failed note keeps synced false; a successful one is stored immediately
                    // with updateRow rather than through the final updateAll.
                    if (response.isSuccessful()) {
                        caseNote.synced = true;
                        caseNoteDao.updateRow(caseNote);
                    }
                }
            }
        }

        caseDao.updateAll(cases);

        CacheManager.setProgress(-1);
    }
}
