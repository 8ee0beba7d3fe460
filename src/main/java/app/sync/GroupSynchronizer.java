package app.sync;

import android.content.Context;
import android.util.Log;

import com.ixtadex.inspect4all.common.api.v1.model.response.model.UserModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.GroupListModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.GroupModel;
import com.ixtadex.inspect4all.common.service.synchronize.SyncTask;
import com.ixtadex.inspect4all.common.service.synchronize.SyncType;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;

import app.api.Api;
import app.api.GetGroupContinuation;
import app.api.GetGroupsCoroutine;
import sql.QueryFactory;
import app.cache.GroupCache;
import app.cache.ListCache;
import collection.EntityList;
import entity.GroupEntity;
import entity.GroupRecord;
import entity.GroupMetaEntity;
import app.mapping.DraftMapper;
import app.mapping.ItemMapper;
import syncstate.CacheManager;
import sync.SyncState;
import sync.SyncEvent.SyncThreadType;
import app.provider.GroupContract;
import app.store.ContentFilter;
import app.store.ContentRepository;
import content.querybuilder.QueryStep;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import retrofit2.Response;

/**
 * Pulls group metadata, fetches each group that is missing locally, stores its user links, then
 * applies the inserts and updates to the local list in one batch.
 */
public class GroupSynchronizer extends SyncTask {

    public GroupSynchronizer(Context context, SyncType syncType) {
        super(context, syncType);
    }

    /**
     * Synchronize the groups.
     *
     * @throws ResponseValidationException When validation fails.
     * @throws IOException                 When an I/O error occurs.
     * @throws InterruptedException        When the result is interrupted.
     */
    public void syncGroups() throws ResponseValidationException, IOException, InterruptedException {
        // Progress is set before any query. An exception further down leaves the state at
        // PROGRESS, because DONE is only set on the last line.
        CacheManager.setState(SyncThreadType.GROUPS, SyncState.PROGRESS);

        final ContentRepository<GroupEntity> groupCache = new ListCache(context);

        // get local count and version of the meta data
        long localVersion;
        // The local row count and highest version are sent with the metadata request so the server
        // can compare them with its own state.
        final int localCount = groupCache.readInt(groupCache.query(new QueryStep(null, "COUNT(*)", 2)
            .fromUri(GroupContract.CONTENT_URI)
            .build()));

        // get local version
        localVersion = groupCache.readLong(groupCache.query(new QueryFactory(21)
            .select("MAX(version)")
            .fromUri(GroupContract.CONTENT_URI)
            .build()));

        Log.d("SyncGroups", "Syncing groups");
        Log.d("SyncGroups", "localCount = " + localCount + ", localVersion = " + localVersion);

        // get remote meta data
        final Api api = new Api(context);
        final Response<?> getGroupMeta = (Response<?>) kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, new GetGroupsCoroutine(api, localCount, localVersion, null));
        final GroupListModel groupList = (GroupListModel) getGroupMeta.body();

        // validate response
        if (groupList == null) throw new ResponseValidationException(1);

        // make sure the model has group meta data
        if (groupList.getGroupMetaAsEntity() != null) {
            final ListCache cache = new ListCache(context);
            final GroupCache userGroupCache = new GroupCache(context);
            final EntityList<GroupMetaEntity> recordsMeta = (EntityList<GroupMetaEntity>) groupList.getGroupMetaAsEntity();

            // generate local identifier list
            final EntityList<GroupEntity> groups = new EntityList<>(cache
                .readAll(cache.query(new QueryFactory(21)
                    .selectAll()
                    .fromUri(GroupContract.CONTENT_URI)
                    .build()))
                .map(DraftMapper.GROUP_META_FROM_GROUP));

            final ArrayList<GroupMetaEntity> insert = new EntityList<>();
            final ArrayList<GroupMetaEntity> update = new EntityList<>();

            // get item(s) to insert and update
            insert.addAll(recordsMeta.filter(new ContentFilter(groups, 7)));
            update.addAll(recordsMeta.filter(new ContentFilter(groups, 8)));

            // create receiveing structure
            EntityList<GroupEntity> changeSet = new EntityList<>(insert.size());
            // Progress starts at 1 and is read before the increment, so it reaches 100 on the last
            // record. With 3 inserts it reports 33, 66 and 100. An empty insert list skips the
            // loop, so size() is never used as a zero divisor.
            int progress = 1;
            // loop over all the records not present locally
            for (GroupMetaEntity groupId : insert) {
                CacheManager.setProgress(100 * (progress) / insert.size());
                GroupModel group;
                progress++;
                final Response<?> getGroup = (Response<?>) kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, new GetGroupContinuation(api, groupId.id, null));
                group = (GroupModel) getGroup.body();
                // validate response
                if (group == null) throw new ResponseValidationException(1);
                // add record to repository
                changeSet.add(new GroupEntity(group));
                // if group has user then store them
                if (group.getUsers() != null) {
                    // refreshGroup runs before this group's user records are inserted. A group
                    // whose user list is null keeps whatever user records it already has.
                    userGroupCache.refreshGroup(group.getId());
                    for (UserModel user : group.getUsers()) {
                        userGroupCache.insert(new GroupRecord(group.getId(), user.getId()));
                    }
                }
            }

            // convert updateList to EntityList
            changeSet.addAll((Collection) update.stream()
                .map(ItemMapper.GROUP_FROM_META)
                .collect(EntityList.builder()));

            // refresh the affected groups
            for (GroupEntity updateEntity : (EntityList<GroupEntity>) cache.diff(changeSet, cache.findAll(true)).deletes) {
                // This runs for each entity in the deletes part of a diff computed before applyChanges
                // below, so it reflects local rows as they were before this batch is written.
                userGroupCache.refreshGroup(updateEntity.id);
            }

            // insert/update the changes to repository
            cache.applyChanges(cache.diff(changeSet, cache.findAll(true)));
            // reset progress
            CacheManager.setProgress(-1);
        }

        // This is also reached when the response has no group metadata. In that case nothing is
        // written and progress is not reset.
        CacheManager.setState(SyncThreadType.GROUPS, SyncState.DONE);
    }
}
