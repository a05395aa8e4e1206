/*
 * Routes each UserRequest either to a TranslatorEventLoop handler or to a direct manager call, and
 * handles a secondary-session switch inline. A switch disables the subscribers of the previous
 * secondary session, records the new id and language on the manager and selects it in the media
 * controller. It then rebinds audio-level tracking for the subscribers already present for that
 * session and posts a publisher created for it. A repeated request for the current secondary
 * session only updates the language and resyncs the audio subscriptions.
 */
package com.lorvotix.seltarix.main.roles.translator

import com.lorvotix.seltarix.core.utils.identity
import com.lorvotix.seltarix.main.service.AudioLevelTarget
import com.lorvotix.seltarix.main.service.AudioLevelTask
import com.lorvotix.seltarix.main.service.UserRequest
import com.lorvotix.seltarix.main.service.SessionStartRequest
import com.lorvotix.seltarix.main.service.SessionRequest
import com.lorvotix.seltarix.main.service.SecondarySessionRequest
import com.lorvotix.seltarix.main.service.SessionStopRequest
import com.lorvotix.seltarix.main.service.MuteRequest
import com.lorvotix.seltarix.main.service.UnmuteRequest
import com.lorvotix.seltarix.main.service.SubscribeRequest
import com.lorvotix.seltarix.main.service.UnsubscribeRequest
import com.lorvotix.seltarix.main.service.ReconnectRequest
import com.lorvotix.seltarix.main.service.StopTask
import com.lorvotix.seltarix.main.service.ErrorTask
import com.lorvotix.seltarix.main.service.MqttSubscribeCommand
import com.lorvotix.seltarix.rtc.integration.SeltarixStreamSubscriber
import timber.log.Timber
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref
import kotlin.properties.ReadWriteProperty

internal suspend fun handleUserRequest(
    scope: CoroutineScope,
    manager: TranslatorConnectionManager,
    subscribers: MutableMap<String, SeltarixStreamSubscriber>,
    currentSessionId: Ref.ObjectRef<String?>,
    sessionToken: Ref.ObjectRef<String?>,
    sessionName: Ref.ObjectRef<String?>,
    eventCode: String,
    secondaryToken: Ref.ObjectRef<String?>,
    audioState: ReadWriteProperty<Any?, String>,
    event: UserRequest
) {
    Timber.a("userRequestChannel.onReceive: $event")
    // Branches are tried in order, so a request that fits several types takes the first match, and
    // an unlisted request is only logged as a warning.
    when (event) {
        is SessionStartRequest -> TranslatorEventLoop.onSessionStartRequest(manager, currentSessionId, event)
        is SessionRequest -> TranslatorEventLoop.onSessionRequest(
            sessionToken,
            sessionName,
            currentSessionId,
            manager,
            eventCode,
            subscribers,
            secondaryToken,
            audioState,
            event
        )

        is SecondarySessionRequest -> {
            val currentSecondary = manager.currentSecondarySessionId()
            // Already connected to this secondary session: only the language is updated
            if (currentSecondary == event.sessionId) {
                manager.setSecondaryLanguage(event.language)
                Timber.h("[TranslatorAudio] Skipping duplicate secondary session connect: ${event.sessionId}")
                TranslatorEventLoop.syncAudioSubscriptions(
                    subscribers,
                    manager,
                    eventCode,
                    secondaryToken,
                    audioState,
                    "duplicate secondary connect skipped"
                )
                // This return leaves the whole function, so no rebinding takes place and no new
                // publisher is created for a duplicate request.
                return
            }
            // This step runs only when a previous secondary session exists; its subscribers stay
            // in the map but are switched off.
            currentSecondary?.let { TranslatorEventLoop.setSessionSubscribersEnabled(subscribers, it, false) }
            // The id and language are stored before media selection and binding take place, so
            // those later steps see the new session.
            manager.setSecondarySessionId(event.sessionId)
            manager.setSecondaryLanguage(event.language)
            manager.mediaController().selectSecondary(event.sessionId)
            // filter copies the matches into a list, and the list is empty when the map holds no
            // subscriber for this session.
            val secondarySubscribers = subscribers.values.filter { it.sessionId == event.sessionId }
            // Each stream is unbound by its id before it is bound as Secondary, so an earlier
            // binding for that stream is not left in place beside the new one.
            secondarySubscribers.forEach { subscriber ->
                manager.sendCommand(AudioLevelTask.Level.Unbind(subscriber.streamId))
                manager.sendCommand(AudioLevelTask.Level.Bind(AudioLevelTarget.Secondary, subscriber))
            }
            // Secondary playback resumes only when at least one subscriber was rebound, for
            // example two matching subscribers give two Unbind/Bind pairs and then one resume.
            if (secondarySubscribers.isNotEmpty()) {
                manager.mediaController().resumeSecondary()
            }
            // A fresh publisher session is built on every switch from the new id and language; it
            // goes out through postEvent, whereas the bindings above go out through sendCommand.
            val publisherSession = manager.publisherFactory()
                .create(event.sessionId, event.language)
            manager.postEvent(AudioLevelTask.Session.Publish(publisherSession))
        }
        is SessionStopRequest -> TranslatorEventLoop.onSessionStopRequest(manager)
        is MuteRequest -> TranslatorEventLoop.onMuteRequest(currentSessionId, scope, audioState, manager)
        is UnmuteRequest -> TranslatorEventLoop.onUnmuteRequest(currentSessionId, manager, subscribers, audioState)
        is SubscribeRequest -> TranslatorEventLoop.onSubscribeRequest(manager, event)
        is UnsubscribeRequest -> TranslatorEventLoop.onUnsubscribeRequest(manager, event)
        is ReconnectRequest -> TranslatorEventLoop.onReconnectRequest(manager, event)
        is UserRequest.Pause -> TranslatorEventLoop.onPause(manager, event)
        is UserRequest.Resume -> TranslatorEventLoop.onResume(manager, event)
        is UserRequest.Clear -> TranslatorEventLoop.onClear(manager)
        is UserRequest.Stop -> TranslatorEventLoop.onStop(manager)
        is UserRequest.Start -> manager.onStartRequested()
        // StopTask is matched by equality rather than by type, as are Mute, Unmute and Refresh
        // below.
        StopTask -> TranslatorEventLoop.onStopTask(manager)
        is ErrorTask -> manager.forwardRequest(event)
        is MqttSubscribeCommand -> manager.forwardRequest(event)
        // Mute and Unmute go straight to the manager, while MuteRequest and UnmuteRequest go
        // through the event loop with the session id and audio state.
        UserRequest.Mute -> manager.mute()
        UserRequest.Unmute -> manager.unmute()
        UserRequest.Refresh -> manager.refresh()
        else -> Timber.w("unhandled task: $event")
    }.identity()
}
