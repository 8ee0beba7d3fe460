package ui.cursor;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.DividerItemDecoration;

import com.ixtadex.incontrol.klepierre.R;

import compat.ColorResolver;

/**
 * Divider drawn with a horizontal line drawable, tinted with the given color.
 */
public class HorizontalDividerDecoration extends DividerItemDecoration {

    public HorizontalDividerDecoration(Context context, int orientation, int color) {
        super(context, orientation);

        Object lock = ColorResolver.lock;
        Drawable drawable = ColorResolver.Loader.loadDrawable(context, R.drawable.horizontal_line);
        // SRC_ATOP keeps the line's shape and paints its pixels in the given color.
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        setDrawable(drawable);
    }
}
