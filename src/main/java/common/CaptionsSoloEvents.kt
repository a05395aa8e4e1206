package common

import com.lorvotix.seltarix.main.ui.views.ToolbarView

/*
 * The captions-only screen's events (FragmentCaptionsSolo's onEvent and onEventUpdate), written
 * from its handlers with only the members they read. VmCaptions' collector posts EventDataChanged on an
 * event update; no form posts the others; the screen itself turns the event's end or a forced logout,
 * which come on the view model's captions data, into EventEnded.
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
data object EventRemoved : CaptionsEventUpdate
data object EventDataChanged : CaptionsEventUpdate
data object EventBrandingChanged : CaptionsEventUpdate
data object LanguagesChanged : CaptionsEventUpdate
data object SessionsChanged : CaptionsEventUpdate
data object RolesChanged : CaptionsEventUpdate
data object RoomChanged : CaptionsEventUpdate
data object StreamChanged : CaptionsEventUpdate
data object ChatChanged : CaptionsEventUpdate
data object EventEnded : CaptionsEventUpdate

/** Requests to the screen. */
sealed interface CaptionsUiEvent
data object ShowSponsorPage : CaptionsUiEvent
data class ErrorDialogRequested(val title: String?, val message: String?) : CaptionsUiEvent

/** What the screen reports on its session state channel. */
data object DisconnectedState
data class ErrorState(val title: String?, val message: String?)

/**
 * The event's name on the toolbar. The toolbar has no logo view and no image loader is on the
 * class path, so the logo's URL is only noted (as loadLogo does).
 */
fun ToolbarView.setEventLogo(name: String?, logoUrl: String?) {
    this.name = name
    tag = logoUrl
}
