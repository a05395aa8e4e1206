/*
 * Runs a ViewPager2 fake drag for the lifetime of an animator. The drag begins when the animation
 * starts. It ends when the animation ends or is cancelled, and both paths first report false
 * through the callback. IllegalStateException from the pager's fake-drag calls is logged instead
 * of rethrown.
 */
package app.core

import android.animation.Animator
import androidx.viewpager2.widget.ViewPager2

class FakeDragAnimatorListener(
    val viewPager: ViewPager2,
    val callback: (Boolean) -> Unit
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        try {
            viewPager.beginFakeDrag()
        } catch (e: IllegalStateException) {
            Logger.logError(e, "Error starting fake drag")
            // If the drag could not begin, the animation is stopped instead of running without an
            // active drag.
            animation.cancel()
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        callback(false)
        try {
            // The isFakeDragging check skips endFakeDrag when no drag is active, for example after
            // a failed start, while the callback still gets false.
            if (viewPager.isFakeDragging) {
                viewPager.endFakeDrag()
            }
        } catch (e: IllegalStateException) {
            Logger.logError(e, "Error ending fake drag")
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        callback(false)
        try {
            if (viewPager.isFakeDragging) {
                viewPager.endFakeDrag()
            }
        } catch (e: IllegalStateException) {
            Logger.logError(e, "Error ending fake drag on cancel")
        }
    }

    override fun onAnimationRepeat(animation: Animator) {
        // Не используется в данном случае
    }
}
