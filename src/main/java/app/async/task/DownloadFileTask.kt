/*
 * Downloads a file identified by uuid into image or PDF storage, unless it is already on disk, and
 * then reports the outcome to an optional target. performTask picks one storage object by fileType
 * and uses it both to locate the file and to write it. It records the outcome in status.
 * onPostExecute maps that status through JsCallType.ordinal to open the file, show it as a bitmap
 * or show an error snackbar.
 */
package app.async.task

import android.content.Context
import android.graphics.BitmapFactory
import android.util.Log
import app.api.Api
import app.async.task.DownloadFileTask.FileType
import app.model2.JsCallType
import app.json.FileOpener
import app.timer.Task
import com.google.android.material.snackbar.Snackbar
import com.ixtadex.incontrol.klepierre.R
import storage.CloudStorage
import storage.PdfStorage
import formtemplate.ExpandedFormClickHandler
import java.io.File

class DownloadFileTask(private val context: Context, private val uuid: String, private val fileType: FileType, private val target: Target?):
    Task<LoginMessage>() {

    // 1 = could not be stored, 2 = already on disk, 3 = downloaded and stored
    private var status: Int = 0

    /**
     * Has no members; onPostExecute casts any non-null target to ExpandedFormClickHandler, so
     * callers must pass that type.
     */
    interface Target

    enum class FileType {
        PDF,
        IMAGE
    }

    override suspend fun performTask() {
        // Only the storage that matches fileType is created and the other stays null, which is
        // what lets the write step below use !! safely on the matching one.
        val imageStorage: CloudStorage?
        val pdfStorage: PdfStorage?
        val file: File

        if (fileType == FileType.IMAGE) {
            imageStorage = CloudStorage(context)
            pdfStorage = null
            file = imageStorage.resolve(uuid)
        } else {
            imageStorage = null
            pdfStorage = PdfStorage(context)
            file = pdfStorage.fileFor(uuid)
        }

        // A file already on disk is not fetched again, and the network call is skipped.
        if (file.exists()) {
            status = 2
            return
        }

        val preview = Api(context).fetchBlob(uuid, null, null, true, null)

        // A null or zero-length response leaves status at 0, which is kept apart from the
        // failed-write value 1.
        if (preview == null || preview.isEmpty()) {
            Log.w("DownloadTemplatePreview", "File $uuid has no data!")
            return
        }


        val result: Boolean

        if (fileType == FileType.IMAGE) {
            result = imageStorage!!.write(file, preview)
        } else {
            result = pdfStorage!!.write(file, preview)
        }

        // The Boolean from write picks status 3 on success and 1 on failure.
        if (result) {
            status = 3
        } else {
            status = 1
        }
    }


    override fun onPostExecute() {

        // Without a target there is nobody to notify, so nothing is shown.
        if (target == null) return

        target as ExpandedFormClickHandler

        // With requestCode 2 the file is opened through FileOpener; with any other code it is
        // decoded from CloudStorage into the fragment's image view.
        if (target.requestCode == 2) {


            // Branches match the value returned by JsCallType.ordinal, not the raw status.
            when(JsCallType.ordinal(status)) {
                1, 2 -> {
                    val context = target.fragment.requireContext()
                    FileOpener.open(context, uuid)
                }
                0 -> {
                    val parent = target.fragment.view
                    // Fragment.view is null when the fragment has no view, and in that case the
                    // error is not shown.
                    if (parent != null) {

                        val snack = Snackbar.make(parent, parent.resources.getText(R.string.error_download_file), Snackbar.LENGTH_LONG)
                        snack.show()
                    }
                }
                else -> {}
            }



        } else {

            when (JsCallType.ordinal(status)) {
                1, 2 -> {
                    // The bytes are read back from disk, because performTask keeps no copy of the
                    // downloaded data.
                    val storage = CloudStorage(target.fragment.requireContext())
                    val file = storage.resolve(uuid)

                    val bitmapData = storage.readBytes(file)
                    // decodeByteArray returns null for bytes it cannot decode, and
                    // setImageBitmap(null) then clears the view.
                    val bitmap = BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.size)
                    target.fragment.image.setImageBitmap(bitmap)
                }
                0 -> {
                    val parent = target.fragment.view
                    if (parent != null) {

                        val snack = Snackbar.make(parent, parent.resources.getText(R.string.error_download_file), Snackbar.LENGTH_LONG)
                        snack.show()
                    }
                }
                else -> {}
            }


        }
    }
}
