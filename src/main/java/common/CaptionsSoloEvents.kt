package common

import com.lorvotix.seltarix.main.ui.views.ToolbarView

/*
 * The captions-only screen's events (FragmentCaptionsSolo's onEvent and onEventUpdate), written
 * from its handlers with only the members they read. The built VmCaptions posts none of them yet
 * on its channels but EventEnded (from the event's end or a forced logout on its captions data).
 */

/** The session's state. */
sealed interface CaptionsSessionEvent
data class SurveyRequested(val surveyLink: String?) : CaptionsSessionEvent
data object ConnectionLost : CaptionsSessionEvent
data object ConnectionUnstable : CaptionsSessionEvent
data object SessionClosed : CaptionsSessionEvent
data object SessionStarted : CaptionsSessionEvent
data object SessionResumed : CaptionsSessionEvent

/** Changes of the event while the screen runs. */
sealed interface CaptionsEventUpdate
data class EventRemoved(val eventId: String?) : CaptionsEventUpdate
data object EventDataChanged : CaptionsEventUpdate
data object EventBrandingChanged : CaptionsEventUpdate
data object LanguagesChanged : CaptionsEventUpdate
data object SessionsChanged : CaptionsEventUpdate
data object RolesChanged : CaptionsEventUpdate
data class RoomChanged(val roomId: String?) : CaptionsEventUpdate
data class StreamChanged(val streamId: String?) : CaptionsEventUpdate
data class ChatChanged(val chatId: String?) : CaptionsEventUpdate
data object EventEnded : CaptionsEventUpdate

/** Requests to the screen. */
sealed interface CaptionsUiEvent
data object ShowSponsorPage : CaptionsUiEvent
data class ErrorDialogRequested(val title: String?, val message: String?) : CaptionsUiEvent

/** What the screen reports on its session state channel. */
data object DisconnectedState
data class ErrorState(val title: String?, val message: String?)

/** The event's name on the toolbar; the logo goes through the shared logo loader. */
fun ToolbarView.setEventLogo(name: String?, logoUrl: String?) {
    this.name = name
    tag = logoUrl
}
