/*
 * Runs one of four background jobs, chosen by which constructor was used. Type 0 deletes a file,
 * and type 1 rotates, shrinks and rewrites the picker's images as JPEG and posts their URIs. Type
 * 2 decides whether the what's-new screen should be shown, and type 3 loads what's-new info into a
 * loader. Each constructor records a taskType and stores its two inputs in argument and payload,
 * and run casts them back according to that type. Results leave only through LiveData.postValue,
 * so run can execute on a worker thread such as the one PickerClickListener starts.
 */
package app.image;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import app.json.BitmapUtils;
import app.media.picker.ParcelableUri;
import storage.AppFileStore;
import storage.FileStorage;
import whatsnew.WhatsNewInfo;
import app.whatsnew.WhatsNewLoader;

import com.ixtadex.inspect4all.installed.main.fragment.form.WhatsNewViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

/**
 * Runs one of several background jobs: deleting a file, resizing and rotating the picked
 * images and posting them as a LiveData event, or loading the what's-new information.
 */
public final class ImageProcessingTask implements Runnable{

    /**
     * Untyped inputs whose roles depend on taskType; for type 1 the view model is the payload,
     * while for type 2 it is the argument.
     */
    public final Object argument;
    public final Object payload;
    public final int taskType;

    public ImageProcessingTask(ImagePickerViewModel viewModel, Context context) {
        this.taskType = 1;
        this.payload = viewModel;
        this.argument = context;
    }

    public ImageProcessingTask(WhatsNewViewModel viewModel, Activity activity) {
        this.taskType = 2;
        this.argument = viewModel;
        this.payload = activity;
    }

    public ImageProcessingTask(Context context, File file) {
        this.taskType = 0;
        this.argument = context;
        this.payload = file;
    }

    public ImageProcessingTask(WhatsNewLoader whatsNewInfoLoader, Activity activity) {
        this.taskType = 3;
        this.argument = whatsNewInfoLoader;
        this.payload = activity;
    }

    @Override
    public final void run() {
        int taskType = this.taskType;

        // Every value other than 0, 1 and 2 reaches the default branch, which is the job of the
        // type 3 constructor.
        switch(taskType) {
            case 0:
                Context context = (Context)this.argument;
                File target = (File)this.payload;
                new File(context.getCacheDir(), "");
                // A null file is a caller error and throws. A path that is not a regular file is
                // logged, and delete is still attempted.
                if (target == null) {
                    throw new IllegalArgumentException("File can not be null");
                } else {
                    File file = target;
                    if (!file.isFile()) {
                        Log.e("Storage", "Can not delete file " + file.getPath() + ": not a file");
                    }

                    file.delete();
                    return;
                }
            case 1:
                ImagePickerViewModel viewModel = (ImagePickerViewModel)this.payload;
                Context imageContext = (Context)this.argument;
                ArrayList<ParcelableUri> results = new ArrayList<>();
                FileStorage storage = new AppFileStore(imageContext);
                Iterator<ImageItem> iterator = viewModel.getImages().iterator();
                while (iterator.hasNext()) {
                    ImageItem item = iterator.next();
                    Uri uri = item.getUri();
                    int rotation = item.rotation;
                    // Resolves the item's current URI (the edited one if set) to a file in app
                    // storage. Images with no file or with undecodable bytes get a null URI and
                    // are left out of the result.
                    File imageFile = storage.getFile(uri);
                    if (imageFile != null) {
                        byte[] bytes = storage.readBytes(imageFile);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        // The image is rotated by the item's rotation first, then resized with 800
                        // and 600 as limits, and written back over the same file as JPEG at
                        // quality 80. The returned URI therefore points to the processed file.
                        if (bitmap != null) {
                            // rotate, shrink and overwrite the image as JPEG
                            storage.compressBitmap(imageFile,
                                    BitmapUtils.resizeBitmap(BitmapUtils.rotateBitmap(bitmap, rotation), 800, 600),
                                    Bitmap.CompressFormat.JPEG, 80);
                        } else {
                            uri = null;
                        }
                    } else {
                        uri = null;
                    }
                    if (uri != null) {
                        // The flag is true for camera captures, edited images or any rotation; for
                        // example, an unrotated, unedited gallery pick gives false.
                        boolean changed = viewModel.sourceType == 1 || item.editedUri != null || item.rotation != 0;
                        results.add(new ParcelableUri(uri, changed));
                    }
                }
                // Uses postValue because this runs off the main thread; the LiveDataObserver with
                // kind 2 receives the event.
                viewModel.resultLiveData.postValue(new ImageListEvent(true, results));
                break;
            case 2:
                WhatsNewViewModel whatsNewViewModel = (WhatsNewViewModel)this.argument;
                Activity activity = (Activity)this.payload;
                // The result of loadInfo is stored in the view model even when it is null. The
                // screen is considered only when the default locale's language code is "nl".
                if ((whatsNewViewModel.whatsNewInfo = whatsNewViewModel.whatsNew.loadInfo(activity)) != null
                        && Locale.getDefault().getLanguage().toLowerCase().equals("nl")) {
                    int version = whatsNewViewModel.whatsNewInfo.getVersion();
                    // With no Application the stored version counts as 0, so any positive version
                    // shows the screen. Version 5 against a stored 4 posts TRUE; against a stored
                    // 5 it posts FALSE.
                    Application application = whatsNewViewModel.getApplication();

                    // only show when newer than the last version seen
                    if (version > (application != null
                            ? PreferenceManager.getDefaultSharedPreferences(application)
                            .getInt("preference_whats_new_version", 0) : 0)) {
                        whatsNewViewModel.showWhatsNew.postValue(Boolean.TRUE);
                        return;
                    }
                }
                // Reached for missing info, another language, or a version that is not newer than
                // the stored one.
                whatsNewViewModel.showWhatsNew.postValue(Boolean.FALSE);
                break;
            default:
                WhatsNewLoader loader = (WhatsNewLoader)this.argument;
                Activity loaderActivity = (Activity)this.payload;
                // Null info leaves the loader's LiveData untouched.
                WhatsNewInfo info = loader.checker.loadInfo(loaderActivity);
                if (info != null) {
                    loader.infoLiveData.postValue(info);
                }
        }

    }
}
