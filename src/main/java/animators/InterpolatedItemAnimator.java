package animators;

import android.view.animation.Interpolator;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The default item animations, with the given interpolator on items that are added.
 */
public class InterpolatedItemAnimator extends DefaultItemAnimator {

    public final Interpolator interpolator;

    public InterpolatedItemAnimator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        // super resets the view's animator, so the interpolator is set after it, before the add runs
        boolean scheduled = super.animateAdd(holder);
        holder.itemView.animate().setInterpolator(interpolator);
        return scheduled;
    }
}
