/*
 * Declares a View contract that pairs a ScaleDetectingView with a TextView for the scale factor.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.common.view

import android.widget.TextView
import com.lorvotix.seltarix.ui.common.View
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.widget.ScaleDetectingView

interface VideoDisplayScalingControlsView : View {

    fun scaleDetectingView(): ScaleDetectingView

    fun scaleFactorTextView(): TextView

}
