package com.ixtadex.inspect4all.editor.multi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.AppHost.waitFor;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.editor.image.image.ImageEditFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.media.picker.ParcelableUri;
import app.theme.ThemeManager;
import storage.AppFileStore;

/**
 * C9: a field's photo in the multi-image editor: rotated, more images added from the gallery (up
 * to the field's maximum), one deleted, one edited, and the set handed back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiImageEditorTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        testutil.FileProviders.reset();
        ThemeManager.INSTANCE.initColors(context);
    }

    private Uri image(String name, int color) throws Exception {
        File file = new AppFileStore(context).getImageFile(name);
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return FileProvider.getUriForFile(context, "com.ixtadex.incontrol.klepierre.file.provider", file);
    }

    @Test
    public void rotatesAddsDeletesEditsAndHandsTheImagesBack() throws Exception {
        // as DraftEditor opens it after the camera: the photo, the field's maximum, picker type gallery
        Intent open = new Intent(context, MultiImageEditorActivity.class)
                .putExtra("image_uri", image("photo", Color.WHITE))
                .putExtra("image_count", 3)
                .putExtra("picker_type", 2);
        MultiImageEditorActivity activity = Robolectric.buildActivity(MultiImageEditorActivity.class, open).setup().get();
        MultiImagePreviewFragment preview = activity.previewFragment;
        waitFor(() -> preview.pagerAdapter.getItemCount() == 1);
        assertEquals("1/3", preview.countLabel.getText().toString());
        assertEquals(View.GONE, preview.imageThumbBar.getVisibility());

        shadowOf(activity).clickMenuItem(R.id.preview_rotate_90_ccw);
        assertEquals(270, activity.viewModel.getImages().get(0).rotation);

        // add: the gallery answers with three images, one more than the field takes
        preview.addButton.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        ClipData picked = ClipData.newRawUri("", image("g1", Color.RED));
        picked.addItem(new ClipData.Item(image("g2", Color.GREEN)));
        picked.addItem(new ClipData.Item(image("g3", Color.BLUE)));
        Intent answer = new Intent();
        answer.setClipData(picked);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, answer);
        waitFor(() -> preview.pagerAdapter.getItemCount() == 3);
        assertEquals(context.getString(R.string.image_editor_message_max_exeeded), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, preview.addButton.getVisibility());
        assertEquals(View.VISIBLE, preview.imageThumbBar.getVisibility());

        // delete the last image
        activity.viewModel.setCurrentIndex(2);
        waitFor(() -> activity.viewModel.getCurrentIndex() == 2);
        shadowOf(activity).clickMenuItem(R.id.preview_delete);
        waitFor(() -> preview.pagerAdapter.getItemCount() == 2);
        assertEquals(View.VISIBLE, preview.addButton.getVisibility());

        // edit the first: its rotation is baked into a new file, which the image editor opens
        activity.viewModel.setCurrentIndex(0);
        waitFor(() -> activity.viewModel.getCurrentIndex() == 0);
        shadowOf(activity).clickMenuItem(R.id.preview_edit);
        waitFor(() -> activity.editFragment != null && activity.editFragment.isVisible());
        assertEquals(0, activity.viewModel.getImages().get(0).rotation);
        ImageEditFragment editor = activity.editFragment;
        shadowOf(activity).clickMenuItem(R.id.done);
        waitFor(preview::isVisible);

        // confirm: the images are shrunk and handed back; edited ones are marked changed
        preview.confirmButton.performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        ArrayList<ParcelableUri> uris = result.getParcelableArrayListExtra("image_uris");
        assertEquals(2, uris.size());
        assertTrue(uris.get(0).flag);
        assertFalse(uris.get(1).flag);
        assertEquals(2, result.getIntExtra("picker_type", 0));
        // every returned image is a file in the cache directory, where DraftEditor reads it
        assertTrue(new File(context.getCacheDir(), uris.get(0).uri.getLastPathSegment()).isFile());
        assertTrue(editor.isDetached() || !editor.isVisible());
    }

    /** The camera cancelled after an earlier capture: that capture's file is still in the cache, but nothing is added. */
    @Test
    public void aCancelledCaptureAddsNoImage() throws Exception {
        image("temp_multi_select_image_name", Color.BLACK);
        Intent open = new Intent(context, MultiImageEditorActivity.class)
                .putExtra("image_uri", image("photo", Color.WHITE))
                .putExtra("picker_type", 1);
        MultiImageEditorActivity activity = Robolectric.buildActivity(MultiImageEditorActivity.class, open).setup().get();
        MultiImagePreviewFragment preview = activity.previewFragment;
        waitFor(() -> preview.pagerAdapter.getItemCount() == 1);

        preview.addButton.performClick();
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        shadowOf(activity).receiveResult(capture, Activity.RESULT_CANCELED, null);
        waitFor(preview.confirmButton::isEnabled);
        assertEquals(1, activity.viewModel.getImages().size());
    }
}
