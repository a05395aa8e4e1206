package com.lorvotix.seltarix.main.roles.speaker.interaction

import app.core.Analytics
import app.core.AudioStateEvent
import app.core.ClassroomStateEvent
import app.core.EnableMicrophoneEvent
import app.core.EventData
import app.core.PreferenceStore
import app.core.StartStreamingEvent
import app.core.StopEvent
import app.core.StreamingStateEvent
import app.core.VideoStateEvent
import com.lorvotix.seltarix.analytics.TrackEvents
import com.lorvotix.seltarix.datastore.models.InterfaceOptions
import com.lorvotix.seltarix.main.roles.speaker.service.ServiceSpeaker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

class SpeakerInteractionController(
    private val session: SpeakerViewModel,
    val interfaceType: InterfaceOptions,
    private val sessionDataStorage: PreferenceStore
) {
    private lateinit var service: ServiceSpeaker
    /**
     * Starts false, so the classroom branches below run only after onServiceBound has assigned the
     * lateinit service.
     */
    private var classroom: Boolean = false
    val cameraStateFlow = EventData()
    val micStateFlow = EventData()
    val streamingStateFlow = EventData()
    val visibilityStateFlow = EventData()

    suspend fun onServiceBound(service: ServiceSpeaker) {
        this.service = service
        // Classroom handling needs both the Classroom interface and a session reporting empty; a
        // null session yields false.
        classroom = if (interfaceType == InterfaceOptions.Classroom) {
            withContext(Dispatchers.IO) {
                this@SpeakerInteractionController.service.session?.isEmpty() == true
            }
        } else {
            false
        }

        // coroutineScope waits for every coroutine handleFlows launches in this scope, so
        // onServiceBound does not return while those flows are running.
        coroutineScope {
            service.session?.handleFlows(this)
        }
    }

    fun startStreaming(isCameraEnabled: Boolean, isMicEnabled: Boolean) {
        if (classroom) {
            service.session?.executeStateChange(StartStreamingEvent())
            service.session?.executeStateChange(StreamingStateEvent(value = isCameraEnabled))
        } else {
            // This branch goes through the view model's service, not the one passed to
            // onServiceBound.
            session.service?.toggleMute(value = true)
            session.service?.session?.executeStateChange(AudioStateEvent(value = true))
            if (isCameraEnabled) {
                session.service?.session?.executeStateChange(VideoStateEvent(value = true))
                Analytics.track(TrackEvents.STREAMING_ENABLE_CAMERA_BTN_CLICK)
            }
            if (isMicEnabled) {
                session.service?.session?.executeStateChange(EnableMicrophoneEvent())
            }
        }
    }

    fun stopStreaming() {
        if (classroom) {
            // The classroom-state reset is sent only when stored preferences are non-blank;
            // StopEvent is always sent.
            if (sessionDataStorage.getAllPreferences().isNotBlank()) {
                service.session?.executeStateChange(ClassroomStateEvent(false))
            }
            service.session?.executeStateChange(StopEvent)
        } else {
            session.service?.toggleMute(value = false)
            session.service?.session?.executeStateChange(VideoStateEvent(value = false))
            Analytics.track(TrackEvents.STREAMING_DISABLE_CAMERA_BTN_CLICK)
            session.service?.session?.executeStateChange(AudioStateEvent(value = false))
        }
    }

}
