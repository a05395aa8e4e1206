package com.lorvotix.seltarix.main.roles.audience

import app.core.AppLogger
import app.core.DeviceSignal
import app.core.ConnectionStateSignal
import app.core.ErrorSignal
import app.core.EventInfoSignal
import app.core.EventsSignal
import app.core.LogSignal
import app.core.QualitySignal
import app.core.RetrySignal
import app.core.SessionChangedSignal
import app.core.StateSignal
import app.core.StreamSelectedEvent
import app.core.StreamSelectedSignal
import app.core.TimeoutSignal
import app.core.WarningSignal

/**
 * Turns EventsSignal values from the view model into session events and view model calls.
 */
@Suppress("CyclomaticComplexMethod")
internal class VideoEventsSignalHandler(
    private val session: FragmentAudienceAudioVideoSession,
) : (EventsSignal) -> Unit {
    /**
     * Stream selection, event info and session changes are acted on; every signal in the last
     * group is only logged at info level.
     */
    override fun invoke(value: EventsSignal) {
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

            is EventInfoSignal -> {
                // This check and set make event info load once; after isConnected becomes true,
                // later EventInfoSignals do nothing.
                if (!session.viewModel.isConnected) {
                    session.viewModel.isConnected = true
                    session.viewModel.updateEventInfo()
                }
            }

            is SessionChangedSignal -> {
                session.viewModel.onSessionChanged(value)
            }

            is LogSignal,
            is ErrorSignal,
            is WarningSignal,
            StateSignal.Disconnected,
            StateSignal.Expired,
            is TimeoutSignal,
            is RetrySignal,
            ConnectionStateSignal.ConnectionFailed,
            ConnectionStateSignal.Init,
            ConnectionStateSignal.Reconnecting,
            is QualitySignal,
            DeviceSignal.Idle,
            DeviceSignal.NoChanges,
            DeviceSignal.Permissions,
            ->
                AppLogger
                    .instance
                    .info("Unhandled EventsSignal $value")
        }
    }
}
