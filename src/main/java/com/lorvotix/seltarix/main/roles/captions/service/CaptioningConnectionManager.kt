package com.lorvotix.seltarix.main.roles.captions.service

import android.content.Context
import com.com.lorvotix.seltarix.networking.WebSocketClient
import com.lorvotix.seltarix.core.interfaces.SessionDataStorage
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.core.utils.identity
import com.lorvotix.seltarix.datastore.models.ModelRoom
import com.lorvotix.seltarix.main.roles.audience.service.AudienceConnectionManagerBase
import com.lorvotix.seltarix.main.roles.audience.service.handleConnectionToAudienceSession
import com.lorvotix.seltarix.main.service.AudioLevelTask
import com.lorvotix.seltarix.main.service.ChatOutgoingRequest
import com.lorvotix.seltarix.main.service.StartCaptioning
import com.lorvotix.seltarix.main.service.TaskResult
import com.lorvotix.seltarix.main.service.UserRequest
import com.lorvotix.seltarix.main.session.handlers.handleOutgoingChatSignalsTasks
import com.lorvotix.seltarix.rtc.integration.models.ChatOutgoingData
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import com.lorvotix.seltarix.signaling.OpentokSignalsMessenger
import com.lorvotix.seltarix.signaling.payload.PayloadFactory
import com.lorvotix.seltarix.main.SessionEvent
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select
import timber.log.Timber

/**
 * Both the direct calls and the select loop update activeSessionId, so every change to it should
 * stay on the main thread.
 */
internal class CaptioningConnectionManager(
    context: Context,
    room: ModelRoom,
    webSocketsClient: WebSocketClient,
    sessionDataStorage: SessionDataStorage,
) : AudienceConnectionManagerBase(context, null, room, webSocketsClient, sessionDataStorage) {
    /**
     * These property initializers run before the init block, so both channels must stay declared
     * above it; setUpSignaling already hands commandChannel to the chat handler.
     */
    private val commandChannel = Channel<AudioLevelTask.ChatTask>(Channel.BUFFERED)
    private val userRequestChannel = Channel<AudioLevelTask.Request>(Channel.BUFFERED)
    private var activeSessionId = ""

    init {
        // Signaling is wired up before the loop starts, so the signals channel is registered
        // before anything reads from it.
        setUpSignaling()

        startEventLoop()
    }

    /**
     * The select handles one message at a time from whichever channel is ready, so each handler
     * runs to completion before the next. The loop ends only when the scope is cancelled.
     */
    private fun startEventLoop() = launch(Dispatchers.Main + CoroutineName("Captioning Main Loop")) {
        while (true) {
            select<Unit> {

                userRequestChannel.onReceive { request ->
                    when (request) {
                        is AudioLevelTask.Request.Relay -> {
                            val newSession = request.relaySession()
                            // Leave the current session before activeSessionId is overwritten;
                            // afterwards its id is gone and it could not be left.
                            leaveSession(activeSessionId)
                            activeSessionId = newSession.sessionId()
                            prepareForSessionChange(newSession.sessionId())
                            forwardSessionTask(newSession.sessionId(), userInfo().userId())
                        }
                    }
                }

                userTaskChannel().onReceive { task ->
                    Timber.a("userRequestChannel.onReceive: $task")
                    when (task) {
                        is ChatOutgoingRequest -> {
                            sendChatMessage(task.message())
                        }
                        StartCaptioning -> startCaptioning()
                        is UserRequest.Stop -> stopCaptioningTask()
                        else -> Timber.n("unhandled task: $task")
                    }.identity()
                }

                signalsChannel().onReceive { task ->
                    when (task) {
                        is IncomingSignal.IncomingChatData -> {
                            handleChatData(task)
                        }
                        is IncomingSignal.UpdateChatSignalMessages -> {
                            emitIncomingSignal(task)
                        }

                        is IncomingSignal.EventEnded -> {
                            emitIncomingSignal(task)
                        }

                        else -> Timber.a("Unhandled event $task")
                    }
                }

                resultChannel().onReceive { task ->
                    Timber.a("taskResultChannel.onReceive: $task")
                    when (task) {
                        is TaskResult.Result -> {
                            // Unlike a relay request, this path does not leave the previous
                            // session.
                            activeSessionId = task.sessionId()
                            prepareForSessionChange(task.sessionId())
                            forwardSessionTask(task.sessionId(), userInfo().userId())
                        }
                        else -> Timber.n("unhandled result: $task")
                    }.identity()
                }
            }
        }
    }

    private fun setUpSignaling() {
        handleConnectionToAudienceSession(audienceSession(), resultChannel())
        val sig = OpentokSignalsMessenger(this, sessionInfo().publisherSession(), openTokSession().session())
        sig.registerSignalsChannel(signalsChannel())

        handleOutgoingChatSignalsTasks(sig, commandChannel, resultChannel())

        // Connect only when the client is not ready, so an open connection is not started again.
        if (!signalingClient().isReady()) {
            signalingClient().connect()
        }
    }

    fun requestRefresh() {
        enqueueTask(StartCaptioning)
    }


    fun sendChatMessage(data: ChatOutgoingData) {
        enqueueCommand(AudioLevelTask.ChatTask.Send(data))
    }

    fun stopCaptioningTask() {
        // Clear the flag before leaving, so anything that checks it stops treating captioning as
        // active.
        isCaptioningActive().set(false)
        enqueueConnectionEvent(AudioLevelTask.ConnectionEvent.Stopped)
        leaveSession(activeSessionId)
        activeSessionId = ""
        // The goodbye signal is sent only while the session is connected and may signal; otherwise
        // it is skipped without error.
        if (openTokSession().isConnected() && openTokSession().canSignal()) {
            openTokSession().sendSignal(PayloadFactory(sessionInfo().eventInfo(), userInfo()).getGoodbyePayload())
        }
    }

    fun startCaptioning() {
        sendSessionEvent(SessionEvent.Joining)
        val publisherSession = sessionInfo().publisherSession()
        enqueueConnectionEvent(AudioLevelTask.ConnectionEvent.Start(publisherSession))
    }

    fun queueOutgoingMessages(outgoingMessages: ChatOutgoingData) {
        enqueueTask(ChatOutgoingRequest(outgoingMessages))
    }

    private fun handleChatData(data: IncomingSignal.IncomingChatData) {
        emitIncomingSignal(data)
    }

    /**
     * Emitting in its own coroutine keeps a slow collector from stalling the select loop.
     */
    private fun emitIncomingSignal(signal: IncomingSignal) = launch {
        outgoingSignals().emit(signal)
    }

    /**
     * Each session whose language code matches produces its own relay request, and each one leaves
     * the session before it. If several match, the last one handled stays active; if none match,
     * nothing is queued.
     */
    fun requestSessionsForLanguage(langInfo: LanguageInfo) {
        roomInfo().sessions.forEach { session ->
            if (session.language().code() == langInfo.code()) {
                val task = AudioLevelTask.Request.Relay(
                    sessionInfo().sessionById(session.id())
                )
                enqueueUserRequest(task)
            }
        }
    }

    /**
     * Sending from a new coroutine means callers never suspend, even when the buffer is full.
     */
    fun enqueueUserRequest(x: AudioLevelTask.Request) = launch {
        userRequestChannel.send(x)
    }

    private fun enqueueCommand(x: AudioLevelTask.ChatTask) = launch {
        commandChannel.send(x)
    }
}
