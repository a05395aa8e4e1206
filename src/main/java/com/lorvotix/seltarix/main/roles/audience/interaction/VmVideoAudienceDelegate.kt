/*
 * Routes signals from a bound audience video service into the shared audience view model and sends
 * outgoing chat back through that service. Once onServiceBound stores the service, it collects the
 * service's incoming signals. Each signal is dispatched by type to session disconnect, caption
 * status, chat updates or caption handling. It is then converted to an AudienceState and passed to
 * liveState, which getLiveState exposes. sendChatMessage depends on the stored service, so it has
 * no effect until onServiceBound has run.
 */
package com.lorvotix.seltarix.main.roles.audience.interaction

import android.content.Context

import androidx.lifecycle.h0

import com.lorvotix.seltarix.main.AudienceAction
import com.lorvotix.seltarix.main.AudienceState
import com.lorvotix.seltarix.main.extensions.toChatMessage
import com.lorvotix.seltarix.main.extensions.toPrivateChatMessage
import com.lorvotix.seltarix.main.roles.audience.service.ServiceAudienceVideo
import com.lorvotix.seltarix.main.roles.speaker.StreamingOption
import com.lorvotix.seltarix.main.toAudienceState
import com.lorvotix.seltarix.main.ui.delegates.CaptioningDelegate
import com.lorvotix.seltarix.rtc.integration.models.ChatOutgoingData
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import com.lorvotix.seltarix.subtitles.CaptionEvent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

import timber.log.Timber

class VmVideoAudienceDelegate(
    private val vmAudience: VmAudienceAV
) : CaptioningDelegate {

    /**
     * Stays null until onServiceBound runs, and while it is null sendChatMessage drops messages
     * without any error.
     */
    private var service: ServiceAudienceVideo? = null
    private val liveState = h0<AudienceState>()

    private fun postCaptionStatus(message: IncomingSignal.CaptionStatusMessage) {
        vmAudience.audienceActions.n(AudienceAction.CaptioningStatus(message.captioningEnabled))
    }

    private fun getAppContext(): Context = vmAudience.getApplication()

    private fun onIncomingSignalReceived(signal: IncomingSignal) {
        // Host and moderator force-logout and event-end signals all disconnect the session. Types
        // with no branch are only logged, but they still reach the state conversion below.
        when (signal) {
            is IncomingSignal.HostForceLogout,
            is IncomingSignal.ModeratorForceLogout,
            is IncomingSignal.EventEnded,
            -> onForceLogout()
            is IncomingSignal.CaptionStatusMessage -> postCaptionStatus(signal)
            is IncomingSignal.IncomingChatData -> {
                val chatParams = signal.toChatMessage()
                vmAudience.sendChatData(chatParams)
            }
            is IncomingSignal.IncomingPrivateChatData -> {
                val chatParams = signal.toPrivateChatMessage()
                vmAudience.sendChatData(chatParams)
            }
            is IncomingSignal.UpdateChatSignalMessages -> {
                // A non-null room clears all chat data. Otherwise the signal's messages are
                // applied to the existing chat.
                if (signal.room != null) {
                    vmAudience.clearChatData()
                } else {
                    vmAudience.updateChatMessages(signal)
                }
            }
            is IncomingSignal.CaptionTextMessage -> addCaptioning(signal)
            else -> Timber.w("unhandled signal: $signal")
        }
        // Runs for every signal after its type-specific handling, including disconnect and
        // unhandled ones, so the exposed state always follows the latest signal.
        liveState.n(signal.toAudienceState(getAppContext()))
    }

    private fun onForceLogout() {
        vmAudience.disconnectSession()
    }

    override fun onStreamingOption(option: StreamingOption) {
        // no-op
    }

    override fun onDisposed() {
        // no-op
    }

    fun addCaptioning(message: IncomingSignal.CaptionTextMessage) {
        // Only the exact value "FINAL" produces a Final event, and any other captioning type
        // becomes NonFinal with the same text, speaker and language.
        if (message.captioningType == "FINAL") {
            // Each call creates a fresh scope. UNDISPATCHED starts emit on the calling thread at
            // once, so an emit that does not suspend delivers the event before addCaptioning
            // returns.
            val scope = CoroutineScope(SupervisorJob())
            scope.launch(start = CoroutineStart.UNDISPATCHED) {
                vmAudience.subtitleStream.emit(
                    CaptionEvent.Final(
                        message.captioningText,
                        message.speaker,
                        message.captioningLang
                    )
                )
            }
        } else {
            val scope = CoroutineScope(SupervisorJob())
            scope.launch(start = CoroutineStart.UNDISPATCHED) {
                vmAudience.subtitleStream.emit(
                    CaptionEvent.NonFinal(
                        message.captioningText,
                        message.speaker,
                        message.captioningLang
                    )
                )
            }
        }
    }

    fun sendChatMessage(chatMessage: ChatOutgoingData) {
        service?.sendChatMessage(chatMessage)
    }

    fun getLiveState(): h0<AudienceState> = liveState

    /**
     * coroutineScope waits for its launched collector, so this call stays suspended for as long as
     * the service's signal flow keeps collecting.
     */
    suspend fun onServiceBound(service: ServiceAudienceVideo) {
        this.service = service
        coroutineScope {
            launch {
                service.incomingSignals.collect {
                    onIncomingSignalReceived(it)
                }
            }
        }
    }
}
