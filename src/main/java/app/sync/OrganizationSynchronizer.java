package app.sync;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixtadex.inspect4all.common.api.v1.model.response.ApiV1Response;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.OrganizationModel;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.OrganizationSettingsModel;
import com.ixtadex.inspect4all.common.service.synchronize.SyncTask;
import com.ixtadex.inspect4all.common.service.synchronize.SyncType;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;

import tracking.AnalyticsTracker;
import app.api.Api;
import app.api.OrganizationCoroutine;
import app.cache.FileDao;
import app.cache.VariantDao;
import model.ColorConfigData;
import model.DocumentCursor;
import app.json.RatingManager;
import syncstate.CacheManager;
import sync.SyncState;
import sync.SyncEvent.SyncThreadType;
import app.store.ContentRepository;
import app.theme.ThemeManager;
import services.AppServices;

import java.io.IOException;
import java.util.Objects;

/**
 * Fetches the current organization, stores its color config and document, syncs its logo and pdf,
 * and reports the guest and trial flags to analytics.
 */
public class OrganizationSynchronizer extends SyncTask {

    public OrganizationSynchronizer(Context context, SyncType syncType) {
        super(context, syncType);

        // initialize rating manager
        RatingManager.getInstance(context);
    }

    /**
     * Synchronize the organization.
     *
     * @throws ResponseValidationException When validation fails.
     * @throws IOException                 When an I/O error occurs.
     * @throws InvalidTokenException       When the token is no longer valid.
     * @throws InterruptedException        When the result is interrupted.
     */
    public void syncOrganization() throws ResponseValidationException, IOException, InvalidTokenException, InterruptedException {
        CacheManager.setState(SyncThreadType.ORGANIZATION, SyncState.PROGRESS);

        final Api api = new Api(context);

        final FileDao fileDao = new FileDao(context, 2);
        // file.id selects the organization to fetch. The guest and trial flags reported at the end
        // also come from this file, not from newDocument.
        final DocumentCursor file = fileDao.getCurrent();

        // fetch the organization
        final OrganizationModel organizationModel = (OrganizationModel) getResponseData((ApiV1Response) kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, new OrganizationCoroutine(api, file.id, null)));

        // convert organization model to color config
        final OrganizationSettingsModel settings = organizationModel.getSettings();
        final ColorConfigData color_config = new ColorConfigData(settings.getColors());

        // replace document data
        final DocumentCursor newDocument = new DocumentCursor(organizationModel);
        newDocument.colorsId = color_config.id;

        final ContentRepository<ColorConfigData> variantDao = new VariantDao(context, 0);
        ColorConfigData existingColorConfigData = (ColorConfigData) variantDao.findFirstActive();
        // Only one active color config is kept. A new one is inserted when none exists; otherwise
        // the new values take the existing row's id and overwrite that row.
        if (existingColorConfigData == null) {
            // No row found, insert color config
            variantDao.insert(color_config);
        } else {
            // Row found, replace id
            color_config.id = existingColorConfigData.id;
            newDocument.colorsId = color_config.id;
            variantDao.updateRow(color_config);
        }
        // Runs after the color row has been inserted or updated.
        ThemeManager.INSTANCE.restoreColors(context);

        // insert organization
        fileDao.replace(newDocument);

        // if we have a logo_id
        if (newDocument.logoId != null) {
            // sync the logo
            new SyncImages(context, newDocument.logoId, SyncImages.ScaleType.MAX, 300, 60).sync();
        }

        // if we have a pdf_uud
        if (newDocument.helpUrl != null) {
            // sync the pdf
            new SyncPdf(context, SyncType.SYNC_PDF, newDocument.helpUrl).sync();
        }

        // Report is guest or not to analytics
        final AnalyticsTracker guestTracker = AppServices.getTracker();
        final boolean isGuest = file.isGuest();
        // The cast throws ClassCastException if analytics is not an AnalyticsTracker, and
        // requireNonNull throws if it is null. Either way the user property below is not set.
        Objects.requireNonNull((AnalyticsTracker) guestTracker);
        if (context != null) {
            // Firebase user properties are strings, so the flag is sent as "true" or "false".
            FirebaseAnalytics.getInstance(context).setUserProperty("isGuest", isGuest ? "true" : "false");
        }

        // Report is trial or not to analytics
        final AnalyticsTracker trialTracker = AppServices.getTracker();
        final boolean isTrial = file.isTrial();
        Objects.requireNonNull((AnalyticsTracker) trialTracker);
        if (context != null) {
            FirebaseAnalytics.getInstance(context).setUserProperty("isTrial", isTrial ? "true" : "false");
        }

        CacheManager.setState(SyncThreadType.ORGANIZATION, SyncState.DONE);
    }
}
