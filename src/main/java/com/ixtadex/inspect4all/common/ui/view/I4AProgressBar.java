/*
 * Shows sync status as an image, starting on the sync icon and rotating it with the rotate
 * animation while work runs. startSpinning and reset switch between the moving and still states,
 * and scheduleReset posts a TaskRunnable built on this view after three seconds.
 */
package com.ixtadex.inspect4all.common.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatImageView;

import app.mapping.TaskRunnable;

import com.ixtadex.incontrol.klepierre.R;

public class I4AProgressBar extends AppCompatImageView {
    public int syncIcon = R.drawable.ic_synchronize;
    public int checkIcon = R.drawable.ic_checkmark;
    public int crossIcon = R.drawable.ic_cross_filled;

    /**
     * Built without a looper argument, so it posts to the looper of the thread that created the
     * view.
     */
    public Handler handler = new Handler();
    public Runnable pendingReset;

    public I4AProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(syncIcon);
    }

    // Replaces any pending reset task with a new one posted after a delay
    public final void scheduleReset() {
        // Removing the earlier task keeps at most one queued; a second call within three seconds
        // restarts the delay.
        if(pendingReset != null) {
            handler.removeCallbacks(pendingReset);
        }
        pendingReset = new TaskRunnable(this);
        handler.postDelayed(pendingReset, 3000L);
    }

    public void startSpinning() {
        setImageResource(syncIcon);
        // Repeated calls do not restart a running rotation; reset clears it so the next call
        // starts afresh.
        if(getAnimation() == null) {
            Animation rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
            startAnimation(rotateAnimation);
        }
    }

    public void reset() {
        clearAnimation();
        setImageResource(syncIcon);
    }
}
