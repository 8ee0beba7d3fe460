package app.json;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap helpers for the image editors and the avatars.
 */
public final class BitmapUtils {

    /**
     * Where a bitmap is drawn inside a view, and at which size.
     */
    public static class PositionedBounds {
        public final int x;
        public final int y;
        public final int width;
        public final int height;

        public PositionedBounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Decodes the image behind a content or file Uri; null when it cannot be read or decoded.
     */
    public static Bitmap loadBitmap(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            Log.e("BitmapUtils", "Unable to read image " + uri, e);
            return null;
        }
    }

    /**
     * Rotates clockwise by the given degrees; 0 returns the bitmap itself.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Shrinks the bitmap to fit within maxWidth x maxHeight, keeping its aspect ratio, then rotates
     * it by the given degrees. A bitmap that already fits is not scaled.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight, int degrees) {
        float scale = Math.min(1f, Math.min(maxWidth / (float) bitmap.getWidth(), maxHeight / (float) bitmap.getHeight()));
        Bitmap scaled = scale >= 1f ? bitmap : Bitmap.createScaledBitmap(bitmap,
                Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        return rotateBitmap(scaled, degrees);
    }

    /**
     * Shrinks the bitmap to fit the box width x height, turned to the bitmap's orientation (a
     * portrait image fits height x width), keeping its aspect ratio.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        boolean portrait = bitmap.getHeight() > bitmap.getWidth();
        return scaleBitmap(bitmap, portrait ? Math.min(width, height) : Math.max(width, height),
                portrait ? Math.max(width, height) : Math.min(width, height), 0);
    }

    /**
     * A round copy of the drawable's bitmap (the largest centred circle); null without a bitmap.
     */
    public static Bitmap toBitmap(BitmapDrawable drawable) {
        Bitmap source = drawable == null ? null : drawable.getBitmap();
        if (source == null) {
            return null;
        }
        int diameter = Math.min(source.getWidth(), source.getHeight());
        Bitmap output = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setTranslate(-(source.getWidth() - diameter) / 2f, -(source.getHeight() - diameter) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawCircle(diameter / 2f, diameter / 2f, diameter / 2f, paint);
        return output;
    }
}
