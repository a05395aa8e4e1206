/*
 * Material button that only tracks a default or fullscreen flag and exposes it as the custom
 * state_fullscreen drawable state; unlike the image buttons, it leaves the background and
 * elevation to its style. Both public setters go through setCurrentState, which refreshes the
 * drawable state only when the value actually changes. The flag is saved next to the parent's
 * state in a Bundle and applied again through the setters on restore.
 */
package com.lorvotix.seltarix.main.ui.buttons

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import androidx.core.os.bundleOf
import com.google.android.material.button.MaterialButton
import com.lorvotix.seltarix.main.R

class ButtonLanguagePicker @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = R.attr.materialButtonStyle
) : MaterialButton(context, attrs, defStyleAttr) {

    private val fullscreenStates = intArrayOf(R.attr.state_fullscreen)
    private var fullscreenState: FullscreenState = FullscreenState.Default

    enum class FullscreenState {
        Fullscreen,
        Default,
    }

    private fun setCurrentState(value: FullscreenState) {
        if (fullscreenState != value) {
            fullscreenState = value
            refreshDrawableState()
        }
    }

    fun setDefaultState() {
        setCurrentState(FullscreenState.Default)
    }

    fun setFullscreenState() {
        setCurrentState(FullscreenState.Fullscreen)
    }

    /**
     * While fullscreen, one slot beyond extraSpace is reserved for state_fullscreen; otherwise the
     * parent's states are returned as they are.
     */
    override fun onCreateDrawableState(extraSpace: Int): IntArray =
        when (fullscreenState) {
            FullscreenState.Fullscreen ->
                super.onCreateDrawableState(extraSpace + 1)
                    .also { mergeDrawableStates(it, fullscreenStates) }
            else -> super.onCreateDrawableState(extraSpace)
        }

    override fun onRestoreInstanceState(state: Parcelable?) {
        val set = state as? Bundle
        when {
            set != null -> {
                super.onRestoreInstanceState(set.getParcelable("superState"))
                // The cast expects the value written by onSaveInstanceState and fails if the key
                // is absent.
                when (set.getSerializable("currentFullscreenState") as FullscreenState) {
                    FullscreenState.Default -> setDefaultState()
                    else -> setFullscreenState()
                }
            }
            else -> super.onRestoreInstanceState(state)
        }
    }

    override fun onSaveInstanceState(): Parcelable =
        bundleOf(
            "superState" to super.onSaveInstanceState(),
            "currentFullscreenState" to fullscreenState,
        )

}
