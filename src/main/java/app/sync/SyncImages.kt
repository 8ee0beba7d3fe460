package app.sync

import android.content.Context
import android.util.Log
import app.api.Api
import com.ixtadex.inspect4all.common.service.synchronize.SyncTask
import com.ixtadex.inspect4all.common.service.synchronize.SyncType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import syncstate.CacheManager
import storage.CloudStorage
import java.io.IOException

/**
 * Downloads images that are not yet in CloudStorage, using the requested scale and size.
 */
class SyncImages : SyncTask {
    private val imageIds: List<String?>?

    /**
     * The supported scale transformations for the downloaded
     * image.
     */
    enum class ScaleType {
        CROP,

        MAX,

        PAD,

        STRETCH
        }

    private var scale = ScaleType.MAX
    private var size = "400x400"

    /**
     * Creates a task that handles rest calls syncing image files with the backend.
     *
     * @param context
     * The current context.
     * @param imageId
     * The image to process.
     */
    constructor(
        context: Context?,
        imageId: String?,
        scale: ScaleType,
        width: Int,
        height: Int
    ) : super(
        context,
        SyncType.SYNC_IMAGE
    ) {
        // A single id is wrapped in a list, so sync has one path for both constructors.
        imageIds = ArrayList()
        (imageIds as ArrayList<String?>).add(imageId)
        this.scale = scale
        // For example, width 300 and height 200 give "300x200".
        size = width.toString() + "x" + height
    }

    /**
     * Creates a task that handles rest calls syncing image files with the backend.
     *
     * @param context
     * The current context.
     * @param imageIds
     * The list of image to process.
     * @param scale
     * Scale for the downloaded image.
     * @param width
     * Width for the downloaded image
     * @param height
     * Height for the downloaded image.
     */
    constructor(
        context: Context?,
        imageIds: List<String?>?,
        scale: ScaleType,
        width: Int,
        height: Int
    ) : super(
        context,
        SyncType.SYNC_IMAGE
    ) {
        this.imageIds = imageIds
        this.scale = scale
        size = width.toString() + "x" + height
    }

    @Throws(IOException::class, InterruptedException::class)
    override fun sync() {
        runBlocking(Dispatchers.IO) {
            // A null or empty list returns before any progress is set.
            if (imageIds == null || imageIds!!.isEmpty()) {
                return@runBlocking
            }
            val assets = CloudStorage(
                context
            )
            var fetched = 0
            // The counter starts at 1, so the progress shown includes the current id. With 3 ids,
            // integer division gives 33, 66, 100.
            var missed = 1
            for (imageId in imageIds!!) {
                // Progress advances before the null and exists checks, so skipped ids still count
                // toward 100.
                CacheManager.setProgress(missed++ * 100 / imageIds!!.size)
                if (imageId == null) {
                    continue
                }
                // An existing file is kept even if it was stored at another scale or size.
                if (assets.exists(imageId)) {
                    /* Already has image, don't re-download */
                    continue
                }
                val api = Api(
                    context
                )
                val data: ByteArray? = api.fetchBlob(
                    imageId,
                    scale,
                    size,
                    true,
                    null
                )
                // A null or empty blob is only logged, and nothing is written for that id.
                if (data != null && data.size > 0) {
                    assets.write(assets.resolve(imageId), data)
                    fetched++
                } else {
                    Log.w(TAG, "Image " + imageId + " has no data!")
                }
            }
            // Progress is set to -1 after the loop, even when every id was skipped.
            CacheManager.setProgress(-1)
        }
    }

    companion object {
        private const val TAG = "SyncImages"
    }
}
