package tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

/**
 * Blurs what the finger passes over: the stroke is painted with a blurred copy of the bitmap.
 */
public class BlurTool extends DrawTool {

    /**
     * The source is scaled down by this factor and back up to blur it.
     */
    public static final int BLUR_FACTOR = 16;

    public Bitmap bitmap;

    public Bitmap blurred;
    public Bitmap blurredSource;
    public int blurredGeneration;

    public BlurTool(Context context) {
        super(context);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static Bitmap blur(Bitmap source) {
        int width = Math.max(1, source.getWidth() / BLUR_FACTOR);
        int height = Math.max(1, source.getHeight() / BLUR_FACTOR);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
    }

    @Override
    public void drawStroke(Canvas canvas, Path path, Stroke stroke, float scale, Bitmap target) {
        Bitmap source = target != null ? target : bitmap;
        if (source == null) {
            return;
        }
        Paint paint = createPaint(stroke, scale);
        // the blurred copy is made again only when the source changed
        if (blurred == null || blurredSource != source || blurredGeneration != source.getGenerationId()) {
            blurred = blur(source);
            blurredSource = source;
            blurredGeneration = source.getGenerationId();
        }
        BitmapShader shader = new BitmapShader(blurred, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (target == null && getWidth() > 0 && getHeight() > 0) {
            // on the overlay the bitmap is shown at the overlay's size
            Matrix matrix = new Matrix();
            matrix.setScale(getWidth() / (float) source.getWidth(), getHeight() / (float) source.getHeight());
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        canvas.drawPath(path, paint);
    }
}
