/*
 * Handles two buttons of the preview fragment, chosen by action: 0 opens an image source, and any
 * other value confirms the selection. The source depends on the view model's sourceType. Type 1
 * launches the camera with a FileProvider output URI, type 2 opens a multi-select image chooser,
 * and any other type uses an intent from FileOpener. Confirming starts ImageProcessingTask on a
 * new thread and waits for its result through resultLiveData.
 */
package app.image;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import app.json.FileOpener;
import storage.AppFileStore;

import com.ixtadex.inspect4all.editor.multi.MultiImagePreviewFragment;

import java.io.File;
import java.util.Iterator;
import java.util.UUID;

/**
 * Handles the clicks for the pickerButton and confirmButton.
 * Camera, gallery, or image browser can be used.
 */

public final class PickerClickListener implements View.OnClickListener {

    public final MultiImagePreviewFragment fragment;

    public final int action;

    public PickerClickListener(MultiImagePreviewFragment fragment , int action) {

        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                MultiImagePreviewFragment fragment = this.fragment;
                int err_no_extra = MultiImagePreviewFragment.UNSET_VALUE;
                @Nullable Context context = fragment.getContext();
                Intent intent = null;
                if (context != null) {
                    int sourceType = fragment.viewModel.sourceType;
                    File tempFile;
                    Uri tempUri;
                    switch (sourceType) {
                        case 1:
                            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // Camera output goes to one fixed file name, so each capture replaces
                            // the previous temporary image.
                            tempFile = new AppFileStore(context).getImageFile("temp_multi_select_image_name");
                            tempUri = FileProvider.getUriForFile(context, "com.ixtadex.incontrol.klepierre.file.provider", tempFile);
                            // "output" is the key of MediaStore.EXTRA_OUTPUT, which tells the
                            // camera app where to write the picture.
                            intent.putExtra("output", tempUri);

                            // Every activity that can handle the capture intent is granted read
                            // and write access to the temporary URI (2 is the write grant flag),
                            // since the camera app runs outside this app.
                            Iterator iterator = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).iterator();

                            while (iterator.hasNext()) {
                                ResolveInfo resolveInfo = (ResolveInfo) iterator.next();
                                context.grantUriPermission(resolveInfo.activityInfo.packageName, tempUri, 2 | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            }
                            break;
                        case 2:
                            // CATEGORY_OPENABLE limits results to content that can be opened as a
                            // stream. EXTRA_ALLOW_MULTIPLE lets several images come back as clip
                            // data, which ImportFilesTask reads.
                            intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                            intent.setType("image/*");
                            break;
                        default:
                            intent = FileOpener.createIntent(context, UUID.randomUUID().toString());
                            break;
                    }

                }

                // The result arrives with request code 298, which the fragment's result handling
                // has to match.
                fragment.startActivityForResult(intent, 298);

                break;
            default:
                MultiImagePreviewFragment previewFragment = this.fragment;
                int err_no_extra2 = MultiImagePreviewFragment.UNSET_VALUE;
                // Disabled at once so repeated taps cannot start a second processing run; it is
                // not re-enabled here.
                view.setEnabled(false);

                // Without callbacks nothing further happens, and the button stays disabled.
                if (previewFragment.callbacks != null) {
                    previewFragment.progressBar.setVisibility(View.VISIBLE);
                    // The observer is bound to the fragment's lifecycle and receives the event
                    // once processing posts it.
                    previewFragment.viewModel.resultLiveData.observe(previewFragment, new LiveDataObserver(previewFragment, 2));
                    ImagePickerViewModel viewModel = previewFragment.viewModel;
                    Context fragmentContext = previewFragment.getContext();
                    if (fragmentContext == null) {
                        // setValue is allowed here because click handling runs on the main thread;
                        // the event holds an empty list.
                        viewModel.resultLiveData.setValue(new ImageListEvent("Context is null error"));
                    } else {
                        // Image decoding and rewriting run on a separate thread, and their result
                        // comes back only through the posted LiveData event.
                        new Thread(new ImageProcessingTask(viewModel, fragmentContext)).start();
                    }
                }


        }

    }
}
