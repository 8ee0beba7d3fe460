package app.sync

import android.content.Context
import android.util.Log
import app.api.Api
import app.cache.DownloadDao
import app.cache.SelectBuilder
import collection.EntityList
import model.Document
import com.ixtadex.inspect4all.common.service.synchronize.SyncTask
import com.ixtadex.inspect4all.common.service.synchronize.SyncType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import provider.DocumentContract
import syncstate.CacheManager
import sync.SyncEvent
import sync.SyncState
import storage.PdfStorage
import java.io.IOException

/**
 * Downloads missing document PDFs, then updates the matching document rows.
 */
class SyncPdf : SyncTask {
    /**
     * The list of Document UUIDs to be downloaded.
     */
    private val uuids: List<String?>?

    /**
     * Creates a task that downloads the PDF of a Document.
     *
     * @param context
     * A valid [Context] object.
     * @param uuid
     * UUID of the Document to download.
     */
    constructor(context: Context?, type: SyncType?, uuid: String) : super(
        context,
        type
    ) {
        // A single uuid is wrapped in a list, so sync has one path for both constructors.
        uuids = ArrayList()
        (uuids as ArrayList<String?>).add(uuid)
    }

    /**
     * Creates a task that downloads the PDFs of Documents.
     *
     * @param context
     * A valid [Context] object.
     * @param uuids
     * List[String] of Documents UUIDs to download.
     */
    constructor(context: Context?, type: SyncType?, uuids: List<String?>?) : super(
        context,
        type
    ) {
        this.uuids = uuids
    }

    @Throws(IOException::class, InterruptedException::class)
    override fun sync() {
        runBlocking(Dispatchers.IO) {
            val state = SyncEvent.SyncThreadType.PDF
            // A null or empty list returns before the state is set to PROGRESS, so DONE is never
            // set either.
            if (uuids == null || uuids!!.isEmpty()) {
                return@runBlocking
            }
            CacheManager.setState(state, SyncState.PROGRESS)
            val assets = PdfStorage(
                context
            )
            // downloaded holds uuids fetched in this run. processed also holds uuids already on
            // disk. Only processed documents are updated below.
            val downloaded: MutableList<String> = ArrayList()
            val processed: MutableList<String> = ArrayList()
            var missed = 1
            for (uuid in uuids!!) {
                // Progress advances before the null check. With 4 uuids it reads 25, 50, 75, 100.
                CacheManager.setProgress(missed++ * 100 / uuids!!.size)
                if (uuid == null) {
                    continue
                }
                // An existing PDF counts as processed but not downloaded, so its downloadedAt is
                // left unchanged.
                if (assets.exists(uuid)) {
                    /* Already has pdf, don't re-download */
                    processed.add(uuid)
                    continue
                }
                val api = Api(
                    context
                )
                val data: ByteArray? = api.fetchBlob(
                    uuid,
                    null,
                    null,
                    true,
                    null
                )
                if (data != null && data.size != 0) {
                    assets.write(assets.resolve(uuid), data)
                    downloaded.add(uuid)
                    processed.add(uuid)
                    // Observers of the document URI are notified after each written PDF, not once
                    // at the end.
                    context.contentResolver.notifyChange(DocumentContract.CONTENT_URI, null)
                } else {
                    Log.w(TAG, "Pdf " + uuid + " has no data!")
                }
            }
            val store = DownloadDao(
                context
            )
            // Only documents in processed are loaded. Uuids with no data are left untouched.
            val documents = store.readAll(
                store.query(
                    SelectBuilder.buildSelect(21)
                        .fromUri(DocumentContract.CONTENT_URI)
                        .appendSpace("pdf_unique_identifier")
                        .inList(processed)
                        .build()
                )
            ) as EntityList<Document>
            // Every PDF downloaded in this run gets the same timestamp.
            val date = DateTime.now()
            for (document in documents) {
                if (downloaded.contains(document.fileId)) {
                    document.lastViewed = date
                }
                // dirty is cleared for every loaded document, including ones whose PDF was already
                // on disk.
                document.downloadRequired = 0
            }
            store.updateAll(documents)
            CacheManager.setProgress(-1)
            CacheManager.setState(state, SyncState.DONE)
        }
    }

    companion object {
        private const val TAG = "SyncPdf"
    }
}
