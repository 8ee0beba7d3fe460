package app.json;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Gives a view the theme colour its screen picks: its background drawable (shape, button) is
 * tinted, a view without one gets the plain colour.
 */
public final class ViewStyler {
    public static void style(View view, int color) {
        Drawable background = view.getBackground();
        if (background == null) {
            view.setBackgroundColor(color);
            return;
        }
        Drawable tinted = DrawableCompat.wrap(background.mutate());
        DrawableCompat.setTint(tinted, color);
        view.setBackground(tinted);
    }
}
