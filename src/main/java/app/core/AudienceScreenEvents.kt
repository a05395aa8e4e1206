package app.core

import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.datastore.models.Language

/*
 * The events the audio audience screen (FragmentAudienceAudioSession) and its handlers switch on
 * or post, written from those callers with only the members they read.
 */

// The session's events (SessionEventHandler).

/** Also the video screen's, on its session events. */
data class ConnectedToSessionEvent(val language: LanguageInfo?) : SessionEvent

data class DisconnectedEvent(val reason: String)

object SessionUpdateEvent

object PlaybackEvent

object MuteEvent

object UnmuteEvent

data class CaptionChangedEvent(val text: String)

// The event's changes (AudienceEventHandler).

enum class AudienceEvent {
    POST_ALL_PENDING_LANGUAGES,
    ENABLE_MIC,
    REFRESH_TITLE,
    SELECTED_LANGUAGE_UPDATED,
    SELECTED_LANGUAGE_REMOVED,
    REFRESH_CAPTION,
}

/** Also the RMTC screen's session event (FragmentRMTC forwards it to the tabs). */
data class SessionMessage(val message: String) : common.EventSession

data class LanguagesUpdate(val languages: ArrayList<Language>)

data class LanguagesWithSourceUpdate(val languages: ArrayList<Language>, val sourceLanguages: List<LanguageInfo>?)

// The session's signals (AudienceSignalHandler, EventsSignalHandler).

data class CaptionsActiveEvent(val captionsOn: Boolean)

data class LinkRequest(val url: String, val title: String)

object ConnectionReadySignal

// What the screen tells the shell (tab channel) and the settings panel (settings channel).

enum class QrShareEvent {
    SHOW_AUDIO,
    HIDE_AUDIO,
    SHOW_CAPTIONS_DIALOG,
    // The shell's: its controls hide and show again, the QR dialog opened, the translator's mode.
    hideUi,
    showUi,
    qrShareOpened,
    changeTranslatorMode,
    resetPin,
    NONE,
    // The RMTC's QR share once its session connects (ShellSettingsEventHandler): reset, then publish.
    Reset,
    Publish,
}

/** The QR dialog's floor switch was flipped. */
data class FloorSwitchFlipped(val enabled: Boolean)

enum class EmptyEvent {
    DEFAULT,
}

data class ServiceMuteEvent(val muted: Boolean)

data class ServiceStateEvent(val enabled: Boolean)

data class CaptionTextEvent(val text: String)

data class ShowTabEvent(val name: String)

data class OpenLinkEvent(val url: String, val title: String)

data class IncomingLanguageEvent(val languageInfo: LanguageInfo)
