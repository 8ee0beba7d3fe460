package task

import android.content.ContentResolver
import android.content.Context
import android.os.Bundle
import androidx.appcompat.widget.NetworkState
import app.cache.ItemDao
import app.theme.ThemeManager
import app.timer.Task
import com.ixtadex.incontrol.klepierre.R
import entity.Item

/**
 * Stores a request to share a document by e-mail (receiver, message, PDF and DOCX choice) and asks
 * for the document-share sync (type 22), which sends it. The callback gets whether the request was
 * stored, whether the device is offline (then it goes out at a later sync) and an error text.
 */
class ShareDocumentTask(
    private val context: Context,
    private val documentId: String?,
    private val receiver: String,
    private val message: String,
    private val pdf: Boolean,
    private val docx: Boolean,
    private val callback: Function3<Any?, Any?, Any?, Any?>?
) : Task<Void?>() {

    private var stored = false
    private var offline = false

    override suspend fun performTask() {
        stored = ItemDao(context).insert(Item(documentId, receiver, message, pdf, docx)) != 0
        offline = !NetworkState(context).isConnected()
        if (stored) {
            val bundle = Bundle()
            bundle.putInt("sync_type", 22)
            bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true)
            bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true)
            ContentResolver.requestSync(ThemeManager.INSTANCE.account, "com.ixtadex.incontrol.klepierre.provider", bundle)
        }
    }

    override fun onPostExecute() {
        callback?.invoke(stored, offline, if (stored) null else context.getString(R.string.view_document_share_failed))
    }
}
