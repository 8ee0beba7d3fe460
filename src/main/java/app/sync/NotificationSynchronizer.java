package app.sync;

import android.content.Context;
import android.util.Log;

import com.ixtadex.inspect4all.common.api.v2.model.response.model.NotificationListModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.NotificationModel;
import com.ixtadex.inspect4all.common.service.synchronize.SyncTask;
import com.ixtadex.inspect4all.common.service.synchronize.SyncType;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidAccountException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;

import app.api.Api;
import app.api.GetNotificationCoroutine;
import app.api.GetNotificationsCoroutine;
import sql.QueryFactory;
import app.cache.DateCache;
import app.cache.SelectBuilder;
import collection.EntityList;
import model.NotificationCursorItem;
import entity.NotificationMetaEntity;
import app.mapping.DraftMapper;
import app.mapping.ModelMapper;
import syncstate.CacheManager;
import sync.SyncState;
import sync.SyncEvent.SyncThreadType;
import app.provider.NotificationContract;
import ordering.OrderedQuery;
import app.store.ContentFilter;
import app.store.ContentRepository;
import services.AppServices;

import java.util.ArrayList;
import java.util.Collection;

import org.joda.time.DateTime;

import retrofit2.Response;

/**
 * Syncs notifications per date range. By default these are the current and previous month;
 * otherwise a single range comes from the sync_from_date and sync_until_date extras.
 */
public class NotificationSynchronizer extends SyncTask {

    /**
     * Inner (non-static) class, so each range holds a reference to its synchronizer. The count and
     * version describe only local rows whose date falls between from and until.
     */
    public class SyncRange {
        public int localCount;
        public long localVersion;
        public DateTime from;
        public DateTime until;
    }

    public NotificationSynchronizer(Context context, SyncType syncType) {
        super(context, syncType);
    }

    /**
     * Build the synchronization range with the correct variables.
     *
     * @param from  Starting date.
     * @param until Until date.
     * @return The sync range for the specific range.
     */
    public final SyncRange buildRange(DateTime from, DateTime until) {
        // initialize a new range model
        final SyncRange range = new SyncRange();

        // initialize the cache
        final ContentRepository<NotificationCursorItem> dateCache = new DateCache(context);

        // set all of the necessary parameters
        range.from = from;
        // Both bounds are compared as epoch milliseconds against the date column in the queries
        // below.
        range.until = until;

        // get local count of this range
        range.localCount = dateCache.query(SelectBuilder.buildSelect(21)
            .fromUri(NotificationContract.CONTENT_URI)
            .appendSpace("date")
            .between(range.from.getMillis(), range.until.getMillis())
            .build()).getCount();

        // get local version
        range.localVersion = dateCache.readLong(dateCache
            .query(new QueryFactory(21)
                .select("MAX(version)")
                .fromUri(NotificationContract.CONTENT_URI)
                .appendSpace("date")
                .between(range.from.getMillis(), range.until.getMillis())
                .build()));

        // log status
        Log.d("SyncNotifications", "Syncing notifications from " + range.from + " until " + range.until);
        Log.d("SyncNotifications", "localCount = " + range.localCount + ", localVersion = " + range.localVersion);

        return range;
    }

    /**
     * Synchronize the notifications.
     *
     * @throws ResponseValidationException When validation fails.
     * @throws InvalidAccountException     When the account is no longer valid.
     * @throws InvalidTokenException       When the token is no longer valid.
     * @throws InterruptedException        When the result is interrupted.
     */
    public void syncNotifications() throws ResponseValidationException, InvalidAccountException, InvalidTokenException, InterruptedException {
        CacheManager.setState(SyncThreadType.NOTIFICATIONS, SyncState.PROGRESS);

        // Bundle.getLong yields 0 for a missing key. A custom range is therefore used only when
        // both extras are present and non-zero; otherwise the default months are synced.
        final ArrayList<SyncRange> ranges;

        // is this a normal sync
        final boolean isNormalSync = bundle == null || bundle.getLong("sync_from_date") == 0L || bundle.getLong("sync_until_date") == 0L;

        // if this is a normal sync
        if (isNormalSync) {
            // init range array
            ranges = new ArrayList<>();
            // set date
            final DateTime now = new DateTime();
            // add the current and previous months
            ranges.add(this.buildRange(AppServices.startOfMonth(now), AppServices.endOfMonth(now)));
            // With a bound of 1 this adds exactly one earlier month, so a normal sync covers two
            // ranges. Each further month would become its own range.
            for (int i = 0; i < 1; i++) {
                final DateTime min = now.minusMonths(i + 1);
                ranges.add(this.buildRange(AppServices.startOfMonth(min), AppServices.endOfMonth(min)));
            }
        } else {
            // create a new sync range array with a single element
            ranges = new ArrayList<>();
            // add the sync notification range specified
            ranges.add(this.buildRange(new DateTime(bundle.getLong("sync_from_date")),
                new DateTime(bundle.getLong("sync_until_date"))));
        }

        // loop over all the ranges
        for (final SyncRange range : ranges) {
            // All ranges are built before this loop, so their local counts and versions reflect
            // the state before any purge or write in syncRange. Ranges run in list order, current
            // month first.
            this.syncRange(range);
        }

        CacheManager.setState(SyncThreadType.NOTIFICATIONS, SyncState.DONE);
    }

