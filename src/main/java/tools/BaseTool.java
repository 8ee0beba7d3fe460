package tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * An overlay laid exactly over the displayed bitmap. Strokes are kept in view coordinates and
 * drawn on the overlay until applyTo merges them into the bitmap, scaled from the overlay's size to
 * the bitmap's size.
 */
public abstract class BaseTool extends View {

    /**
     * True once a stroke was made that is not yet merged into the bitmap.
     */
    public boolean modified;

    public ToolListener listener;

    public final List<Stroke> strokes = new ArrayList<>();

    public int size = 10;
    public int color = Color.RED;

    public BaseTool(Context context) {
        super(context);
    }

    public void setListener(ToolListener listener) {
        this.listener = listener;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Drops every stroke not yet applied.
     */
    public void reset() {
        strokes.clear();
    }

    /**
     * Draws the strokes into the bitmap. A bitmap that is null or not mutable is left alone.
     */
    public void applyTo(Bitmap bitmap) {
        if (bitmap == null || !bitmap.isMutable() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scaleX = bitmap.getWidth() / (float) getWidth();
        float scaleY = bitmap.getHeight() / (float) getHeight();
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY);

        Canvas canvas = new Canvas(bitmap);
        for (Stroke stroke : strokes) {
            Path path = new Path();
            stroke.path.transform(matrix, path);
            drawStroke(canvas, path, stroke, Math.max(scaleX, scaleY), bitmap);
        }
    }

    public Paint createPaint(Stroke stroke, float scale) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(stroke.size * scale);
        paint.setColor(stroke.color);
        return paint;
    }

    /**
     * Draws one stroke; target is the bitmap being drawn into, or null when drawing the overlay.
     */
    public void drawStroke(Canvas canvas, Path path, Stroke stroke, float scale, Bitmap target) {
        canvas.drawPath(path, createPaint(stroke, scale));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Stroke stroke : strokes) {
            drawStroke(canvas, stroke.path, stroke, 1f, null);
        }
    }

    /**
     * Starts, extends and ends the stroke under the finger.
     */
    public abstract void onStroke(int action, float x, float y);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && strokes.isEmpty()) {
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            onStroke(action, event.getX(), event.getY());
            modified = true;
            invalidate();
            return true;
        }
        return false;
    }

    /**
     * One stroke with the size and colour it was drawn with.
     */
    public static class Stroke {
        public final Path path = new Path();
        public final int size;
        public final int color;
        public float startX;
        public float startY;

        public Stroke(int size, int color, float startX, float startY) {
            this.size = size;
            this.color = color;
            this.startX = startX;
            this.startY = startY;
            path.moveTo(startX, startY);
        }
    }
}
