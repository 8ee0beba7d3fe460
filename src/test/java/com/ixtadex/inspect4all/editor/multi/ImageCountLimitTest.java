package com.ixtadex.inspect4all.editor.multi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.image.ImagePickerViewModel;

/**
 * The image count limit of a field: images picked past the field's maximum are not added.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageCountLimitTest {

    @Before
    public void resetFileProvider() throws Exception {
        testutil.FileProviders.reset();
    }

    @Test
    public void noImageIsAddedPastTheMaximum() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File picked = new File(context.getFilesDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImagePickerViewModel viewModel = new ImagePickerViewModel();
        // as MultiImageEditorActivity sets it from the field's "image_count"
        viewModel.maxImages = 2;
        for (int i = 0; i < 3; i++) {
            viewModel.addImage(context, Uri.fromFile(picked));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, viewModel.getImages().size());
        // each added image is a scaled copy in the app store, shared through the FileProvider
        assertEquals("content", viewModel.getImages().get(0).getUri().getScheme());
    }
}
