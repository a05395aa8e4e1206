/*
 * Bridges two incoming signal sources to a SignalsChannel and turns outgoing actions into payload
 * strings. registerSignalsChannel collects raw strings from signalFLow, parses them with
 * SignalingIncomingPayload, converts them into IncomingSignal values and forwards them. It also
 * installs a state listener on the transport, whose signals pass a filter before forwarding. Some
 * parsed signals trigger automatic replies built by PayloadFactory; these replies and sendSignal's
 * payloads are emitted on one shared flow that callers obtain through shareSignalFlow. lastSignal
 * and lastSignalTime hold the state used to drop repeated signals.
 */
package com.lorvotix.seltarix.signaling

import app.core.LoggerHolder
import app.core.PreferenceStore
import app.core.SignalTransport
import app.core.SignalsChannel
import com.lorvotix.seltarix.core.interfaces.SessionDataStorage
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import com.lorvotix.seltarix.rtc.integration.models.OutgoingSignal
import com.lorvotix.seltarix.rtc.integration.models.SignalSendingResult
import com.lorvotix.seltarix.signaling.interfaces.SignalsMessenger
import com.lorvotix.seltarix.signaling.payload.PayloadFactory
import com.lorvotix.seltarix.signaling.payload.SignalingIncomingPayload
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Instrumented
class WebSocketSignalsMessenger(
    private val scope: CoroutineScope,
    private val sourceSession: SignalTransport,
    private val signalFLow: Flow<String>,
    internal val sessionDataStorage: SessionDataStorage
) : SignalsMessenger {

    private val payloadFactory = PayloadFactory(sourceSession.sessionId, sessionDataStorage)
    /**
     * Replays the most recent payload to each new subscriber and buffers 64 more beyond it. When
     * the buffer is full the oldest entry is discarded, so emit never suspends.
     */
    private val _outgoingSignalsFlow =
        MutableSharedFlow<String>(64, 1, BufferOverflow.DROP_OLDEST)
    private val outgoingSignalsFlow: SharedFlow<String>
        get() = _outgoingSignalsFlow
    /**
     * Written by both the USER_STATE_CHANGED branch and the general branch, and compared by
     * equality only when a payload carries no timestamp.
     */
    internal var lastSignal: IncomingSignal = IncomingSignal.Empty
    /**
     * Holds the previous timestamp as text, so a missing timestamp is stored as "0".
     */
    internal var lastSignalTime = ""

    private fun checkDoWeHaveRaiseHandOrder(data: SignalingIncomingPayload.SyncSpeakerDataData) {
        if (data.streamsData.raiseHandOrder != null) {
            // Stores one more than the received value, so a received order of 2 is saved as 3.
            val newOrder = data.streamsData.raiseHandOrder!! + 1
            // Throws ClassCastException unless sessionDataStorage is a PreferenceStore.
            val editor = (sessionDataStorage as PreferenceStore).prefs.getPreferences().edit()
            editor.putInt("RAISE_HAND_ORDER", newOrder)
            editor.apply()
        }
    }

    internal fun createSignalingSyncDataSignal(data: String): List<IncomingSignal.SyncUserStateChangedData> {
        val list = mutableListOf<IncomingSignal.SyncUserStateChangedData>()
        // Always yields a one-element list with an empty first argument; the caller forwards each
        // element in turn.
        val syncData = SignalingIncomingPayload(data).getSyncSpeakerData()
        checkDoWeHaveRaiseHandOrder(syncData)
        list.add(
            IncomingSignal.SyncUserStateChangedData(
                "",
                syncData.streamsData
            )
        )
        return list
    }

    /**
     * Only these two signal types produce a reply; any other signal is ignored. Each reply is
     * emitted in its own coroutine, so this returns before the payload reaches the flow.
     */
    internal fun prepareAndSendResponseIfNeeded(signal: IncomingSignal) {
        if (signal is IncomingSignal.HostAllowOrDisallowStreaming) {
            scope.launch {
                val data = payloadFactory.getWaitingPayload()
                _outgoingSignalsFlow.emit(data)
            }
        }
        if (signal is IncomingSignal.ModeratorUpdateStreamBlockedState) {
            scope.launch {
                val data = payloadFactory.getModeratorBlockStreamingWaitingPayload(signal.isBlocked)
                _outgoingSignalsFlow.emit(data)
            }
        }
    }

    private fun prepareOutgoingSignal(signal: OutgoingSignal) = when (signal) {
        is OutgoingSignal.Chat -> {
            ""
        }
        is OutgoingSignal.HandAction.LowerHand -> payloadFactory.getRaiseHandPayload(false)
        is OutgoingSignal.HandAction.RaiseHand -> payloadFactory.getRaiseHandPayload(true)
        is OutgoingSignal.ClassroomAction.EndWaitingNoVideo -> payloadFactory.getEndWaitingPayload(false)
        is OutgoingSignal.ClassroomAction.EndWaitingWithVideo -> payloadFactory.getEndWaitingPayload(true)
    }

    override fun registerSignalsChannel(signalsChannel: SignalsChannel) {
        scope.launch {
            signalFLow.collect {
                LoggerHolder.instance.log("jsmith payload:$it")
                val signalPayload = SignalingIncomingPayload(it).getRawData()
                // This branch skips automatic replies and the timestamp check, and it updates
                // lastSignal but leaves lastSignalTime unchanged.
                if (signalPayload.type == "USER_STATE_CHANGED") {
                    createSignalingSyncDataSignal(signalPayload.data).forEach { syncSignal ->
                        signalsChannel.send(syncSignal)
                        lastSignal = syncSignal
                    }
                    return@collect
                }
                val signal = withContext(Dispatchers.IO) {
                    IncomingSignal.createByType(signalPayload.type, signalPayload.data)
                }
                // tokens starting with "I-" never send automatic responses
                val isObserver = sessionDataStorage.getToken()?.startsWith("I-") == true
                if (!isObserver) {
                    prepareAndSendResponseIfNeeded(signal)
                }

                // With timestamp 0 the signal is compared with the previous one. Otherwise two
                // payloads that both carry timestamp 42 forward only the first, even if their
                // contents differ.
                if (signalPayload.timestamp == 0L) {
                    // without a timestamp, duplicates are detected by comparing with the last signal
                    if (signal != lastSignal) {
                        signalsChannel.send(signal)
                    }
                } else if (signalPayload.timestamp.toString() != lastSignalTime) {
                    signalsChannel.send(signal)
                }
                // Updated even when nothing was sent, so a run of repeats stays suppressed until a
                // different value arrives.
                lastSignal = signal
                lastSignalTime = signalPayload.timestamp.toString()
            }
        }
        sourceSession.setStateListener { sessionSignal ->
            scope.launch {
                val signal = withContext(Dispatchers.IO) {
                    IncomingSignal.createByType(
                        sessionSignal.signalId,
                        sessionSignal.payload
                    )
                }
                // A signal passes when its connectionId matches the transport signal's, and the
                // listed types pass whatever their connectionId.
                val needtoSend = signal.connectionId == sessionSignal.connectionId || signal is IncomingSignal.ModeratorForceLogout || signal is IncomingSignal.Polls ||
                    signal is IncomingSignal.IncomingChatData || signal is IncomingSignal.UpdateChatSignalMessages || signal is IncomingSignal.IncomingPrivateChatData

                if (needtoSend) {
                    signalsChannel.send(signal)
                }
            }
        }
    }

    /**
     * Returns SUCCESS at once because building and emitting happen later in a coroutine, so the
     * result does not reflect delivery.
     */
    override fun sendSignal(signal: OutgoingSignal): SignalSendingResult {
        scope.launch {
            val signalAsString = prepareOutgoingSignal(signal)
            _outgoingSignalsFlow.emit(signalAsString)
        }
        return SignalSendingResult.SUCCESS
    }

    /**
     * Collectors receive both automatic replies and outgoing payloads, starting with the replayed
     * latest one.
     */
    fun shareSignalFlow(): SharedFlow<String> {
        return outgoingSignalsFlow
    }
}
