/*
 * Refreshes the locally stored users from the server using the current user's id, then syncs their
 * avatar images. It requires a current user in VariantDao, fetches the list through a blocking
 * UserCall, stores the mapped entities and only then fetches the avatars. The USER thread state is
 * set to PROGRESS at the start and DONE at the end.
 */
package app.sync;

import android.content.Context;
import android.util.Log;

import app.api.Api;
import app.api.UserCall;

import collection.EntityList;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.api.v1.model.response.ApiV1Response;
import com.ixtadex.inspect4all.common.service.synchronize.SyncTask;
import com.ixtadex.inspect4all.common.service.synchronize.SyncType;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidAccountException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;

import app.cache.VariantDao;

import entity.BaseEntity;

import syncstate.CacheManager;
import sync.SyncEvent;
import sync.SyncState;

import java.io.IOException;
import java.util.Collection;

import app.mapping.DraftMapper;
import app.mapping.ModelMapper;

public class UserSync extends SyncTask {

    public UserSync(Context context, SyncType type) {
        super(context, type);
    }

    public void run() throws ResponseValidationException, InvalidAccountException, InvalidTokenException, IOException, InterruptedException {
        Log.d("deeplink", "Perform user sync");
        CacheManager.setState(SyncEvent.SyncThreadType.USER, SyncState.PROGRESS);
        Api api = new Api(context);

        VariantDao dao = new VariantDao(context, 1);
        BaseEntity currentUser = dao.getCurrent();
        // Without a local current user no request is made and InvalidTokenException is thrown.
        if (currentUser == null) {
            throw new InvalidTokenException(2, "No local user found");
        }

        Collection variantModels = (Collection) getResponseData((ApiV1Response) kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                new UserCall(api, currentUser.id, null)));

        // A null payload posts the server error string and returns without storing users or
        // setting the DONE state.
        if (variantModels == null) {
            CacheManager.postError(context.getString(R.string.error_server));
            return;
        }

        EntityList<BaseEntity> variants = new EntityList<>(variantModels, DraftMapper.USER_FROM_MODEL);

        dao.updateAll(variants);

        // Avatar sources are mapped from the new entities with ModelMapper.USER_AVATAR and synced
        // with CROP scaling; users are already stored by this point, so an image failure does not
        // undo that update.
        new SyncImages(
                context,
                variants.map(ModelMapper.USER_AVATAR),
                SyncImages.ScaleType.CROP,
                100,
                100
        ).sync();

        CacheManager.setState(SyncEvent.SyncThreadType.USER, SyncState.DONE);
    }
}
