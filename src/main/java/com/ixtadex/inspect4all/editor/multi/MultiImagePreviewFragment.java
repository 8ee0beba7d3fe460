/*
 * Shows the images held in the activity-scoped ImagePickerViewModel as a swipeable pager plus a
 * thumbnail strip, and lets the user rotate, edit, delete, add and confirm them. onCreate creates
 * both adapters and the view model, and onViewCreated wires them to the views; LiveData observers
 * on the image list and the current index keep the views in step, while page swipes and thumbnail
 * taps write the index back. Menu actions change the shared ImageItem objects and then call the
 * host through callbacks, and onActivityResult brings in new images from a picker or camera
 * result.
 */
package com.ixtadex.inspect4all.editor.multi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedFragment;

import app.json.BitmapUtils;
import app.image.ImageItem;
import app.image.ImagePickerViewModel;
import app.image.ImagePreviewAdapter;
import app.image.PickerClickListener;
import app.image.LiveDataObserver;
import app.image.ImageProcessingTask;
import app.image.ImportFilesTask;
import app.media.picker.PickerListener;

import storage.AppFileStore;
import storage.FileStorage;

import app.mapping.TaskRunnable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

public class MultiImagePreviewFragment
        extends ThemedFragment
        implements MultiImageAdapter.OnImageClickListener {
    @BindView(R.id.preview_image_pager) public ViewPager2 viewPager;
    @BindView(R.id.image_thumb_bar) public RecyclerView imageThumbBar;
    @BindView(R.id.bottom_bar) public ConstraintLayout bottomBar;
    @BindView(R.id.progress_bar) public ProgressBar progressBar;
    @BindView(R.id.confirm_button) public Button confirmButton;
    @BindView(R.id.add_button) public ImageButton addButton;
    @BindView(R.id.image_count_label) public TextView countLabel;

    public ImagePickerViewModel viewModel;
    public MultiImageAdapter thumbAdapter;
    public ImagePreviewAdapter pagerAdapter;

    /**
     * Set by the host activity; onResume and the edit action skip their calls while it is null.
     */
    public PickerListener callbacks;

    public static final int UNSET_VALUE = 0;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.preview_rotate_90_ccw) {
            ImagePickerViewModel viewModel = this.viewModel;
            int index = viewModel.getCurrentIndex();
            // Rotate counter-clockwise, wrapping around within 0..270
            int rotation = viewModel.getImages().get(index).rotation - 90;
            if (rotation < 0) {
                viewModel.getImages().get(index).rotation = 270;
            } else if (rotation > 270) {
                viewModel.getImages().get(index).rotation = 0;
            } else {
                viewModel.getImages().get(index).rotation = rotation;
            }
            // The list is sent again with setValue and the index set to its own value, so
            // observers of both redraw with the new rotation; busy makes back ask before
            // discarding.
            viewModel.touchImage(index);
            viewModel.busy = true;
            viewModel.imagesLiveData.setValue(viewModel.getImages());
            viewModel.setCurrentIndex(viewModel.getCurrentIndex());
            return true;
        } else if (item.getItemId() == R.id.preview_edit) {
            ImagePickerViewModel viewModel = this.viewModel;

            viewModel.touchImage(viewModel.getCurrentIndex());
            Context context = getContext();
            Objects.requireNonNull(context);

            ImagePickerViewModel model = viewModel;
            List<ImageItem> list = model.getImages();

            // With the index past the end nothing is prepared, but onCallled still runs and the
            // activity then finds no Uri and opens nothing.
            if (model.getCurrentIndex() < list.size()) {
                model.busy = true;
                ImageItem selected = list.get(viewModel.getCurrentIndex());
                // Bake the rotation into a new file before handing it to the editor
                if (selected.editedUri == null || selected.rotation != 0) {
                    FileStorage fileStorage = new AppFileStore(context);
                    // The bitmap is loaded, rotated, written under a random file name and exposed
                    // as a content Uri through FileProvider, all on the calling thread; rotation
                    // is then reset to 0 because the turn is now in the pixels.
                    Bitmap bitmap = BitmapUtils.rotateBitmap(
                            BitmapUtils.loadBitmap(context, selected.getUri()), selected.rotation);

                    String fileName = UUID.randomUUID().toString();
                    fileStorage.saveBitmap(fileStorage.resolve(fileName), bitmap);

                    File file = fileStorage.resolve(fileName);
                    selected.editedUri =
                            FileProvider.getUriForFile(
                                    fileStorage.context,
                                    "com.ixtadex.incontrol.klepierre.file.provider",
                                    file
                            );
                    selected.rotation = 0;
                }
            }
            PickerListener callbacks = this.callbacks;
            if (callbacks != null) {
                // The host opens the editor on the current image in response.
                callbacks.onCancelled();
            }
            return true;
        } else if (item.getItemId() == R.id.preview_delete) {
            ImagePickerViewModel viewModel = this.viewModel;
            Context context = getContext();
            if (context != null) {
                int index = viewModel.getCurrentIndex();

                // A copy lets the shorter list be posted as a new object while the view model's
                // own list stays unchanged until the post is delivered.
                ArrayList<ImageItem> images = new ArrayList<>(viewModel.getImages());
                if (images.size() > index) {
                    File cacheDirectory = new File(context.getCacheDir(), "");
                    String imageFileName = images.get(index).getUri().getLastPathSegment();
                    File imageFile = new File(cacheDirectory, imageFileName);

                    // A background thread receives the cache file whose name matches the deleted
                    // image's last path segment.
                    Thread thread = new Thread((new ImageProcessingTask(context, imageFile)));
                    thread.start();

                    images.remove(index);
                    // postValue delivers on the main thread later, not during this call.
                    viewModel.imagesLiveData.postValue(images);
                    // The selection moves one step back and stops at 0: deleting index 2 selects
                    // 1, deleting index 0 keeps 0.
                    if (viewModel.getCurrentIndex() - 1 < 0) {
                        viewModel.setCurrentIndex(0);
                    } else {
                        viewModel.setCurrentIndex(viewModel.getCurrentIndex() - 1);
                    }
                }
            }
            updateCountLabel();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Glide's memory cache is dropped whenever the fragment leaves the foreground.
        clearGlideCache();
    }

    @Override
    public void onResume() {
        super.onResume();	clearGlideCache();

        if (callbacks != null && getContext() != null) {
            // Sending the title through onError makes the host activity show it as the toolbar
            // title.
            callbacks.onError(getContext().getResources().getString(R.string.view_editor_image_preview_title));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding fills the view fields used below; the adapters and the view model already exist
        // from onCreate.
        ButterKnife.bind(this, view);

        // Both observers are tied to this fragment's lifecycle and are removed when it is
        // destroyed.
        viewModel.imagesLiveData.observe(this, new LiveDataObserver(this, 0));
        viewModel.currentIndexLiveData.observe(this, new LiveDataObserver(this, 1));

        setHasOptionsMenu(true);

        LinearLayoutManager manager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        imageThumbBar.setLayoutManager(manager);
        // Thumbnail taps only act once this listener is set.
        thumbAdapter.listener = this;
        imageThumbBar.setAdapter(thumbAdapter);

        viewPager.setAdapter(pagerAdapter);
        // Swiping writes the new position to the view model, the same path thumbnail taps use.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                viewModel.setCurrentIndex(position);
            }
        });

        if (getContext() != null) {
            // Source type 1 gets a camera icon, any other type a plus icon.
            addButton.setImageDrawable(
                    ContextCompat.getDrawable(
                            getContext(),
                            viewModel.sourceType == 1
                                    ? R.drawable.multi_image_camera_holder
                                    : R.drawable.multi_image_picker_plus_holder
                    )
            );
        }
        addButton.setOnClickListener(new PickerClickListener(this, 0));
        confirmButton.setOnClickListener(new PickerClickListener(this, 1));
        updateCountLabel();
    }

    public final void clearGlideCache() {
        if (getContext() != null) {
            // clearMemory has to run on the main thread; the remaining work goes to a separate
            // thread through TaskRunnable.
            com.bumptech.glide.Glide glide =
                    com.bumptech.glide.Glide.get(getContext());
            glide.clearMemory();

            Thread thread = new Thread(new TaskRunnable(this));
            thread.start();
        }
    }

    public final void updateCountLabel() {
        // Shows count and limit, for example "3/10" for three images with a limit of 10.
        countLabel.setText(String.format(
                Locale.getDefault(),
                "%d/%d",
                viewModel.getImages().size(),
                viewModel.maxImages
        ));

        // The label is hidden when the limit is 1000, the activity's default, or 1.
        countLabel.setVisibility(viewModel.maxImages != 1000 && viewModel.maxImages != 1 ?
                View.VISIBLE
                : View.GONE
        );

        // With a limit of 5 and five images the add button disappears.
        addButton.setVisibility(viewModel.getImages().size() >= viewModel.maxImages ?
                View.GONE
                : View.VISIBLE
        );
        ((View) addButton.getParent()).findViewById(R.id.add_button_label).setVisibility(addButton.getVisibility());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Context context = getContext();

        if (context != null) {
            // Confirm is disabled and the progress bar shown before either branch, including the
            // early return below.
            confirmButton.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);

            ImagePickerViewModel viewModel = this.viewModel;

            File outputDirectory = new File(context.getCacheDir(), "");

            // A returned Uri or ClipData is treated as a gallery pick; the import runs on a
            // background thread with a Handler made here on the main thread for posting back.
            if (data != null && (data.getData() != null || data.getClipData() != null)) {
                Handler handler = new Handler();
                Thread importThread = new Thread(new ImportFilesTask(viewModel, context, data, handler));
                importThread.start();
            } else {

                // Otherwise the result is taken as a camera capture saved under a fixed name in
                // the cache directory.
                File file = null;
                File[] outputFiles = outputDirectory.listFiles();

                if (outputFiles != null) {
                    for (File outputFile : outputFiles) {
                        if (outputFile.getName().equals("_image_temp_multi_select_image_name")) {
                            file = outputFile;
                            break;
                        }
                    }
                }

                // A cancelled capture adds nothing either, though an earlier one left the file.
                if (file == null || resultCode != Activity.RESULT_OK) {
                    // Posting the unchanged list again lets the observers run even though nothing
                    // was added.
                    viewModel.imagesLiveData.postValue(viewModel.getImages());
                    return;
                }

                // The capture is added through a content Uri from FileProvider and then selected
                // as the last image.
                viewModel.addImage(
                        context,
                        FileProvider.getUriForFile(
                                context,
                                "com.ixtadex.incontrol.klepierre.file.provider",
                                file
                        )
                );
                viewModel.selectLastImage();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These exist before onViewCreated uses them; the view model comes from the activity, so
        // it is the instance the host activity holds.
        thumbAdapter = new MultiImageAdapter();
        pagerAdapter = new ImagePreviewAdapter();

        FragmentActivity activity = getActivity();
        // A fragment not attached to an activity fails here.
        Objects.requireNonNull(activity);
        viewModel = new ViewModelProvider((FragmentActivity) activity).get(ImagePickerViewModel.class);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.fragment_multi_image_preview_menu, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.multi_image_preview_fragment, container, false);
    }
}
