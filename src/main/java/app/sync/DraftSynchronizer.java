package app.sync;

import android.content.Context;

import androidx.fragment.app.EntityDiff;

import com.ixtadex.inspect4all.common.api.v1.model.response.ApiV1Response;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.DraftsModel;
import com.ixtadex.inspect4all.common.service.synchronize.SyncTask;
import com.ixtadex.inspect4all.common.service.synchronize.SyncType;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;

import app.api.Api;
import app.api.DraftCoroutine;
import app.api.FormVersionCall;
import app.api.FormsDraftsCall;
import app.cache.DraftDao;
import app.cache.FileDao;
import app.cache.FlaggedCache;
import collection.EntityList;
import model.Draft;
import entity.FormEntity;
import entity.FormVersion;
import entity.FormVersion;
import app.mapping.DraftMapper;
import app.mapping.FieldMatcher;
import app.mapping.ItemMapper;
import app.mapping.ModelMapper;
import syncstate.CacheManager;
import sync.SyncState;
import sync.SyncEvent.SyncThreadType;
import app.store.ContentFilter;
import app.store.ContentRepository;
import java.util.stream.Collectors;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Syncs the single draft named by sync_draft_uuid, together with the form versions and forms it
 * refers to, their images and the full form version records.
 */
public class DraftSynchronizer extends SyncTask {

    public DraftSynchronizer(Context context, SyncType syncType) {
        super(context, syncType);
    }

    /**
     * Synchronize the drafts.
     *
     * @throws ResponseValidationException When validation fails.
     * @throws IOException                 When an I/O error occurs.
     * @throws InvalidTokenException       When the token is no longer valid.
     * @throws InterruptedException        When the result is interrupted.
     */
    @SuppressWarnings({"unchecked", "ConstantConditions"})
    public void syncDraft() throws ResponseValidationException, IOException, InvalidTokenException, InterruptedException {
        // Every early return below sets DONE first, so a missing uuid or an empty filter result
        // never leaves the state at PROGRESS.
        CacheManager.setState(SyncThreadType.SPECIFIC_DRAFT, SyncState.PROGRESS);
        // make sure that there is draft requested
        if (bundle == null) {
            CacheManager.setState(SyncThreadType.SPECIFIC_DRAFT, SyncState.DONE);
            return;
        }
        // get the uuid from the bundle
        final String uuid = bundle.getString("sync_draft_uuid");
        // check if the uuid is found
        if (uuid == null) {
            // we don't have an uuid so return
            CacheManager.setState(SyncThreadType.SPECIFIC_DRAFT, SyncState.DONE);
            return;
        }

        // initialize the api
        final Api api = new Api(context);

        // get remote meta data
        final Object getFormDrafts = kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, new FormsDraftsCall(api, null));
        // Drafts are narrowed to the requested uuid, then form versions to those the drafts use,
        // then forms to those versions. Any empty step ends the sync with nothing written.
        final DraftsModel draftsModel = (DraftsModel) getResponseData((ApiV1Response) getFormDrafts);

