package ui;

import android.view.View;

import app.function.NullCallback;

/**
 * Hides the view once its animation out has ended, then calls the next callback if there is one.
 */
public class UpdateViewAdapter implements NullCallback {
    public final View view;
    public final NullCallback next;

    public UpdateViewAdapter(View view, NullCallback next) {
        this.view = view;
        this.next = next;
    }

    @Override
    public void accept(Object value) {
        view.setVisibility(View.INVISIBLE);
        if (next != null) {
            next.accept(value);
        }
    }
}
