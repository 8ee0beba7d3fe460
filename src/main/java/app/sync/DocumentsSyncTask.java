/*
 * Synchronizes the document list with the server and prunes locally stored PDF files. It marks the
 * documents thread as in progress, purges documents deleted on the device, then fetches the remote
 * list while blocking the current thread. It carries each known document's last-viewed time into
 * the new rows, writes them, downloads PDFs for uploaded active documents that have a file id, and
 * deletes the PDF files of documents the stale predicate selects. The state is set to done at the
 * end, also when the server returns no data.
 */
package app.sync;

import android.content.Context;
import android.preference.PreferenceManager;

import com.ixtadex.inspect4all.common.api.v1.model.response.ApiV1Response;
import com.ixtadex.inspect4all.common.service.synchronize.SyncTask;
import com.ixtadex.inspect4all.common.service.synchronize.SyncType;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidAccountException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

import org.joda.time.DateTime;

import app.api.Api;
import app.api.DocumentsCoroutine;
import collection.EntityList;
import app.cache.DownloadDao;
import app.cache.StaleEntryPredicate;
import model.Document;
import kotlinx.coroutines.BuildersKt;
import app.mapping.DraftMapper;
import app.mapping.ItemMapper;
import app.mapping.ModelMapper;
import app.util.ExternalStorageChecker;
import app.store.ContentRepository;
import syncstate.CacheManager;
import sync.SyncEvent;
import sync.SyncState;
import storage.FileStorage;
import storage.PdfStorage;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class DocumentsSyncTask extends SyncTask {

    public DocumentsSyncTask(Context context, SyncType syncType) {
        super(context, syncType);
    }

    @Override
    public void sync() throws ResponseValidationException, InvalidAccountException, InvalidTokenException, IOException, InterruptedException {
        CacheManager.setState(SyncEvent.SyncThreadType.DOCUMENTS, SyncState.PROGRESS);

        // Purge documents that were deleted locally
        List<String> deleted = new DownloadDao(context).findDeleted().getIds();
        // The purge runs before the remote list is fetched and written, so the locally deleted ids
        // are handled first.
        new PurgeSyncTask(context, SyncType.DELETE_DOCUMENT, deleted).execute();

        Api api = new Api(context);
        // runBlocking holds this thread until the coroutine completes. A null result from
        // getResponseData skips the whole update below and goes straight to the done state.
        Collection remote = (Collection) getResponseData((ApiV1Response) BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, new DocumentsCoroutine(api, null)));

        if (remote != null) {
            // Each remote model is mapped into a Document and collected into an EntityList, which
            // the loop below mutates in place before it is stored.
            EntityList entityItems = (EntityList) ((Stream) ((Stream) remote.stream()).map(ItemMapper.DOCUMENT_FROM_MODEL)).collect(EntityList.builder());

            DateTime synced = DateTime.now();
            Math.max(ExternalStorageChecker.readPreferenceInt(PreferenceManager.getDefaultSharedPreferences(context), "preference_pdf_remove_threshold", 30), 1);
            // The rows made from the server keep the date the device last viewed them; one without counts from this sync.
            EntityList<Document> stored = new DownloadDao(context).findAll(true);
            for (Document document : (EntityList<Document>) entityItems) {
                // indexOf matches through Document.equals, so a stored row counts as the same
                // document only when equals says so.
                int index = stored.indexOf(document);
                document.lastViewed = index < 0 || stored.get(index).lastViewed == null ? synced : stored.get(index).lastViewed;
            }

            // The copied lastViewed values are written here, so the loop above must finish before
            // this call.
            new DownloadDao(context).synchronize(entityItems);

            EntityList<Document> fetched = new DownloadDao(context).findActive();

            // Only active documents that have a file id and pass the uploaded check are kept, and
            // each is reduced to its file id for the PDF download.
            List records = (List) ((Stream) ((Stream) ((Stream) ((Stream) fetched.stream()).filter(DraftMapper.HAS_FILE_ID)).filter(ModelMapper.IS_UPLOADED)).map(ItemMapper.DOCUMENT_FILE_ID)).collect(Collectors.toList());
            new SyncPdf(context, SyncType.SYNC_PDF, records).sync();

            FileStorage fileStorage = new PdfStorage(context);
            ContentRepository<Document> downloadDao = new DownloadDao(context);
            // The preference falls back to 30 when unset and is clamped to at least 1; a stored 0
            // or -5 becomes 1.
            int threshold = Math.max(ExternalStorageChecker.readPreferenceInt(PreferenceManager.getDefaultSharedPreferences(context), "preference_pdf_remove_threshold", 30), 1);

            // Delete stored PDF files of stale documents
            DateTime now = DateTime.now();
            // Staleness is judged against a single now and the threshold, so every document in
            // this pass uses the same reference time.
            for (Document document : downloadDao.findActive().filter(new StaleEntryPredicate(now, threshold))) {
                // Documents whose PDF is not on disk are skipped, so delete is only called for
                // existing files.
                if (!fileStorage.exists(document.fileId))
                    continue;

                fileStorage.delete(document.fileId);
            }
        }

        CacheManager.setState(SyncEvent.SyncThreadType.DOCUMENTS, SyncState.DONE);
    }
}
