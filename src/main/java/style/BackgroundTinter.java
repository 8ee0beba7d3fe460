package style;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Colours the background of a view: the fill of its shape drawable, or the plain background when
 * it has none.
 */
public class BackgroundTinter {

    public final View view;

    public BackgroundTinter(View view) {
        this.view = view;
    }

    /** The view's background when it is a shape drawable, else null. */
    public GradientDrawable getGradient() {
        Drawable background = view.getBackground();
        return background instanceof GradientDrawable ? (GradientDrawable) background : null;
    }

    public void setColor(int color) {
        GradientDrawable gradient = getGradient();
        if (gradient != null) {
            gradient.mutate();
            gradient.setColor(color);
        } else {
            view.setBackgroundColor(color);
        }
    }
}
