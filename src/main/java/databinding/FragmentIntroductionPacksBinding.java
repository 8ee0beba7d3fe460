/*
 * Holds the scroll view at the root of the introduction packs layout and the wrapping grid inside
 * it, and hands back the scroll view as the binding's root.
 */
package databinding;

import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;

import com.ixtadex.inspect4all.launcher.fragment.WrappingGridView;

/**
 * View binding of fragment_introduction_packs (IntroductionPacksFragment finds the grid).
 */
public final class FragmentIntroductionPacksBinding implements ViewBinding {
    public final ScrollView rootView;
    /**
     * Measured as tall as all its rows, so the scroll view around it does the scrolling instead of
     * the grid.
     */
    public final WrappingGridView gridView;

    public FragmentIntroductionPacksBinding(ScrollView rootView, WrappingGridView gridView) {
        this.rootView = rootView;
        this.gridView = gridView;
    }

    @Override
    public ScrollView getRoot() {
        return rootView;
    }
}
