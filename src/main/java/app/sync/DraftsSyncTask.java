/*
 * Synchronizes forms, form versions and drafts from one server listing into local stores and
 * downloads their preview images. syncAll reads the expand flag from the bundle; when it is set,
 * deleted drafts are purged and local drafts uploaded before the listing is fetched. Forms, form
 * versions and drafts are then synced in that order. The expand field is shared state: when true,
 * each new or changed draft or form version is refetched on its own and the diff is rebuilt from
 * those results; when false, form versions are instead refreshed for every active flagged entry.
 * Progress is reported as a percentage and reset to -1 after each pass.
 */
package app.sync;

import android.content.Context;

import androidx.fragment.app.EntityDiff;

import com.ixtadex.inspect4all.common.api.v1.model.response.ApiV1Response;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.DraftsModel;
import com.ixtadex.inspect4all.common.service.synchronize.SyncTask;
import com.ixtadex.inspect4all.common.service.synchronize.SyncType;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import app.api.Api;
import app.api.DraftCoroutine;
import app.api.FormVersionCall;
import app.api.FormsDraftsCall;
import collection.EntityList;
import app.cache.DraftDao;
import app.cache.FileDao;
import app.cache.FlaggedCache;
import entity.BaseEntity;
import model.Draft;
import entity.FormEntity;
import entity.FormVersion;
import entity.FormVersion;
import kotlinx.coroutines.BuildersKt;
import app.mapping.DraftMapper;
import app.mapping.ItemMapper;
import app.mapping.ModelMapper;
import app.store.ContentRepository;
import syncstate.CacheManager;
import sync.SyncEvent;
import sync.SyncState;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import kotlin.jvm.internal.Intrinsics;

public class DraftsSyncTask extends SyncTask {

    /**
     * Starts true; syncAll replaces it from the bundle and sets it to true again before syncDrafts
     * in the non-expand branch.
     */
    public boolean expand = true;

    public DraftsSyncTask(Context context, SyncType syncType) {
        super(context, syncType);
    }

    /**
     * A null draft yields an empty list without any network call. Otherwise it blocks on the
     * draft's id and maps every returned model with DRAFT_FROM_MODEL; a null id fails the Kotlin
     * null check. Any throwable, checked or not, leaves unchanged through rethrow.
     */
    public final EntityList<Draft> fetchDraftItems(Draft draft) throws ResponseValidationException, InvalidTokenException, IOException {
        try {
            if (draft == null)
                return new EntityList<>();

            Api api = new Api(context);
            String id = draft.id;
            Intrinsics.checkNotNullParameter(id, "id");

            Collection items = (Collection) getResponseData((ApiV1Response) BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, new DraftCoroutine(api, id, null)));
            return new EntityList<>(items, DraftMapper.DRAFT_FROM_MODEL);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * A null id yields an empty list; unlike the other fetchers, exceptions here propagate
     * directly without the rethrow wrapper.
     */
    public final EntityList<FormVersion> fetchFormItems(String id) throws ResponseValidationException, InvalidTokenException, IOException, InterruptedException {
        if (id == null)
            return new EntityList<>();

        Api api = new Api(context);
        Collection items = (Collection) getResponseData((ApiV1Response) BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, new FormVersionCall(api, id, null)));

        return new EntityList<>(items, DraftMapper.FORM_VERSION_FROM_MODEL);
    }

