/*
 * Handles animation ticks, choosing the action by type. Types 0 and 1 both write the animated Int
 * into the window's LayoutParams.y and push the params back to the window. Any other type casts
 * target to ProgressDrawable and extra to AnimationState2, and may invalidate the drawable.
 */
package app.core

import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import android.view.Window
import android.view.WindowManager

class AnimationUpdateListener(val type: Int, val target: Any, val extra: Any) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (type) {
            0 -> {
                val params = target as WindowManager.LayoutParams
                val window = extra as Window
                with(ConferenceFragment.Companion) {
                    params.y = animation.animatedValue as Int
                }
                // The window only applies the new y when its attributes are reassigned; changing
                // params alone would not move it.
                window.attributes = params
            }

            1 -> {
                val params = target as WindowManager.LayoutParams
                val window = extra as Window
                with(ConferenceFragment.Companion) {
                    params.y = animation.animatedValue as Int
                }
                window.attributes = params
            }

            else -> {
                val drawable: Drawable = target as ProgressDrawable
                val state = extra as AnimationState2
                // A redraw is requested only when state.isActive(true) holds, count is nonzero and
                // the drawable is visible; otherwise the tick does nothing.
                if (state.isActive(true) && state.count != 0 && drawable.isVisible) {
                    drawable.invalidateSelf()
                }
            }
        }
    }
}
