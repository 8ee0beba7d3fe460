package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.function.NullCallback;

/**
 * Hands the animator to the callback when the animation ends.
 */
public class AnimatorEndListener extends AnimatorListenerAdapter {
    public final NullCallback callback;

    public AnimatorEndListener(NullCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        callback.accept(animation);
    }
}
