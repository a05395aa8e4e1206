package common

import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.main.TabCommunicationEvent
import com.lorvotix.seltarix.main.roles.main.ActiveState
import com.lorvotix.seltarix.main.roles.main.TabCreated

// The tab-channel events the interpreter screen posts (FragmentInterpreter), written from its posts.

/** Captions were switched on or off (the captions tab follows). */
class SubtitlesStateEvent(val isActive: Boolean) : TabCommunicationEvent

/** A captions language was chosen; [isActive] tells whether the captions tab should open. */
class CaptioningLanguageEvent(val isActive: Boolean) : TabCommunicationEvent

/** Open the incoming-language picker: the outgoing language, the choices, the current choice. */
class InLanguageSelectionEvent(
    val outgoingLanguage: LanguageInfo?,
    val languages: List<LanguageInfo>,
    val selected: LanguageInfo?,
) : TabCommunicationEvent

/** Open the outgoing-language picker: the incoming language, the choices, the current choice. */
class OutLanguageSelectionEvent(
    val incomingLanguage: LanguageInfo?,
    val languages: List<LanguageInfo>,
    val selected: LanguageInfo?,
) : TabCommunicationEvent

/** The captions panel was shown: the chosen captions language, the languages, the role. */
class SubtitlesShownEvent(
    val selectedLanguage: LanguageInfo?,
    val languages: List<LanguageInfo>,
    val state: ActiveState,
) : TabCommunicationEvent

/** A stream was created in the session. */
class StreamCreatedEvent(val streamId: String) : TabCommunicationEvent

/** Whether leaving the session asks for confirmation. */
class ConfirmationEvent(val showConfirmation: Boolean) : TabCommunicationEvent

/** The role screen created its tab. */
class TabCreatedEvent(val tab: TabCreated) : TabCommunicationEvent

/** The role screen's session state, as the shell's tabs follow it. */
enum class TabStateEvent : TabCommunicationEvent {
    DISCONNECTED,
    FULLSCREEN_DISABLED,
}

// The captions tab's events (CloseCaptionFragment), written from its uses.

/** The shell shows or hides the captions list. */
enum class QrShareEvent : TabCommunicationEvent {
    SHOW_CAPTIONS,
    HIDE_CAPTIONS,
}

/** The shell moved to another tab. */
data object TabSwitchEvent : TabCommunicationEvent

/** The captions tab's controls (the shell's panel and bars) are shown or hidden. */
class PanelVisibilityEvent(val visible: Boolean) : TabCommunicationEvent
