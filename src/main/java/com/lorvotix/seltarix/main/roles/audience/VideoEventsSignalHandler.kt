package com.lorvotix.seltarix.main.roles.audience

import app.core.AppLogger
import app.core.ConnectionReadySignal
import app.core.LoginErrorEvent
import app.core.SessionChangedEvent
import app.core.StreamSelectedEvent
import app.core.StreamSelectedSignal

/**
 * Turns the view model's signals (its navigation events, as for the audio screen's
 * EventsSignalHandler) into session events and view model calls.
 */
@Suppress("CyclomaticComplexMethod")
internal class VideoEventsSignalHandler(
    private val session: FragmentAudienceAudioVideoSession,
) : (Any) -> Unit {
    /**
     * Stream selection, the connection's readiness and session changes are acted on; every other
     * signal is only logged at info level.
     */
    override fun invoke(value: Any) {
        when (value) {
            is StreamSelectedSignal -> {
                // The stream id and name are passed on unchanged as a StreamSelectedEvent.
                with(value) {
                    session
                        .sessionEvents
                        .emit(
                            StreamSelectedEvent(
                                streamId,
                                streamName,
                            ),
                        )
                }
            }

            is ConnectionReadySignal -> {
                // This check and set make event info load once; after isConnected becomes true,
                // later EventInfoSignals do nothing.
                if (!session.viewModel.isConnected) {
                    session.viewModel.isConnected = true
                    session.viewModel.updateEventInfo()
                }
            }

            is SessionChangedEvent -> {
                session.viewModel.onSessionChanged(value)
            }

            // A forced logout or the event's end: the shell leaves for the login.
            is LoginErrorEvent -> session.sessionEvents.emit(value)

            else ->
                AppLogger
                    .instance
                    .info("Unhandled EventsSignal $value")
        }
    }
}
