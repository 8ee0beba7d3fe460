/*
 * Finds the document_data_item layout's nameTextView once and keeps it with the root LinearLayout,
 * failing fast if it is absent.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtadex.incontrol.klepierre.R;

/**
 * View binding of document_data_item (one document of the import list).
 */
public final class DocumentDataItemBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView nameTextView;

    public DocumentDataItemBinding(LinearLayout rootView, TextView nameTextView) {
        this.rootView = rootView;
        this.nameTextView = nameTextView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DocumentDataItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false and adds the view afterwards, so bind gets the row
        // itself rather than the parent.
        View root = inflater.inflate(R.layout.document_data_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DocumentDataItemBinding bind(View rootView) {
        TextView nameTextView = ViewBindings.findChildViewById(rootView, R.id.nameTextView);
        if (nameTextView == null) {
            // The message names the missing view by its resource name, read from the layout's
            // resources.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.nameTextView)));
        }
        // The cast requires the layout's root to be a LinearLayout; any other root type throws
        // ClassCastException.
        return new DocumentDataItemBinding((LinearLayout) rootView, nameTextView);
    }
}
