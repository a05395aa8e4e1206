package common

import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.datastore.models.UserRole
import com.lorvotix.seltarix.main.TabCommunicationEvent

/*
 * The session shell's events (MainFragment) on VMMain's tabEventData and settingsEventData,
 * written from their callers with only the members they use.
 */

/** The settings panel starts over when the shell stops. */
data object SettingsReset

/** The shell's pages are on screen (the shell posts Opened when it starts; its stop clears it). */
sealed class PanelState : TabCommunicationEvent {
    data object Opened : PanelState()
    data object Closed : PanelState()
}

/** Also on the tab events: the captions tab lays itself out for the orientation. */
data class OrientationChanged(val isLandscape: Boolean) : TabCommunicationEvent

sealed class LoudspeakerSetting {
    data object On : LoudspeakerSetting()
    data object Off : LoudspeakerSetting()
}

data class PlayMusicChanged(val enabled: Boolean)

data class AppModeChanged(val betaMode: Boolean)

data class QrCodeRequested(val token: String?)

data class OutgoingLanguageChanged(val languageInfo: LanguageInfo)

data class CaptioningLanguageChanged(val languageInfo: LanguageInfo)

data object LanguageSelectionCanceled

/** The session token and the role it was issued for, as the repeated token check takes them. */
data class TokenData(val eventUri: String, val userRole: UserRole)
