/*
 * Runs the app's background data synchronization as an Android sync adapter. onPerformSync reads a
 * SyncType from the request bundle and checks the Wi-Fi-only preference and connectivity. It then
 * runs a full pass, a setup pass or a single sync step. Each step builds a task object, gives it
 * the same bundle and runs it on the sync thread, while progress, the drafted id and the last-sync
 * time go into the shared SyncEvent state held by CacheManager. The settings flags gate the task,
 * case, snippet and notification steps and are reloaded by the organization sync, so that sync
 * must run before them. Checked failures from any step end in onPerformSync as error messages or
 * EventBus events.
 */
package com.ixtadex.inspect4all.common.service.synchronize;

import app.sync.AssetsSyncTask;
import app.sync.CasesSyncTask;
import app.sync.DocumentSnippetSyncTask;
import app.sync.DocumentsSyncTask;
import app.sync.DraftSynchronizer;
import app.sync.DraftUpload;
import app.sync.DraftsSyncTask;
import app.sync.FilesSyncTask;
import app.sync.GroupMembersSyncTask;
import app.sync.GroupSynchronizer;
import app.sync.NotificationSynchronizer;
import app.sync.OrganizationSynchronizer;
import app.sync.PushDocumentCopyTask;
import app.sync.PushDocumentShares;
import app.sync.SyncPdf;
import app.sync.TaskSync;
import app.sync.UserSync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.appcompat.widget.NetworkState;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.api.v2.model.request.model.DraftRequest;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.DraftRequestModel;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidAccountException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;

import app.api.Api;
import app.api.RequestDraftCoroutine;
import app.cache.FileDao;
import app.cache.MultiCache;
import app.model2.JsCallType;
import app.store.ContentRepository;

import model.DocumentCursor;
import entity.MultiRecord;

import events.ErrorEvent;
import events.SessionEvent;

import syncstate.CacheManager;
import sync.SyncEvent;
import sync.SyncState;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;

import retrofit2.Response;

public class SyncAdapter extends AbstractThreadedSyncAdapter {

