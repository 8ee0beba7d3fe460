/*
 * Brings the local group-member table in line with the server. It reads the local row count and
 * the highest stored version and passes both to the listing call. The returned metadata is
 * filtered twice against the local rows: entries of the first set are fetched one by one, entries
 * of the second set are converted straight from their metadata. The combined list is diffed
 * against all stored rows and applied. The group-members thread is set to progress at the start
 * and to done at the end.
 */
package app.sync;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.EntityDiff;

import com.ixtadex.inspect4all.common.api.v2.model.response.model.GroupMemberListModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.GroupMemberModel;
import com.ixtadex.inspect4all.common.service.synchronize.SyncTask;
import com.ixtadex.inspect4all.common.service.synchronize.SyncType;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import app.api.Api;
import app.api.GetGroupMemberContinuation;
import app.api.GetGroupMembersContinuation;
import collection.EntityList;
import app.cache.OptionCache;
import app.cache.ProjectionBuilder;
import entity.GroupMemberEntity;
import entity.GroupMemberMetaEntity;
import kotlinx.coroutines.BuildersKt;
import app.mapping.ModelMapper;
import provider.GroupMemberUris;
import sql.QueryFactory;
import app.store.ContentFilter;
import app.store.ContentRepository;
import retrofit2.Response;
import syncstate.CacheManager;
import sync.SyncEvent;
import sync.SyncState;
import java.util.stream.Stream;
import kotlin.jvm.internal.Intrinsics;

public class GroupMembersSyncTask extends SyncTask {
    public GroupMembersSyncTask(Context context, SyncType syncType) {
        super(context, syncType);
    }

    @Override
    public void sync() throws ResponseValidationException, IOException, InterruptedException {
        CacheManager.setState(SyncEvent.SyncThreadType.GROUP_MEMBERS, SyncState.PROGRESS);

        ContentRepository<GroupMemberEntity> optionCache = new OptionCache(context);

        // Counts rows by unique identifier; this count and the version below are the only local
        // state sent to the listing call.
        int localCount = optionCache.readInt(optionCache.query(ProjectionBuilder.buildProjection(21, "COUNT(unique_identifier)").fromUri(GroupMemberUris.CONTENT_URI).build()));

        // The highest version among stored rows is read as a long.
        long localVersion = optionCache.readLong(optionCache.query(new QueryFactory(21).select("MAX(version)").fromUri(GroupMemberUris.CONTENT_URI).build()));

        Log.d("SyncGroupMember", "Syncing group members");
        Log.d("SyncGroupMember", "localCount = " + localCount + ", localVersion = " + localVersion);

        Api api = new Api(context);
        Response dto = (Response) BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, new GetGroupMembersContinuation(api, localCount, localVersion, null));

        GroupMemberListModel groupMemberListModel = (GroupMemberListModel) dto.body();
        // A missing body aborts before any local change, so the thread state stays at progress.
        if (groupMemberListModel == null)
            throw new ResponseValidationException(1);

        // When the response holds no metadata, the table is left untouched but the thread is still
        // marked done.
        if (groupMemberListModel.getGroupMemberMetaAsEntity() != null) {
            ContentRepository<GroupMemberEntity> localRecords = new OptionCache(context);
            EntityList<GroupMemberMetaEntity> reports = groupMemberListModel.getGroupMemberMetaAsEntity();
            // Local rows are mapped into metadata form so that both filters compare like with
            // like.
            EntityList localEntities = new EntityList<>(localRecords.readAll(localRecords.query(new QueryFactory(21).selectAll().fromUri(GroupMemberUris.CONTENT_URI).build())).map(ModelMapper.GROUP_MEMBER_META_FROM_ENTITY));

            ArrayList<GroupMemberMetaEntity> membersToFetch = new EntityList();
            ArrayList<GroupMemberMetaEntity> membersToDelete = new EntityList();
            membersToFetch.addAll(reports.filter(new ContentFilter(localEntities, 5)));
            membersToDelete.addAll(reports.filter(new ContentFilter(localEntities, 6)));

            EntityList<GroupMemberEntity> insertList = new EntityList(membersToFetch.size());
            Iterator<GroupMemberMetaEntity> iterator = membersToFetch.iterator();
            while (iterator.hasNext()) {
                GroupMemberMetaEntity reportEntity = iterator.next();

                String id = reportEntity.id;
                Intrinsics.checkNotNullParameter(id, "id");

                dto = (Response) BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, new GetGroupMemberContinuation(api, id, null));

                GroupMemberModel model = (GroupMemberModel) dto.body();
                // Members whose body is null are left out of the insert list.
                if (model != null)
                    insertList.add(new GroupMemberEntity(model));
            }

            Collection toDelete = (Collection) ((Stream) ((Stream) membersToDelete.stream()).map(ModelMapper.GROUP_MEMBER_FROM_META)).collect(EntityList.builder());
            // Both sets end up in one list, so a single diff against every stored row decides what
            // is inserted, updated or deleted.
            insertList.addAll(toDelete);

            EntityDiff diff = localRecords.diff(insertList, localRecords.findAll(true));
            localRecords.applyChanges(diff);
        }

        CacheManager.setState(SyncEvent.SyncThreadType.GROUP_MEMBERS, SyncState.DONE);
    }
}
