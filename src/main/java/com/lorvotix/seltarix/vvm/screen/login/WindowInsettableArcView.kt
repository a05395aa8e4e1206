/*
 * Animates the login screen's arc-shaped header view to a height that suits the space left by the
 * window insets. adjust takes a share of the free content height, caps it at a maximum, and
 * shrinks it when the token field would not fit below. It then derives a matching arc height and
 * animates both from the view's current values. Heights of the button, token field and arc view
 * are read at call time, so these views should already be laid out.
 */
package com.lorvotix.seltarix.vvm.screen.login

import android.animation.ValueAnimator
import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowInsets
import android.view.animation.AccelerateInterpolator
import android.widget.Button
import android.widget.EditText

import androidx.constraintlayout.widget.ConstraintLayout

import io.github.florent37.shapeofview.shapes.ArcView
import com.lorvotix.seltarix.R

class WindowInsettableArcView(
    private val context: Context,
    private val displayMetrics: DisplayMetrics,
    private val connectButton: Button,
    private val tokenEditText: EditText,
    private val arcView: ArcView
) {

    // Resizes the arc view (and its arc) to the space left by the window insets, animated.
    fun adjust(insets: WindowInsets) {
        val arcViewHeightMin = context.resources.getDimensionPixelSize(R.dimen.arc_view_height_min)
        val arcViewHeightMax = context.resources.getDimensionPixelSize(R.dimen.arc_view_height_max)
        val arcViewHeightArcMin = context.resources.getDimensionPixelSize(R.dimen.arc_view_arc_height_min)
        val arcViewHeightArcMax = context.resources.getDimensionPixelSize(R.dimen.arc_view_arc_height_max)

        // The screen height minus the top and bottom system window insets and the connect button
        // is the space shared by the arc view and the token field.
        val contentHeight = displayMetrics.heightPixels -
                insets.systemWindowInsetBottom -
                insets.systemWindowInsetTop -
                connectButton.height

        val tokenMarginVerticalMin = context.resources.getDimensionPixelSize(R.dimen.token_margin_vertical_min)
        // getFraction multiplies a plain percentage resource by 10 and a parent-relative one by 1,
        // so the form of the resource value changes the share.
        val arcViewHeightShare = context.resources.getFraction(R.fraction.arc_view_share, 10, 1)
        var newArcViewHeight = (contentHeight * arcViewHeightShare).toInt()

        if (newArcViewHeight > arcViewHeightMax) {
            newArcViewHeight = arcViewHeightMax
        }
        // Example: with content 400, token field 150, margin 30 and a 240 share, 400-240-150-60 =
        // -50 does not fit. The height drops to 400-150-60 = 190, or to the minimum if that is
        // larger.
        if (!fits(contentHeight, newArcViewHeight, tokenMarginVerticalMin)) {
            newArcViewHeight = contentHeight - tokenEditText.height - tokenMarginVerticalMin * 2
            if (newArcViewHeight < arcViewHeightMin) {
                newArcViewHeight = arcViewHeightMin
            }
        }

        val initialArcViewHeight = arcView.height
        // Arc height scales linearly with the view height between the min and max bounds.
        val newArcViewHeightArc = (
            arcViewHeightArcMin +
                (arcViewHeightArcMax - arcViewHeightArcMin) * ((newArcViewHeight - arcViewHeightMin).toFloat() / (arcViewHeightMax - arcViewHeightMin))
            )
        val initialArcViewHeightArc = arcView.arcHeight

        // Each frame moves the height and the arc height by the same fraction, starting from the
        // values read at call time. Reassigning layoutParams is what makes the new height take
        // effect.
        ValueAnimator.ofFloat(0f, 1f).run {
            duration = 200L
            interpolator = AccelerateInterpolator()
            addUpdateListener {
                val deltaHeight = (newArcViewHeight - initialArcViewHeight) * (it.animatedValue as Float)

                (arcView.layoutParams as ConstraintLayout.LayoutParams).apply {
                    height = (initialArcViewHeight + deltaHeight).toInt()
                    arcView.layoutParams = this
                }

                val deltaHeightArc = (newArcViewHeightArc - initialArcViewHeightArc) * (it.animatedValue as Float)
                arcView.arcHeight = initialArcViewHeightArc + deltaHeightArc
            }
            start()
        }
    }

    // True if the logo area, the token field and its vertical margins fit into the content height.
    private fun fits(
        contentHeight: Int,
        logoAreaHeight: Int,
        minTokenEnterMarginVertical: Int
    ) = contentHeight - logoAreaHeight - tokenEditText.height - minTokenEnterMarginVertical * 2 > 0
}