    /**
     * Current feature flags (casesEnabled, tasksEnabled, notificationsEnabled) read from FileDao;
     * replaced after every organization sync and read by the gated sync methods.
     */
    public DocumentCursor settings;

    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        Log.d("deeplink", "init syncadapter");
        // Loaded once here so that single-type syncs, which never run the organization sync, still
        // have flags to check.
        settings = new FileDao(getContext(), 2).getCurrent();
    }

    /**
     * The exception code is mapped through JsCallType.ordinal: 0 posts the "canceled" error
     * through CacheManager, 1 posts an INVALID_TOKEN ErrorEvent, and any other result is only
     * logged above.
     */
    public final void handleInvalidToken(final InvalidTokenException e) {
        Log.e("Invalid token:", e.getMessage(), e);

        switch (JsCallType.ordinal(e.code)) {
            case 0:
                CacheManager.postError(getContext().getString(R.string.error_canceled));
                break;
            case 1:
                EventBus.getDefault().post(new ErrorEvent(ErrorEvent.ErrorType.INVALID_TOKEN));
                break;
            default:
                break;
        }
    }

    /**
     * Only a JsCallType.ordinal result of 1 has an effect: a SessionEvent is posted on the default
     * EventBus; every other code is dropped silently.
     */
    public final void handleResponseValidation(final ResponseValidationException e) {

       switch (JsCallType.ordinal(e.code)) {
            case 1:
                EventBus.getDefault().post(new SessionEvent());
                break;
            default:
                break;
        }

    }


    /**
     * The dispatcher calls this without CacheManager.startThread or updateLastSyncTime, unlike the
     * other single-type cases.
     */
    public final void syncDocumentShares(Bundle bundle) throws ResponseValidationException, InvalidTokenException, IOException, InterruptedException, InvalidAccountException {
        PushDocumentShares pushDocumentShares = new PushDocumentShares(getContext());
        pushDocumentShares.bundle = bundle;
        pushDocumentShares.sync();
    }


    public final void requestDraft(Bundle bundle) throws ResponseValidationException, InvalidAccountException, InvalidTokenException, IOException, InterruptedException {
        Context context = getContext();
        // PROGRESS is set before the network call so observers see the request as running while
        // the thread blocks below.
        CacheManager.setState(SyncEvent.SyncThreadType.REQUEST_DRAFT, SyncState.PROGRESS);

        // The bundle must carry the draft token under "request_draft_token"; it is sent as the
        // DraftRequest id.
        String id = bundle.getString("request_draft_token");
        Api api = new Api(context);
        DraftRequest request = new DraftRequest(id);

        // runBlocking keeps the sync thread waiting until the coroutine returns a Retrofit
        // Response, then its body is cast to DraftRequestModel; an empty body gives null.
        DraftRequestModel response = (DraftRequestModel) ((Response) kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, new RequestDraftCoroutine(api, request, null))).body();
        if (response != null) {
            Log.d("RequestDraft", "Succesfully request draft with id " + response.getId());
            String draftId = response.getId();

            // Read-modify-write of the shared state, so only draftUuid changes and the other
            // progress fields are kept.
            SyncEvent cache = CacheManager.getState();
            cache.draftUuid = draftId;
            CacheManager.setState(cache);
        }
        // DONE is set whether or not a body arrived, so a null response leaves draftUuid unchanged
        // but still ends the REQUEST_DRAFT thread.
        CacheManager.setState(SyncEvent.SyncThreadType.REQUEST_DRAFT, SyncState.DONE);
    }

    public final void syncAll(Bundle bundle) throws ResponseValidationException, InvalidAccountException, InvalidTokenException, IOException, InterruptedException {
        // A fresh SyncEvent discards the state of any earlier run before the full pass starts.
        CacheManager.setState(new SyncEvent());
        UserSync user = new UserSync(getContext(),SyncType.SYNC_USER);
        user.bundle = bundle;
        user.run();
        // Reloads settings as well, so the flag checks in syncTasks, syncCases, syncCaseSnippets
        // and syncNotifications below see the organization just fetched.
        syncOrganization(bundle);

        final AssetsSyncTask assetsSyncTask = new AssetsSyncTask(getContext(),SyncType.SYNC_ASSETS_MOBILE);
        assetsSyncTask.bundle = bundle;
        assetsSyncTask.syncAssets();


        GroupMembersSyncTask groupMembersSyncTask = new GroupMembersSyncTask(getContext(),SyncType.SYNC_GROUP_MEMBERS);
        groupMembersSyncTask.bundle = bundle;
        groupMembersSyncTask.sync();

        GroupSynchronizer groupSynchronizer = new GroupSynchronizer(getContext(),SyncType.SYNC_GROUPS);
        groupSynchronizer.bundle = bundle;
        groupSynchronizer.syncGroups();

            // Each of these steps checks its settings flag and, when the feature is off, marks its
            // thread DONE instead of syncing.
            syncTasks(bundle);
            syncCases(bundle);
            syncCaseSnippets(bundle);
            syncNotifications(bundle);

            final PushDocumentCopyTask pushDocumentCopyTask = new PushDocumentCopyTask(getContext());
            pushDocumentCopyTask.bundle = bundle;
            pushDocumentCopyTask.execute();

            DraftsSyncTask draftsSyncTask = new DraftsSyncTask(getContext(),SyncType.SYNC_FORMS_DRAFTS);
            draftsSyncTask.bundle = bundle;
            draftsSyncTask.syncAll();

            DocumentsSyncTask documentsSyncTask = new DocumentsSyncTask(getContext(),SyncType.SYNC_DOCUMENTS);
            documentsSyncTask.bundle = bundle;
            documentsSyncTask.sync();

            PushDocumentShares pushDocumentShares = new PushDocumentShares(getContext());
            pushDocumentShares.bundle = bundle;
            pushDocumentShares.sync();

            // The bundle is given both to the constructor and to the field.
            FilesSyncTask filesSyncTask = new FilesSyncTask(getContext(),SyncType.SYNC_FILES,bundle);
            filesSyncTask.bundle = bundle;
            filesSyncTask.sync();

            // Reached only when every step above returned normally; any exception skips this
            // timestamp and CacheManager.finish.
            updateLastSyncTime();

        CacheManager.finish();
    }

    public final void syncCaseSnippets(Bundle bundle) throws ResponseValidationException, InvalidAccountException, InvalidTokenException, IOException, InterruptedException {
        // When cases are disabled, no request is made and the CASE_SNIPPET thread is marked DONE
        // so progress tracking still completes.
        if (settings.casesEnabled) {
        DocumentSnippetSyncTask caseSnippetSyncTask = new DocumentSnippetSyncTask(getContext(),SyncType.SYNC_CASES_SNIPPETS);
        caseSnippetSyncTask.bundle = bundle;
        caseSnippetSyncTask.execute();
        }
        else {
            CacheManager.setState(SyncEvent.SyncThreadType.CASE_SNIPPET, SyncState.DONE);
        }
    }

    public final void syncCases(Bundle bundle) throws ResponseValidationException, InvalidAccountException, InvalidTokenException, IOException, InterruptedException {

        // Same flag as syncCaseSnippets; with cases off, the CASES thread is set to DONE without
        // any network call.
        if (settings.casesEnabled) {
            CasesSyncTask caseSyncTask = new CasesSyncTask(getContext(),SyncType.SYNC_CASES);
            caseSyncTask.bundle = bundle;
            caseSyncTask.syncCases();

        }
        else {
            CacheManager.setState(SyncEvent.SyncThreadType.CASES, SyncState.DONE);
        }

    }

    public final void syncDocuments(Bundle bundle) throws ResponseValidationException, InvalidAccountException, InvalidTokenException, IOException, InterruptedException {
            DocumentsSyncTask documents = new DocumentsSyncTask(getContext(),SyncType.SYNC_DOCUMENTS);
            documents.bundle = bundle;
            documents.sync();
    }

    public final void syncFiles(Bundle bundle) throws ResponseValidationException, InvalidAccountException, InvalidTokenException, IOException, InterruptedException {
            FilesSyncTask documents = new FilesSyncTask(getContext(),SyncType.SYNC_FILES,bundle);
            documents.bundle = bundle;
            documents.sync();

    }

    public final void syncGroupMembers(Bundle bundle) throws ResponseValidationException, InvalidAccountException, InvalidTokenException, IOException, InterruptedException {
            GroupMembersSyncTask groupMembersSyncTask = new GroupMembersSyncTask(getContext(),SyncType.SYNC_GROUP_MEMBERS);
            groupMembersSyncTask.bundle = bundle;
            groupMembersSyncTask.sync();
    }

    public final void syncGroups(Bundle bundle) throws ResponseValidationException, InvalidAccountException, InvalidTokenException, IOException, InterruptedException {
        GroupSynchronizer groupSynchronizer = new GroupSynchronizer(getContext(),SyncType.SYNC_GROUPS);
        groupSynchronizer.bundle = bundle;
        groupSynchronizer.syncGroups();
    }

    /**
     * Keeps one active MultiRecord holding the last sync time: the first call inserts it, later
     * calls move its time forward, and the time is then copied into the shared SyncEvent state.
     */
    public final void updateLastSyncTime() {
        final ContentRepository repository = new MultiCache(getContext(), 0);
        MultiRecord record = (MultiRecord) repository.findFirstActive();
        if (record == null) {
            record = new MultiRecord(DateTime.now());
            repository.insert(record);
        } else {
            DateTime newSyncTime = DateTime.now();
            final DateTime oldSyncTime = record.syncTime;
            // Example: stored 12:00, device clock now 11:55, so a RuntimeException is thrown; it
            // is not one of the types onPerformSync catches, so it leaves the sync unhandled.
            if (newSyncTime.isBefore(oldSyncTime)) {
                throw new RuntimeException("Expected new sync to be AFTER old sync, but got the reverse");
            }
            record.syncTime = newSyncTime;
            repository.updateRow(record);
        }
        // Both branches leave the new time in record.syncTime, so one read serves the insert and
        // the update case.
        DateTime syncTime = record.syncTime;
        SyncEvent cache = CacheManager.getState();
        cache.lastSync = syncTime;
        CacheManager.setState(cache);
    }

    public final void syncNotifications(Bundle bundle) throws ResponseValidationException, InvalidAccountException, InvalidTokenException, IOException, InterruptedException {
        // Gated like cases: with notifications off, the NOTIFICATIONS thread is set to DONE and
        // nothing is fetched.
        if (settings.notificationsEnabled) {
            NotificationSynchronizer notificationSynchronizer = new NotificationSynchronizer(getContext(),SyncType.SYNC_NOTIFICATIONS);
            notificationSynchronizer.bundle = bundle;
            notificationSynchronizer.syncNotifications();
        }
        else {
            CacheManager.setState(SyncEvent.SyncThreadType.NOTIFICATIONS, SyncState.DONE);
        }
    }

    public final void syncOrganization(Bundle bundle) throws ResponseValidationException, InvalidAccountException, InvalidTokenException, IOException, InterruptedException {
            final OrganizationSynchronizer organizationSynchronizer = new OrganizationSynchronizer(getContext(),SyncType.SYNC_ORGANIZATION);
            organizationSynchronizer.bundle = bundle;
            organizationSynchronizer.syncOrganization();
            // Re-read after the organization sync so the new feature flags take effect for the
            // rest of this pass.
            settings = new FileDao(getContext(), 2).getCurrent();
    }

    public final void syncPdf(Bundle bundle) throws InvalidAccountException, InvalidTokenException, IOException, InterruptedException{
        SyncType syncTypePdf = SyncType.SYNC_PDF;
        // "sync_uuid" wins over "sync_uuid_list": a single uuid builds a one-document task;
        // otherwise the list is used as found, which is null when the key is absent.
        String singleUuid = bundle.getString("sync_uuid");
        ArrayList<String> uuids = bundle.getStringArrayList("sync_uuid_list");

        SyncPdf pdfSyncTask;
        if (singleUuid != null) {
            pdfSyncTask = new SyncPdf(getContext(),syncTypePdf,singleUuid);
        } else {
            pdfSyncTask = new SyncPdf(getContext(),syncTypePdf,uuids);
        }
        pdfSyncTask.sync();

    }

    @Override
    public void onPerformSync(Account account, Bundle bundle, String s, ContentProviderClient contentProviderClient, SyncResult syncResult) {
        // Holds the same type for every account failure; used by both the direct and the wrapped
        // InvalidAccountException handlers.
        ErrorEvent.ErrorType error = ErrorEvent.ErrorType.INVALID_ACCOUNT;
        // "sync_type" carries a SyncType ordinal; a missing key gives SYNC_UNDEFINED (0), which
        // falls to the default case and does nothing.
        SyncType type = SyncType.values()[bundle.getInt("sync_type", SyncType.SYNC_UNDEFINED.ordinal())];
        Log.d("deeplink", "sync request: " + type);
        // With the Wi-Fi-only preference on, a connection that is not Wi-Fi stops the sync with an
        // error before the general connectivity check.
        if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("preference_wifi_only", false) && !(new NetworkState(getContext())).isWifiConnected()) {
            CacheManager.postError(getContext().getString(R.string.error_sync_wifi));
        } else if (!(new NetworkState(getContext())).isConnected()) {
            CacheManager.postError(getContext().getString(R.string.error_no_connection));
        } else {
            try {
                // Cases are SyncType ordinals, for example 27 is SYNC_CASES and 33 is
                // SYNC_GROUP_MEMBERS, so the numbers depend on the enum's declaration order.
                switch (type.ordinal()) {
                    case 1:
                        syncAll(bundle);
                        break;
                    case 2:
                        syncSetup(bundle);
                        break;
                    // Single-type pattern: open that thread's state, record the sync time before
                    // the work, then run the step; the time stays updated even if the step then
                    // throws.
                    case 9:
                        CacheManager.startThread(SyncEvent.SyncThreadType.DOCUMENTS);
                        updateLastSyncTime();
                        syncDocuments(bundle);
                        break;
                    case 11:
                        CacheManager.startThread(SyncEvent.SyncThreadType.PDF);
                        updateLastSyncTime();
                        syncPdf(bundle);
                        break;
                    case 12:
                        CacheManager.startThread(SyncEvent.SyncThreadType.TASKS);
                        updateLastSyncTime();
                        syncTasks(bundle);
                        break;
                    case 15:
                        CacheManager.startThread(SyncEvent.SyncThreadType.NOTIFICATIONS);
                        updateLastSyncTime();
                        syncNotifications(bundle);
                        break;
                    case 18:
                        CacheManager.startThread(SyncEvent.SyncThreadType.UPLOAD_DRAFTS);
                        updateLastSyncTime();
                        uploadDrafts(bundle);
                        break;
                    // PUSH_DOCUMENT_SHARE runs with no thread state and no sync time update.
                    case 22:
                        syncDocumentShares(bundle);
                        break;
                    case 25:
                        CacheManager.startThread(SyncEvent.SyncThreadType.SPECIFIC_DRAFT);
                        updateLastSyncTime();
                        syncSpecificDraft(bundle);
                        break;
                    // REQUEST_DRAFT: asks the server for a draft and stores the returned id in the
                    // shared state.
                    case 26:
                        //handle requests for drafts
                        CacheManager.startThread(SyncEvent.SyncThreadType.REQUEST_DRAFT);
                        updateLastSyncTime();
                        requestDraft(bundle);
                        break;
                    case 27:
                        CacheManager.startThread(SyncEvent.SyncThreadType.CASES);
                        updateLastSyncTime();
                        syncCases(bundle);
                        break;
                    case 28:
                        CacheManager.startThread(SyncEvent.SyncThreadType.CASE_SNIPPET);
                        updateLastSyncTime();
                        syncCaseSnippets(bundle);
                        break;
                    case 31:
                        CacheManager.startThread(SyncEvent.SyncThreadType.FILES);
                        updateLastSyncTime();
                        syncFiles(bundle);
                        break;
                    case 32:
                        CacheManager.startThread(SyncEvent.SyncThreadType.GROUPS);
                        updateLastSyncTime();
                        syncGroups(bundle);
                        break;
                    case 33:
                        CacheManager.startThread(SyncEvent.SyncThreadType.GROUP_MEMBERS);
                        updateLastSyncTime();
                        syncGroupMembers(bundle);
                        break;
                    default:
                        break;
                }
            } catch (ResponseValidationException e) {
                handleResponseValidation(e);
            } catch (InvalidTokenException e) {
                handleInvalidToken(e);
            } catch (InvalidAccountException accountException) {
                // The event type is always INVALID_ACCOUNT; the exception's own details are not
                // used.
                EventBus.getDefault().post(new ErrorEvent(error));
            } catch (SocketTimeoutException e) {
                // SocketTimeoutException is a subclass of IOException, so this clause must come
                // before the IOException one to get the timeout message.
                CacheManager.postError(getContext().getString(R.string.error_server_time));
            } catch (InterruptedException e) {
                CacheManager.postError(getContext().getString(R.string.error_canceled));
            } catch (IOException e) {
                // The sync exceptions can also arrive wrapped as an IOException cause. They are
                // unwrapped here and given the same handling as when thrown directly. Any other
                // cause is reported as a connection error.
                Throwable cause = e.getCause();
                if (cause instanceof InvalidTokenException) {
                    handleInvalidToken((InvalidTokenException) cause);
                } else if (cause instanceof InvalidAccountException) {
                    EventBus.getDefault().post(new ErrorEvent(error));
                } else if (cause instanceof ResponseValidationException) {
                    handleResponseValidation((ResponseValidationException) cause);
                } else if (cause instanceof SocketTimeoutException) {
                    CacheManager.postError(getContext().getString(R.string.error_server_time));
                } else {
                    CacheManager.postError(getContext().getString(R.string.error_no_connection));
                }
            }

        }
    }

    public final void syncSetup(Bundle bundle) throws ResponseValidationException, InvalidAccountException, InvalidTokenException, IOException, InterruptedException {
            // Writes into the caller's bundle, which every task below also receives, so each sees
            // "expand" as false.
            bundle.putBoolean("expand", false);
            // Setup is a smaller full pass: user, organization, assets and drafts only, then the
            // sync time and finish.
            CacheManager.setState(new SyncEvent());

            UserSync user = new UserSync(getContext(),SyncType.SYNC_USER);
            user.bundle = bundle;
            user.run();

            syncOrganization(bundle);

            AssetsSyncTask assetsSyncTask = new AssetsSyncTask(getContext(),SyncType.SYNC_ASSETS_MOBILE);
            assetsSyncTask.bundle = bundle;
            assetsSyncTask.syncAssets();

            DraftsSyncTask draftSetList = new DraftsSyncTask(getContext(),SyncType.SYNC_FORMS_DRAFTS);
            draftSetList.bundle = bundle;
            draftSetList.syncAll();

            // As in syncAll, reached only if no step threw.
            updateLastSyncTime();

        CacheManager.finish();
    }

    public final void syncSpecificDraft(Bundle bundle) throws ResponseValidationException, InvalidAccountException, InvalidTokenException, IOException, InterruptedException {
            // Runs on the bundle as received; any draft selection keys are read by
            // DraftSynchronizer itself.
            DraftSynchronizer draftSynchronizer = new DraftSynchronizer(getContext(),SyncType.REQUEST_DRAFT);
            draftSynchronizer.bundle = bundle;
            draftSynchronizer.syncDraft();
    }


    public final void syncTasks(Bundle bundle) throws ResponseValidationException, InvalidAccountException, InvalidTokenException, IOException, InterruptedException {

        // With tasks off, the TASKS thread is set to DONE without a request.
        if (settings.tasksEnabled) {
            TaskSync taskSync = new TaskSync(getContext(),SyncType.SYNC_TASKS);
            taskSync.bundle = bundle;
            taskSync.run();

        }
        else {
            CacheManager.setState(SyncEvent.SyncThreadType.TASKS, SyncState.DONE);
        }

    }

    public final void uploadDrafts(Bundle bundle) throws ResponseValidationException, InvalidAccountException, InvalidTokenException, IOException, InterruptedException {

        SyncType type = SyncType.UPLOAD_DRAFTS;
        // A "sync_uuid" entry limits the upload to that one draft; without it the task is built
        // with no uuid.
        String singleUuid = bundle.getString("sync_uuid");
        DraftUpload draftUploadTask;
        if (singleUuid != null) {
            draftUploadTask = new DraftUpload(getContext(),type,singleUuid);
        } else {
            draftUploadTask = new DraftUpload(getContext(),type);
        }
        draftUploadTask.run();
    }
}
