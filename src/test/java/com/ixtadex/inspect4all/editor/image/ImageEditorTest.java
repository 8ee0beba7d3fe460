/*
 * Tests the image editor and the image preview under Robolectric with native-drawn bitmaps. The
 * first test writes a white JPEG into the app store, opens ImageEditorActivity on its FileProvider
 * URI and goes preview, edit, draw, undo, blur and line tools, done, then preview done; it checks
 * that the file was rewritten as a PNG and that the same URI comes back. The second saves the
 * editor's state for a large photo and checks that it parcels to less than 1 MB. The third shows a
 * bitmap saved through CloudStorage in an ImagePreviewFragment hosted by a plain FragmentActivity
 * and checks the messages and errors its listener receives. idle() and stroke() are the shared
 * helpers that let posted work run and feed touches to a tool view.
 */
package com.ixtadex.inspect4all.editor.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.editor.image.image.ImageEditFragment;
import com.ixtadex.inspect4all.editor.image.preview.ImagePreviewFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.media.picker.ParcelableUri;
import app.media.picker.PickerListener;
import app.theme.ThemeManager;
import storage.CloudStorage;
import storage.AppFileStore;
import tools.BaseTool;

/**
 * C10: an image of a form opened in the image editor, drawn on (draw, undo, line, blur) and saved
 * back into its file, which the editor returns; C15, a stored image shown (as the cases show a
 * note's image) with its delete choice.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageEditorTest {

    /**
     * Resets FileProvider through testutil before each test, since two tests build content URIs
     * with getUriForFile.
     */
    @Before
    public void resetFileProvider() throws Exception {
        testutil.FileProviders.reset();
    }

    /**
     * idleFor advances the paused looper's clock by 500 ms, so work posted with a delay of up to
     * half a second runs too, not just work due now.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    /**
     * A three-event gesture: down at (x1, y1) at time t, a move to the midpoint at t + 10 and up
     * at (x2, y2) at t + 20. For (10, 10) to (60, 40) the move lands at (35, 25).
     */
    private static void stroke(View view, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    @Test
    public void drawsUndoesAndWritesTheImageBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ThemeManager.INSTANCE.initColors(context);
        // a photo of the form, as the camera leaves it in the app store (a JPEG)
        File photo = new AppFileStore(context).getImageFile("photo");
        // White 200 by 100 image saved as JPEG, so the header check after done shows the editor
        // rewrote the file in another format.
        Bitmap original = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        original.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            original.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The authority must match the app's FileProvider declaration, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, "com.ixtadex.incontrol.klepierre.file.provider", photo);

        ActivityController<ImageEditorActivity> controller =
                Robolectric.buildActivity(ImageEditorActivity.class, ImageEditorActivity.createIntent(context, uri, null)).setup();
        ImageEditorActivity activity = controller.get();
        idle();
        ImagePreviewFragment preview = (ImagePreviewFragment) activity.getSupportFragmentManager().findFragmentByTag("preview");
        assertTrue(preview.isVisible());
        assertNotNull(preview.preview.getDrawable());

        // edit: the editor opens with the draw tool
        shadowOf(activity).clickMenuItem(R.id.preview_edit);
        idle();
        ImageEditFragment editor = (ImageEditFragment) activity.getSupportFragmentManager().findFragmentByTag("edit");
        assertTrue(editor.isVisible());
        assertEquals(editor.drawTool, editor.currentTool);
        assertEquals(View.VISIBLE, editor.drawTool.getVisibility());
        assertTrue(editor.drawTool.getWidth() > 0);

        // draw, then undo: the strokes are gone and the image is the original again
        stroke(editor.drawTool, 10, 10, 60, 40);
        // One stroke marks the tool modified; undo clears both the flag and the strokes list.
        assertTrue(editor.drawTool.modified);
        shadowOf(activity).clickMenuItem(R.id.undo);
        assertFalse(editor.drawTool.modified);
        assertTrue(editor.drawTool.strokes.isEmpty());
        // After undo, the working bitmap's pixel at (5, 5) equals the original's.
        assertEquals(original.getPixel(5, 5), editor.workingBitmap.getPixel(5, 5));

        // the line and blur tools take their own size ranges; a line is drawn
        editor.buttonBlur.performClick();
        assertEquals(editor.blurTool, editor.currentTool);
        assertEquals(View.GONE, editor.colorButtonGroup.getVisibility());
        assertEquals(40, editor.seekBarSize.getNormalizedProgress());
        // Switching to line hides the blur tool's view; one stroke gives exactly one line stroke.
        editor.buttonLine.performClick();
        BaseTool line = editor.lineTool;
        assertEquals(line, editor.currentTool);
        assertEquals(View.GONE, editor.blurTool.getVisibility());
        stroke(line, 20, 20, 80, 30);
        assertEquals(1, line.strokes.size());

        // done: the line is merged into the image, which is written back as a PNG, and the preview
        // returns
        shadowOf(activity).clickMenuItem(R.id.done);
        idle();
        assertFalse(line.modified);
        assertTrue(line.strokes.isEmpty());
        // A PNG file starts with one non-ASCII byte followed by "PNG", so bytes 1 to 3 of the
        // first four show that the JPEG was replaced with a PNG.
        byte[] header = new byte[4];
        try (FileInputStream in = new FileInputStream(photo)) {
            assertEquals(4, in.read(header));
        }
        assertEquals("PNG", new String(header, 1, 3, "US-ASCII"));
        assertTrue(preview.isVisible());

        // done in the preview hands the file back
        shadowOf(activity).clickMenuItem(R.id.preview_done);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(uri, result.getParcelableExtra("image_uri"));
    }

    @Test
    public void anEditedCameraPhotoLeavesASavedStateTheSystemTakes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ThemeManager.INSTANCE.initColors(context);
        File photo = new AppFileStore(context).getImageFile("camera");
        // 1600 by 1200 at 4 bytes a pixel is 7,680,000 bytes, so saved state holding this bitmap
        // would fail the 1 MB check below.
        Bitmap original = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        original.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            original.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Uri uri = FileProvider.getUriForFile(context, "com.ixtadex.incontrol.klepierre.file.provider", photo);
        ActivityController<ImageEditorActivity> controller =
                Robolectric.buildActivity(ImageEditorActivity.class, ImageEditorActivity.createIntent(context, uri, null)).setup();
        idle();
        shadowOf(controller.get()).clickMenuItem(R.id.preview_edit);
        idle();

        // the screen turned or left: its state goes to the system in one binder call of at most 1 MB
        Bundle state = new Bundle();
        // The state is taken as the system takes it, after pause.
        controller.pause().saveInstanceState(state);
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // The size is the assertion message, so a failure reports how many bytes the state took.
        assertTrue(parcel.dataSize() + " bytes", parcel.dataSize() < 1_000_000);
        parcel.recycle();
    }

    @Test
    public void showsAStoredImageAndOffersItsDeletion() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CloudStorage cloud = new CloudStorage(context);
        Bitmap image = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        // Saved under "image-1", the name the preview below is opened with; "image-2" is never
        // saved.
        cloud.saveBitmap(cloud.resolve("image-1"), image);

        List<String> messages = new ArrayList<>();
        List<String> errors = new ArrayList<>();
        // Only onError and onMessage record anything; the test checks those two lists.
        PickerListener listener = new PickerListener() {
            @Override public void onCancelled() { }
            @Override public void onFinished() { }
            @Override public void onError(String exception) { errors.add(exception); }
            @Override public void onPrepared() { }
            @Override public void onUrisSelected(ArrayList<ParcelableUri> uris) { }
            @Override public void onMessage(String exception) { messages.add(exception); }
        };
        // A plain FragmentActivity hosts the fragment, so the preview is checked without the
        // editor activity around it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ImagePreviewFragment shown = ImagePreviewFragment.newInstance("image-1", true, listener);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, shown).commitNow();
        // An intrinsic width of 30 shows the stored 30 by 20 bitmap was loaded, with no error
        // reported.
        assertEquals(30, shown.preview.getDrawable().getIntrinsicWidth());
        assertTrue(errors.isEmpty());
        // Clicking delete reports the image's name through onMessage.
        shadowOf(host).clickMenuItem(R.id.preview_delete);
        assertEquals("image-1", messages.get(0));

        // an image that is not stored is reported
        ImagePreviewFragment missing = ImagePreviewFragment.newInstance("image-2", true, listener);
        // commitNow runs the replacement at once, so by the next line the missing image has been
        // reported through onError with the R.string.error_image text.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, missing).commitNow();
        assertEquals(context.getString(R.string.error_image), errors.get(0));
    }
}
