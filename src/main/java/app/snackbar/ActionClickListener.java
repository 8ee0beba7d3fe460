package app.snackbar;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * The click on a snackbar's action: the given listener runs, then the snackbar closes.
 */
public final class ActionClickListener implements View.OnClickListener {

    public final Snackbar snackbar;
    public final View.OnClickListener listener;

    public ActionClickListener(Snackbar snackbar, View.OnClickListener listener) {
        this.snackbar = snackbar;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.onClick(view);
        snackbar.dismiss();
    }
}
