/*
 * On a true result, builds a Document from the fragment's draft and form and unlocks the draft. It
 * then hands both to DraftDao.checkDeleted with a SaveCallback.
 */
package finalize

import android.preference.PreferenceManager
import app.cache.DraftDao
import app.store.EntityStore
import model.Document
import model.Draft

class DraftPdfDownloadCallback(private val fragment: DraftFinalizeFragment) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        // The result is cast to Boolean, so null or any other type throws, and false does nothing.
        if (result as Boolean) {
            val document = Document(fragment.draft.id)
            document.name = fragment.draft.name
            document.formId = fragment.form.id

            // Raise the document's priority when PDFs are downloaded automatically.
            val prefs = PreferenceManager.getDefaultSharedPreferences(fragment.requireContext())
            // A missing preference counts as enabled, so the document is flagged for download by
            // default.
            if (prefs.getBoolean("preference_pdf_auto_download", true)) {
                document.downloadRequired = 1
            }
            fragment.draft.locked = false


            val context = fragment.requireContext()

            context.let {

                var draftStore = DraftDao(it)

                draftStore.checkDeleted(
                    fragment.draft, SaveCallback(fragment, document, 0)
                )

            }
        }
    }
}
