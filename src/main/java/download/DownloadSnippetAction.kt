/*
 * Downloads a case snippet for documentId, saves it with AssetLoader and passes the outcome to
 * callback on the main dispatcher. invoke only delegates to run. callback gets true only after a
 * non-null snippet is saved.
 */
package download

import android.content.Context

import tracking.AnalyticsTracker
import app.api.Api
import services.AppServices
import storage.AssetLoader

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches a document snippet, saves it and reports the outcome on the main thread.
 */
class DownloadSnippetAction(
    private val context: Context,
    private val documentId: String,
    private val callback: (Boolean) -> Unit,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    /** Run as a coroutine of the scope it is launched in. */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        try {
            val api = Api(context)
            val snippet = api.getCaseSnippet(documentId)
            // A null snippet is not an error: it takes the failure branch and is not reported to
            // the tracker.
            if (snippet != null) {
                val loader = AssetLoader(context)
                loader.save(documentId, snippet)
                // The download and save run on the caller's dispatcher, and only the callback is
                // switched to Dispatchers.Main, so it may touch UI.
                withContext(Dispatchers.Main) { DownloadSnippetSuccessAction(callback).run() }
            } else {
                withContext(Dispatchers.Main) { DownloadSnippetFailureAction(callback).run() }
            }
        } catch (e: Exception) {
            (AppServices.getTracker() as AnalyticsTracker).report(e)
            withContext(Dispatchers.Main) { DownloadSnippetErrorAction(callback).run() }
        }
    }

    // === Inner action classes ===

    private class DownloadSnippetSuccessAction(
        private val callback: (Boolean) -> Unit
    ) {
        fun run() {
            callback.invoke(true)
        }
    }

    private class DownloadSnippetFailureAction(
        private val callback: (Boolean) -> Unit
    ) {
        fun run() {
            callback.invoke(false)
        }
    }

    private class DownloadSnippetErrorAction(
        private val callback: (Boolean) -> Unit
    ) {
        fun run() {
            // This gives the same false as a missing snippet, so callback cannot tell the two
            // apart.
            callback.invoke(false)
        }
    }
}
