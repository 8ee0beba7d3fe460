/*
 * Collects source URIs from a camera or picker result, trims them to the view model's remaining
 * capacity and hands each one to addImage, then selects the last image. With no intent, one newly
 * named image file is used. With a single data string, that content is copied into app storage,
 * and with clip data every item is copied. Each stored file is exposed as a FileProvider content
 * URI, and addImage then writes its own scaled copy of it.
 */
package app.image;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import androidx.core.content.FileProvider;

import app.mapping.TaskRunnable;
import storage.AppFileStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.UUID;

/**
 * Copies captured or picked images into app storage and adds them to the view model,
 * keeping within its maximum.
 */
public final class ImportFilesTask implements Runnable {
    public ImportFilesTask(ImagePickerViewModel viewModel, Context context, Intent data, Handler handler) {
        this.viewModel = viewModel;
        this.context = context;
        this.intent = data;
        this.handler = handler;
    }

    @Override
    public final void run() {
        ImagePickerViewModel vModel = this.viewModel;
        Context context = this.context;
        Intent data = this.intent;
        Handler handler = this.handler;
        // Fails fast when no view model was supplied.
        Objects.requireNonNull(vModel);
        AppFileStore store = new AppFileStore(context);
        ArrayList<Uri> filesUris = new ArrayList<>();
        if (data == null) {
            // With no intent, a fresh file under a random name is taken as the single source.
            File file = store.getImageFile(UUID.randomUUID().toString());
            filesUris.add(FileProvider.getUriForFile(store.context, "com.ixtadex.incontrol.klepierre.file.provider", file));
        } else if (data.getDataString() != null) {
            File file2 = store.copyToFile(Uri.parse(data.getDataString()), UUID.randomUUID().toString());
            filesUris.add(FileProvider.getUriForFile(store.context, "com.ixtadex.incontrol.klepierre.file.provider", file2));
        } else if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                Uri uri = data.getClipData().getItemAt(i).getUri();
                File file3 = store.copyToFile(uri, UUID.randomUUID().toString());
                filesUris.add(FileProvider.getUriForFile(store.context, "com.ixtadex.incontrol.klepierre.file.provider", file3));
            }
        }
        int limit;
        // Example: maxImages 10, 8 images held and 5 incoming gives 13 > 10, so a TaskRunnable is
        // posted to the handler and the list is cut from the end down to the first 2. If the list
        // is already at or over the maximum, limit is 0 or less and every incoming URI is dropped.
        if (filesUris.size() + vModel.getImages().size() > vModel.maxImages) {
            handler.post(new TaskRunnable(context));
            limit = vModel.maxImages - vModel.getImages().size();

            while (filesUris.size() > limit) {
                filesUris.remove(filesUris.size() - 1);
            }
        }
        Iterator<Uri> iterator = filesUris.iterator();
        while (iterator.hasNext()) {
            Uri newUri = iterator.next();
            // Each URI is decoded, scaled and stored again by addImage.
            vModel.addImage(context, newUri);
        }
        // Selects whatever is last in the list at this point; for example, 4 images give index 3.
        vModel.selectLastImage();
    }

    public final ImagePickerViewModel viewModel;
    public final Context context;
    public final Intent intent;
    public final Handler handler;
}
