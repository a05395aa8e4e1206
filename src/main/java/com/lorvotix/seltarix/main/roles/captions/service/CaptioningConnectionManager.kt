package com.lorvotix.seltarix.main.roles.captions.service

import android.content.Context
import app.core.AudioSession
import app.core.LocalStorage
import com.com.lorvotix.seltarix.networking.MqttConnectionManager
import com.lorvotix.seltarix.core.interfaces.SessionDataStorage
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.datastore.models.ModelRoom
import com.lorvotix.seltarix.main.service.AudioLevelTask
import com.lorvotix.seltarix.main.session.handlers.handleOutgoingChatSignalsTasks
import com.lorvotix.seltarix.rtc.integration.SeltarixSessionImpl
import com.lorvotix.seltarix.rtc.integration.SessionListeners
import com.lorvotix.seltarix.rtc.integration.models.ChatOutgoingData
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import com.lorvotix.seltarix.signaling.OpentokSignalsMessenger
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select
import timber.log.Timber
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The captions role's session. Captions reach it over MQTT (the client's message flow, captioning
 * payloads rewrapped as CAPTIONING_MESSAGE): each message is parsed into an [IncomingSignal] and
 * handled in the select loop, which hands them on through [receivedSignals].
 * Both the direct calls and the select loop update activeSessionId, so every change to it should
 * stay on the main thread.
 */
internal class CaptioningConnectionManager(
    context: Context,
    room: ModelRoom,
    webSocketsClient: MqttConnectionManager,
    sessionDataStorage: SessionDataStorage,
) : AudioSession(context, null, room, webSocketsClient, sessionDataStorage) {
    /**
     * This property initializer runs before the init block, so the channel must stay declared
     * above it; setUpSignaling feeds it.
     */
    private val signalsChannel = Channel<IncomingSignal>(Channel.BUFFERED)
    /** The outgoing chat, sent on the floor session's messenger (the first forms' commandChannel). */
    private val commandChannel = Channel<AudioLevelTask.ChatTask>(Channel.BUFFERED)
    private var activeSessionId = ""
    private var floorSession: SeltarixSessionImpl? = null

    /** Whether captioning runs (set by startCaptioning, cleared by stopCaptioningTask). */
    val isCaptioningActive = AtomicBoolean(false)

    /** The signals this session received, for the service and its view model. */
    val receivedSignals = MutableSharedFlow<IncomingSignal>(extraBufferCapacity = 64)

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
                signalsChannel.onReceive { task ->
                    when (task) {
                        is IncomingSignal.IncomingChatData -> {
                            handleChatData(task)
                        }
                        is IncomingSignal.UpdateChatSignalMessages -> {
                            emitIncomingSignal(task)
                        }

                        // A host's or moderator's forced logout goes on as the event's end does (LanguageCollector takes all three).
                        is IncomingSignal.HostForceLogout,
                        is IncomingSignal.ModeratorForceLogout,
                        is IncomingSignal.EventEnded -> {
                            emitIncomingSignal(task)
                        }

                        is IncomingSignal.CaptionTextMessage -> {
                            emitIncomingSignal(task)
                        }

                        is IncomingSignal.EventUpdated -> emitIncomingSignal(task)

                        else -> Timber.d("Unhandled event $task")
                    }
                }
            }
        }
    }

    /**
     * The MQTT client's messages as signals (AudioSession.mqttSignals); the floor session's signals
     * and the outgoing chat on its messenger, as the first forms set them up.
     */
    private fun setUpSignaling() {
        launch { mqttSignals().collect { signalsChannel.send(it) } }
        val floor = room.sessions.firstOrNull { it.isFloor } ?: return
        val session = SeltarixSessionImpl(context, room.event.apiKey, floor.streamSessionId, floor.streamSessionToken, true, "captioning", sessionDataStorage as LocalStorage)
        val messenger = OpentokSignalsMessenger(this, session, networkClient.outgoingMessages)
        messenger.registerSignalsChannel(signalsChannel)
        handleOutgoingChatSignalsTasks(messenger, commandChannel, chatNotifyChannel)
        floorSession = session
        launch { session.setActive(SessionListeners({}), true) }
    }

    fun sendChatMessage(data: ChatOutgoingData) {
        commandChannel.trySend(AudioLevelTask.ChatTask.Outgoing(data))
    }

    fun requestRefresh() {
        startCaptioning()
    }

    fun stopCaptioningTask() {
        // Clear the flag before leaving, so anything that checks it stops treating captioning as
        // active.
        isCaptioningActive.set(false)
        activeSessionId = ""
        // The goodbye is sent only while the client is connected; otherwise it is skipped
        // without error.
        sendGoodbye()
        floorSession?.let { launch { it.disconnect() } }
    }

    fun startCaptioning() {
        isCaptioningActive.set(true)
        activeSessionId = sessionKey
    }

    private fun handleChatData(data: IncomingSignal.IncomingChatData) {
        emitIncomingSignal(data)
    }

    /**
     * Emitting in its own coroutine keeps a slow collector from stalling the select loop.
     */
    private fun emitIncomingSignal(signal: IncomingSignal) = launch {
        receivedSignals.emit(signal)
    }

    /** The captions of the language: the fetch payload on MQTT (SessionConnectionManager.fetchCaptions). */
    fun requestSessionsForLanguage(langInfo: LanguageInfo) {
        fetchCaptions(langInfo.langCode)
    }
}
