/*
 * Image editing screen that overlays line, blur and draw tool views on a preview of a working copy
 * of the image. The original bitmap is decoded from the file argument, or restored from cache PNGs
 * after recreation, and copied into a mutable working bitmap. Each tool records strokes until
 * selectTool bakes them into the working bitmap. The seek bar and colour radio group feed size and
 * colour into whichever tool is current, and onLayoutChange keeps every tool view aligned with the
 * drawn image. Done writes the working bitmap back to the file and calls the listener's
 * onFinished.
 */
package com.ixtadex.inspect4all.editor.image.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import app.media.picker.PickerListener;

import storage.AppFileStore;

import tools.BaseTool;
import tools.BlurTool;
import tools.DrawTool;
import tools.ExtendedSeekBarListener;
import tools.LineTool;
import tools.TempFileStore;
import tools.ToolListener;

import trace.StackTraceLimiter;

import app.json.BitmapUtils;

public class ImageEditFragment extends ThemedFragment implements
        View.OnLayoutChangeListener,
        View.OnClickListener,
        ExtendedSeekBarListener,
        RadioGroup.OnCheckedChangeListener,
        ToolListener {

    /**
     * Receives title and finish callbacks; it is not saved, so the host reattaches it after
     * recreation.
     */
    public PickerListener editorListener;

    /**
     * Untouched pixels used by undo; workingBitmap is the mutable copy that the tools paint into
     * and the preview shows.
     */
    public Bitmap originalBitmap;
    public Bitmap workingBitmap;

    public File originalFile;
    public TempFileStore tempFileStore;

    public BaseTool currentTool;

    public BlurTool blurTool;
    public LineTool lineTool;
    public DrawTool drawTool;

    public StackTraceLimiter screenInfo;

    @BindView(R.id.previewView) public ImageView preview;
    @BindView(R.id.seekBarSize) public ExtendedSeekBar seekBarSize;
    @BindView(R.id.buttonLine) public ImageButton buttonLine;
    @BindView(R.id.buttonBlur) public ImageButton buttonBlur;
    @BindView(R.id.buttonDraw) public ImageButton buttonDraw;
    @BindView(R.id.colorButtonGroup) public RadioGroup colorButtonGroup;

    /**
     * Colour filters marking the selected tool button white and the others grey.
     */
    public final int selectedColor = Color.rgb(255, 255, 255);
    public final int unselectedColor = Color.rgb(180, 180, 180);

    /**
     * Both keys hold the same file: onViewCreated reads image_file, and after recreation
     * originalFile comes from saved state instead.
     */
    public static ImageEditFragment newInstance(File file, PickerListener listener) {
        ImageEditFragment fragment = new ImageEditFragment();

        fragment.editorListener = listener;

        Bundle args = new Bundle();
        args.putSerializable("image_file", file);
        args.putSerializable("original_file_key", file);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.image_edit_fragment, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restored bitmaps come from the cache PNGs written in onSaveInstanceState, decoded as
        // mutable so the tools can keep drawing on them.
        if(savedInstanceState != null) {
            originalBitmap = loadStateBitmap(savedInstanceState.getString("original"));
            workingBitmap = loadStateBitmap(savedInstanceState.getString("working"));

            originalFile = (File)savedInstanceState.getSerializable("original_file_key");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        this.setHasOptionsMenu(true);

        this.buttonLine.setOnClickListener(this);
        this.buttonLine.setColorFilter(unselectedColor);
        this.buttonBlur.setOnClickListener(this);
        this.buttonBlur.setColorFilter(unselectedColor);
        this.buttonDraw.setOnClickListener(this);
        this.buttonDraw.setColorFilter(selectedColor);

        this.seekBarSize.setExtendedSeekBarListener(this);
        this.colorButtonGroup.setOnCheckedChangeListener(this);

        Bundle args = this.getArguments();
        if(args != null) {
            // A file restored from saved state wins over the argument.
            if (this.originalFile == null) {
                this.originalFile = (File) args.getSerializable("image_file");
            }
        }

        // Decoding from the file happens only when restoration didn't supply both bitmaps.
        if(this.originalBitmap == null || this.workingBitmap == null) {
            File image_file = (File)this.getArguments().getSerializable("image_file");
            Bitmap bitmap = null;

                File temp = new File(getContext().getCacheDir(), "");
                byte[] raw_bytes;

                // A missing file gives an empty array, so decodeByteArray yields null and both
                // bitmaps stay null.
                if(image_file == null) {
                    raw_bytes = new byte[0];
                } else {
                    long length = image_file.length();
                    // Array lengths are ints, so a longer file can't be held and fails here before
                    // any allocation.
                    if (length > Integer.MAX_VALUE) {
                        throw new OutOfMemoryError("File " + image_file.getPath() + " is too large to fit in byte array");
                    }

                    raw_bytes = new byte[(int)length];
                    try {
                        FileInputStream is = new FileInputStream(image_file);
                        is.read(raw_bytes);
                        is.close();
                    } catch(IOException e) {
                        // After a read failure, the array is still decoded with whatever it holds.
                        Log.e("Storage", "Could not read bytes from " + image_file.getPath(), e);
                    }
                }

                bitmap = BitmapFactory.decodeByteArray(raw_bytes, 0, raw_bytes.length);
                this.originalBitmap = bitmap;

            if(this.originalBitmap != null)
                this.workingBitmap = this.originalBitmap.copy(this.originalBitmap.getConfig(), true);
        }

        Context context = getContext();
        this.screenInfo = new StackTraceLimiter(context);
        String path = new File(getContext().getCacheDir(), "").getPath();
        this.tempFileStore = new TempFileStore(path);

        this.preview.setImageBitmap(this.workingBitmap);
        this.preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.preview.addOnLayoutChangeListener(this);

        RelativeLayout addPoint = (RelativeLayout) view.findViewById(R.id.editAddPoint);

        this.lineTool = new LineTool(getContext());
        this.lineTool.setListener(this);
        this.lineTool.setVisibility(View.GONE);
        // For lines the seek bar spans 2..limit/24840+10, so this starts at the midpoint: a limit
        // of 496800 gives a maximum of 30 and a size of 32 / 2 = 16.
        this.lineTool.setSize((screenInfo.limit / 24840 + 10 + 2) / 2);
        addPoint.addView(lineTool);

        this.blurTool = new BlurTool(getContext());
        this.blurTool.setBitmap(this.workingBitmap);
        this.blurTool.setListener(this);
        this.blurTool.setVisibility(View.GONE);
        // Blur starts in the middle of its fixed 20..60 range.
        this.blurTool.setSize(40);
        addPoint.addView(this.blurTool);

        this.drawTool = new DrawTool(getContext());
        this.drawTool.setListener(this);
        this.drawTool.setVisibility(View.GONE);
        // Draw starts at a quarter of that midpoint: the same limit gives 32 / 8 = 4.
        this.drawTool.setSize((screenInfo.limit / 24840 + 10 + 2) / 8);
        addPoint.addView(drawTool);

        LinearLayout layout = (LinearLayout) view.findViewById(R.id.editroot);
        ViewTreeObserver vto = layout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the initial draw-tool selection runs only once, after the views
                // have been laid out.
                layout.getViewTreeObserver().removeOnGlobalLayoutListener(this); // observer deregistrieren

                selectTool(drawTool);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.image_edit_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        super.onResume();

        PickerListener listener = this.editorListener;
        if(listener != null) {
            listener.onError(getContext().getResources().getString(R.string.view_editor_image_title));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        if (item.getItemId() == R.id.undo) {
            // Undo restores the whole image, not one step. The original's pixels are copied over
            // the working bitmap in place, keeping the same bitmap object that the preview and
            // blur tool were given. The rewind resets the position left by the copy-out so the
            // copy-in reads from the start. This needs a current tool, which the first layout pass
            // sets.
            ByteBuffer buffer = ByteBuffer.allocate(this.originalBitmap.getByteCount());
            this.originalBitmap.copyPixelsToBuffer(buffer);
            buffer.rewind();
            this.workingBitmap.copyPixelsFromBuffer(buffer);

            this.currentTool.modified = false;
            this.currentTool.reset();
            this.currentTool.invalidate();

            handled = true;
        }

        if (item.getItemId() == R.id.done) {

            // Reselecting the current tool doesn't switch tools but bakes its pending strokes into
            // the working bitmap before saving.
            selectTool(this.currentTool);
            if (this.originalFile != null) {
                // Overwrites the file the editor was opened with; without one, the result goes to
                // a new temp file from the store.
                new AppFileStore(getContext()).saveBitmap(this.originalFile, this.workingBitmap);
            } else {
                AppFileStore store = new AppFileStore(getContext());
                store.saveBitmap(store.createTempFile(), this.workingBitmap);
            }

            PickerListener listener = this.editorListener;
            if (listener != null)
                listener.onFinished();

            handled = true;
        }

        // Home returns to the listener without saving or applying pending strokes.
        if (item.getItemId() == android.R.id.home) {
            PickerListener listener = this.editorListener;
            if (listener != null)
                listener.onFinished();
            handled = true;
        }

        return handled;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only cache-file paths go into the state bundle, not the bitmaps; a null bitmap stores a
        // null path.
        outState.putString("original", saveStateBitmap(this.originalBitmap, "edit_state_original"));
        outState.putString("working", saveStateBitmap(this.workingBitmap, "edit_state_working"));

        outState.putSerializable("original_file_key", this.originalFile);
    }

    private String saveStateBitmap(Bitmap bitmap, String name) {
        if (bitmap == null)
            return null;
        File file = new File(getContext().getCacheDir(), name + ".png");
        new AppFileStore(getContext()).saveBitmap(file, bitmap);
        return file.getPath();
    }

    private Bitmap loadStateBitmap(String path) {
        if (path == null)
            return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        BitmapUtils.PositionedBounds bounds;

        // Without an image, the tools collapse to zero size at the view's origin.
        if(this.preview == null || this.preview.getDrawable() == null) {
            bounds = new BitmapUtils.PositionedBounds(0, 0, 0, 0);
        } else {

            // FIT_CENTER scales uniformly and centres the image, so its on-screen box comes from
            // the matrix scale and the leftover space split evenly. A 1000x800 view showing a
            // 2000x1000 image gives scale 0.5, a 1000x500 box, dx 0 and dy 150.
            float[] values = new float[9];
            Matrix matrix = this.preview.getImageMatrix();
            matrix.getValues(values);

            float scaleX = values[Matrix.MSCALE_X];
            float scaleY = values[Matrix.MSCALE_Y];

            Drawable d = this.preview.getDrawable();
            int origW = d.getIntrinsicWidth();
            int origH = d.getIntrinsicHeight();
            int actW = Math.round(origW * scaleX);
            int actH = Math.round(origH * scaleY);

            int dy = (this.preview.getHeight() - actH) / 2;
            int dx = (this.preview.getWidth() - actW) / 2;

            bounds = new BitmapUtils.PositionedBounds(dx, dy, actW, actH);
        }

        // Each tool is moved to the preview's position plus that offset, sized to the image box
        // and given the preview's rotation.
        this.lineTool.setX(left + bounds.x);
        this.lineTool.setY(top + bounds.y);
        this.lineTool.getLayoutParams().width = bounds.width;
        this.lineTool.getLayoutParams().height = bounds.height;
        this.lineTool.setRotation(this.preview.getRotation());


        this.blurTool.setX(left + bounds.x);
        this.blurTool.setY(top + bounds.y);
        this.blurTool.getLayoutParams().width = bounds.width;
        this.blurTool.getLayoutParams().height = bounds.height;
        this.blurTool.setRotation(this.preview.getRotation());


        this.drawTool.setX(left + bounds.x);
        this.drawTool.setY(top + bounds.y);
        this.drawTool.getLayoutParams().width = bounds.width;
        this.drawTool.getLayoutParams().height = bounds.height;
        this.drawTool.setRotation(this.preview.getRotation());
    }

    @Override
    public void onClick(View v) {
        // All buttons go grey before the tapped one turns white, so exactly one stays highlighted.
        this.buttonLine.setColorFilter(unselectedColor);
        this.buttonBlur.setColorFilter(unselectedColor);
        this.buttonDraw.setColorFilter(unselectedColor);
        ((ImageButton)v).setColorFilter(selectedColor);

        if (v == this.buttonLine)
            selectTool(this.lineTool);
        else if (v == this.buttonBlur)
            selectTool(this.blurTool);
        else if (v == this.buttonDraw)
            selectTool(this.drawTool);
    }

    /**
     * Pending edits of the outgoing tool are flattened first, so nothing is lost when switching or
     * saving. On an actual switch, the seek bar range must be set before setNormalizedProgress,
     * which subtracts its min. That call and check() both fire this fragment's listeners after
     * currentTool is updated, so they write the new tool's own size and colour back to it, with
     * the size clamped to the new range.
     */
    public final void selectTool(BaseTool tool) {

        if(this.currentTool != null && this.currentTool.modified) {
            this.currentTool.applyTo(this.workingBitmap);

            this.currentTool.modified = false;
            this.currentTool.reset();
            this.currentTool.invalidate();
        }

        if (tool != this.currentTool) {
            if(currentTool != null)
                currentTool.setVisibility(View.GONE);

            this.currentTool = tool;

            int size = this.currentTool.getSize();
            int color = this.currentTool.getColor();

            if(this.currentTool == this.lineTool) {
                this.colorButtonGroup.setVisibility(View.VISIBLE);

                this.seekBarSize.setRange(2, screenInfo.limit / 24840 + 10);
            } else if(this.currentTool == this.blurTool) {
                this.colorButtonGroup.setVisibility(View.GONE);
                this.seekBarSize.setRange(20, 60);

            } else if (this.currentTool == this.drawTool) {
                this.colorButtonGroup.setVisibility(View.VISIBLE);

                this.seekBarSize.setRange(2, screenInfo.limit / 24840 + 10);
            }

            // Radio buttons carry their colour as their tag; when no button matches, the previous
            // selection stays checked.
            View colorButton = this.colorButtonGroup.findViewWithTag(color);
            if(colorButton != null) {
                this.colorButtonGroup.check(colorButton.getId());
            }

            this.seekBarSize.setNormalizedProgress(size);
            this.currentTool.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(this.currentTool != null) {
            CustomRadioButton crb = (CustomRadioButton) group.findViewById(checkedId);
            // The checked child is read as a CustomRadioButton to get its colour.
            this.currentTool.setColor(crb.getButtonColor());
        }
    }

}
