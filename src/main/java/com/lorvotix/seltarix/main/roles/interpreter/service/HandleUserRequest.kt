/*
 * Routes one UserRequest to its handler, mostly in InterpreterConnectionManagerEventLoop, after
 * logging it. As with task results, the caller supplies the shared language holders, subscriber
 * map and string delegate, and handlers may change these in place. Each branch passes only the
 * pieces its handler needs, and the coroutine scope reaches only the restart handler. A request
 * that no branch matches is logged as a warning and dropped.
 */
package com.lorvotix.seltarix.main.roles.interpreter.service

import com.lorvotix.seltarix.core.utils.identity
import com.lorvotix.seltarix.main.service.ConnectRequest
import com.lorvotix.seltarix.main.service.DisconnectRequest
import com.lorvotix.seltarix.main.service.ErrorTask
import com.lorvotix.seltarix.main.service.LanguageRequest
import com.lorvotix.seltarix.main.service.MqttSubscribeCommand
import com.lorvotix.seltarix.main.service.PublishRequest
import com.lorvotix.seltarix.main.service.ReconnectRequest
import com.lorvotix.seltarix.main.service.ResetRequest
import com.lorvotix.seltarix.main.service.RestartRequest
import com.lorvotix.seltarix.main.service.StopTask
import com.lorvotix.seltarix.main.service.StreamRequest
import com.lorvotix.seltarix.main.service.SubscribeRequest
import com.lorvotix.seltarix.main.service.UserRequest
import com.lorvotix.seltarix.rtc.integration.SeltarixStreamSubscriber
import kotlin.jvm.internal.Ref
import kotlin.properties.ReadWriteProperty
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

internal fun handleUserRequest(
    manager: InterpreterConnectionManager,
    outgoingLanguageRef: Ref.ObjectRef<String>,
    subscribers: MutableMap<String, SeltarixStreamSubscriber>,
    stringObserver: ReadWriteProperty<Any?, String>,
    incomingLanguageRef: Ref.ObjectRef<String>,
    scope: CoroutineScope,
    request: UserRequest,
) {
    // Local alias for the event-loop object used by most branches below.
    val eventLoop: InterpreterConnectionManagerEventLoop = InterpreterConnectionManagerEventLoop
    Timber.a("userRequestChannel.onReceive: $request")
    // The first matching branch wins. MqttSubscribeCommand and ErrorTask both go to
    // handleTaskCommand. Argument order differs from handler to handler, and the two language
    // holders have the same type, so a swapped pair would compile without notice.
    when (request) {
        is ConnectRequest -> eventLoop.handleConnectRequest(manager, outgoingLanguageRef, request)

        is PublishRequest -> eventLoop.handlePublishRequest(
            manager = manager,
            subscribers = subscribers,
            outgoingLanguageRef = outgoingLanguageRef,
            stringObserver = stringObserver,
            request
        )

        is LanguageRequest -> eventLoop.handleLanguageRequest(incomingLanguageRef, manager, request)
        is UserRequest.Stop -> eventLoop.handleStop(manager)
        is UserRequest.Unsubscribe -> eventLoop.handleUnsubscribe(subscribers, request)
        is SubscribeRequest -> eventLoop.handleSubscribeRequest(manager, incomingLanguageRef, request)
        is UserRequest.Mute -> eventLoop.handleMute(manager, subscribers, request)
        is ReconnectRequest -> eventLoop.handleReconnect(
            incomingLanguageRef,
            manager,
            subscribers,
            stringObserver
        )

        is DisconnectRequest -> eventLoop.handleDisconnect(manager)
        is RestartRequest -> eventLoop.handleRestart(
            incomingLanguageRef,
            scope,
            stringObserver,
            manager
        )

        is UserRequest.RemoveAll -> eventLoop.handleRemoveAll(subscribers, manager)
        is StopTask -> eventLoop.handleStopTask(manager, incomingLanguageRef)
        is MqttSubscribeCommand -> eventLoop.handleTaskCommand(manager, request)
        is ErrorTask -> eventLoop.handleTaskCommand(manager, request)

        is StreamRequest -> eventLoop.handleStreamRequest(manager, request)
        is ResetRequest -> eventLoop.handleResetRequest(manager)
        is UserRequest.SetVolume -> eventLoop.handleSetVolume(manager, request)
        is UserRequest.SetLanguage -> eventLoop.handleSetLanguage(manager, request)
        // The two auto-volume requests are matched by equality and bypass the event loop, calling
        // the manager directly without any of the shared state.
        UserRequest.StartAutoVolume -> manager.startAutoVolume()
        UserRequest.StopAutoVolume -> manager.stopAutoVolume()
        else -> Timber.w("unhandled task: $request")
    }.identity()
}
