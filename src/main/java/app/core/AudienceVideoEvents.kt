package app.core

import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.main.SettingsEvent
import com.lorvotix.seltarix.rtc.integration.models.StreamDescription

/*
 * The events the audio+video audience screen (FragmentAudienceAudioVideoSession) and its Video*
 * handlers switch on or post, written from those callers with only the members they read.
 */

// What the screen tells the shell (tab channel).

/**
 * Open the incoming-language picker on [currentLanguage] among [languages]; the pick comes back under [LANGUAGE_KEY].
 * The shell's picker also takes its [title] and leaves [excludeCode] out of the list.
 */
class LanguagePickerEvent(
    val currentLanguage: LanguageInfo?,
    val languages: List<LanguageInfo>,
    val isSelectable: Boolean? = null,
    val title: String? = null,
    val excludeCode: String? = null,
) {
    companion object {
        const val LANGUAGE_KEY = "LANGUAGE_KEY"
    }
}

/** A stream was chosen in the pager. */
class StreamSelectedEvent(val streamId: String, val streamName: String)

/** The captions controls were shown ([hidden] false) or hidden. */
class ControlsHiddenEvent(val hidden: Boolean)

/** Captions stopped while a reconnect was pending. */
class SessionFlagEvent(val reconnectPending: Boolean)

/** A status line for the shell. */
class StatusMessage(val message: String)

// The settings channel.

/** Whether the listener may hear the floor audio, for the settings panel. */
class AudioFlagEvent(val enabled: Boolean) : SettingsEvent

// The session's events and signals (VideoSessionEventHandler, VideoEventsSignalHandler).

class ErrorMessageEvent(val message: String) : SessionEvent

class StatusEvent(val message: String) : SessionEvent

object StreamHiddenEvent : SessionEvent

class StreamRemovedEvent(val streamDescription: StreamDescription) : RtcEvent()

class StreamSelectedSignal(val streamId: String, val streamName: String)
