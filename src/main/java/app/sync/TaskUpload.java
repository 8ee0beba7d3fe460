/*
 * Sends every record from StatusCache.queryActive to the server as a TaskModel, one blocking save
 * per record, and sets the record's state to 3 when its save succeeds. Records with the deleted
 * flag set are skipped, and all records are written back with one updateAll after the loop.
 * TaskSync runs this before fetching each range.
 */
package app.sync;

import android.content.Context;
import android.util.Log;

import app.api.Api;
import app.api.SaveTaskCoroutine;

import collection.EntityList;

import com.ixtadex.inspect4all.common.api.v2.model.response.model.TaskModel;
import com.ixtadex.inspect4all.common.service.synchronize.SyncTask;
import com.ixtadex.inspect4all.common.service.synchronize.SyncType;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidAccountException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;

import app.cache.StatusCache;

import entity.StatusRecord;

import syncstate.CacheManager;

public class TaskUpload extends SyncTask {

    public TaskUpload(Context context, SyncType type) {
        super(context, type);
    }

    public void run() throws ResponseValidationException, InvalidAccountException, InvalidTokenException, InterruptedException {
        Api api = new Api(context);
        StatusCache formCache = new StatusCache(context);
        EntityList<StatusRecord> forms = formCache.queryActive();

        int counter = 1;
        for (StatusRecord form : forms) {
            // Integer progress that also counts skipped records; with 2 records it reports 50,
            // then 100.
            CacheManager.setProgress((counter * 100 / forms.size()));
            counter++;

            if (!!form.deleted) {
                Log.w("UploadTasks", "Trying to upload non-uploadable task");
                continue;
            }

            TaskModel taskModel = new TaskModel();
            taskModel.setId(form.id);
            // The version DateTime is sent as epoch milliseconds.
            taskModel.setVersion(form.version.getMillis());
            taskModel.setName(form.name);
            taskModel.setDescription(form.description);
            taskModel.setDate(form.dueDate);
            taskModel.setOpened(form.startTime);
            taskModel.setClosed(form.closeDate);
            // setFinished is called only when completedAt is set, so a null completion time leaves
            // the model's own value.
            if(form.completedAt != null) {
                taskModel.setFinished(form.completedAt);
            }
            taskModel.setOrganizationTask(form.hasOrganization);
            taskModel.setDocumentId(form.documentUuid);
            taskModel.setFormId(form.formId);
            taskModel.setDraftImport(form.draftImport);
            taskModel.setReminderAfter(form.reminderAfter);
            taskModel.setReminderBefore(form.reminderBefore);
            retrofit2.Response taskResponse = (retrofit2.Response) kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                    new SaveTaskCoroutine(api, taskModel, null));

            // A failed save leaves the record's state unchanged and throws nothing.
            if (taskResponse.isSuccessful()) {
                form.state = 3;
            }
        }


        // If any save throws, this is not reached and no state change from this run is stored.
        formCache.updateAll(forms);
        CacheManager.setProgress(-1);
    }
}