    /**
     * Synchronize a single sync range
     *
     * @param range The range to process.
     * @throws ResponseValidationException When validation fails.
     * @throws InvalidAccountException     When the account is no longer valid.
     * @throws InvalidTokenException       When the token is no longer valid.
     * @throws InterruptedException        When the result is interrupted.
     */
    public final void syncRange(final SyncRange range) throws ResponseValidationException, InvalidAccountException, InvalidTokenException, InterruptedException {
        // purge the outdated notifications
        new PurgeSyncTask(context, SyncType.DELETE_NOTIFICATIONS, 3).execute();

        // The purge above runs once per range and before the server request, so a normal two-range
        // sync purges twice.
        final Api api = new Api(context);
        // get remote meta data
        final Response<?> getNotifMeta = (Response<?>) kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, new GetNotificationsCoroutine(api, range.from, range.until, range.localCount, range.localVersion, null));
        // A null body ends this range quietly. Unlike the single-record fetch below, it throws no
        // ResponseValidationException.
        final NotificationListModel notificationList = (NotificationListModel) getNotifMeta.body();

        // make sure the server returned a response
        if (notificationList != null) {
            Log.d("SyncNotifications", "Got " + notificationList.getCount() + " notifications from the server");
            // initialize the cache
            final DateCache dateCache = new DateCache(context);
            // generate the meta data
            final EntityList<NotificationMetaEntity> recordsMeta = (EntityList<NotificationMetaEntity>) notificationList.getNotificationMetaAsEntity();
            // generate local identifier list
            final EntityList<NotificationMetaEntity> dates = new EntityList<>(dateCache.readAll(dateCache.query(new OrderedQuery(SelectBuilder.buildSelect(21)
                    .fromUri(NotificationContract.CONTENT_URI)
                    .appendSpace("date")
                    .between(range.from.getMillis(), range.until.getMillis())
                    .orderBy("date"))
                    .build()))
                .map(ModelMapper.NOTIFICATION_META_FROM_ENTITY));

            final ArrayList<NotificationMetaEntity> insert = new EntityList<>();
            final ArrayList<NotificationMetaEntity> update = new EntityList<>();

            // get item(s) to insert and update
            insert.addAll(recordsMeta.filter(new ContentFilter(dates, 9)));
            update.addAll(recordsMeta.filter(new ContentFilter(dates, 10)));

            // create receiveing structure
            final EntityList<NotificationCursorItem> changeSet = new EntityList<>(insert.size());
            // loop over all the records not present locally
            for (final NotificationMetaEntity date : insert) {
                // Each missing notification costs one request. A null body aborts the range before
                // anything is stored, since applyChanges comes after the loop. Unchanged entries in
                // the range are then appended, mapped with NOTIFICATION_UPDATE.
                NotificationModel record;
                final Response<?> getNotification = (Response<?>) kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, new GetNotificationCoroutine(api, date.id, null));
                record = (NotificationModel) getNotification.body();
                // validate response
                if (record == null) throw new ResponseValidationException(1);
                // add record to repository
                changeSet.add(new NotificationCursorItem(record));
            }

            // convert the unchanged entries to EntityList
            changeSet.addAll((Collection) update.stream()
                .map(DraftMapper.NOTIFICATION_FROM_META)
                .collect(EntityList.builder()));
            // insert/update the changes to repository
            dateCache.applyChanges(dateCache.diff(changeSet, dateCache
                .queryDateRange(true, range.from.getMillis(), range.until.getMillis())));
        }
    }
}
