/*
 * Holds the picker's image list, its selected index and its final result as LiveData, together
 * with the import cap and the source type. addImage decodes a source, scales it down, stores it
 * under a random name and appends the new file URI to the list, unless the list has reached
 * maxImages. Index and list updates go through postValue, so they can be made off the main thread
 * and observers see them later on the main thread. Reads fall back to an empty list or to index 0
 * while nothing has been posted.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.json.BitmapUtils;
import storage.AppFileStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * This ViewModel contains all images and has a max limit.
 */
public class ImagePickerViewModel extends ViewModel {

    /**
     * The result live data
     */
    public final MutableLiveData<ImageListEvent> resultLiveData = new MutableLiveData<>();

    /**
     * The image list observed by the preview screen; getImages returns this list object itself
     * when it is set.
     */
    public final MutableLiveData<List<ImageItem>> imagesLiveData = new MutableLiveData<>();

    public final MutableLiveData<Integer> currentIndexLiveData = new MutableLiveData<>();

    /**
     * Cap on stored images. ImportFilesTask trims incoming files to it, and addImage stops
     * appending once it is reached.
     */
    public int maxImages = 1000;

    /**
     * Where the images come from: 1 camera, 2 gallery, otherwise a chooser.
     */
    public int sourceType;

    public boolean busy = false;

    /**
     * Adds an existing image, and makes a scaled-down version of it.
     */
    public void addImage(Context context, Uri source) {
        // make scaled uri
        AppFileStore fileStore = new AppFileStore(context);
        // A random UUID name keeps each scaled copy from overwriting an earlier one.
        File fileResized = fileStore.getImageFile(UUID.randomUUID().toString());

        // get bitmap of imported photo
        Bitmap photo = BitmapUtils.loadBitmap(context, source);
        // A source that cannot be decoded is ignored: no file is saved and nothing is posted.
        if (photo == null) return;

        // scale it
        photo = BitmapUtils.scaleBitmap(photo, 2048, 2048, 0);
        // The bitmap, scaled with 2048 by 2048 limits, is written to the new file and then exposed
        // as a content URI through the FileProvider.
        fileStore.saveBitmap(fileResized, photo);
        Uri newUri = FileProvider.getUriForFile(fileStore.context, "com.ixtadex.incontrol.klepierre.file.provider", fileResized);

        // When a list is already set, this is that same list object, so the append below changes
        // it in place before the post.
        List<ImageItem> currentImages = imagesLiveData.getValue() != null ? imagesLiveData.getValue() : new ArrayList<>();

        // add as new
        boolean replaceOldest = getImages().size() >= maxImages;
        // At or above maxImages the new file is not appended, yet the unchanged list is still
        // posted. For example, with a maximum of 3 and 3 images held, the list stays at 3.
        if(!replaceOldest)
        {
            currentImages.add(new ImageItem(newUri));
        }
        imagesLiveData.postValue(currentImages);
    }

    /**
     * A null value yields a new empty list on each call, so changes made to that list are not
     * kept.
     */
    public List<ImageItem> getImages() {
        return imagesLiveData.getValue() != null ? imagesLiveData.getValue() : new ArrayList<>();
    }


    public int getCurrentIndex() {
        return currentIndexLiveData.getValue() != null ? currentIndexLiveData.getValue() : 0;
    }

    /**
     * With an empty list this posts index -1.
     */
    public void selectLastImage() {
        setCurrentIndex(getImages().size() - 1);
    }

    /**
     * A null index is treated as 0.
     */
    public void setCurrentIndex(Integer index) {
        if (index == null) {
            index = 0;
        }
        currentIndexLiveData.postValue(index);
    }

    /**
     * Updating the timestamp changes the Glide signature used by ImagePreviewAdapter, which forces
     * that thumbnail to load again. Positions at or past the end are ignored.
     */
    public void touchImage(int position) {
        if (position < getImages().size()) {
            getImages().get(position).timestamp = System.currentTimeMillis();
        }
    }
}
