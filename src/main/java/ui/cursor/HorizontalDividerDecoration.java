/*
 * RecyclerView divider that swaps the default divider for the horizontal_line drawable tinted to
 * the given color.
 */
package ui.cursor;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.DividerItemDecoration;

import com.ixtadex.incontrol.klepierre.R;

import androidx.core.content.ContextCompat;

public class HorizontalDividerDecoration extends DividerItemDecoration {

    public HorizontalDividerDecoration(Context context, int orientation, int color) {
        super(context, orientation);

        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.horizontal_line);
        // SRC_ATOP keeps the drawable's shape and alpha while painting it wholly in the given
        // color.
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        setDrawable(drawable);
    }
}
