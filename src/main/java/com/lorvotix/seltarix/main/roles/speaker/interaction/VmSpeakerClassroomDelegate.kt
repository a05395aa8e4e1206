/*
 * Routes a speaker's session events between a ServiceSpeaker and the UI. When onServiceBound
 * supplies the service, its incoming signal flow is collected, along with its classroom and host
 * event flows when serviceBound is set. Each item becomes a value on one of four LiveData fields.
 * serviceBound is fixed at binding and picks the streaming path: start, release and suspend calls
 * go to the service when it is set, and to VmSpeaker's own audio, camera and video subscription
 * calls otherwise. Stream start and stop notices reach captioningState only for the matching
 * interface type: Classroom for host signals, any other type for moderator signals.
 */
package com.lorvotix.seltarix.main.roles.speaker.interaction

import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.lorvotix.seltarix.core.interfaces.SessionDataStorage
import com.lorvotix.seltarix.core.isEmpty
import com.lorvotix.seltarix.datastore.models.InterfaceOptions
import com.lorvotix.seltarix.main.AudienceAction
import com.lorvotix.seltarix.main.AudienceState
import com.lorvotix.seltarix.main.EventsClassroom
import com.lorvotix.seltarix.main.EventsClassroomUI
import com.lorvotix.seltarix.main.EventsHost
import com.lorvotix.seltarix.main.RoomState
import com.lorvotix.seltarix.main.SessionEvent
import com.lorvotix.seltarix.main.extensions.toChatData
import com.lorvotix.seltarix.main.extensions.toPrivateChatData
import com.lorvotix.seltarix.main.mapClassroomEvent
import com.lorvotix.seltarix.main.mapHostEvent
import com.lorvotix.seltarix.main.mapSignal
import com.lorvotix.seltarix.main.roles.speaker.StreamingOption
import com.lorvotix.seltarix.main.roles.speaker.service.ServiceSpeaker
import com.lorvotix.seltarix.main.ui.delegates.CaptioningDelegate
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import com.lorvotix.seltarix.subtitles.CaptionEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Implements CaptioningDelegate, so the captioning selector's choices arrive through
 * onStreamingOptionSelected and onStopRequested.
 */
