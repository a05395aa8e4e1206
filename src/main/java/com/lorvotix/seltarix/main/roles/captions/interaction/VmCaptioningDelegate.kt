/*
 * Connects a bound captioning service to the view model's UI streams. After onServiceBound stores
 * the service, it collects the service's incoming signals and routes each one: caption text goes
 * to the subtitle stream, chat signals go to vmCaptions, and event-ending signals post an
 * EventEnded action and disconnect the session. Every signal is then mapped into signalResults.
 * setLanguage and sendChatMessage call back through the stored service, so setLanguage relies on
 * onServiceBound having run first.
 */
package com.lorvotix.seltarix.main.roles.captions.interaction

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.main.AudienceAction
import com.lorvotix.seltarix.main.AudienceState
import com.lorvotix.seltarix.main.EventMapper
import com.lorvotix.seltarix.main.R
import com.lorvotix.seltarix.main.extensions.toChatData
import com.lorvotix.seltarix.main.roles.captions.service.ServiceCaptioning
import com.lorvotix.seltarix.main.roles.speaker.StreamingOption
import com.lorvotix.seltarix.main.ui.delegates.CaptioningDelegate
import com.lorvotix.seltarix.rtc.integration.models.ChatOutgoingData
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import com.lorvotix.seltarix.subtitles.CaptionEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import timber.log.Timber

class VmCaptioningDelegate(
    private val vmCaptions: VmCaptions,
    private val eventsUi: MutableLiveData<AudienceAction>
) : CaptioningDelegate {

    val signalResults = MutableLiveData<AudienceState>()

    /**
     * Assigned only in onServiceBound; reading it earlier throws
     * UninitializedPropertyAccessException, which is why sendChatMessage checks isInitialized.
     */
    private lateinit var service: ServiceCaptioning

    /**
     * Each caption is emitted from its own coroutine, so this lock lets only one emit into
     * subtitleStream run at a time.
     */
    private val captionEmitMutex = Mutex()

    private val context: Context
        get() = vmCaptions.getApplication()

    override fun onDetach() {
        // NOOP
    }

    suspend fun onServiceBound(service: ServiceCaptioning) {
        this.service = service
        // coroutineScope waits for its child, so onServiceBound suspends for as long as the signal
        // collection runs, and cancelling the caller stops the collection.
        coroutineScope {
            launch {
                service.incomingSignals.collect { signal ->
                    onIncomingSignalReceived(signal)
                }
            }
        }
    }

    private fun showEventEnded() {
        val title = context.getString(R.string.logged_out_event_ended_title)
        val message = context.getString(R.string.logged_out_event_ended)
        // LiveData.setValue must be called on the main thread, so signal collection has to run
        // there too.
        eventsUi.setValue(AudienceAction.EventEnded(title, message))
        vmCaptions.disconnectSession()
    }

    private fun onIncomingSignalReceived(signal: IncomingSignal) {
        when (signal) {
            is IncomingSignal.CaptionTextMessage ->
                addCaptioningText(signal)

            is IncomingSignal.EventUpdated -> {
                eventsUi.setValue(AudienceAction.Updated)
            }

            is IncomingSignal.IncomingChatData -> {
                vmCaptions.sendChatData(signal.toChatData())
            }

            is IncomingSignal.HostForceLogout,
            is IncomingSignal.ModeratorForceLogout,
            is IncomingSignal.EventEnded -> {
                showEventEnded()
            }

            is IncomingSignal.UpdateChatSignalMessages -> {
                // A signal that names a room clears the stored chat; a signal without a room is
                // passed on as a message update.
                if (signal.room != null) {
                    vmCaptions.clearChatData()
                } else {
                    vmCaptions.updateChatMessages(signal)
                }
            }

            else -> Timber.d("unhandled signal: $signal")
        }

        // This runs after the when for every signal, unhandled ones included, so signalResults
        // observers see each signal that arrives.
        signalResults.setValue(EventMapper.map(signal, context))
    }

    private fun addCaptioningText(message: IncomingSignal.CaptionTextMessage) {
        // Only the exact string "FINAL" produces a Final event; any other value produces an
        // Interim event.
        if (message.captioningType == "FINAL") {
            // UNDISPATCHED runs the coroutine on the calling thread until its first suspension. If
            // the lock is free and emit does not suspend, the caption is emitted before this
            // method returns.
            CoroutineScope(SupervisorJob()).launch(start = CoroutineStart.UNDISPATCHED) {
                captionEmitMutex.withLock {
                    vmCaptions.subtitleStream.emit(CaptionEvent.Final(
                        message.captioningText,
                        message.speaker,
                        message.captioningLang
                    ))
                }
            }
        } else {
            CoroutineScope(SupervisorJob()).launch(start = CoroutineStart.UNDISPATCHED) {
                captionEmitMutex.withLock {
                    vmCaptions.subtitleStream.emit(CaptionEvent.Interim(
                        message.captioningText,
                        message.speaker,
                        message.captioningLang
                    ))
                }
            }
        }
    }

    fun setLanguage(langInfo: LanguageInfo) {
        service.setLanguage(langInfo)
    }

    fun sendChatMessage(chatMessage: ChatOutgoingData) {
        // Chat can be sent only once the service has been bound
        if (::service.isInitialized) {
            service.sendChat(chatMessage)
        }
    }

    override fun onStreamingOptionChanged(option: StreamingOption) {
        // NOOP
    }
}
