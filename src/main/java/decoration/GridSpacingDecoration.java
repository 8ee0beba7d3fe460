package decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing around the items of a grid, given as dimension resources. The items of the first and of
 * the last line along the scroll direction get their own leading and trailing offset; spanCount
 * must match the layout manager's span count.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    public final int left;
    public final int top;
    public final int right;
    public final int bottom;
    public final Context context;
    public int firstOffset = -1;
    public int lastOffset = -1;
    public int spanCount = 1;

    public GridSpacingDecoration(Context context, int leftRes, int topRes, int rightRes, int bottomRes) {
        this.context = context;
        this.left = context.getResources().getDimensionPixelSize(leftRes);
        this.top = context.getResources().getDimensionPixelSize(topRes);
        this.right = context.getResources().getDimensionPixelSize(rightRes);
        this.bottom = context.getResources().getDimensionPixelSize(bottomRes);
    }

    /** The leading offset of the first line, instead of the left one. */
    public void setFirstOffset(int dimenRes) {
        firstOffset = context.getResources().getDimensionPixelSize(dimenRes);
    }

    /** The trailing offset of the last line, instead of the right one. */
    public void setLastOffset(int dimenRes) {
        lastOffset = context.getResources().getDimensionPixelSize(dimenRes);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        outRect.set(left, top, right, bottom);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int line = position / spanCount;
        int lastLine = (count - 1) / spanCount;
        if (line == 0 && firstOffset >= 0) {
            outRect.left = firstOffset;
        }
        if (line == lastLine && lastOffset >= 0) {
            outRect.right = lastOffset;
        }
    }
}