        // make sure the model has at least one draft and version
        if (draftsModel != null) {
            // filter out all the non-relevant drafts via uuid
            EntityList<Draft> drafts = draftsModel.getDraftsAsEntity().filter(new FieldMatcher(uuid, 1));
            // check if we have any drafts
            if (drafts.isEmpty()) {
                CacheManager.setState(SyncThreadType.SPECIFIC_DRAFT, SyncState.DONE);
                return;
            }
            // filter out all the non-relevant forms via uuid
            EntityList<FormVersion> forms = (EntityList<FormVersion>) draftsModel.getFormVersionsAsEntity().filter(new ContentFilter(drafts, 11));
            // check if there is at least one element
            if (forms.isEmpty()) {
                CacheManager.setState(SyncThreadType.SPECIFIC_DRAFT, SyncState.DONE);
                return;
            }
            // extract every unique form
            EntityList<FormEntity> form = (EntityList<FormEntity>) draftsModel.getFormsAsEntity().filter(new ContentFilter(forms, 12));
            // check if we have at least one element
            if (form.isEmpty()) {
                CacheManager.setState(SyncThreadType.SPECIFIC_DRAFT, SyncState.DONE);
                return;
            }
            // check if the version between the draft and the form matches
            FormVersion version = (FormVersion) draftsModel.getFormVersionsAsEntity().filter(new ContentFilter(form, 13)).get(0);
            // get(0) above needs at least one version matching the form. When that version differs
            // from the draft's version, it is appended to forms so both are fetched and stored.
            if (!version.id.equals(forms.get(0).id))
                // fetch the missing form
                forms.add(version);

            // initialize the repository
            final ContentRepository<Draft> draftCache = new DraftDao(context);

            // get item(s) to insert and update
            EntityDiff items = draftCache.diff(drafts, draftCache.findAll(true).filter(new FieldMatcher(uuid, 1)));

            // Drafts in the first two diff parts are refetched in full one by one. The third part
            // is carried over unchanged into the result that is applied.
            EntityList inserts = new EntityList<>();
            EntityList updates = new EntityList<>();

            // fetch the new drafts
            Iterator iterator = items.inserts.iterator();
            Draft changeDraft;

            while (iterator.hasNext()) {
                changeDraft = (Draft) iterator.next();
                inserts.addAll((Collection<? extends Draft>) this.fetchDraftItems(changeDraft));
            }

            // fetch the updated drafts
            iterator = items.updates.iterator();

            while (iterator.hasNext()) {
                changeDraft = (Draft) iterator.next();
                updates.addAll((Collection<? extends Draft>) this.fetchDraftItems(changeDraft));
            }

            // insert/update the changes to repository
            draftCache.applyChanges(items = new EntityDiff(inserts, updates, items.deletes));

            // create empty images array
            List<String> images = new ArrayList<>(items.insertCount() + items.updateCount());
            // Images are taken from the refetched inserted and updated drafts, mapped with
            // DRAFT_IMAGE, and synced at 400 by 400.
            images.addAll((Collection) items.inserts);
            images.addAll((Collection) items.updates);
            // set images to syncronize
            images = (List) images.stream()
                .map(ItemMapper.DRAFT_IMAGE)
                .collect(Collectors.toList());
            // sync all the images
            new SyncImages(context, images, SyncImages.ScaleType.MAX, 400, 400).sync();

            // initialize the repository
            final ContentRepository<FormEntity> formCache = new FlaggedCache(context);
            // get item(s) to insert and update
            items = formCache.diff(form, formCache.findAll(true));
            // insert/update the changes to repository
            formCache.applyChanges(items = new EntityDiff(items.inserts, items.updates, null));

            // cerate an empty images array
            images = new ArrayList<>(items.insertCount() + items.updateCount());
            // Forms are stored as received, with no refetch, and null is passed as the third diff
            // part. Their images are then mapped with FORM_IMAGE.
            images.addAll((Collection) items.inserts);
            images.addAll((Collection) items.updates);
            // set images to synchronize
            images = (List) images.stream()
                .map(DraftMapper.FORM_IMAGE)
                .collect(Collectors.toList());
            // sync all the images
            new SyncImages(context, images, SyncImages.ScaleType.MAX, 400, 400).sync();

            // initialize the repository
            final ContentRepository<FormVersion> fileCache = new FileDao(context, 1);
            // get item(s) to insert and update
            items = fileCache.diff(forms, fileCache.findAll(true));

            // create receiveing structure
            inserts = new EntityList<>();
            // Form versions are refetched by id. The applied change set has only inserts and
            // updates, with null as the third part.
            updates = new EntityList<>();

            // fetch the new forms
            iterator = items.inserts.iterator();
            while (iterator.hasNext()) {
                // get the next form
                final FormVersion currentVersion = (FormVersion) iterator.next();

                // fetch the versions for the current
                inserts.addAll((Collection<? extends FormVersion>) this.fetchFormVersions(currentVersion.id));
            }

            // fetch the updated drafts
            iterator = items.updates.iterator();
            while (iterator.hasNext()) {
                // get the next form
                final FormVersion currentVersion = (FormVersion) iterator.next();

                // fetch the versions for the current
                updates.addAll((Collection<? extends FormVersion>) this.fetchFormVersions(currentVersion.id));
            }

            // insert/update the changes to repository
            fileCache.applyChanges(new EntityDiff(inserts, updates, null));
        }

        // finish task so that the next sync task can be started
        CacheManager.setState(SyncThreadType.SPECIFIC_DRAFT, SyncState.DONE);
    }

    /**
     * Fetch draft items form the server
     *
     * @param item The draft model we want to fetch.
     * @return The draft items as a entity list.
     * @throws ResponseValidationException When validation fails.
     * @throws InvalidTokenException       When the token is no longer valid.
     * @throws InterruptedException        When the result is interrupted.
     */
    public final EntityList<Draft> fetchDraftItems(Draft item) throws ResponseValidationException, InvalidTokenException, InterruptedException {
        // if there is no draft specified then return a empty list
        if (item == null) return new EntityList<Draft>();

        // get remote meta data
        final Api api = new Api(context);
        // Each call builds its own Api and makes one request per draft. A null draft returns an
        // empty list without any request.
        final Object getDraft = kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, new DraftCoroutine(api, item.id, null));
        final ApiV1Response apiV1Response = (ApiV1Response) getDraft;

        // return the fetched draft
        return new EntityList<Draft>((Collection) getResponseData(apiV1Response), ModelMapper.DRAFT_ENTITY_FROM_MODEL);
    }

    /**
     * Fetch form versions form the server
     *
     * @param id The form version do we want to fetch.
     * @return The draft items as a entity list.
     * @throws ResponseValidationException When validation fails.
     * @throws InvalidTokenException       When the token is no longer valid.
     * @throws InterruptedException        When the result is interrupted.
     */
    public final EntityList<FormVersion> fetchFormVersions(String id) throws ResponseValidationException, InvalidTokenException, InterruptedException {
        // if there is no form specified then return a empty list
        if (id == null) return new EntityList<FormVersion>();

        // get remote meta data
        final Api api = new Api(context);
        // A null id has already returned an empty list without any request. The response is
        // wrapped with FORM_VERSION_WRAP.
        final Object getFormVersion = kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, new FormVersionCall(api, id, null));
        final ApiV1Response apiV1Response = (ApiV1Response) getFormVersion;

        // return the fetched form version
        return new EntityList<FormVersion>((Collection) getResponseData(apiV1Response), ModelMapper.FORM_VERSION_FROM_MODEL);
    }
}
