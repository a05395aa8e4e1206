/*
 * Runs circular reveal animations on one view: collapsing it from its full diagonal to a 16 dp
 * circle and then hiding it, or growing it from 16 dp to its diagonal. Only one animation runs at
 * a time. Starting a new one strips the listeners from the previous one and cancels it, so the
 * earlier onEnd is never called. The view-to-view variants turn another view's on-screen position
 * into the reveal center, and expansion waits for a layout pass if the view has no height yet.
 */
package com.lorvotix.seltarix.main.ui

import android.view.animation.AccelerateInterpolator as EaseInInterpolator
import android.view.animation.DecelerateInterpolator as EaseOutInterpolator
import android.animation.Animator
import android.content.res.Resources
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewTreeObserver
import com.lorvotix.seltarix.core.utils.hide
import kotlin.math.hypot

/**
 * [Revealer] animates [view] with reveal animation.
 */
class Revealer(
    private val view: View,
    private val duration: Long = 350
) {

    /**
     * The running reveal; onAnimationEnd clears it, so a non-null value means the animation is
     * still in progress.
     */
    private var currentAnimator: Animator? = null

    fun collapseWithReveal(centerX: Int, centerY: Int, onEnd: () -> Unit) {
        // The diagonal is at least the distance from any point inside the view to its farthest
        // corner, so the starting circle covers the whole view.
        val initialRadius = hypot(view.measuredHeight.toDouble(), view.measuredWidth.toDouble())
            .toFloat()
        val finalRadius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 16F, Resources.getSystem().displayMetrics
        )
        doReveal(centerX, centerY, initialRadius,
            finalRadius) {
            // The view is hidden before the caller's callback runs.
            view.hide()
            onEnd()
        }
    }

    fun collapseToView(collapseFrom: View, collapseTo: View, onEnd: () -> Unit) {
        val collapseFromRect = Rect()
        collapseFrom.getGlobalVisibleRect(collapseFromRect)
        val collapseToRect = Rect()
        collapseTo.getGlobalVisibleRect(collapseToRect)

        val centerX = collapseToRect.centerX()
        // vertical center of collapseTo relative to collapseFrom
        val centerY = collapseFromRect.height() -
                (collapseFromRect.bottom - collapseToRect.bottom) - collapseToRect.height() / 2
        collapseWithReveal(centerX, centerY, onEnd)
    }

    private fun doReveal(
        centerX: Int,
        centerY: Int,
        initialRadius: Float,
        finalRadius: Float,
        onEnd: () -> Unit
    ) {
        // Listeners are removed first, because cancel also reports the end, which would run the
        // old onEnd.
        currentAnimator?.run {
            removeAllListeners()
            cancel()
        }

        val revealAnimator =
            ViewAnimationUtils.createCircularReveal(view, centerX, centerY, initialRadius, finalRadius)
        revealAnimator.duration = duration

        revealAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) = Unit
            override fun onAnimationCancel(animation: Animator) = Unit
            override fun onAnimationStart(animation: Animator) = Unit

            override fun onAnimationEnd(animation: Animator) {
                currentAnimator = null
                onEnd()
            }
        })

        // A growing circle decelerates and a shrinking one accelerates.
        revealAnimator.interpolator =
            if (initialRadius < finalRadius) EaseOutInterpolator() else EaseInInterpolator()

        currentAnimator = revealAnimator
        // The view must be visible for the reveal to show, including a view that expandWithReveal
        // has just made invisible.
        view.visibility = View.VISIBLE
        currentAnimator!!.start()
    }

    fun expandFromView(expandFrom: View, expandTo: View, onEnd: () -> Unit) {
        val expandFromRect = Rect()
        expandFrom.getGlobalVisibleRect(expandFromRect)
        val expandToRect = Rect()
        expandTo.getGlobalVisibleRect(expandToRect)

        val centerX = expandFromRect.centerX()
        // vertical center of expandFrom relative to expandTo
        val centerY = expandToRect.height() -
                (expandToRect.bottom - expandFromRect.bottom) - expandFromRect.height() / 2
        expandWithReveal(centerX, centerY, onEnd)
    }

    fun expandWithReveal(centerX: Int, centerY: Int, onEnd: () -> Unit) {
        // INVISIBLE keeps the view in layout so it can be measured, but it is not shown until
        // doReveal makes it visible.
        view.visibility = View.INVISIBLE
        // A view that is not yet measured has no diagonal, so the reveal waits for the next global
        // layout.
        if (view.measuredHeight > 0) {
            val finalRadius = hypot(view.measuredHeight.toDouble(), view.measuredWidth.toDouble())
                .toFloat()
            doReveal(centerX, centerY,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 16F, Resources.getSystem().displayMetrics
                ),
                finalRadius,
                onEnd)
        } else {
            view.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself, so the reveal starts only once.
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val finalRadius =
                        hypot(view.measuredHeight.toDouble(), view.measuredWidth.toDouble()).toFloat()
                    doReveal(centerX, centerY,
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 16F, Resources.getSystem().displayMetrics
                        ),
                        finalRadius,
                        onEnd)
                }
            })
        }
    }
}
