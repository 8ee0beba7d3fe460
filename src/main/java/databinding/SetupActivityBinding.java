/*
 * Gives typed access to the themed progress bar and the progress text of setup_activity. Its only
 * factory inflates the layout with no parent, so the root gets no layout params from a parent, and
 * then checks the two required children in order.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.ui.themed.ThemedProgressBar;

/**
 * View binding of setup_activity (the initial sync's progress).
 */
public final class SetupActivityBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ThemedProgressBar setupProgressBar;
    public final TextView setupCurrentProgressText;

    public SetupActivityBinding(LinearLayout rootView, ThemedProgressBar setupProgressBar, TextView setupCurrentProgressText) {
        this.rootView = rootView;
        this.setupProgressBar = setupProgressBar;
        this.setupCurrentProgressText = setupCurrentProgressText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static SetupActivityBinding inflate(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.setup_activity, null, false);
        // viewId tracks the id being checked, so the single throw below names whichever view was
        // missing first.
        int viewId = R.id.setupProgressBar;
        ThemedProgressBar setupProgressBar = ViewBindings.findChildViewById(rootView, viewId);
        if (setupProgressBar != null) {
            // Reached only when the progress bar exists; if the bar is missing, this lookup is
            // skipped and the message names the bar.
            viewId = R.id.setupCurrentProgressText;
            TextView setupCurrentProgressText = ViewBindings.findChildViewById(rootView, viewId);
            if (setupCurrentProgressText != null) {
                // The root is cast to LinearLayout, so a root of any other type throws
                // ClassCastException.
                return new SetupActivityBinding((LinearLayout) rootView, setupProgressBar, setupCurrentProgressText);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }
}
