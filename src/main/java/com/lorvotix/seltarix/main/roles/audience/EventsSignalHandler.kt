/*
 * Dispatches events-channel signals for the bound fragment. Link requests and login errors go to
 * the fragment's eventFlow for the shell, session changes go to the view model, and the ready
 * signal marks the view model connected. Anything else is only logged at info level.
 */
package com.lorvotix.seltarix.main.roles.audience

import app.core.ConnectionReadySignal
import app.core.LinkRequest
import app.core.LoginErrorEvent
import app.core.LoggerHolder
import app.core.OpenLinkEvent
import app.core.SessionChangedEvent
import kotlin.jvm.internal.FunctionReferenceImpl

internal class EventsSignalHandler(
    arity: Int,
    boundReceiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), (Any) -> Any? {
    override operator fun invoke(signal: Any) {
        val fragment = receiver as FragmentAudienceAudioSession
        when (signal) {
            is LinkRequest -> fragment.eventFlow.emit(OpenLinkEvent(signal.url, signal.title))

            is ConnectionReadySignal -> {
                // Only the first ready signal triggers the update
                if (!fragment.chatViewModel.isConnected) {
                    fragment.chatViewModel.isConnected = true
                    fragment.chatViewModel.updateEventInfo()
                }
            }
            is SessionChangedEvent -> fragment.chatViewModel.onSessionChanged(signal)
            // A forced logout or the event's end: the shell leaves for the login.
            is LoginErrorEvent -> fragment.eventFlow.emit(signal)
            else -> LoggerHolder.logger.info("Unhandled EventsSignal $signal")
        }
    }
}
