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
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import com.lorvotix.seltarix.subtitles.SpeechSubtitle
import com.lorvotix.seltarix.subtitles.TextSubtitle

internal class SpeakerInteractionController(
    val session: SpeakerViewModel,
    val interfaceType: InterfaceOptions,
    val sessionDataStorage: PreferenceStore
) {
    lateinit var service: ServiceSpeaker
    /**
     * Starts false, so the classroom branches below run only after onServiceBound has assigned the
     * lateinit service.
     */
    var classroom: Boolean = false
    val cameraStateFlow = EventData<Any>()
    val micStateFlow = EventData<Any>()
    val streamingStateFlow = EventData<Any>()
    val visibilityStateFlow = EventData<Any>()

    suspend fun onServiceBound(service: ServiceSpeaker) {
        this.service = service
        // Classroom handling follows the Classroom interface, in which the speaker's connection
        // manager waits for StartStreamingEvent. The first form also asked the session
        // (session.isEmpty()), VmSpeakerClassroomDelegate an empty user token through a
        // core.isEmpty that exists nowhere; read as the auth token every login stores, that left
        // the classroom branch unreachable.
        classroom = interfaceType == InterfaceOptions.Classroom
        // The incoming signals reach this controller through the view model's collector
        // (SpeakerViewModel.detachService); the classroom and host event flows the first form
        // collected here exist nowhere in this generation.
    }

    /** A final caption line from the captioning signal, shown by the view model's subtitles. */
    fun addFinalCaption(signal: IncomingSignal.CaptionTextMessage) {
        session.showCaption(TextSubtitle(signal.captioningText, signal.speaker, signal.captioningLang))
    }

    /** Speech in progress, replaced by the next partial or final line. */
    fun addPartialCaption(signal: IncomingSignal.CaptionTextMessage) {
        session.showCaption(SpeechSubtitle(signal.captioningText, signal.speaker, signal.captioningLang))
    }

    fun startStreaming(isCameraEnabled: Boolean, isMicEnabled: Boolean) {
        if (classroom) {
            service.session?.executeStateChange(StartStreamingEvent())
            service.session?.executeStateChange(StreamingStateEvent(value = isCameraEnabled))
        } else {
            // This branch goes through the view model's service, not the one passed to
            // onServiceBound.
            session.speakerService?.setMuted(false)
            session.speakerService?.session?.executeStateChange(AudioStateEvent(value = true))
            if (isCameraEnabled) {
                session.speakerService?.session?.executeStateChange(VideoStateEvent(value = true))
                Analytics.track(TrackEvents.STREAMING_ENABLE_CAMERA_BTN_CLICK)
            }
            if (isMicEnabled) {
                session.speakerService?.session?.executeStateChange(EnableMicrophoneEvent())
            }
        }
    }

    fun stopStreaming() {
        if (classroom) {
            // The classroom-state reset is sent only when stored preferences are non-blank;
            // StopEvent is always sent.
            if (sessionDataStorage.getAllPreferences().isNotEmpty()) {
                service.session?.executeStateChange(ClassroomStateEvent(false))
            }
            service.session?.executeStateChange(StopEvent)
        } else {
            session.speakerService?.setMuted(true)
            session.speakerService?.session?.executeStateChange(VideoStateEvent(value = false))
            Analytics.track(TrackEvents.STREAMING_DISABLE_CAMERA_BTN_CLICK)
            session.speakerService?.session?.executeStateChange(AudioStateEvent(value = false))
        }
    }

}
