/*
 * Seek bar that maps its zero-based progress onto a min..max range. As its own change listener, it
 * pushes the mapped value as the size of the edit fragment's current tool. It can also treat
 * progress as a hue.
 */
package com.ixtadex.inspect4all.editor.image.image;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import tools.BaseTool;
import tools.ExtendedSeekBarListener;

public class ExtendedSeekBar extends AppCompatSeekBar implements  SeekBar.OnSeekBarChangeListener {
    public int min;
    public ExtendedSeekBarListener listener;

    public ExtendedSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnSeekBarChangeListener(this);
    }

    /**
     * For setRange(2, 30) the bar runs 0..28 and getNormalizedProgress returns 2..30. Call it
     * before setNormalizedProgress, which subtracts the current min.
     */
    public void setRange(int min, int max) {
        this.min = min;
        this.setMax(max - min);
    }

    public int getNormalizedProgress() {
        return this.getProgress() + this.min;
    }

    public int getProgressAsColor() {
        // Raw progress is used as the HSV hue in degrees, with full saturation and value and
        // without the min offset.
        return Color.HSVToColor(new float[] { this.getProgress(), 1.0f, 1.0f });
    }

    public void setNormalizedProgress(int p) {
        this.setProgress(p - min);
    }

    public void setProgressAsColor(int color) {
        float[] hsv = { 0.0f, 0.0f, 0.0f };
        Color.colorToHSV(color, hsv);
        // Only the hue is kept, truncated to an int.
        this.setProgress((int)hsv[0]);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(this.listener != null) {
            // The listener is cast to ImageEditFragment to reach its current tool; progress set
            // from code also lands here.
            BaseTool tool = ((ImageEditFragment) this.listener).currentTool;
            if(tool != null)
                tool.setSize(this.getNormalizedProgress());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void setExtendedSeekBarListener(ExtendedSeekBarListener l)
    {
        this.listener = l;
    }

}
