/*
 * Measures a ConstraintLayout with its width spec passed for both dimensions, so an EXACTLY 500 px
 * width yields a 500 × 500 layout.
 */
package com.ixtadex.inspect4all.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class SquareConstraintLayout  extends ConstraintLayout {
    public SquareConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
