/*
 * Round image button that shows the microphone as enabled or disabled and, separately, a default
 * or fullscreen look. The mic state is exposed as one of two custom drawable states,
 * state_micEnabled or state_micDisabled. enableMic and disableMic also update the content
 * description, but only when the state actually changes. The fullscreen setters swap the
 * background and elevation and refresh the drawable state. Both values are saved with the parent's
 * state in a Bundle and applied again through the setters on restore, fullscreen first.
 */
package com.lorvotix.seltarix.main.ui.buttons

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import androidx.core.os.bundleOf
import com.lorvotix.seltarix.core.ui.ShapedImageView
import com.lorvotix.seltarix.main.R

class ButtonMic constructor(context: Context, attrs: AttributeSet?) : ShapedImageView(context, attrs) {
    private val enabledStates: IntArray = intArrayOf(R.attr.state_micEnabled)
    private val disabledStates: IntArray = intArrayOf(R.attr.state_micDisabled)
    private var fullscreenState: FullscreenState = FullscreenState.Default
    private var micState: MicState = MicState.Disabled
    /**
     * Read once the parent constructor has applied the XML attributes, so Default restores the
     * inflated elevation after Fullscreen sets it to zero.
     */
    private val originalElevation = elevation

    enum class MicState {
        Enabled, Disabled
    }

    enum class FullscreenState {
        Fullscreen,
        Default,
    }

    private fun setStateInternal(state: FullscreenState) =
        when (state) {
            FullscreenState.Fullscreen -> {
                background = null
                elevation = 0f
            }
            FullscreenState.Default -> {
                setBackgroundResource(R.drawable.bg_btn_circle)
                elevation = originalElevation
            }
        }.also {
            refreshDrawableState()
        }

    fun setDefaultState() {
        if (fullscreenState != FullscreenState.Default) {
            fullscreenState = FullscreenState.Default
            setStateInternal(FullscreenState.Default)
        }
    }

    fun setFullscreenState() {
        if (fullscreenState != FullscreenState.Fullscreen) {
            fullscreenState = FullscreenState.Fullscreen
            setStateInternal(FullscreenState.Fullscreen)
        }
    }

    /**
     * Unlike ButtonHand, the mic state is merged in whether or not the view is enabled, and each
     * branch reserves exactly as many slots as its state array holds.
     */
    override fun onCreateDrawableState(extraSpace: Int): IntArray =
        when (micState) {
            MicState.Enabled -> super.onCreateDrawableState(extraSpace + enabledStates.size)
                .also { mergeDrawableStates(it, enabledStates) }
            MicState.Disabled -> super.onCreateDrawableState(extraSpace + disabledStates.size)
                .also { mergeDrawableStates(it, disabledStates) }
            else ->
                // Invoke general drawable state instead.
                if (!isEnabled) super.onCreateDrawableState(extraSpace)
                else super.onCreateDrawableState(extraSpace)
        }

    override fun onRestoreInstanceState(state: Parcelable?) {
        val bundle = state as? Bundle
        when {
            bundle != null -> {
                super.onRestoreInstanceState(bundle.getParcelable("superState"))
                // Both keys must be present, as written by onSaveInstanceState, or the casts fail.
                val fullscreenState = bundle.getSerializable("fullscreenState") as FullscreenState
                val micState = bundle.getSerializable("micState") as MicState
                when (fullscreenState) {
                    FullscreenState.Default -> setDefaultState()
                    else -> setFullscreenState()
                }
                // These setters act only on a change from the in-memory micState, so restoring
                // Disabled into a fresh view leaves the content description unset.
                when (micState) {
                    MicState.Enabled -> enableMic()
                    else -> disableMic()
                }
            }
            else -> super.onRestoreInstanceState(state)
        }
    }

    override fun onSaveInstanceState(): Parcelable =
        bundleOf(
            "superState" to super.onSaveInstanceState(),
            "fullscreenState" to fullscreenState,
            "micState" to micState,
        )

    /**
     * Acts only when the mic is Enabled. Since micState starts as Disabled, a call on a fresh view
     * changes nothing, including the content description.
     */
    fun disableMic() {
        if (micState != MicState.Enabled) return
        micState = MicState.Disabled
        refreshDrawableState()

        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        contentDescription = context.getString(R.string.cd_btn_enable_mic)
    }

    fun enableMic() {
        if (micState == MicState.Enabled) return
        micState = MicState.Enabled
        refreshDrawableState()

        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        contentDescription = context.getString(R.string.cd_btn_disable_mic)
    }

}