    /**
     * A single blocking call for the whole listing; a null result is treated by syncAll as nothing
     * to sync.
     */
    public final DraftsModel fetchDrafts() throws ResponseValidationException, InvalidTokenException {
        try {
            Api api = new Api(context);

            return (DraftsModel) getResponseData((ApiV1Response) BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, new FormsDraftsCall(api, null)));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public final void syncDrafts(EntityList<Draft> drafts) throws ResponseValidationException, InvalidTokenException, IOException, InterruptedException {
        CacheManager.setState(SyncEvent.SyncThreadType.DRAFTS, SyncState.PROGRESS);

        // Update drafts database
        ContentRepository<Draft> draftResolver = new DraftDao(context);
        // The incoming drafts are compared with every stored draft, the flagged ones included,
        // giving inserts, updates and deletes.
        EntityDiff diff = draftResolver.diff(drafts, draftResolver.findAll(true));

        if (expand) {
            EntityList<Draft> inserts = new EntityList<>();

            int progress = 1;
            Iterator<Draft> iterator = ((EntityList<Draft>) diff.inserts).iterator();
            while (iterator.hasNext()) {
                Draft item = iterator.next();
                // progress runs across both loops: with 3 inserts and 1 update it reports 25, 50,
                // 75 and 100. When both lists are empty no loop body runs, so the division never
                // sees zero.
                CacheManager.setProgress((100 * progress++) / (diff.inserts.size() + diff.updates.size()));
                inserts.addAll(fetchDraftItems(item));
            }

            EntityList<Draft> updates = new EntityList<>();
            iterator = ((EntityList<Draft>) diff.updates).iterator();
            while (iterator.hasNext()) {
                Draft item = iterator.next();
                CacheManager.setProgress((100 * progress++) / (diff.inserts.size() + diff.updates.size()));
                updates.addAll(fetchDraftItems(item));
            }

            // The rebuilt diff carries the separately fetched drafts in place of the listing's
            // entries and keeps the deletes unchanged.
            diff = new EntityDiff(inserts, updates, diff.deletes);
        }

        draftResolver.applyChanges(diff);

        // -1 clears the progress value once the draft store is written.
        CacheManager.setProgress(-1);
        CacheManager.setState(SyncEvent.SyncThreadType.DRAFTS, SyncState.DONE);

        // Download previews
        int itemCount = diff.insertCount() + diff.updateCount();
        List<Draft> merge = new ArrayList<>(itemCount);
        merge.addAll(diff.inserts);
        merge.addAll(diff.updates);
        List items = (List) ((Stream) ((Stream) merge.stream()).map(ItemMapper.DRAFT_IMAGE)).collect(Collectors.toList());

        // Each preview is requested with MAX scaling within a 400 by 400 box.
        new SyncImages(context, items, SyncImages.ScaleType.MAX, 400, 400).sync();
    }

    /**
     * This method never sets the forms thread to progress; in syncAll it runs after syncForms has
     * done so, and it is what marks that thread done.
     */
    public final void syncFormVersions(EntityList<FormVersion> versions) throws ResponseValidationException, InvalidTokenException, IOException, InterruptedException {
        FileDao fileResolver = new FileDao(context, 1);
        EntityDiff diff = fileResolver.diff((EntityList<FormVersion>) (EntityList) versions, fileResolver.findAll(true));

        if (expand) {
            // Fetch the form versions of all new and changed entries
            int progress = 1;
            EntityList<FormVersion> inserts = new EntityList<>();
            Iterator iterator = diff.inserts.iterator();
            while (iterator.hasNext()) {
                BaseEntity item = (FormVersion) iterator.next();
                CacheManager.setProgress((100 * progress++) / (diff.inserts.size() + diff.updates.size()));
                inserts.addAll(fetchFormItems(item.id));
            }

            EntityList<FormVersion> updates = new EntityList<>();
            iterator = diff.updates.iterator();
            while (iterator.hasNext()) {
                BaseEntity item = (FormVersion) iterator.next();
                CacheManager.setProgress((100 * progress++) / (diff.inserts.size() + diff.updates.size()));
                updates.addAll(fetchFormItems(item.id));
            }

            diff = new EntityDiff(inserts, updates, diff.deletes);
            // The diff applied here holds the fetched versions, not the listing's own entries.
            fileResolver.applyChanges(diff);
        } else {
            // The listing diff is applied as is, and then every active flagged entry has its
            // versions refetched and written through updateAll.
            fileResolver.applyChanges(diff);

            FlaggedCache flaggedResolver = new FlaggedCache(context);
            List items = (List) ((Stream) ((Stream) flaggedResolver.findActive().stream()).map(ItemMapper.ENTITY_ID)).collect(Collectors.toList());

            int progress = 1;
            Iterator<String> iterator = ((List<String>) items).iterator();
            while (iterator.hasNext()) {
                String id = iterator.next();
                // With 4 ids this reports 25, 50, 75 and 100; an empty list skips the loop, so no
                // division by zero occurs.
                CacheManager.setProgress((100 * progress++) / items.size());
                fileResolver.updateAll(fetchFormItems(id));
            }
        }

        CacheManager.setProgress(-1);
        CacheManager.setState(SyncEvent.SyncThreadType.FORMS, SyncState.DONE);
    }

    /**
     * Sets the forms thread to progress but leaves it there; syncFormVersions, called next in
     * syncAll, marks it done.
     */
    public final void syncForms(EntityList<FormEntity> forms) throws IOException, InterruptedException {
        CacheManager.setState(SyncEvent.SyncThreadType.FORMS, SyncState.PROGRESS);

        // Update forms database
        ContentRepository<FormEntity> fileResolver = new FlaggedCache(context);
        EntityDiff diff = fileResolver.diff(forms, fileResolver.findAll(true));
        fileResolver.applyChanges(diff);

        int itemCount = diff.insertCount() + diff.updateCount();
        List<FormEntity> merge = new ArrayList<>(itemCount);
        merge.addAll(diff.inserts);
        merge.addAll(diff.updates);

        // Download previews
        List items = (List) ((Stream) ((Stream) merge.stream()).map(DraftMapper.FORM_IMAGE)).collect(Collectors.toList());

        new SyncImages(context, items, SyncImages.ScaleType.MAX, 400, 400).sync();
    }

    public void syncAll() throws ResponseValidationException, IOException, InvalidTokenException, InterruptedException {
        if (bundle != null) {
            // A bundle without the key keeps expand true.
            expand = bundle.getBoolean("expand", true);
        }

        if (expand) {
            // Purging and uploading happen only in expand mode and before the fetch.
            new PurgeSyncTask(context, SyncType.DELETE_DRAFTS, 2).execute();

            new DraftUpload(context, SyncType.UPLOAD_DRAFTS).run();

            DraftsModel response = fetchDrafts();
            if (response != null) {
                // The order matters: syncForms opens the forms progress state that
                // syncFormVersions closes, and drafts are synced last.
                syncForms(response.getFormsAsEntity());
                syncFormVersions(response.getFormVersionsAsEntity());
                syncDrafts(response.getDraftsAsEntity());
            }
        } else {
            DraftsModel response = fetchDrafts();
            if (response != null) {
                syncForms(response.getFormsAsEntity());
                syncFormVersions(response.getFormVersionsAsEntity());
                // The list's drafts come without their content, which the editor opens: fetch them too.
                expand = true;
                syncDrafts(response.getDraftsAsEntity());
            }
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as is; the RuntimeException
        // return type lets callers write throw rethrow(...), and the method never returns
        // normally.
        throw (T) thrown;
    }
}
