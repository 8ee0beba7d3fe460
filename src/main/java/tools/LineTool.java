package tools;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Straight lines: from where the finger goes down to where it is now.
 */
public class LineTool extends BaseTool {

    public LineTool(Context context) {
        super(context);
    }

    @Override
    public void onStroke(int action, float x, float y) {
        if (action == MotionEvent.ACTION_DOWN) {
            strokes.add(new Stroke(size, color, x, y));
        } else {
            Stroke stroke = strokes.get(strokes.size() - 1);
            stroke.path.rewind();
            stroke.path.moveTo(stroke.startX, stroke.startY);
            stroke.path.lineTo(x, y);
        }
    }
}
