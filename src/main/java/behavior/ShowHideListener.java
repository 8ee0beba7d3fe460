package behavior;

import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Handed to {@link FloatingActionButton#hide} by the scroll-aware behaviour: a hidden button is left INVISIBLE
 * instead of GONE, since CoordinatorLayout sends no nested scroll to a GONE child and the scroll back up could
 * never show it again.
 */
public class ShowHideListener extends FloatingActionButton.OnVisibilityChangedListener {
    public ShowHideListener(FloatingActionButton.Behavior behavior) {
    }

    @Override
    public void onHidden(FloatingActionButton fab) {
        super.onHidden(fab);
        fab.setVisibility(View.INVISIBLE);
    }
}
