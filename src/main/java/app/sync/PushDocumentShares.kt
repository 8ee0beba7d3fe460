/*
 * Pushes queued document-share requests to the backend as one blocking sync step on the IO
 * dispatcher. Each active item from the DAO is sent through the API client, and the response
 * decides whether the item leaves the queue.
 */
package app.sync

import android.content.Context
import app.api.Api
import app.cache.ItemDao
import entity.Item
import com.ixtadex.inspect4all.common.service.synchronize.SyncTask
import com.ixtadex.inspect4all.common.service.synchronize.SyncType
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidAccountException
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * A sync task that sends Document Share requests to the backend.
 */
class PushDocumentShares(context: Context?) : SyncTask(context, SyncType.PUSH_DOCUMENT_SHARE) {
    @Throws(
        ResponseValidationException::class,
        InvalidAccountException::class,
        InvalidTokenException::class,
        InterruptedException::class
    )
    /**
     * Blocks the calling thread until every queued share has been sent, so callers find the queue
     * settled when sync returns.
     */
    override fun sync() {
        runBlocking(Dispatchers.IO) {
            var numFailed = 0
            var numShared = 0
            val client = Api(
                context
            )
            val documentShareDao = ItemDao(
                context
            )
            // The cast expects findActive to return Item entries; an empty result sends nothing.
            val queue = documentShareDao.findActive() as List<Item>
                for (share in queue) {
                    val result = client.shareDocument(
                        share.documentUuid,
                        share.toEmail,
                        share.message,
                        share.allowEdit,
                        share.notifyByEmail
                    )
                    val success = getResponseData<Boolean>(result)
                    // An accepted response removes the item only when its data reads true, so an
                    // accepted false stays queued for the next sync. Any response that is not
                    // accepted also removes the item.
                    if (result.isAccess()) {
                        if (success) {
                            documentShareDao.deleteEntity(share)
                            numShared++
                        }
                    } else {
                        numFailed++

                        /* Remove the rejected request from the queue */
                        documentShareDao.deleteEntity(share)
                    }
                }
        }
    }
}
