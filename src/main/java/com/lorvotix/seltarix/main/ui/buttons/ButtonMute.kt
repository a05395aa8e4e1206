/*
 * A two-state mute toggle button: each click flips muteState, updates the accessibility
 * description and drawable state, then fires the callback matching the new state. setMuteState
 * sets the state from code without firing any callback. onCreateDrawableState adds a custom muted
 * or unmuted attribute so a state-list drawable can pick its image. The state survives view
 * recreation through a Bundle that holds the parent's state and the enum.
 */
package com.lorvotix.seltarix.main.ui.buttons

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import androidx.core.os.bundleOf
import com.lorvotix.seltarix.R
import app.core.LoggerHolder.logger as Logger
import java.io.Serializable

class ButtonMute(context: Context, attrs: AttributeSet?) : BaseControlButton(context, attrs) {

    /**
     * Each array holds one custom attribute, and its size is the extra slot reserved in
     * onCreateDrawableState.
     */
    private val mutedStateArray: IntArray = intArrayOf(R.attr.state_muted)
    private val unmutedStateArray: IntArray = intArrayOf(R.attr.state_unmuted)

    var onToggleMuted: (() -> Unit)? = null
    var onToggleUnMuted: (() -> Unit)? = null

    enum class MuteState {
        UnMuted, Muted
    }

    var muteState: MuteState = MuteState.UnMuted
        private set

    init {
        this.setOnClickListener { onCLickListener() }
    }

    private fun onCLickListener() {
        Logger.debug("ButtonMute onCLickListener currentMuteState:$muteState")
        toggleMuteState()

        // The state was already flipped above, so a click on an unmuted button fires
        // onToggleMuted.
        if (muteState == MuteState.Muted) {
            onToggleMuted?.invoke()
        } else {
            onToggleUnMuted?.invoke()
        }
    }

    fun setMuteState(state: MuteState) {
        // Stores the opposite state so that the following toggle lands on the requested one and
        // also applies its description and drawable refresh; setMuteState(Muted) stores UnMuted,
        // then the toggle makes it Muted, and no callback fires.
        this.muteState = if (state == MuteState.Muted) MuteState.UnMuted else MuteState.Muted
        toggleMuteState()
    }

    fun toggleMuteState() {
        when (muteState) {
            MuteState.Muted -> {
                muteState = MuteState.UnMuted
                contentDescription = context.getString(R.string.cd_btn_muted)
            }
            else -> { // UnMuted
                muteState = MuteState.Muted
                contentDescription = context.getString(R.string.cd_btn_unmuted)
            }
        }
        // Makes the view call onCreateDrawableState again so the drawable reflects the new state.
        refreshDrawableState()
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        return when (muteState) {
            MuteState.Muted -> {
                val drawableState =
                    super.onCreateDrawableState(extraSpace + mutedStateArray.size)
                View.mergeDrawableStates(drawableState, mutedStateArray)
                drawableState
            }
            MuteState.UnMuted -> {
                val drawableState =
                    super.onCreateDrawableState(extraSpace + unmutedStateArray.size)
                View.mergeDrawableStates(drawableState, unmutedStateArray)
                drawableState
            }
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            // Unwraps the parent's state from the Bundle built in onSaveInstanceState; any other
            // Parcelable goes to the parent unchanged.
            super.onRestoreInstanceState(state.getParcelable("superState"))
            val currentMuteState = state.getSerializable("currentMuteState") as MuteState
            muteState = when (currentMuteState) {
                MuteState.Muted -> MuteState.Muted
                else -> MuteState.UnMuted
            }
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        return bundleOf(
            "superState" to superState,
            "currentMuteState" to muteState as Serializable // Save the current toggle state
        )
    }

}
