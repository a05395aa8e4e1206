package common

import android.view.WindowManager
import androidx.fragment.app.Fragment
import app.core.NetworkQualityDialog
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.datastore.models.ModelEvent
import com.lorvotix.seltarix.main.SettingsEvent
import com.lorvotix.seltarix.main.TabCommunicationEvent
import app.core.Action
import com.lorvotix.seltarix.core.utils.hide
import com.lorvotix.seltarix.core.utils.show
import com.lorvotix.seltarix.main.roles.rmtc.FragmentRMTC

/*
 * The RMTC screen's events and helpers (FragmentRMTC), written from its uses with only the members
 * it reads. The screen hears its session through RmtcViewModel.sessionEvents (EventSession) and
 * eventSignals (EventsSignal), its microphone through microphoneEvents, and posts to the shell's
 * tabs (TabCommunicationEvent) and settings panel (SettingsEvent).
 */

/** What the RMTC screen hears from its session. */
interface EventSession

data object SessionConnected : EventSession
data object SessionReconnected : EventSession
data class SessionDisconnected(val message: String?) : EventSession
data object ShowNotice : EventSession
data object HideSettings : EventSession
/** The audio route changed: a bluetooth or wired headset is in use. */
data class AudioRoute(val bluetooth: Boolean, val wired: Boolean) : EventSession
data class PinChanged(val pin: String?) : EventSession
/** The session ended ([finished]) or goes on. */
data class SessionFinishedEvent(val finished: Boolean) : EventSession
/** A participant's record as the session signals it; any field may be missing. */
data class ParticipantJoined(val id: String?, val name: String?, val isHost: Boolean?, val role: String?) : EventSession

/** The session's states without data. */
enum class SessionEvents : EventSession {
    IncomingSessionChangeFailed,
    OutgoingSessionChangeFailed,
    SessionEnded,
    Pending,
    ResumeRequested,
    ConnectionFailed,
    ConnectionLost,
    PermissionsRequired,
    StreamingStopped,
    SpeakerReleased,
    StreamRestartRequested,
}

/** The event's signals to this user. */
interface EventsSignal
/** The master sends this user to another event. */
data object MasterRedirect : EventsSignal

/** Changes of the event's settings while the session runs. */
interface EventUpdateSignals
enum class EventUpdate : EventUpdateSignals { CaptionsUpdated, CaptionRolesUpdated }

/** The microphone's state while this user streams. */
sealed interface MicrophoneEvents {
    data object Started : MicrophoneEvents
    data object Stopped : MicrophoneEvents
    data object Interrupted : MicrophoneEvents
}
data class MicrophoneFailure(val message: String?) : MicrophoneEvents
data class MicrophoneLevel(val level: Float) : MicrophoneEvents

/** Signals the RMTC user sends to the session: the role changed ([RoleSignal]), the role is updated. */
data class RoleSignal(val isHost: Boolean)
enum class SessionSignals { RoleUpdated }

/** A participant of the session, by connection id. */
data class Participant(val name: String, val avatar: String?, val isHost: Boolean)

/** Joins another session (the shell's session switch). */
interface SessionSwitchListener {
    fun onSwitchSession(
        sessionId: String, sessionName: String, eventName: String, eventType: String, language: String,
        role: String, userName: String, token: String, extra: String,
    )
}

// Between the screen and the shell's tabs.
data class IncomingLanguageChosen(val language: LanguageInfo) : TabCommunicationEvent
data class CaptionsLanguageChosen(val language: LanguageInfo?) : TabCommunicationEvent
data object ShowLanguagePicker : TabCommunicationEvent
data class RoleChanged(val role: String) : TabCommunicationEvent
data class SessionRunningChanged(val running: Boolean) : TabCommunicationEvent
data class SessionInfo(
    val link: String, val isMaster: Boolean, val code: String?, val pin: String?, val isStreaming: Boolean, val eventName: String?,
) : TabCommunicationEvent
data class SwitchSession(val sessionId: String) : TabCommunicationEvent
data class ForwardedSessionEvent(val message: String) : TabCommunicationEvent
data class SessionFinished(val name: String, val code: String, val pin: String) : TabCommunicationEvent
data class OpenEvent(val source: String, val token: String) : TabCommunicationEvent
data class CaptionsAvailable(val role: String) : TabCommunicationEvent

// Between the screen and the settings panel.
data object SessionInfoRequested : SettingsEvent
data object SettingsHandled : SettingsEvent

/** The text of a value, "null" for none (as String.valueOf). */
fun asString(value: Any?): String = value.toString()

fun enableKeepScreenOn(fragment: Fragment) {
    fragment.activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
}

fun disableKeepScreenOn(fragment: Fragment) {
    fragment.activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
}

/** Captions can be had in this event. */
fun isCaptionsEnabled(event: ModelEvent): Boolean = event.captionsEnabled

/**
 * Whether the network quality indicator shows: no event field or setting names the feature, and the
 * built audience screen shows the indicator in every event, so it shows here too.
 */
@Suppress("UNUSED_PARAMETER")
fun isNetworkQualityEnabled(event: ModelEvent): Boolean = true

/** A manual floor-language choice is off: the languages follow the event. */
fun hasFixedLanguages(event: ModelEvent): Boolean = event.captionSettings?.manualFloorLanguageSelection == false

/** The network quality dialog over [fragment], opened at [quality]. */
fun showNetworkQualityDialog(fragment: Fragment, quality: Int): NetworkQualityDialog =
    NetworkQualityDialog().also {
        it.score = quality
        it.showNow(fragment.childFragmentManager, NetworkQualityDialog::class.java.name)
    }

/**
 * The incoming-language list over the shell's WidgetLanguageList (as the audience screen's
 * showLanguages opens it): a pick runs [onSelected], the back button hides it and runs [onClosed].
 * While a captions language is pending it stays closed; the current language is marked only once
 * it is confirmed.
 */
fun showLanguagePicker(
    fragment: FragmentRMTC,
    captionsPending: Boolean,
    languageConfirmed: Boolean,
    languages: List<LanguageInfo>,
    onClosed: () -> Unit,
    onSelected: (LanguageInfo) -> Unit,
) {
    val list = fragment.incomingLanguageList ?: return
    if (captionsPending) return
    list.onCancelClicked = object : Action {
        override fun invoke(): Any {
            list.hide()
            onClosed()
            return Unit
        }
    }
    val selected = if (languageConfirmed) fragment.viewModel.currentLanguage else null
    list.showLanguages(null, { onSelected(it) }, selected, languages, false)
    list.show()
}
