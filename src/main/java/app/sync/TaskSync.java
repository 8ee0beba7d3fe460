/*
 * Brings the local task table in line with the server for one or more date ranges. run takes
 * either a single UTC range from the bundle or three ranges around the current time, and for each
 * range syncRange first purges and uploads local task changes, then requests server metadata using
 * the range's local row count and highest version. Unknown tasks are fetched in full, known ones
 * are converted from metadata, and the combined list is diffed against the range's cached rows and
 * applied through StatusCache.
 */
package app.sync;

import android.content.Context;
import android.util.Log;

import app.api.Api;
import app.api.GetTaskCoroutine;
import app.api.GetTasksCoroutine;

import collection.EntityList;

import com.ixtadex.inspect4all.common.api.v2.model.response.model.TaskListModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.TaskModel;
import com.ixtadex.inspect4all.common.service.synchronize.SyncTask;
import com.ixtadex.inspect4all.common.service.synchronize.SyncType;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidAccountException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;

import app.cache.SelectBuilder;
import app.cache.StatusCache;

import services.AppServices;

import app.location.TaskTable;

import entity.StatusRecord;
import entity.TaskMetaEntity;

import syncstate.CacheManager;
import sync.SyncEvent;
import sync.SyncState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.mapping.DraftMapper;
import app.mapping.ItemMapper;

import ordering.OrderedQuery;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import sql.QueryFactory;

import app.store.ContentFilter;

import java.util.stream.Stream;

public class TaskSync extends SyncTask {

    public TaskSync(Context context, SyncType type) {
        super(context, type);
    }

    public void run() throws ResponseValidationException, InvalidAccountException, InvalidTokenException, InterruptedException {
        CacheManager.setState(SyncEvent.SyncThreadType.TASKS, SyncState.PROGRESS);
        // Bundle.getLong yields 0 for a missing key, so the explicit range is used only when a
        // bundle exists and both values are present and non-zero; both are read as epoch
        // milliseconds in UTC.
        boolean syncHorizon = bundle != null && bundle.getLong("sync_from_date") != 0 && bundle.getLong("sync_until_date") != 0;

        if (syncHorizon) {
            DateTime syncFrom = new DateTime(bundle.getLong("sync_from_date"), DateTimeZone.UTC);
            DateTime syncUntil = new DateTime(bundle.getLong("sync_until_date"), DateTimeZone.UTC);

            syncRange(createRange(syncFrom, syncUntil));
        } else {
            List<SyncRange> ranges = new ArrayList<>();
            // Default ranges use the device time zone, with bounds from AppServices.startOfMonth
            // and endOfMonth of now, now plus one month and now minus one month, in that order;
            // each loop body runs once, with i = 0.
            DateTime now = new DateTime();

            // Create current period range
            ranges.add(createRange(AppServices.startOfMonth(now), AppServices.endOfMonth(now)));

            // Create forward periods
            for (int i = 0; i < 1; ++i) {
                DateTime monthForward = now.plusMonths(1 + i);

                ranges.add(createRange(AppServices.startOfMonth(monthForward), AppServices.endOfMonth(monthForward)));
            }

            // Create backward periods
            for (int i = 0; i < 1; ++i) {
                DateTime monthBackward = now.minusMonths(1 + i);

                ranges.add(createRange(AppServices.startOfMonth(monthBackward), AppServices.endOfMonth(monthBackward)));
            }

            // Every range runs a full syncRange, so in this branch the purge and task upload also
            // run three times.
            for (SyncRange syncRange : ranges) {
                syncRange(syncRange);
            }
        }

        CacheManager.setState(SyncEvent.SyncThreadType.TASKS, SyncState.DONE);
    }

    /**
     * Snapshots a range's local state: localCount is the number of task rows whose date lies
     * between the bounds' milliseconds, and localVersion is MAX(version) over those rows, read as
     * a long. syncRange sends both to the server with the bounds.
     */
    public final SyncRange createRange(DateTime syncFromDate, DateTime syncUntilDate) {
        SyncRange range = new SyncRange();

        StatusCache statusCache = new StatusCache(context);

        // Set boundary dates
        range.from = syncFromDate;
        range.until = syncUntilDate;

        // Get local count and version
        range.localCount = statusCache.query(
                SelectBuilder.buildSelect(21)
                        .fromUri(TaskTable.CONTENT_URI)
                        .appendSpace("date").between(range.from.getMillis(), range.until.getMillis())
                        .build()
        ).getCount();
        range.localVersion = statusCache.readLong(statusCache.query(
                new QueryFactory(21)
                        .select("MAX(version)")
                        .fromUri(TaskTable.CONTENT_URI)
                        .appendSpace("date").between(range.from.getMillis(), range.until.getMillis())
                        .build()
        ));

        Log.d("SyncTasks", "Syncing tasks from " + range.from + " until " + range.until);
        Log.d("SyncTasks", "localCount = " + range.localCount + ", localVersion = " + range.localVersion);

        // Return the range
        return range;
    }

