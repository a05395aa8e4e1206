/*
 * Routes signals from a bound audience service to the view model: forced logouts and event end
 * disconnect the session, caption status and caption text update captioning, and chat signals go
 * to the chat handlers. Caption events pass through an unbounded channel that one coroutine in the
 * delegate's own scope drains, and onCleared cancels that scope. Chat sending reaches a service
 * only after onServiceBound has stored it. Every signal, handled or not, is also mapped by
 * EventMapper with the application context and handed to stateLiveData.
 */
package com.lorvotix.seltarix.main.roles.audience.interaction

import android.content.Context
import androidx.lifecycle.h0
import com.lorvotix.seltarix.main.AudienceAction
import com.lorvotix.seltarix.main.AudienceState
import com.lorvotix.seltarix.main.EventMapper
import com.lorvotix.seltarix.main.extensions.ChatExtensions
import com.lorvotix.seltarix.main.roles.audience.service.ServiceAudience
import com.lorvotix.seltarix.main.roles.speaker.StreamingOption
import com.lorvotix.seltarix.main.ui.delegates.CaptioningDelegate
import com.lorvotix.seltarix.rtc.integration.models.ChatOutgoingData
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import com.lorvotix.seltarix.subtitles.CaptionEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

class VmAudienceDelegate(private val vmAudience: VmAudience): CaptioningDelegate {

    private var service: ServiceAudience? = null

    private val stateLiveData = h0<AudienceState>()

    /**
     * SupervisorJob keeps one failed child from cancelling the whole scope, and the scope is not
     * tied to the caller's lifecycle, so it lives until onCleared cancels it.
     */
    private val captionScope = CoroutineScope(SupervisorJob())

    private val captionChannel = Channel<CaptionEvent>(Channel.UNLIMITED)

    init {
        // This single collector forwards events in send order, suspending on each emit, while
        // senders never wait because the channel is unlimited.
        captionScope.launch {
            for (event in captionChannel) {
                vmAudience.subtitleStream.emit(event)
            }
        }
    }

    override fun onStreamingOptionChanged(option: StreamingOption) {
    }

    // Final captions and in-progress captions are emitted as different events
    fun addCaptioningText(x: IncomingSignal.CaptionTextMessage) {
        // Only the exact string "FINAL" makes a final event; any other value, such as "final" or
        // "PARTIAL", becomes a partial event.
        if (x.captioningType == "FINAL") {
            // Events are queued and emitted one at a time in arrival order, so a
            // suspending emit never blocks the caller.
            captionChannel.trySend(
                CaptionEvent.Final(x.captioningText, x.speaker, x.captioningLang)
            )
        } else {
            captionChannel.trySend(
                CaptionEvent.Partial(x.captioningText, x.speaker, x.captioningLang)
            )
        }
    }

    override fun onCleared() {
        // Cancelling stops the forwarding loop, so caption events sent after this stay queued and
        // are not emitted.
        captionScope.cancel()
    }

    fun updateCaptioningStatus(message: IncomingSignal.CaptionStatusMessage) {
        // An enabled flag of true sets "RUNNING" and false sets "STOPPED"; the status is set
        // before the action is posted.
        vmAudience.getCaptioningState().setStatus(
            if (message.captioningEnabled) {
                "RUNNING"
            } else {
                "STOPPED"
            }
        )
        vmAudience.getActionLiveData().n(AudienceAction.Captioning(message.captioningEnabled))
    }

    fun getStateLiveData(): h0<AudienceState> = stateLiveData

    fun getContext(): Context = vmAudience.application

    fun sendChatMessage(chatMessage: ChatOutgoingData) {
        // The service is null until onServiceBound runs, so messages sent before binding go
        // nowhere.
        service?.sendChatMessage(chatMessage)
    }

    fun onIncomingSignalReceived(signal: IncomingSignal) {
        when (signal) {
            is IncomingSignal.HostForceLogout,
            is IncomingSignal.ModeratorForceLogout,
            is IncomingSignal.EventEnded -> {
                disconnect()
            }
            is IncomingSignal.CaptionStatusMessage -> {
                updateCaptioningStatus(signal)
            }
            is IncomingSignal.IncomingChatData -> {
                vmAudience.sendChatData(ChatExtensions.incomingChatData(signal))
            }
            is IncomingSignal.IncomingPrivateChatData -> {
                vmAudience.sendChatData(ChatExtensions.incomingPrivateChatData(signal))
            }
            is IncomingSignal.UpdateChatSignalMessages -> {
                // A non-null room clears all chat data; otherwise the signal's messages update the
                // chat list.
                if (signal.room != null) {
                    vmAudience.clearChatData()
                } else {
                    vmAudience.updateChatMessages(signal)
                }
            }
            is IncomingSignal.CaptionTextMessage -> {
                addCaptioningText(signal)
            }
            else -> {
                Timber.d("unhandled signal: $signal")
            }
        }
        // This runs after the when for every signal, including the disconnect cases and the
        // unhandled ones.
        stateLiveData.n(EventMapper.map(signal, getContext()))
    }

    // Keeps collecting the service's signals until the calling scope is cancelled
    suspend fun onServiceBound(service: ServiceAudience) {
        this.service = service
        // coroutineScope suspends until the launched collector ends, so this call returns only
        // when the signal flow completes or the caller is cancelled.
        coroutineScope {
            launch {
                service.getIncomingSignals().collect {
                    onIncomingSignalReceived(it)
                }
            }
        }
    }

    fun disconnect() {
        // The pre-disconnect hook runs before the session is torn down.
        vmAudience.onPreDisconnect()
        vmAudience.disconnectSession()
    }

}
