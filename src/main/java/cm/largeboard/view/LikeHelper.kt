/*
 * Forwards taps on view to a ClickListener, along with the view's selected state and the helper
 * itself, so the listener can answer a tap by calling playAnimator. playAnimator draws animView in
 * the parent's overlay just above view. It drives the rise and fade from a ValueAnimator the
 * caller owns, and strips and restarts that animator on every play.
 */
package cm.largeboard.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup

/**
 * Hands taps on view to listener; playAnimator lets animView (the "+1") rise above view and fade.
 */
class LikeHelper(private val view: View, private val animView: View, listener: ClickListener) {

    interface ClickListener {
        fun onClick(v: View, isSelected: Boolean, helper: LikeHelper)
    }

    init {
        // isSelected is read at tap time, and the helper never changes it.
        view.setOnClickListener { listener.onClick(it, it.isSelected, this) }
    }

    /**
     * The animator's value is how far, in pixels, animView has risen.
     */
    fun playAnimator(animator: ValueAnimator) {
        val parent = view.parent as? ViewGroup ?: return
        // Cancelling first lets a still-running earlier play reach its end listener and take its
        // animView off the overlay before the listeners are cleared.
        animator.cancel()
        animator.removeAllUpdateListeners()
        animator.removeAllListeners()
        // The overlay does no layout, so animView is measured and placed here, with its bottom on
        // view's top and left edges aligned.
        animView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        animView.layout(view.left, view.top - animView.measuredHeight, view.left + animView.measuredWidth, view.top)
        parent.overlay.add(animView)
        animator.addUpdateListener {
            // The animator must give Int values, as from ValueAnimator.ofInt. At value 40 and
            // fraction 0.25, animView sits 40 px higher at alpha 0.75.
            animView.translationY = -(it.animatedValue as Int).toFloat()
            animView.alpha = 1f - it.animatedFraction
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                parent.overlay.remove(animView)
            }
        })
        animator.start()
    }
}
