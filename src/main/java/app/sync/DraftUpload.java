/*
 * Uploads drafts to the server, either every active draft or only those whose identifiers were
 * passed in, and records the outcome on each draft. For each draft it first drops a task link that
 * no longer matches a local task row, then either shares the draft by email or saves it, blocking
 * on the coroutine call. Results are set in memory and all drafts are persisted together by
 * updateAll, between the PROGRESS and DONE states of the draft upload thread.
 */
package app.sync;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import app.api.Api;
import app.api.SaveDraftCoroutine;
import app.api.ShareDraftCall;

import collection.EntityList;

import com.ixtadex.inspect4all.common.api.v1.model.response.ApiV1Response;
import com.ixtadex.inspect4all.common.service.synchronize.SyncTask;
import com.ixtadex.inspect4all.common.service.synchronize.SyncType;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;

import query.CursorQuery;

import app.cache.DraftDao;
import app.cache.ProjectionBuilder;

import app.location.TaskTable;

import model.Draft;

import syncstate.CacheManager;
import sync.SyncEvent;
import sync.SyncState;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.mapping.ModelMapper;

public class DraftUpload extends SyncTask {

    /**
     * Null means all active drafts; the three-argument constructor fills it with one identifier,
     * which makes run use findByIdentifiers instead.
     */
    public List<String> draftIds;

    public DraftUpload(Context context, SyncType type) {
        super(context, type);
    }

    public DraftUpload(Context context, SyncType type, String nuuid) {
        super(context, type);
        this.draftIds = new ArrayList<>(1);
        draftIds.add(nuuid);
    }

    public void run() throws ResponseValidationException, IOException, InvalidTokenException, InterruptedException {
        CacheManager.setState(SyncEvent.SyncThreadType.UPLOAD_DRAFTS, SyncState.PROGRESS);
        Api api = new Api(context);
        DraftDao draftDao = new DraftDao(context);
        // Only the active list is passed through ModelMapper.FORM_TO_ENTITY as a filter;
        // explicitly requested drafts are used as found.
        EntityList<Draft> drafts = draftIds == null
                ? draftDao.findActive().filter(ModelMapper.FORM_TO_ENTITY)
                : draftDao.findByIdentifiers(draftIds);

        int counter = 1;
        for (Draft draft : drafts) {
            // Integer progress over the drafts; with 3 drafts this reports 33, 66, 100.
            CacheManager.setProgress((counter * 100 / drafts.size()));
            counter++;

            final String uniqueIdentifier = draft.taskId;

            // Clear the unique identifier if no task with it exists any more.
            if (uniqueIdentifier != null) {
                boolean draftExists;
                final ContentResolver contentResolver = context.getContentResolver();
                // Projects the constant 1 from the task table where unique_identifier equals the
                // draft's taskId, so only whether a matching row exists matters.
                CursorQuery cursorQuery = ProjectionBuilder.buildProjection(21, "1")
                        .fromUri(TaskTable.CONTENT_URI)
                        .appendSpace("unique_identifier")
                        .equalTo(uniqueIdentifier)
                        .build();

                final Cursor cursor = contentResolver != null ? contentResolver.query(
                        (Uri) cursorQuery.uri,
                        cursorQuery.getProjection(),
                        (String) cursorQuery.selection,
                        cursorQuery.getSelectionArgs(),
                        (String) cursorQuery.sortOrder) : null;

                // moveToFirst is true only when at least one matching task row exists. If it
                // throws, the cursor is closed, any close failure is attached as suppressed, and
                // the original error is rethrown; on success the cursor is closed afterwards.
                try {
                    draftExists = cursor.moveToFirst();
                } catch (Throwable e) {
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Throwable closeError) {
                            e.addSuppressed(closeError);
                        }
                    }
                    throw e;
                }
                cursor.close();

                // The cleared taskId is what gets uploaded and later stored by updateAll.
                if (!draftExists) {
                    draft.taskId = null;
                }
            }

            if (!draft.isUploadable()) {
                Log.w("UploadDrafts", "Trying to upload non-uploadable draft");
            } else {
                ApiV1Response response;
                String draftEmail = draft.email;
                
                // A draft carrying an email is shared to that address together with its message
                // instead of being saved.
                if (draftEmail != null) {
                    String draftMessage = draft.message;
                    response = (ApiV1Response) kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, new ShareDraftCall(api, context, draft, draftEmail, draftMessage, null));
                } else {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                    // Auto download defaults to true when unset. Only a FINAL draft is saved as
                    // final (isDraft false).
                    boolean autoDownload = prefs.getBoolean("preference_pdf_auto_download", true);

                    response = (ApiV1Response) kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, new SaveDraftCoroutine(api, context, draft, !Draft.SyncState.FINAL.equals(draft.syncState), null));
                }

                // A successful FINAL draft is flagged deleted locally and any other successful
                // draft becomes SYNCHRONIZED; on failure this code leaves the draft's fields as
                // they were and passes the response to handleErrorResponse.
                if (response.isSuccess()) {
                    if (Draft.SyncState.FINAL.equals(draft.syncState)) {
                        draft.deleted = true;
                    } else {
                        draft.syncState = Draft.SyncState.SYNCHRONIZED;
                    }
                } else {
                    handleErrorResponse(response);
                }
            }
        }

        draftDao.updateAll(drafts);
        CacheManager.setProgress(-1);
        CacheManager.setState(SyncEvent.SyncThreadType.UPLOAD_DRAFTS, SyncState.DONE);
    }
}
