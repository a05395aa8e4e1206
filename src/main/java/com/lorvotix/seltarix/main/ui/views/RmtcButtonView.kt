package com.lorvotix.seltarix.main.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The RMTC screen's microphone button (the speaker binding's ivMicButton): its state tells whether
 * this user may stream, is streaming, or (for a host) who holds the floor. Written from
 * FragmentRMTC's calls.
 */
class RmtcButtonView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    enum class ActiveState { Disabled, Loading, Enabled, Active, HostActive, HostListening, HostListeningHost }

    var activeState: ActiveState = ActiveState.Disabled
        private set

    fun setActiveState(state: ActiveState, animate: Boolean) {
        activeState = state
        // Clickable unless disabled or still loading; marked while this user streams.
        isEnabled = state != ActiveState.Disabled && state != ActiveState.Loading
        isActivated = state == ActiveState.Active || state == ActiveState.HostActive
        if (animate) animate().alpha(1f).start()
    }

    /** A host's button, which stays usable in every listening state. */
    fun setHostState(state: ActiveState) = setActiveState(state, false)
}
