package com.lorvotix.seltarix.signaling

import app.core.SignalTransport
import app.core.SignalsChannel
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import com.lorvotix.seltarix.rtc.integration.models.OutgoingSignal
import com.lorvotix.seltarix.rtc.integration.models.SessionIncomingSignal
import com.lorvotix.seltarix.rtc.integration.models.SignalSendingResult
import com.lorvotix.seltarix.signaling.interfaces.SignalsMessenger
import com.lorvotix.seltarix.signaling.payload.SignalingIncomingPayload
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Instrumented
class OpentokSignalsMessenger(
    private val scope: CoroutineScope,
    private val sourceSession: SignalTransport,
    private val signalFLow: Flow<String>,
) : SignalsMessenger {
    /**
     * Feeds signalsChannel from two sources: logout signals from the raw flow, and parsed signals
     * from the session's state listener.
     */
    override fun registerSignalsChannel(
        signalsChannel: SignalsChannel,
    ) {
        scope.launch {
            // Collection is sequential, so raw-flow signals are sent in arrival order.
            signalFLow.collect { signal ->
                val signalWrapper = SignalingIncomingPayload(signal).rawData

                // Only logout signals are taken from the raw signal flow
                if (signalWrapper.type != "LOGOUT_FROM_SESSION") return@collect

                // Parsing runs on the IO dispatcher; send resumes on the scope's own context.
                val outputSignal =
                    withContext(Dispatchers.IO) {
                        IncomingSignal.createByType(
                            signalWrapper.type,
                            signalWrapper.data,
                        )
                    }
                signalsChannel.send(outputSignal)
            }
        }

        // Each session signal gets its own coroutine, so send order can differ from arrival order.
        sourceSession.setStateListener { sessionSignal: SessionIncomingSignal ->
            scope.launch {
                val outputSignal =
                    withContext(Dispatchers.IO) {
                        IncomingSignal.createByType(
                            sessionSignal.signalId,
                            sessionSignal.payload,
                        )
                    }

                // Forward signals for the same connection, and some signal types regardless of connection
                if (outputSignal.connectionId == sessionSignal.connectionId ||
                    outputSignal is IncomingSignal.ModeratorForceLogout ||
                    outputSignal is IncomingSignal.Polls ||
                    outputSignal is IncomingSignal.IncomingChatData ||
                    outputSignal is IncomingSignal.UpdateChatSignalMessages ||
                    outputSignal is IncomingSignal.IncomingPrivateChatData
                ) {
                    signalsChannel.send(outputSignal)
                }
            }
        }
    }

    /**
     * The transport's result is returned unchanged.
     */
    override fun sendSignal(signal: OutgoingSignal): SignalSendingResult = sourceSession.sendSignal(signal)
}
