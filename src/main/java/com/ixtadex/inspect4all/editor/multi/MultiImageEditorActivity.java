/*
 * Runs the multi-image picking flow around an activity-scoped ImagePickerViewModel: onCreate fills
 * it from intent extras and shows MultiImagePreviewFragment under the tag "preview", and the
 * PickerListener methods called by that fragment open ImageEditFragment under "edit", go back to
 * the preview, or finish with the chosen Uris as the result.
 */
package com.ixtadex.inspect4all.editor.multi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.ui.activity.themed.ThemedActivity;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.editor.image.image.ImageEditFragment;

import app.media.picker.ParcelableUri;
import app.media.picker.PickerListener;
import app.image.ImagePickerViewModel;
import app.draft.callbacks.DialogDismissListener;
import app.ui.callback.DialogCallback;

import java.io.File;
import java.util.ArrayList;

public class MultiImageEditorActivity extends ThemedActivity implements PickerListener {
    public ImagePickerViewModel viewModel;

    public MultiImagePreviewFragment previewFragment;
    public ImageEditFragment editFragment;

    public static final int DEFAULT_INDEX = 0;

    @Override
    public void onBackPressed() {
        // Only the preview screen prompts; while the preview is not visible, back goes straight to
        // the default handling.
        MultiImagePreviewFragment previewFragment =
                (MultiImagePreviewFragment) getSupportFragmentManager().findFragmentByTag("preview");

        // Ask before discarding when several images are picked or one was changed
        if ((viewModel.getImages().size() > 1 || viewModel.busy) && previewFragment != null && previewFragment.isVisible()) {
            ThemedDialog dialog = new ThemedDialog();
            Bundle arguments = new Bundle();
            arguments.putInt("title", R.string.image_editor_discard_alert_title);
            arguments.putInt("message", R.string.image_editor_discard_alert_message);
            arguments.putInt("negative", R.string.generic_response_cancel);
            dialog.negativeListener = DialogDismissListener.DISMISS_SECOND;
            arguments.putInt("positive", R.string.generic_response_continue);
            dialog.positiveListener = new DialogCallback(this);
            dialog.setArguments(arguments);

            dialog.show(getSupportFragmentManager(), "ThemedDialog");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(ImagePickerViewModel.class);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing image_count means 1000, a limit for which the preview hides its count
            // label.
            viewModel.maxImages = extras.getInt("image_count", 1000);
            viewModel.sourceType = extras.getInt("picker_type", 2);
            Uri uri = extras.getParcelable("image_uri");
            if (uri != null) {
                viewModel.addImage(this, uri);
                // A recreated activity gets the same intent back, so removing the extra keeps the
                // image from being added a second time.
                getIntent().removeExtra("image_uri");
            }
        }

        MultiImagePreviewFragment tempPreviewFragment =
                (MultiImagePreviewFragment) getSupportFragmentManager().findFragmentByTag("preview");
        // A fragment found under the tag was restored by the fragment manager and is reused; its
        // callbacks field still has to be set again. Only a new fragment is shown, through
        // onFinished.
        if (tempPreviewFragment == null) {
            previewFragment = new MultiImagePreviewFragment();
            previewFragment.callbacks = this;
            onFinished();
        } else {
            previewFragment = tempPreviewFragment;
            previewFragment.callbacks = this;
        }
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onUrisSelected(ArrayList<ParcelableUri> uris) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("image_uris", uris);
        resultIntent.putExtra("picker_type", viewModel.sourceType);
        // Returns the selected Uris and the picker type to the caller and closes the activity.
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onError(String error) {
        // The preview fragment calls this from onResume with its title, so the text becomes the
        // toolbar title.
        setToolbarTitle(error);
    }

    @Override
    public void onCancelled() {
        ImagePickerViewModel viewModel = this.viewModel;
        File outputDirectory = new File(getCacheDir(), "");

        int currentIndex = viewModel.getCurrentIndex();
        Uri uri = currentIndex < viewModel.getImages().size()
                ? viewModel.getImages().get(currentIndex).getUri()
                : null;
        // An index at or past the end of the list, such as 3 with three images, gives no Uri and
        // nothing opens.
        if (uri == null) {
            return;
        }
        String uriLastPathSegment = uri.getLastPathSegment();

        // The editor works on a file in the cache directory named after the last path segment of
        // the current image's Uri.
        ImageEditFragment fragment =
                ImageEditFragment.newInstance(new File(outputDirectory, uriLastPathSegment), this);

        editFragment = fragment;
        editFragment.editorListener = this;
        showFragment(editFragment, "edit", true, false);
    }

    @Override
    public void onFinished() {
        if (editFragment != null && editFragment.isAdded()) {
            // With the editor attached, control goes to the default back handling, which skips the
            // discard prompt in this class's onBackPressed.
            super.onBackPressed();
        } else {
            showFragment(previewFragment, "preview", false, false);
        }
    }
}
