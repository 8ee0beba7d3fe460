/*
 * Radio button drawn as a coloured ring that gains a filled dot when checked. Its colour comes
 * from the buttonColor styled attribute, black by default, and is also stored as the view's tag so
 * a group can find the button by colour.
 */
package com.ixtadex.inspect4all.editor.image.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

import res.Styleables;

public class CustomRadioButton extends RadioButton {
    public Paint paint;
    public int color;

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray styledAttrs = context.getTheme().obtainStyledAttributes(attrs, Styleables.buttonColor, 0, 0);
        this.color = styledAttrs.getColor(0, Color.BLACK);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);

        // ImageEditFragment.selectTool calls findViewWithTag with a tool colour, which matches
        // this boxed int.
        this.setTag(color);
        styledAttrs.recycle();
    }

    public void setColor(int c)
    {
        this.color = c;
    }

    public int getButtonColor()
    {
        return this.color;
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        //check for the smallest side
        final int padding = 14;
        int centerX = width / 2;
        int centerY = height / 2;

        // The radius follows the smaller half-side minus padding: a 100 by 80 canvas gives centre
        // (50, 40) and a ring radius of 40 - 14 = 26, and a checked dot of 26 - 7 = 19.
        int radius = width < height ? centerX : centerY;
        radius-= padding;

        paint.setStyle(Paint.Style.STROKE);
        //set border
        paint.setStrokeWidth(5);
        // Reapplied on every draw because setColor changes only the field, not the paint.
        paint.setColor(color);
        //set oval around radio button
        canvas.drawCircle(centerX, centerY, radius, paint);

        if (isChecked()) {
            paint.setStyle(Paint.Style.FILL);
            radius-= 7;

            canvas.drawCircle(centerX, centerY, radius, paint);
        }

    }

}
