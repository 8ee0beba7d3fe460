/*
 * Turns each active pending document copy into a draft on the server and settles the local records
 * from the answer. For each pending copy it calls the draft-from-document endpoint. Without
 * access, the local draft and the pending copy are both removed. On success the draft is marked
 * NEEDS_CONTENT and the pending copy removed; otherwise both stay for the next run.
 */
package app.sync;

import android.content.Context;

import com.ixtadex.inspect4all.common.api.v1.model.response.ApiV1Response;
import com.ixtadex.inspect4all.common.service.synchronize.SyncTask;
import com.ixtadex.inspect4all.common.service.synchronize.SyncType;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidAccountException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;

import app.api.Api;
import app.api.DraftFromDocumentCall;
import app.cache.DraftDao;
import app.cache.RecordDao;
import model.Draft;
import app.model.PendingDocumentCopy;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

public class PushDocumentCopyTask extends SyncTask {

    public PushDocumentCopyTask(Context context) {
        super(context, SyncType.PUSH_DOCUMENT_COPY);
    }

    public void execute() throws ResponseValidationException, InvalidAccountException, InvalidTokenException,
            InterruptedException {
        Api api = new Api(context);

        RecordDao copies = new RecordDao(context);
        DraftDao draftDao = new DraftDao(context);
        for (PendingDocumentCopy ref : (java.util.List<PendingDocumentCopy>) copies.findActive()) {
            ApiV1Response documentResponse = (ApiV1Response) BuildersKt.runBlocking(
                    EmptyCoroutineContext.INSTANCE,
                    new DraftFromDocumentCall(api, ref.id, ref.documentId, null)
            );
            // The data is read before the access check, but the access branch comes first, so a
            // denied copy is removed whatever the success value is.
            Boolean success = (Boolean) getResponseData(documentResponse);
            if (!documentResponse.isAccess()) {
                // No access: remove the draft and the pending copy
                draftDao.deleteById(ref.id);
                copies.deleteEntity(ref);
                continue;
            }
            // A false result keeps the pending copy, so it is tried again on the next execute.
            if (success) {
                // Mark the draft as needing its content
                Draft draft = (Draft) draftDao.findByIdentifier(ref.id);
                draft.syncState = Draft.SyncState.NEEDS_CONTENT;
                draftDao.updateRow(draft);
                // Remove the pending copy
                copies.deleteEntity(ref);
            }
        }
    }
}
