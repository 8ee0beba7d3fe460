/*
 * Hosts the image preview and image edit fragments for a single image file and reports the result
 * to the caller. onCreate resolves that file from a content uri or a cache-directory file name. It
 * then reuses fragments restored by tag or creates them, in every case pointing their listener
 * back at this activity. The fragments drive navigation through the picker callbacks: cancel from
 * the preview shows the editor, and finishing the editor returns to the preview. Prepare ends the
 * activity with a FileProvider uri for the file as its result.
 */
package com.ixtadex.inspect4all.editor.image;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import com.ixtadex.inspect4all.common.ui.activity.themed.ThemedActivity;
import com.ixtadex.inspect4all.editor.image.image.ImageEditFragment;
import com.ixtadex.inspect4all.editor.image.preview.ImagePreviewFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;

import app.media.picker.ParcelableUri;
import app.media.picker.PickerListener;

import storage.AppFileStore;

public class ImageEditorActivity extends ThemedActivity implements PickerListener {

    public ImagePreviewFragment previewFragment;
    public ImageEditFragment editFragment;

    public File imageFile;

    /**
     * Only the uri is carried; the image_file extra is written as null, so an intent built here
     * resolves its file through the uri branch in onCreate.
     */
    public static Intent createIntent(Context context, Uri uri, File file) {
        Intent intent = new Intent(context, ImageEditorActivity.class);
        intent.putExtra("image_uri", uri);
        intent.putExtra("image_file", (Serializable) null);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle params = getIntent().getExtras();
        Uri uri = params.getParcelable("image_uri");
        String file_name = params.getString("image_file");
        if(uri != null) {
            AppFileStore store = new AppFileStore(this);

            // A uri already mapped to an existing local file is used directly. Otherwise the
            // content is copied into a temp file from the store, and a failure to open the uri is
            // only logged.
            imageFile = store.getFile(uri);
            if(!imageFile.exists()) {
                InputStream in = null;
                try {
                    in = store.context.getContentResolver().openInputStream(uri);
                    store.copyInto(store.createTempFile(), store.openSource(in));
                } catch (FileNotFoundException e) {
                    Log.e("TempStorage", "Unable to read from uri " + uri.toString(), e);
                }
                imageFile = store.createTempFile();
            }

        } else if (file_name != null) {
            // An empty child name yields the cache directory itself, so the file name is resolved
            // directly under it.
            File temp = new File(getCacheDir(), "");
            imageFile = new File(temp, file_name);
        } else {
            throw new IllegalArgumentException("Expected filename or Uri");
        }

        FragmentManager fm = getSupportFragmentManager();
        this.previewFragment = (ImagePreviewFragment) fm.findFragmentByTag("preview");
        // Listener fields aren't kept across recreation, so fragments restored by tag get this
        // activity reattached. A freshly built preview is shown at once through onFinished.
        if (this.previewFragment == null) {
            Bundle previewArgs = ImagePreviewFragment.createArguments(null, imageFile, false);
            ImagePreviewFragment fragment = new ImagePreviewFragment();
            fragment.listener = this;
            fragment.setArguments(previewArgs);
            this.previewFragment = fragment;
            onFinished();
        } else {
            this.previewFragment.listener = this;
        }

        this.editFragment = (ImageEditFragment) fm.findFragmentByTag("edit");
        if (this.editFragment == null) {
            this.editFragment = ImageEditFragment.newInstance(imageFile, this);
        } else {
            this.editFragment.editorListener = this;
        }
    }

    @Override
    public void onCancelled() {
        // Cancelling from the preview switches to the editor fragment.
        showFragment(editFragment, "edit", true, false);
    }

    @Override
    public void onPrepared() {
        Intent extra = new Intent();
        File parent = new File(getCacheDir(), "");
        // The file is exposed through the app's FileProvider authority so the caller receives a
        // content uri rather than a raw path.
        Uri image_uri = FileProvider.getUriForFile(
                this, "com.ixtadex.incontrol.klepierre.file.provider",
                this.imageFile
        );
        extra.putExtra("image_uri", image_uri);
        setResult(RESULT_OK, extra);
        finish();
    }

    @Override
    public void onError(String msg) {
        // The edit fragment sends its screen title through this callback in onResume, so the text
        // becomes the toolbar title.
        setToolbarTitle(msg);
    }

    @Override
    public void onMessage(String msg) {

    }

    @Override
    public void onFinished() {
        // When the editor is on screen, finishing goes back through the back stack; otherwise the
        // preview fragment is shown.
        if (this.editFragment != null && this.editFragment.isVisible())
            onBackPressed();
        else
            showFragment(previewFragment, "preview", false, false);
    }

    @Override
    public void onUrisSelected(ArrayList<ParcelableUri> uris) {

    }

}
