/*
 * Dispatches one UserRequest to its handler. Most requests go to EventLoop functions, a few call
 * the manager directly (stopTask, applyEvent, startAudio, stopAudio and resetPinAction), and the
 * rest are only logged. The streamId and targetSession boxes, the subscribers map and the session
 * property belong to the caller and are passed to the handlers that use them, so changes made
 * there outlast this call. Event, heartbeat, task-control and other message types that are also
 * UserRequest values are listed by name and fall into the logging branch.
 */
package com.lorvotix.seltarix.main.roles.rmtc.service

import com.lorvotix.seltarix.core.utils.identity
import com.lorvotix.seltarix.main.service.ClearTask
import com.lorvotix.seltarix.main.service.ConnectedEvent
import com.lorvotix.seltarix.main.service.ConnectingEvent
import com.lorvotix.seltarix.main.service.ClosedEvent
import com.lorvotix.seltarix.main.service.DisconnectedEvent
import com.lorvotix.seltarix.main.service.ErrorEvent
import com.lorvotix.seltarix.main.service.FailedEvent
import com.lorvotix.seltarix.main.service.IdleEvent
import com.lorvotix.seltarix.main.service.LocalEvent
import com.lorvotix.seltarix.main.service.LostEvent
import com.lorvotix.seltarix.main.service.MutedEvent
import com.lorvotix.seltarix.main.service.PauseTask
import com.lorvotix.seltarix.main.service.PausedEvent
import com.lorvotix.seltarix.main.service.ProgressEvent
import com.lorvotix.seltarix.main.service.ReadyEvent
import com.lorvotix.seltarix.main.service.ReconnectingEvent
import com.lorvotix.seltarix.main.service.RefreshRequest
import com.lorvotix.seltarix.main.service.ResumeTask
import com.lorvotix.seltarix.main.service.ResumedEvent
import com.lorvotix.seltarix.main.service.SessionRequest
import com.lorvotix.seltarix.main.service.SessionStartRequest
import com.lorvotix.seltarix.main.service.SessionStopRequest
import com.lorvotix.seltarix.main.service.StatusEvent
import com.lorvotix.seltarix.main.service.ActiveEvent
import com.lorvotix.seltarix.main.service.MuteRequest
import com.lorvotix.seltarix.main.service.UnmuteRequest
import com.lorvotix.seltarix.main.service.StoppedEvent
import com.lorvotix.seltarix.main.service.SubscribeRequest
import com.lorvotix.seltarix.main.service.UnsubscribeRequest
import com.lorvotix.seltarix.main.service.ReconnectRequest
import com.lorvotix.seltarix.main.service.MqttSubscribeCommand
import com.lorvotix.seltarix.main.service.ErrorTask
import com.lorvotix.seltarix.main.service.UnmutedEvent
import com.lorvotix.seltarix.main.service.SilentEvent
import com.lorvotix.seltarix.main.service.UserRequest
import com.lorvotix.seltarix.rtc.integration.SeltarixStreamSubscriber
import kotlin.properties.ReadWriteProperty
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

/**
 * Routes user commands to the matching event loop handler.
 */
internal fun handleUserRequest(
    manager: RmtcConnectionManager,
    streamId: Ref.ObjectRef<String?>,
    sessionId: String,
    subscribers: MutableMap<String, SeltarixStreamSubscriber>,
    targetSession: Ref.ObjectRef<String?>,
    sessionProperty: ReadWriteProperty<Any?, String?>,
    scope: CoroutineScope,
    message: UserRequest,
) {
    // Logs each request before it is routed, including those the last branch only warns about.
    Timber.a("userRequestChannel.onReceive: $message")
    // The when is the receiver of identity(), so it is an expression, and the compiler requires it
    // to cover every case. Because there is no else branch, a new UserRequest subtype will not
    // compile until it is added here, either to a handler branch or to the logged list at the end.
    // Branches are tested in order and the first match wins, so SessionStartRequest is tested
    // before SessionRequest.
    when (message) {
        is SessionStartRequest -> EventLoop.startSession(manager, streamId, message)
        is SessionRequest -> EventLoop.handleSessionRequest(
            manager,
            sessionId,
            subscribers,
            targetSession,
            streamId,
            sessionProperty,
            message
        )
        is SessionStopRequest -> EventLoop.stopSession(manager)
        is MuteRequest -> EventLoop.mute(streamId, scope, sessionProperty, manager)
        is UnmuteRequest -> EventLoop.unmute(streamId, manager, subscribers, sessionProperty)
        is SubscribeRequest -> EventLoop.subscribe(manager, message)
        is UnsubscribeRequest -> EventLoop.unsubscribe(manager, message)
        is ReconnectRequest -> EventLoop.reconnect(manager, message)
        is UserRequest.SetStream -> EventLoop.setStream(manager, message)
        is UserRequest.SetTarget -> EventLoop.setTarget(manager, message)
        is UserRequest.Reset -> EventLoop.reset(manager)
        is UserRequest.Disconnect -> EventLoop.disconnect(manager)
        is UserRequest.StopTask -> manager.stopTask()
        // RefreshRequest, like the bare names further down, is matched by equality with a single
        // value rather than by type.
        RefreshRequest -> EventLoop.refresh(manager)
        is MqttSubscribeCommand -> manager.applyEvent(message)
        is ErrorTask -> manager.applyEvent(message)
        // StartAudio and StopAudio skip EventLoop and act on the manager alone, without any
        // stream, session or subscriber state.
        UserRequest.StartAudio -> manager.startAudio()
        UserRequest.StopAudio -> manager.stopAudio()
        // ResetPin calls resetPinAction on the manager. It is the last branch that has an effect:
        // every case after it only logs a warning, so those requests are accepted but change
        // nothing.
        UserRequest.ResetPin -> manager.resetPinAction()
        is StatusEvent,
        is UserRequest.Ping,
        is ClearTask,
        is UserRequest.Log,
        is UserRequest.Shutdown,
        UserRequest.Nothing,
        PauseTask,
        ResumeTask,
        is DisconnectedEvent,
        is ProgressEvent,
        is ClosedEvent,
        is ConnectingEvent,
        is ReconnectingEvent,
        is ConnectedEvent,
        is LostEvent,
        is MutedEvent,
        is ErrorEvent,
        is ActiveEvent,
        StoppedEvent,
        is FailedEvent,
        UnmutedEvent,
        SilentEvent,
        ReadyEvent,
        PausedEvent,
        ResumedEvent,
        is UserRequest.Heartbeat.Beat,
        is UserRequest.Heartbeat.Tick,
        UserRequest.Heartbeat.Reset,
        is UserRequest.Heartbeat.Close,
        UserRequest.Heartbeat.Noop,
        IdleEvent,
        is LocalEvent -> Timber.w("unhandled task: $message")
    }.identity()
}
