package app.core

import android.view.animation.Interpolator

/** The dialogs' animation curve; kind 1 decelerates (fast start, slow end). */
class AnimationInterpolator(private val kind: Int) : Interpolator {
    override fun getInterpolation(input: Float): Float =
        if (kind == 1) 1f - (1f - input) * (1f - input) else input
}
