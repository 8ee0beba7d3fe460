/*
 * Holds typed references to the views of the fragment_data_source layout, so the fragment does not
 * have to look each one up. inflate builds the layout and hands its root to bind. bind finds each
 * required child by id and fails at once if any is absent. It then wraps the three error sections
 * in their own ErrorViewBinding objects. The fields are final and set only by the constructor, so
 * a binding never changes once it is made.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtadex.incontrol.klepierre.R;

import app.error.ErrorViewBinding;

/**
 * View binding of fragment_data_source (DataSourceSearchFragment).
 */
public final class FragmentDataSourceBinding implements ViewBinding {
    /**
     * The layout's root; bind casts the view it receives to FrameLayout, so a root of any other
     * type throws ClassCastException.
     */
    public final FrameLayout rootView;
    public final RecyclerView dataSourcesRecyclerView;
    public final ProgressBar progressBarView;
    public final ConstraintLayout searchLayout;
    public final EditText searchEditText;
    public final TextView noItemsFoundTextView;
    public final LinearLayout errorView;
    /**
     * The last three fields wrap included error layouts, and bind makes each of them with a
     * different ErrorViewBinding factory.
     */
    public final ErrorViewBinding noDataView;
    public final ErrorViewBinding notAuthorizedView;
    public final ErrorViewBinding noNetworkView;

    public FragmentDataSourceBinding(FrameLayout rootView, RecyclerView dataSourcesRecyclerView, ProgressBar progressBarView,
            ConstraintLayout searchLayout, EditText searchEditText, TextView noItemsFoundTextView, LinearLayout errorView,
            ErrorViewBinding noDataView, ErrorViewBinding notAuthorizedView, ErrorViewBinding noNetworkView) {
        this.rootView = rootView;
        this.dataSourcesRecyclerView = dataSourcesRecyclerView;
        this.progressBarView = progressBarView;
        this.searchLayout = searchLayout;
        this.searchEditText = searchEditText;
        this.noItemsFoundTextView = noItemsFoundTextView;
        this.errorView = errorView;
        this.noDataView = noDataView;
        this.notAuthorizedView = notAuthorizedView;
        this.noNetworkView = noNetworkView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentDataSourceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false so that parent only supplies layout params and the
        // add below stays under this method's control; parent must be non-null when attachToParent
        // is true.
        View root = inflater.inflate(R.layout.fragment_data_source, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentDataSourceBinding bind(View rootView) {
        // The order of ids must match the casts and constructor arguments below: views[i] is the
        // view found for ids[i].
        int[] ids = {R.id.dataSourcesRecyclerView, R.id.progressBarView, R.id.searchLayout, R.id.searchEditText,
                R.id.noItemsFoundTextView, R.id.errorView, R.id.noDataView, R.id.notAuthorizedView, R.id.noNetworkView};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                // Reports the first missing id by its resource name; once one id is absent, the
                // ids after it are not checked.
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new FragmentDataSourceBinding((FrameLayout) rootView, (RecyclerView) views[0], (ProgressBar) views[1],
                (ConstraintLayout) views[2], (EditText) views[3], (TextView) views[4], (LinearLayout) views[5],
                ErrorViewBinding.bind(views[6]), ErrorViewBinding.bindAuthorize(views[7]), ErrorViewBinding.bindBack(views[8]));
    }
}
