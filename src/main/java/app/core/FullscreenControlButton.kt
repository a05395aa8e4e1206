/*
 * An image button with a default look and a fullscreen look. The fullscreen look is exposed to
 * drawables through the state_fullscreen drawable state. The two public setters change
 * currentState only when it differs. setStateInternal then swaps the background and elevation and
 * refreshes the drawable state. The state is saved in a Bundle beside the superclass state and
 * restored by calling the matching setter.
 */
package app.core

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import androidx.core.os.bundleOf
import com.seltarix.seltarix.R
import com.lorvotix.seltarix.core.ui.ShapedImageView
import com.lorvotix.seltarix.main.ui.buttons.BaseControlButton.FullscreenState

abstract class FullscreenControlButton(context: Context, attributeSet: AttributeSet?) :
    ShapedImageView(context, attributeSet) {
    val fullscreenStateSet: IntArray = intArrayOf(R.attr.state_fullscreen)
    /**
     * Read at construction so the fullscreen look can put back the elevation that the default look
     * sets to zero.
     */
    val baseElevation: Float = elevation
    var currentState = FullscreenState.Default

    private fun setStateInternal(targetState: FullscreenState) {
        when (targetState) {
            FullscreenState.Default -> {
                background = null
                elevation = 0f
            }

            FullscreenState.Fullscreen -> {
                setBackgroundResource(R.drawable.bg_btn_circle)
                elevation = baseElevation
            }
        }
        // Makes the view call onCreateDrawableState again, so state-list drawables add or drop
        // state_fullscreen.
        refreshDrawableState()
    }

    open fun setDefaultState() {
        if (currentState != FullscreenState.Default) {
            currentState = FullscreenState.Default
            setStateInternal(currentState)
        }
    }

    open fun setFullscreenState() {
        if (currentState != FullscreenState.Fullscreen) {
            currentState = FullscreenState.Fullscreen
            setStateInternal(currentState)
        }
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        return if (currentState == FullscreenState.Fullscreen) {
            // Asks for one spare slot so mergeDrawableStates has room for the fullscreen
            // attribute.
            val drawableState: IntArray = super.onCreateDrawableState(extraSpace + 1)
            View.mergeDrawableStates(drawableState, fullscreenStateSet)
            drawableState
        } else {
            super.onCreateDrawableState(extraSpace)
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        val bundle = state as? Bundle
        if (bundle != null) {
            super.onRestoreInstanceState(bundle.getParcelable("superState"))
            // A new view starts in Default, so a saved Default changes nothing and a saved
            // Fullscreen reapplies the background and elevation.
            when (bundle.getSerializable("currentFullscreenState") as FullscreenState) {
                FullscreenState.Default -> setDefaultState()
                FullscreenState.Fullscreen -> setFullscreenState()
            }
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        return bundleOf("superState" to superState, "currentFullscreenState" to currentState)
    }
}
