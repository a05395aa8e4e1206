/*
 * Turns each incoming captioning signal into work on the captioning delegate, then publishes a
 * state built from that signal. Caption text is applied in a newly launched coroutine, either
 * appended as final or shown as partial. Force-logout and event-ended signals post a logged-out
 * event, then log out. Chat signals add one message or refresh the chat, event updates request a
 * refresh, and any other signal is only logged. All signals reach the state flow at the end,
 * handled or not.
 */
package com.lorvotix.seltarix.main.roles.captions.interaction

import com.seltarix.seltarix.R
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import shared.EventRefreshRequest
import shared.LoggedOutEvent
import app.core.LoggerHolder
import shared.VmCaptioningDelegate
import shared.asState
import shared.chatMessage
import shared.defaultScopeContext

/**
 * Collector for captioning signals.
 * @see [IncomingSignal]
 */
class CaptioningSignalCollector(private val delegate: VmCaptioningDelegate) :
    FlowCollector<IncomingSignal> {
    override suspend fun emit(value: IncomingSignal) {
        when (value) {
            is IncomingSignal.CaptionTextMessage -> {
                // Only the exact text "FINAL" appends a caption; any other captioning type is
                // shown as partial.
                if (value.captioningType == "FINAL") {
                    // Launching in a new scope means emit does not wait for the caption to be
                    // applied, so the state publish below can run first.
                    CoroutineScope(defaultScopeContext()).launch { delegate.appendFinalCaption(value) }
                } else {
                    CoroutineScope(defaultScopeContext()).launch { delegate.showPartialCaption(value) }
                }
            }
            is IncomingSignal.ModeratorForceLogout,
            is IncomingSignal.HostForceLogout,
            is IncomingSignal.EventEnded -> {
                val title = delegate.vmCaptions.application.getString(R.string.logged_out_event_ended_title)
                val message = delegate.vmCaptions.application.getString(R.string.logged_out_event_ended)
                // The logged-out event is posted before logout() runs.
                delegate.eventSender.post(LoggedOutEvent(title, message))
                delegate.vmCaptions.logout()
            }
            is IncomingSignal.IncomingChatData -> {
                delegate.vmCaptions.addChatMessage(value.chatMessage())
            }
            is IncomingSignal.UpdateChatSignalMessages -> {
                // A signal that carries a room reloads the whole chat; otherwise its own messages
                // update the chat in place.
                if (value.room != null) {
                    delegate.vmCaptions.reloadChat()
                } else {
                    delegate.vmCaptions.updateChatMessages(value)
                }
            }
            is IncomingSignal.EventUpdated -> {
                delegate.eventSender.post(EventRefreshRequest)
            }
            else -> {
                LoggerHolder.log("unhandled signal: $value")
            }
        }
        // This runs after every branch, including the unhandled one.
        delegate.stateFlow.publish(value.asState(delegate.vmCaptions.application))
    }
}
