/*
 * Lays out a RelativeLayout at a fixed aspect ratio read from XML attributes, with an optional
 * width cap. The constructor fills aspectWidth, aspectHeight and maxWidth from the styled
 * attributes, and onMeasure then derives an exact height from the capped width. When either ratio
 * part is zero, measurement is left to RelativeLayout.
 */
package com.ixtadex.inspect4all.common.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ixtadex.incontrol.klepierre.R;

public class BoundedRelativeLayout extends RelativeLayout {
    public float aspectWidth = 0;
    public float aspectHeight = 0;
    public int maxWidth;

    public BoundedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Returning here leaves both ratio parts at zero, which onMeasure treats as plain
        // measurement.
        if (isInEditMode() || attrs == null) return;

        int[] attributesArray = R.styleable.BoundedRelativeLayout;
        // These indices must match the order of entries in
        // R.styleable.BoundedRelativeLayout (attrs_media.xml).
        int aspectWidthIndex = 1;
        int aspectHeightIndex = 0;
        int maxWidthIndex = 3;
        int maxHeightIndex = 2;
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, attributesArray);
        aspectWidth = styledAttrs.getFloat(aspectWidthIndex, 0);
        aspectHeight = styledAttrs.getFloat(aspectHeightIndex, 0);
        // a negative value means no maximum width
        maxWidth = styledAttrs.getDimensionPixelOffset(maxWidthIndex, -1);
        int maxHeight = styledAttrs.getDimensionPixelOffset(maxHeightIndex, 0);
        styledAttrs.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(aspectWidth == 0 || aspectHeight == 0){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // Only the size of the incoming spec is read; its mode is ignored and both new specs are
        // EXACTLY.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if(maxWidth >= 0) {
            width = Math.min(width, maxWidth);
        }
        // For a 16:9 ratio and a width of 1080 px, 9 / 16 * 1080 = 607.5, truncated to 607.
        int height = (int) (aspectHeight / aspectWidth * width);
        int newWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int newHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(newWidthSpec, newHeightSpec);
    }
}
