/*
 * Shows a snackbar on a view, with an optional action button that reports its click to a
 * SnackbarListener through ClickHandler kind 0.
 */
package app.json;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.snackbar.ActionClickListener;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

public final class SnackbarUtils {

    public static void showSnackbar(View targetView, int message, int action, int duration, SnackbarListener listener) {
        // A null view shows nothing.
        if (targetView == null) {
            return;
        }
        Snackbar snackbar = Snackbar.make(targetView, targetView.getResources().getText(message), duration);
        ClickHandler callback = new ClickHandler(listener, snackbar);
        CharSequence text = snackbar.getContext().getText(action);
        TextView actionView = ((SnackbarContentLayout)((ViewGroup) snackbar.getView()).getChildAt(0)).getActionView();
        // An empty action string hides the button and removes its listener. The values 8 and 0 are
        // View.GONE and View.VISIBLE.
        if(TextUtils.isEmpty(text)) {
            actionView.setVisibility(8);
            actionView.setOnClickListener(null);
        }
        else {
            actionView.setVisibility(0);
            actionView.setText(text);
            actionView.setOnClickListener(new ActionClickListener(snackbar, callback));
        }
        snackbar.show();
    }

    public interface SnackbarListener {
        void onAction(Snackbar snackbar);
    }

}
