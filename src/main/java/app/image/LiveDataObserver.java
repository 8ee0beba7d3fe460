/*
 * Reacts to the three LiveData streams of the preview fragment's view model, with kind choosing
 * the handler. Kind 0 handles the image list, kind 1 the current index, and any other value the
 * processing result. List updates refresh both adapters, the count label and the thumbnail bar,
 * and they keep the selected index in range. Index updates move the thumbnail highlight and the
 * pager. A result hides the progress bar and passes the URIs to the fragment's callbacks.
 */
package app.image;

import android.view.View;

import androidx.lifecycle.Observer;

import com.ixtadex.inspect4all.editor.multi.MultiImagePreviewFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Observes the live data of [MultiImagePreviewFragment]'s view model: the image list,
 * the current index and the processing result.
 */
public final class LiveDataObserver implements Observer {

    public final MultiImagePreviewFragment fragment;

    /**
     * Fixed for each instance; PickerClickListener registers kind 2 for the result.
     */
    public  final int kind;

    @Override
    public final void onChanged(Object event) {
        int gone = View.GONE;
        switch (this.kind) {
            case 0:
                MultiImagePreviewFragment fragment = this.fragment;
                List<ImageItem> items = (List<ImageItem>) event;
                // Each adapter gets its own copy of the list, so later changes to the view model's
                // list are seen only after the next update.
                fragment.thumbAdapter.images = items != null ? new ArrayList<>(items) : new ArrayList<>();
                fragment.thumbAdapter.notifyDataSetChanged();
                fragment.pagerAdapter.images = items != null ? new ArrayList<>(items) : new ArrayList<>();
                fragment.pagerAdapter.notifyDataSetChanged();
                fragment.updateCountLabel();

                fragment.progressBar.setVisibility(View.GONE);
                fragment.confirmButton.setEnabled(true);
                // The thumbnail strip only appears with two or more images.
                fragment.imageThumbBar.setVisibility(items.size() > 1 ? View.VISIBLE : gone);
                // One image forces index 0, and an empty list closes the host activity. An index
                // at or past the end, such as 3 with three images, moves the selection to the last
                // image.
                if (items.size() == 1) {
                    fragment.viewModel.setCurrentIndex(0);
                } else if (items.size() == 0) {
                    Objects.requireNonNull(fragment.getActivity()).finish();
                } else if (items.size() <= fragment.viewModel.getCurrentIndex()) {
                    fragment.viewModel.selectLastImage();
                }

                break;

            case 1:
                MultiImagePreviewFragment fragment2 = this.fragment;
                Integer index = (Integer) event;
                int size = fragment2.viewModel.getImages().size();
                // Indexes that no longer fit the list, such as 5 with three images, are ignored,
                // as are updates while the fragment has no context.
                if (size <= index) {
                    return;
                }

                if (fragment2.getContext() == null) {
                    return;
                }


                // selectedPosition marks the highlighted thumbnail and notifyDataSetChanged
                // redraws them all. The strip then scrolls to that position and the pager animates
                // to the same page.
                fragment2.thumbAdapter.selectedPosition = index;
                fragment2.thumbAdapter.notifyDataSetChanged();
                fragment2.imageThumbBar.scrollToPosition(index);

                fragment2.viewPager.setCurrentItem(index, true);

                break;


            default:

                MultiImagePreviewFragment fragment3 = this.fragment;
                ImageListEvent event3 = (ImageListEvent) event;
                // The progress bar shown by the confirm click is hidden before the callbacks get
                // the list, which is empty when processing could not start.
                fragment3.progressBar.setVisibility(View.GONE);
                fragment3.callbacks.onUrisSelected(event3.images);
        }
    }

    public LiveDataObserver(MultiImagePreviewFragment fragment, int kind) {

        this.kind = kind;
        this.fragment = fragment;
    }
}