    /**
     * Purging and uploading finish before any server data is fetched, and an exception from either
     * aborts the range before the fetch.
     */
    public final void syncRange(SyncRange range) throws ResponseValidationException, InvalidAccountException, InvalidTokenException, InterruptedException {
        // Purge deleted tasks first
        new PurgeSyncTask(context, SyncType.DELETE_TASKS, 4).execute();

        // Update changed tasks first
        new TaskUpload(context, SyncType.UPLOAD_TASKS).run();

        Api api = new Api(context);
        StatusCache statusCache = new StatusCache(context);

        // Fetch all Task MetaData from server
        TaskListModel tasks = (TaskListModel) ((retrofit2.Response) kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                new GetTasksCoroutine(api, range.from, range.until, range.localCount, range.localVersion, null))).body();

        // A null body or a count of 0 ends the range here without writing to the cache or calling
        // setProgress(-1).
        if (tasks == null || tasks.getCount() == 0) {
            return;
        }

        Log.d("SyncTasks", "Got " + tasks.getCount() + " tasks from the server");

        // Fetch tasks to create
        EntityList<StatusRecord> formsToCreate;
        // Declared outside the block so only these two lists survive it; the server metadata and
        // cached rows used to split them go out of scope.
        EntityList<TaskMetaEntity> formModelsToUpdate;
        {
            // Task metadata received from the server
            EntityList<TaskMetaEntity> forms = tasks.getTaskMetaAsEntity();

            // Identifiers of the tasks already stored locally in this range
            EntityList<StatusRecord> cachedForms = statusCache.readAll(
                    statusCache.query(
                            new OrderedQuery(SelectBuilder.buildSelect(21)
                                    .fromUri(TaskTable.CONTENT_URI)
                                    .appendSpace("date").between(range.from.getMillis(), range.until.getMillis())
                                    .orderBy("date")
                            ).build()
                    )
            );
            // Cached rows of the range, ordered by date, are mapped through
            // DraftMapper.TASK_META_FROM_TASK into the identifiers the server metadata is matched
            // against.
            EntityList<String> formIdentifiers = new EntityList<>(cachedForms.map(
                    DraftMapper.TASK_META_FROM_TASK
            ));

            // Split into new and existing tasks
            EntityList<TaskMetaEntity> formModelsToCreate = new EntityList<>();
            formModelsToUpdate = new EntityList<>();

            // Both filters use the same identifier list; the one built with 14 fills the create
            // list and the one built with 15 the update list.
            formModelsToCreate.addAll(forms.filter(new ContentFilter(formIdentifiers, 14)));
            formModelsToUpdate.addAll(forms.filter(new ContentFilter(formIdentifiers, 15)));

            // Fetch full data for tasks that have just been created
            formsToCreate = new EntityList<>(formModelsToCreate.size());

            int counter = 1;
            for (TaskMetaEntity syncModel : formModelsToCreate) {
                final String formId = syncModel.id;
                // Each new task is fetched by id, one blocking request at a time; a null body
                // throws ResponseValidationException(1) and abandons the range before anything
                // reaches the cache.
                TaskModel formModel = (TaskModel) ((retrofit2.Response) kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                        new GetTaskCoroutine(api, formId, null))).body();

                if (formModel == null) {
                    throw new ResponseValidationException(1);
                }

                // Notify progress
                CacheManager.setProgress((counter * 100 / formModelsToCreate.size()));
                counter++;

                formsToCreate.add(new StatusRecord(formModel));
            }
        }

        updateTasks(statusCache, range, formsToCreate, formModelsToUpdate);
        CacheManager.setProgress(-1);

    }

    /**
     * Appends the metadata-converted existing tasks to the freshly fetched ones, modifying
     * formsToCreate in place, then diffs that list against the rows queryDateRange returns for the
     * same millisecond bounds and applies the changes.
     */
    private void updateTasks(StatusCache taskCache, SyncRange range, EntityList<StatusRecord> formsToCreate,
            EntityList<TaskMetaEntity> formModelsToUpdate) {
        // Existing tasks are converted from their metadata
        Stream updateStream = formModelsToUpdate.stream();
        Stream mappedStream = updateStream.map(ItemMapper.TASK_FROM_META);
        formsToCreate.addAll((Collection) mappedStream.collect(EntityList.builder()));

        taskCache.applyChanges(taskCache.diff(
                formsToCreate,
                taskCache.queryDateRange(true, range.from.getMillis(), range.until.getMillis())
        ));
    }

    /**
     * Bounds of one sync window plus the local count and highest version measured by createRange;
     * as an inner class each instance is tied to a TaskSync.
     */
    public class SyncRange {
        public DateTime from;
        public DateTime until;
        public int localCount;
        public long localVersion;
    }
}