internal class VmSpeakerClassroomDelegate(
    private val vmSpeaker: VmSpeaker,
    private val interfaceType: InterfaceOptions,
    private val sessionDataStorage: SessionDataStorage
) : CaptioningDelegate {

    /**
     * Carries captioning status, stream started or stopped, and event-updated actions. It is
     * written with value, so writers must run on the main thread.
     */
    val captioningState = MutableLiveData<AudienceAction>()
    /**
     * Assigned in onServiceBound. Other reads are guarded by serviceBound or isInitialized, except
     * in signal handling, which only runs from that method's collectors after the assignment.
     */
    private lateinit var service: ServiceSpeaker
    /**
     * True only when the interface is Classroom and isEmpty holds for the stored user token at
     * binding time. It is false before binding, so every streaming call uses the VmSpeaker path
     * until then.
     */
    private var serviceBound = false
    val streamingStatus = MutableLiveData<EventsClassroomUI>()
    val roomEvents = MutableLiveData<RoomState>()
    val signalState = MutableLiveData<AudienceState>()

    private fun applicationContext(): Context = vmSpeaker.getApplication<Application>()

    private fun addCaptioning(signal: IncomingSignal.CaptionTextMessage) {
        // Only the exact string FINAL yields a Final caption; every other type value becomes
        // Interim.
        if (signal.captioningType == "FINAL") {
            // Each emit starts undispatched in its own coroutine, so emits are issued in arrival
            // order and signal handling never suspends waiting for subtitle collectors.
            CoroutineScope(SupervisorJob()).launch(start = CoroutineStart.UNDISPATCHED) {
                vmSpeaker.subtitleStream.emit(
                    CaptionEvent.Final(
                        signal.captioningText,
                        signal.speaker,
                        signal.captioningLang
                    )
                )
            }
        } else {
            CoroutineScope(SupervisorJob()).launch(start = CoroutineStart.UNDISPATCHED) {
                vmSpeaker.subtitleStream.emit(
                    CaptionEvent.Interim(
                        signal.captioningText,
                        signal.speaker,
                        signal.captioningLang
                    )
                )
            }
        }
    }

    /**
     * Reacts to one signal from the service, then always publishes its mapped form to signalState,
     * including signals that fall to the warning branch.
     */
    private fun onIncomingSignalReceived(signal: IncomingSignal) {
        when (signal) {
            is IncomingSignal.HostAllowOrDisallowStreaming -> {
                // In a Classroom interface, canPublish=false gives a release plus StreamStopped.
                // In any other interface only the release runs, because onClassroomStreamStopped
                // ignores the call.
                if (!signal.canPublish) {
                    releaseStreaming()
                    onClassroomStreamStopped()
                } else {
                    onClassroomStreamStarted()
                }
            }
            is IncomingSignal.HostMutesOrUnmutesAudio -> {
                service.setAudioActive(signal.hasAudio)
            }
            is IncomingSignal.SyncSpeakerData -> {
                if (signal.isAllowed) {
                    // Starts audio only and not from the selector, so on the VmSpeaker path
                    // resumeStreaming is not called.
                    startStreaming(false)
                } else {
                    releaseStreaming()
                }
            }
            is IncomingSignal.ModeratorUpdateStreamBlockedState -> {
                if (signal.isBlocked) {
                    releaseStreaming()
                    onNonClassroomStreamStopped()
                } else {
                    onNonClassroomStreamStarted()
                }
            }
            is IncomingSignal.ModeratorAllowOrDisallowStreaming -> {
                if (signal.canPublish) {
                    onNonClassroomStreamStarted()
                } else {
                    releaseStreaming()
                    onNonClassroomStreamStopped()
                }
            }
            is IncomingSignal.ModeratorMutesOrUnmutesAudio -> {
                service.setAudioActive(signal.hasAudio)
            }
            is IncomingSignal.ForceSendToLobby -> {
                // The connection id is stored before the session is disconnected. The dialog is
                // sent with postValue and reads the current room after disconnectSession has run.
                sessionDataStorage.saveConnectionId(signal.connectionId)
                stopSession()
                vmSpeaker.dialogEvents.postValue(
                    SessionEvent.ForceSendToLobby(
                        service.getCurrentRoom()
                    )
                )
            }
            is IncomingSignal.CaptionStatusMessage -> {
                val captioningState = signal.captioningEnabled
                // The qualified name is needed because the local val above shadows the field.
                this@VmSpeakerClassroomDelegate.captioningState.value =
                    AudienceAction.CaptioningStatus(captioningState)
            }
            is IncomingSignal.LowerRaisedHand -> releaseAudio()
            is IncomingSignal.HostForceLogout, is IncomingSignal.ModeratorForceLogout, is IncomingSignal.EventEnded -> stopSession()
            is IncomingSignal.IncomingChatData -> {
                vmSpeaker.sendChatData(signal.toChatData())
            }
            is IncomingSignal.IncomingPrivateChatData -> {
                vmSpeaker.sendChatData(signal.toPrivateChatData())
            }
            is IncomingSignal.EventUpdated -> captioningState.value = AudienceAction.EventUpdated
            is IncomingSignal.CaptionTextMessage -> addCaptioning(signal)
            else -> Timber.w("unhandled signal: $signal")
        }

        // mapSignal needs a Context, taken from VmSpeaker's Application.
        signalState.value = signal.mapSignal(applicationContext())
    }

    private fun stopSession() {
        vmSpeaker.disconnectSession()
    }

    /**
     * The token is re-read on each call: stopAudio runs only when isEmpty is false for it, while
     * releaseStreamResources runs on every bound call. When not bound, VmSpeaker's video
     * subscription, camera and audio are turned off instead.
     */
    fun releaseStreaming() {
        if (serviceBound) {
            if (!isEmpty(sessionDataStorage.userToken)) {
                service.stopAudio()
            }
            service.releaseStreamResources()
        } else {
            vmSpeaker.stopVideoSubscription()
            vmSpeaker.disableCamera()
            vmSpeaker.disableAudio()
        }
    }

    /**
     * Does nothing on the VmSpeaker path.
     */
    fun suspendStreaming() {
        if (serviceBound) {
            service.suspendStream()
        }
    }

    override fun onStreamingOptionSelected(option: StreamingOption) {
        // For example, AudioAndVideo gives startStreaming(true, true); any other option starts
        // without the camera.
        startStreaming(option == StreamingOption.AudioAndVideo, true)
    }

    fun isServiceBound() = serviceBound

    /**
     * Stops the service audio only when bound, but sends the reject data either way.
     */
    override fun onStopRequested() {
        releaseAudio()
        vmSpeaker.sendUserStreamRejectData()
    }

    fun releaseAudio() {
        if (serviceBound) {
            service.stopAudio()
        }
    }

    fun enableAudio() {
        if (!isEmpty(sessionDataStorage.userToken)) {
            // Checks initialization rather than serviceBound, so the microphone is enabled on any
            // assigned service, classroom or not. Before binding the call does nothing.
            if (::service.isInitialized) {
                service.setMicrophoneEnabled(true)
            }
        }
    }

    private fun onClassroomEventReceived(event: EventsClassroom) {
        streamingStatus.value = event.mapClassroomEvent()
    }

    private fun onHostEventReceived(event: EventsHost) {
        // On ForceStop, streaming is released before the host event is mapped and published.
        if (event is EventsHost.ForceStop) {
            releaseStreaming()
        }
        roomEvents.value = event.mapHostEvent(applicationContext())
    }

    /**
     * Suspends for as long as its collectors run, since coroutineScope waits for every launched
     * child, and cancelling the caller's scope stops collection. The token read runs on
     * Dispatchers.IO, but the later LiveData writes use value, so the caller must be on the main
     * thread.
     */
    suspend fun onServiceBound(service: ServiceSpeaker) {
        this.service = service
        // Only classroom sessions stream through the bound service
        serviceBound =
            interfaceType == InterfaceOptions.Classroom && withContext(Dispatchers.IO) {
                isEmpty(sessionDataStorage.userToken)
            }
        coroutineScope {
            if (serviceBound) {
                streamingStatus.value = EventsClassroomUI.Enabled
                launch {
                    service.classroomEvents.collect {
                        onClassroomEventReceived(it)
                    }
                }
                launch {
                    service.hostEvents.collect {
                        onHostEventReceived(it)
                    }
                }
            } else {
                streamingStatus.value = EventsClassroomUI.Disabled
            }
            // Signals are collected whatever the value of serviceBound.
            launch {
                service.incomingSignals.collect {
                    onIncomingSignalReceived(it)
                }
            }
        }
    }

    /**
     * These four helpers share captioningState, and each ignores the call unless the interface
     * type matches its pair.
     */
    fun onClassroomStreamStopped() {
        if (interfaceType == InterfaceOptions.Classroom) {
            captioningState.value = AudienceAction.StreamStopped
        }
    }

    fun onNonClassroomStreamStopped() {
        if (interfaceType != InterfaceOptions.Classroom) {
            captioningState.value = AudienceAction.StreamStopped
        }
    }

    fun onClassroomStreamStarted() {
        if (interfaceType == InterfaceOptions.Classroom) {
            captioningState.value = AudienceAction.StreamStarted
        }
    }

    fun onNonClassroomStreamStarted() {
        if (interfaceType != InterfaceOptions.Classroom) {
            captioningState.value = AudienceAction.StreamStarted
        }
    }

    /**
     * The bound path prepares the service before starting it. fromSelector only matters on the
     * VmSpeaker path, where resumeStreaming follows the audio and the optional camera.
     */
    fun startStreaming(withCamera: Boolean, fromSelector: Boolean = false) {
        if (serviceBound) {
            service.prepareStreaming(true)
            service.startStreaming(withCamera)
        } else {
            vmSpeaker.startVideoSubscription()
            vmSpeaker.enableAudio()
            if (withCamera) {
                vmSpeaker.enableCamera()
            }
            if (fromSelector) {
                vmSpeaker.resumeStreaming()
            }
        }
    }
}
