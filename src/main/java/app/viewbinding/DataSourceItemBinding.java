/*
 * Finds the data_source_item layout's title, subtitle and nextImageView children once and keeps
 * them with the root LinearLayout as fields. It fails fast if any one of them is absent.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtadex.incontrol.klepierre.R;

/**
 * View binding of data_source_item (one row of a data source list).
 */
public final class DataSourceItemBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView titleTextView;
    public final TextView subTitleTextView;
    public final ImageView nextImageView;

    public DataSourceItemBinding(LinearLayout rootView, TextView titleTextView, TextView subTitleTextView, ImageView nextImageView) {
        this.rootView = rootView;
        this.titleTextView = titleTextView;
        this.subTitleTextView = subTitleTextView;
        this.nextImageView = nextImageView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DataSourceItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false and adds the view afterwards. This way the returned
        // root is the row itself, not the parent that inflate returns when it attaches.
        View root = inflater.inflate(R.layout.data_source_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DataSourceItemBinding bind(View rootView) {
        // viewId always holds the id being looked up, so when a lookup fails the exception below
        // names that view.
        int viewId = R.id.titleTextView;
        TextView titleTextView = ViewBindings.findChildViewById(rootView, viewId);
        if (titleTextView != null) {
            viewId = R.id.subTitleTextView;
            TextView subTitleTextView = ViewBindings.findChildViewById(rootView, viewId);
            if (subTitleTextView != null) {
                viewId = R.id.nextImageView;
                ImageView nextImageView = ViewBindings.findChildViewById(rootView, viewId);
                if (nextImageView != null) {
                    // The cast requires the layout's root to be a LinearLayout; any other root
                    // type throws ClassCastException.
                    return new DataSourceItemBinding((LinearLayout) rootView, titleTextView, subTitleTextView, nextImageView);
                }
            }
        }
        // Reached only when one of the three lookups returned null. The message carries the
        // resource name of the first missing id.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }
}
