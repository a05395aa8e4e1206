package common

import com.lorvotix.seltarix.analytics.control.ControlElement
import com.lorvotix.seltarix.main.TabCommunicationEvent

/**
 * Commands on the shell's tab events (VMMain.tabEventData) between MainFragment and the role
 * screens. Written from their callers (MainFragment, FragmentRMTC).
 */
sealed class TabCommand : TabCommunicationEvent {
    data object Disconnected : TabCommand()
    data object RefreshSession : TabCommand()
    data object RequestSessionInfo : TabCommand()
    data object ScreenStopped : TabCommand()
    data object ShowNetworkQuality : TabCommand()
    data object StopStreaming : TabCommand()

    /** The user leaves the session through the given control. */
    data class Leave(val control: ControlElement) : TabCommand()

    companion object {
        fun leave(control: ControlElement): TabCommand = Leave(control)
    }
}
