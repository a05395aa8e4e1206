/*
 * Routes each UserRequest to its handler, most of them SpeakerEventLoop functions, after logging
 * the request, and warns about any request type it does not list. Session, mute and unmute
 * requests get the caller's stream id Ref, previous session Ref, sessionId delegate and subscriber
 * map, so they can change the loop's state in place. A few requests bypass SpeakerEventLoop:
 * MqttSubscribeCommand and ErrorTask go to SpeakerConnectionManager.handleTask, while
 * StartSpeaking and StopSpeaking call the manager's handleStart and handleStop. A ServiceEvent2 is
 * unwrapped, and only its payload is handed on.
 */
package com.lorvotix.seltarix.main.roles.speaker.service

import com.lorvotix.seltarix.core.utils.identity
import com.lorvotix.seltarix.main.service.ClearTask
import com.lorvotix.seltarix.main.service.MqttSubscribeCommand
import com.lorvotix.seltarix.main.service.MuteRequest
import com.lorvotix.seltarix.main.service.PauseTask
import com.lorvotix.seltarix.main.service.ReconnectRequest
import com.lorvotix.seltarix.main.service.ResumeTask
import com.lorvotix.seltarix.main.service.ServiceEvent2
import com.lorvotix.seltarix.main.service.SessionRequest
import com.lorvotix.seltarix.main.service.SessionStartRequest
import com.lorvotix.seltarix.main.service.SessionStopRequest
import com.lorvotix.seltarix.main.service.StopTask
import com.lorvotix.seltarix.main.service.SubscribeRequest
import com.lorvotix.seltarix.main.service.UnmuteRequest
import com.lorvotix.seltarix.main.service.UnsubscribeRequest
import com.lorvotix.seltarix.main.service.UserRequest
import com.lorvotix.seltarix.main.service.ErrorTask
import com.lorvotix.seltarix.rtc.integration.SeltarixStreamSubscriber
import kotlin.jvm.internal.Ref
import kotlin.properties.ReadWriteProperty
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

/**
 * previousStreamId is a plain value fixed when this function is called. streamIdVar is a Ref that
 * handlers can reassign, and that change outlives this call.
 */
internal fun handleUserRequest(
    manager: SpeakerConnectionManager,
    streamIdVar: Ref.ObjectRef<String?>,
    previousStreamId: String?,
    interpreterSubscribers: MutableMap<String, SeltarixStreamSubscriber>,
    previousSessionId: Ref.ObjectRef<String?>,
    sessionId: ReadWriteProperty<Any, String?>,
    coroutineScope: CoroutineScope,
    userRequest: UserRequest,
) {
    // The request is logged before dispatch, so it appears in the log even when no branch handles
    // it.
    Timber.a("userRequestChannel.onReceive: $userRequest")
    // Only the first matching branch runs, so a request object that fits several listed types goes
    // to the earliest of them.
    when (userRequest) {
        is SessionStartRequest -> SpeakerEventLoop.startSession(manager, streamIdVar, userRequest)
        is SessionRequest -> SpeakerEventLoop.sessionRequest(
            manager,
            previousStreamId,
            interpreterSubscribers,
            previousSessionId,
            streamIdVar,
            sessionId,
            userRequest,
        )

        is SessionStopRequest -> SpeakerEventLoop.stopSession(manager)
        is MuteRequest -> SpeakerEventLoop.mute(streamIdVar, coroutineScope, sessionId, manager)
        is UnmuteRequest -> SpeakerEventLoop.unmute(streamIdVar, manager, interpreterSubscribers, sessionId)
        is UserRequest.VideoScale -> SpeakerEventLoop.updateScale(interpreterSubscribers, userRequest)
        is SubscribeRequest -> SpeakerEventLoop.subscribe(manager, userRequest)
        is ClearTask -> SpeakerEventLoop.clearTask(manager, userRequest)
        is UnsubscribeRequest -> SpeakerEventLoop.unsubscribe(manager, userRequest)
        is ReconnectRequest -> SpeakerEventLoop.reconnect(manager, userRequest)
        is UserRequest.Layout -> SpeakerEventLoop.changeLayout(manager, userRequest)
        is UserRequest.Quality -> SpeakerEventLoop.adjustQuality(manager, userRequest)
        is UserRequest.Volume -> SpeakerEventLoop.setVolume(manager, userRequest)
        is UserRequest.Status -> SpeakerEventLoop.updateStatus(manager, interpreterSubscribers, userRequest)
        is UserRequest.Refresh -> SpeakerEventLoop.refresh(manager)
        is UserRequest.Control.Start -> SpeakerEventLoop.start(manager, userRequest)
        is UserRequest.Control.Restart -> SpeakerEventLoop.restart(manager, userRequest)
        // Branches without is compare by equality with a single instance instead of testing the
        // type, so Finish and Skip carry no data and their handlers get only the manager.
        UserRequest.Control.Finish -> SpeakerEventLoop.finish(manager)
        is UserRequest.Control.Cancel -> SpeakerEventLoop.cancel(manager, userRequest)
        UserRequest.Control.Skip -> SpeakerEventLoop.skip(manager)
        // Ping's handler is given the interpreter subscriber map as well as the manager.
        UserRequest.Ping -> {
            SpeakerEventLoop.ping(interpreterSubscribers, manager)
        }

        // StopTask, PauseTask and ResumeTask are matched as single objects, and each handler
        // receives only the manager.
        StopTask -> SpeakerEventLoop.stopTask(manager)
        PauseTask -> SpeakerEventLoop.pauseTask(manager)
        ResumeTask -> SpeakerEventLoop.resumeTask(manager)
        is MqttSubscribeCommand -> SpeakerConnectionManager.handleTask(manager, userRequest)
        is ErrorTask -> SpeakerConnectionManager.handleTask(manager, userRequest)
        // StartSpeaking and StopSpeaking call methods on the manager instance itself rather than
        // going through a SpeakerEventLoop handler.
        UserRequest.StartSpeaking -> {
            manager.handleStart()
        }
        UserRequest.StopSpeaking -> {
            manager.handleStop()
        }
        is ServiceEvent2 -> SpeakerEventLoop.handleServiceEvent(manager, userRequest.payload)
        else -> {
            // Any request that no branch above matches ends here. It is logged as a warning, and
            // no handler runs.
            Timber.w("unhandled task: $userRequest")
        }
    }
    identity(Unit)
}
