/*
 * Each finger-down starts a new stroke with the current size and colour; each later move or up
 * event extends the newest stroke by a straight segment.
 */
package tools;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Free-hand drawing: the stroke follows the finger.
 */
public class DrawTool extends BaseTool {

    public DrawTool(Context context) {
        super(context);
    }

    @Override
    public void onStroke(int action, float x, float y) {
        if (action == MotionEvent.ACTION_DOWN) {
            strokes.add(new Stroke(size, color, x, y));
        } else {
            // The list is not empty here, because BaseTool.onTouchEvent drops every event other
            // than a finger-down while no stroke exists.
            strokes.get(strokes.size() - 1).path.lineTo(x, y);
        }
    }
}
