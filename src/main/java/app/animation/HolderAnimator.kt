/*
 * Declares paired prepare and start hooks for add and remove animations on a RecyclerView holder;
 * both start hooks take an optional Animator listener.
 */
package app.animation

import android.animation.Animator
import androidx.recyclerview.widget.RecyclerView

interface HolderAnimator {
    fun prepareAdd(holder: RecyclerView.ViewHolder)

    fun startAdd(holder: RecyclerView.ViewHolder, listener: Animator.AnimatorListener?)

    fun prepareRemove(holder: RecyclerView.ViewHolder)

    fun startRemove(holder: RecyclerView.ViewHolder, listener: Animator.AnimatorListener?)
}
