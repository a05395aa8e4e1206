/*
 * Holds one MQTT client at a time for the signed-in user, connecting with the stored user id and
 * password and subscribing to the user's own topic, an optional audience topic and any captioning
 * topics. Outgoing payloads are published to named topics; when the client is offline or a publish
 * fails, the payload is queued and replayed after the next successful connect. Inbound messages
 * are decoded, scanned for control keywords that drive ConnectionCallbacks, and then pushed into a
 * shared flow for collectors. A generation counter, bumped by connect, disconnect and
 * startNewSession, stops late asynchronous Paho callbacks from tearing down or reporting on a
 * newer client. One-shot suppression flags let callers skip a single disconnect, HELLO, GOODBYE or
 * leave step during handoffs and mode switches.
 */
package com.com.lorvotix.seltarix.networking

import android.content.Context
import com.com.lorvotix.seltarix.networking.models.QueuedMessage
import com.lorvotix.seltarix.analytics.Analytics
import app.core.ServerConfig
import com.lorvotix.seltarix.core.interfaces.SessionDataStorage
import com.lorvotix.seltarix.core.utils.Preconditions
import com.lorvotix.seltarix.core.utils.isNotNullOrEmpty
import info.mqtt.android.service.Ack
import info.mqtt.android.service.MqttAndroidClient
import java.io.EOFException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.MqttClient
import timber.log.Timber

/**
 * Manages the MQTT connection lifecycle, message routing and resending of
 * failed messages.
 *
 * **Connection Lifecycle**
 * - Use [connect] with an optional last will and callback to establish the MQTT
 *   session and subscribe to user specific topics.
 * - A HELLO message marks the hello as received and is forwarded to the
 *   connection callbacks.
 * - Handoff and mode switch scenarios temporarily suppress disconnect,
 *   GOODBYE, HELLO and leave handling ([prepareHandoff], [prepareModeSwitch]).
 */
class WebSocketClient(
    private val context: Context,
    private val sessionStorage: SessionDataStorage,
    private val config: ServerConfig,
) {
    /**
     * The single live client. It is null before the first connect and after a disconnect or a
     * failed connect, and the other methods treat null as not connected.
     */
    private var mqttClient: MqttAndroidClient? = null
    /**
     * Receives connection and message events. connect and startNewSession replace it only when
     * given a non-null value, so a null argument keeps the previous listener.
     */
    private var callback: ConnectionCallbacks? = null
    /**
     * Primary captioning topic; the empty string means none. It survives reconnects and is
     * subscribed again by the connect success handler.
     */
    private var captioningTopic = ""
    /**
     * Captioning topics kept in addition to the primary one. Because it is a set, adding the same
     * topic twice has no effect.
     */
    private var additionalTopics = mutableSetOf<String>()
    /**
     * Payloads that could not be published, each with its requested topic. Only
     * resendFailedMessages drains it, after a successful connect.
     */
    private var queuedMessages = mutableListOf<QueuedMessage>()
    private var resubscribePending = false
    /**
     * Deferred reconnect launched by reconnect's backoff; at most one active job is kept.
     */
    private var reconnectJob: Job? = null
    // Incremented on each connect, disconnect and new session. Async Paho callbacks capture the
    // generation at dispatch time; if it has changed by the time the callback fires
    // a newer session is active and the stale callback must be ignored.
    private var generation = 0
    /**
     * Set when an inbound message contains HELLO. It is cleared on connection loss, connect
     * failure and disconnect.
     */
    private var helloReceived = false

    /**
     * One-shot flag set by prepareHandoff. The next disconnect call clears it and returns without
     * doing anything.
     */
    private var disconnectSuppressed = false
    /**
     * Set only by prepareModeSwitch and cleared by the first consumeGoodbyeSuppressed call.
     */
    private var goodbyeSuppressed = false
    /**
     * Set by both prepareHandoff and prepareModeSwitch and cleared by the first
     * consumeHelloSuppressed call.
     */
    private var helloSuppressed = false
    /**
     * Set by both prepare methods and cleared by the first consumeLeaveSuppressed call.
     */
    private var leaveSuppressed = false

    /**
     * Time of the last connect that passed the backoff check. A value of 0 means no attempt yet
     * and disables the backoff; reconnect resets it to 0 after tearing down a live client.
     */
    private var lastConnectAttemptMillis: Long = 0L
    /**
     * Time of the last reconnect that actually ran. It starts at 0, so the first reconnect is
     * never deferred.
     */
    private var lastReconnectMillis: Long = 0L

    // Inbound message payloads, buffered for collectors
    private val signalFlow = MutableSharedFlow<String>(
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Stream of inbound message payloads from all subscribed topics.
     *
     * Emissions are best-effort; if collectors fall behind the internal buffer
     * drops the oldest entries.
     */
    fun signals(): Flow<String> = signalFlow

    /**
     * Payload strings of publishes in flight. sendPayload adds them, and deliveryComplete removes
     * the entry whose text matches the delivered message.
     */
    private var pendingTopics = mutableListOf<String>()
    // Topic used when no topic is given
    private var defaultTopic: String = MAIN_TOPIC

    /**
     * False when no client exists.
     */
    val isConnected: Boolean
        get() = mqttClient?.isConnected() == true

    val isHelloReceived: Boolean
        get() = helloReceived

    /**
     * Builds attributes from status, user id ("unknown" if absent), the current time and the
     * broker URL, then adds the event id when present. The extra entries go in last, so they
     * overwrite any base key with the same name.
     */
    private fun logEvent(eventName: String, status: String, extra: Map<String, Any>) {
        try {
            val key = "status" to status
            val key1 = "userId" to (sessionStorage.userId ?: "unknown")
            val key2 = "timestamp" to System.currentTimeMillis()
            val key3 = "mqttUrl" to config.getMqttUrl()
            val mutableMapOf = mutableMapOf<String, Any>(key, key1, key2, key3)
            val eventId = sessionStorage.eventId
            if (eventId != null) {
                mutableMapOf["Seltarix_event_id"] = eventId
            }
            mutableMapOf.putAll(extra)
            Analytics.trackEvent(
                eventName = eventName,
                attributes = mutableMapOf
            )
        } catch (e: Exception) {
            // Any failure while building or sending the event is only logged, so analytics
            // problems never interrupt connection handling.
            Timber.d(e, "Failed to log NewRelic event: $eventName - $status")
        }
    }

    /**
     * A null payload gives an empty string, and only a non-empty payload is passed through
     * MessageUtility.formatCaptionMessage.
     */
    private fun decodePayload(message: MqttMessage): String {
        val raw = message.payload?.let { String(it) }.orEmpty()
        return if (raw.isNotNullOrEmpty()) MessageUtility.formatCaptionMessage(raw) else raw
    }

    /**
     * Establishes a new MQTT connection and subscribes to the user topic from
     * [sessionStorage] and, when [audience] is set, to the audience topic.
     * An optional last will and callback may be given.
     */
    fun connect(
        willTopic: String? = null,
        willMessage: String? = null,
        callback: ConnectionCallbacks? = null,
        audience: String? = null
    ) {
        Preconditions.check()
        val connectStartedAt = System.currentTimeMillis()
        val sinceLastConnect = connectStartedAt - lastConnectAttemptMillis
        // Attempts made less than one second after the previous accepted attempt are dropped.
        // Example: accepted at 5000 ms, a call at 5600 ms sees 600 and returns, while one at 6100
        // ms sees 1100 and proceeds. A negative difference, from a clock moved back, falls outside
        // the range and proceeds.
        if (lastConnectAttemptMillis > 0L && sinceLastConnect in 0..<1000L) {
            Timber.d("MQTT connect skipped due to backoff: ${sinceLastConnect}ms since last attempt")
            return
        }
        // Recorded before the already-connected check below, so even a call that finds the client
        // connected starts a new one-second window.
        lastConnectAttemptMillis = connectStartedAt
        Timber.d("User id = ${sessionStorage.userId}")
        Timber.d(
            "MQTT connect invoked (captioningTopic=$captioningTopic, hasCallback=${callback != null || this.callback != null})"
        )
        val existingClient = mqttClient
        // isClientConnected treats an exception from isConnected as not connected, so a broken
        // client falls through to disposal.
        if (existingClient != null && existingClient.isClientConnected()) {
            Timber.d("MQTT connect: client already connected, skipping new connection")
            return
        }
        if (existingClient != null) {
            Timber.d("MQTT connect: disposing stale client before reconnect")
            // With timeoutMs at its default of 0, disconnectClient takes its synchronous branch
            // and disconnects, closes and unregisters the old client immediately.
            existingClient.disconnectClient(
                reason = "dispose stale client before connect",
                waitForDisconnect = false
            )
        }
        mqttClient = null
        // Bumped before the new client exists, so the failure handler of any earlier connect sees
        // a mismatched generation and returns early.
        generation++
        val connectGeneration = generation
        if (callback != null) {
            this.callback = callback
        }
        // The client id is the user id, or a random id from Paho when none is stored.
        val nextClient = MqttAndroidClient(
            /* context = */ context,
            /* serverURI = */ config.getMqttUrl(),
            /* clientId = */ sessionStorage.userId ?: MqttClient.generateClientId(),
            /* ack = */ Ack.AUTO_ACK
        )

        nextClient.setCallback(object : MqttCallback {
            override fun connectionLost(e: Throwable?) {
                Timber.w("MQTT connection lost callback triggered, cause: ${e?.javaClass?.simpleName} ${e?.message}")
                if (e != null) {
                    // Checks only the exception and its direct cause; an EOFException nested
                    // deeper takes the generic branch.
                    if (e is EOFException || e.cause is EOFException) {
                        Timber.w("MQTT EOFException detected - likely due to network transition")
                        logEvent(
                            eventName = "MQTT_Connection",
                            status = "connection_lost",
                            extra = mapOf(
                                "cause" to "EOFException",
                                "autoReconnect" to true
                            )
                        )
                        // Retries once after a one-second pause on the main scope, and only if the
                        // stored client still reports disconnected. It reuses this connect call's
                        // will and audience, and reconnect falls back to the stored listener.
                        // onConnectionLost is not invoked on this path.
                        MainScope().launch {
                            delay(1000)
                            if (mqttClient?.isConnected() != true) {
                                Timber.d("Auto-reconnecting after EOFException")
                                reconnect(willTopic, willMessage, audience = audience)
                            }
                        }
                    } else {
                        Timber.d(e, "MQTT connection lost ${e.message}")
                        logEvent(
                            eventName = "MQTT_Connection",
                            status = "connection_lost",
                            extra = mapOf(
                                "cause" to (e.message ?: "unknown"),
                                "exceptionType" to e.javaClass.simpleName
                            )
                        )
                        // Only non-EOF errors notify the listener; a null cause is only logged.
                        this@WebSocketClient.callback?.onConnectionLost()
                    }
                } else {
                    Timber.e("MQTT connection lost cause is NULL")
                    logEvent(
                        eventName = "MQTT_Connection",
                        status = "connection_lost",
                        extra = mapOf("cause" to "disconnect")
                    )
                }
                // Runs for every cause, before the delayed EOF retry fires.
                helloReceived = false
            }

            override fun deliveryComplete(token: IMqttDeliveryToken) {
                // Entries are payload strings, so a delivered message is matched by its text. With
                // duplicate payloads, one matching entry is removed per delivery.
                if (pendingTopics.contains(token.message.toString()))
                    pendingTopics.remove(token.message.toString())
                Timber.i("MQTT signal delivery completed message:${token.message}, topic:${token.topics?.joinToString()}")
            }

            override fun messageArrived(topic: String, message: MqttMessage) {
                // Only the primary and additional captioning topics go through decodePayload;
                // messages on the user, audience or other topics are used as raw text.
                val myString = if (topic == captioningTopic || additionalTopics.contains(topic)) {
                    decodePayload(message)
                } else {
                    message.payload?.let { String(it) }.orEmpty()
                }
                // The keyword checks are plain substring matches and independent of each other, so
                // a message containing both HELLO and ADMITTED fires onHello and onAdmitted.
                // Control messages are still emitted to the flow below.
                if (myString.contains("HELLO")) {
                    helloReceived = true
                    this@WebSocketClient.callback?.onHello(myString)
                }
                if (myString.contains("ADMITTED")) {
                    this@WebSocketClient.callback?.onAdmitted(myString)
                }
                if (myString.contains("REJECTED")) {
                    this@WebSocketClient.callback?.onRejected()
                }
                if (myString.contains("USER_RETURNED_TO_LOBBY")) {
                    this@WebSocketClient.callback?.onReturnedToLobby()
                }
                if (myString.contains("EVENT_UPDATED")) {
                    this@WebSocketClient.callback?.onEventUpdated()
                }
                // Emit to the inbound flow without suspending the MQTT callback
                signalFlow.tryEmit(myString)
            }
        })

        try {
            val options = MqttConnectOptions().apply {
                // Non-clean session: as MQTT defines, the broker keeps subscriptions and QoS 1
                // messages for this client id across reconnects.
                isCleanSession = false
                userName = sessionStorage.userId
                password = sessionStorage.password?.toCharArray()
                // The keep-alive is in seconds. Automatic reconnect is off; reconnection is driven
                // by connectionLost and reconnect in this class.
                keepAliveInterval = 30
                isAutomaticReconnect = false
                // The will is set only when both topic and text are given. It is published at QoS
                // 1 and retained, so the broker keeps it for later subscribers.
                if (willTopic != null && willMessage != null) {
                    Timber.i("MQTT last will message set")
                    setWill(
                        /* topic = */ willTopic,
                        /* message = */ willMessage.toByteArray(),
                        /* qos = */ 1,
                        /* retained = */ true
                    )
                }
            }

            nextClient.connect(
                options,
                null,
                object : IMqttActionListener {
                    // Subscribes the user id topic and, when an audience is set,
                    // /topic/event.audience. followed by that value, both at QoS 1. It then sets
                    // the stored connection state to 1, notifies the listener, restores captioning
                    // subscriptions and finally replays queued publishes.
                    override fun onSuccess(asyncActionToken: IMqttToken) {
                        Timber.i("MQTT client connected $asyncActionToken")
                        logEvent(
                            eventName = "MQTT_Connection",
                            status = "connected",
                            extra = mapOf(
                                "hasAudienceId" to audience.isNotNullOrEmpty(),
                                "keepAliveInterval" to 30
                            )
                        )
                        // Without a stored user id, no personal topic is subscribed.
                        sessionStorage.userId?.let { uid -> nextClient.subscribe(uid, 1) }
                        if (audience.isNotNullOrEmpty()) {
                            nextClient.subscribe("/topic/event.audience.$audience", 1)
                        }
                        sessionStorage.connectionState = 1
                        this@WebSocketClient.callback?.onConnected()

                        if (captioningTopic.isNotEmpty()) {
                            Timber.i("Subscribing to captioning topic on connect: $captioningTopic")
                            subscribeCaptioning(captioningTopic)
                        }

                        Timber.i("jdoe MQTT onSuccess: captioningTopics to subscribe: $additionalTopics")
                        // Uses the stored client rather than nextClient, so each additional topic
                        // is subscribed only when the stored client exists and reports connected.
                        additionalTopics.forEach { topic ->
                            Timber.i("jdoe Re-subscribing to captioning topic: $topic")
                            if (mqttClient?.isConnected() == true) {
                                mqttClient?.subscribe(topic, 1)
                                Timber.i("jdoe MQTT: Successfully subscribed to additional topic: $topic")
                            }
                        }
                        // Payloads that fail again during the replay are queued for the next
                        // connect.
                        resendFailedMessages()
                    }

                    override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                        Timber.i("MQTT client connection failed $asyncActionToken")
                        if (exception != null) {
                            Timber.d(exception, "MQTT connection failed")
                            logEvent(
                                eventName = "MQTT_Connection",
                                status = "connection_failed",
                                extra = mapOf(
                                    "cause" to (exception.message ?: "unknown"),
                                    "exceptionType" to exception.javaClass.simpleName
                                )
                            )
                        } else {
                            Timber.e("MQTT connection failed exception = NULL")
                            logEvent(
                                eventName = "MQTT_Connection",
                                status = "connection_failed",
                                extra = mapOf("cause" to "null")
                            )
                        }
                        // A failure from a superseded connect is logged but does not touch the
                        // current client or notify the listener.
                        if (generation != connectGeneration) return
                        mqttClient?.disconnectClient(
                            reason = "connect failure",
                            waitForDisconnect = false
                        )
                        mqttClient = null
                        this@WebSocketClient.callback?.onConnectFailed()
                        helloReceived = false
                    }
                })

            // Assigned only after connect() returns without throwing; until then mqttClient stays
            // null and isConnected reports false.
            mqttClient = nextClient
        } catch (e: Exception) {
            Timber.d(e, "MQTT connect threw before async callback")
            logEvent(
                eventName = "MQTT_Connection",
                status = "connection_failed",
                extra = mapOf(
                    "cause" to (e.message ?: "unknown"),
                    "exceptionType" to e.javaClass.simpleName
                )
            )
            // Covers synchronous throws from building the options or starting the connect. The
            // half-made client is disposed, mqttClient stays null and the listener gets
            // onConnectFailed.
            nextClient.disconnectClient(
                reason = "connect threw before async callback",
                waitForDisconnect = false
            )
            mqttClient = null
            this.callback?.onConnectFailed()
            helloReceived = false
        }
    }

    companion object {
        private const val COMMAND_TOPIC = "command"
        private const val LOBBY_TOPIC = "lobby"
        private const val MAIN_TOPIC = "main"
        private const val INTERPRETER_TOPIC = "interpreter"
        private const val GOODBYE_MESSAGE = "goodbye"

        /**
         * Exposes the goodbye payload constant to callers.
         */
        fun getGoodbyeMessage(): String {
            return GOODBYE_MESSAGE
        }
    }

    /**
     * Disconnects the MQTT client, removes captioning subscriptions and clears
     * internal state flags. A disconnect suppressed by [prepareHandoff] is
     * skipped once.
     */
    fun disconnect() {
        Preconditions.check()
        // A handoff keeps the connection for the next session; only one disconnect is skipped per
        // prepareHandoff.
        if (disconnectSuppressed) {
            disconnectSuppressed = false
            Timber.d("MQTT disconnect suppressed — connection handed off to next session")
            return
        }
        try {
            val client = mqttClient
            // Captured before any teardown, so unsubscribes and the disconnected event happen only
            // for a client that was actually connected.
            val wasConnected = client?.isClientConnected() == true

            if (wasConnected && captioningTopic.isNotEmpty()) {
                mqttClient?.unsubscribe(captioningTopic)
            }

            if (wasConnected) {
                additionalTopics.forEach { topic ->
                    mqttClient?.unsubscribe(topic)
                }
            }
            // Topics are forgotten even when the client was offline, so the next connect restores
            // none of them.
            additionalTopics.clear()

            helloReceived = false
            captioningTopic = ""
            resubscribePending = false
            // The new generation goes to disconnectClient. If connect or startNewSession bumps it
            // again before the asynchronous disconnect finishes, that callback skips
            // unregisterResources and close.
            val disconnectGeneration = ++generation
            // A connected client gets an asynchronous disconnect with a two-second timeout. A
            // client that is not connected skips the disconnect and is closed and unregistered at
            // once.
            client?.disconnectClient(
                reason = "manual disconnect",
                timeoutMs = 2_000L,
                expectedGeneration = disconnectGeneration
            )
            mqttClient = null
            if (wasConnected) {
                logEvent(
                    eventName = "MQTT_Connection",
                    status = "disconnected",
                    extra = mapOf("manual" to true)
                )
            }
        } catch (e: Exception) {
            Timber.d(e, "Error during MQTT disconnect")
            logEvent(
                eventName = "MQTT_Connection",
                status = "disconnect_error",
                extra = mapOf(
                    "cause" to (e.message ?: "unknown"),
                    "exceptionType" to e.javaClass.simpleName
                )
            )
            // Resets the same state as the normal path, so the next connect starts without topics
            // or a client.
            captioningTopic = ""
            resubscribePending = false
            additionalTopics.clear()
            mqttClient = null
        }
    }

    /**
     * Re-establishes the MQTT client and re-subscribes captioning topic(s).
     * Triggered when network connectivity changes.
     */
    fun reconnect(
        willTopic: String? = null,
        willMessage: String? = null,
        callback: ConnectionCallbacks? = null,
        audience: String? = null
    ) {
        Preconditions.check()
        Timber.d("Reconnecting MQTT client due to network change")
        val now = System.currentTimeMillis()
        val sinceLastReconnect = now - lastReconnectMillis
        // Example: a call 300 ms after the previous accepted one computes waitMillis 700 and
        // schedules one retry. Calls made during those 700 ms find the job active and are dropped,
        // so only the first deferred call's arguments are used.
        if (sinceLastReconnect in 0..<1000L) {
            val waitMillis = 1000L - sinceLastReconnect
            Timber.d("MQTT reconnect deferred by ${waitMillis}ms due to backoff")
            val existingJob = reconnectJob
            if (existingJob == null || !existingJob.isActive) {
                // The deferred call goes through reconnect again and re-checks the backoff, which
                // has elapsed by then.
                reconnectJob = MainScope().launch {
                    delay(waitMillis)
                    reconnectJob = null
                    reconnect(willTopic, willMessage, callback, audience)
                }
            }
            return
        }
        reconnectJob = null
        lastReconnectMillis = now
        val wasConnected = mqttClient?.isClientConnected() == true
        Timber.d("MQTT reconnect invoked; wasConnected=$wasConnected, hasClient=${mqttClient != null}")
        logEvent(
            eventName = "MQTT_Connection",
            status = "reconnecting",
            extra = mapOf(
                "wasConnected" to wasConnected,
                "hasCaptioningTopic" to captioningTopic.isNotEmpty()
            )
        )
        val savedTopic = captioningTopic
        val shouldResubscribeTopic = savedTopic.isNotEmpty()
        // The stored listener wins; the argument is used only when none is stored.
        val effectiveCallback = this.callback ?: callback
        if (wasConnected) {
            try {
                mqttClient?.disconnectClient(reason = "reconnect disconnect")
                mqttClient = null
                // Resetting the connect timestamp lets the connect below bypass its own one-second
                // backoff after a live client was torn down.
                lastConnectAttemptMillis = 0L
                // Blocks the calling thread for 400 ms between teardown and the new connect.
                Thread.sleep(400)
            } catch (e: Exception) {
                Timber.d(e, "Error during MQTT disconnect for reconnection")
                logEvent(
                    eventName = "MQTT_Reconnection",
                    status = "reconnect_disconnect_error",
                    extra = mapOf(
                        "cause" to (e.message ?: "unknown"),
                        "exceptionType" to e.javaClass.simpleName
                    )
                )
            }
        }

        Timber.d("MQTT reconnect: calling connect with stored state (captioningTopic=$captioningTopic)")
        // connect applies its own 1000 ms backoff, so this call does nothing if connect was
        // attempted less than a second ago, unless the live client was torn down above.
        connect(
            willTopic = willTopic,
            willMessage = willMessage,
            callback = effectiveCallback,
            audience = audience
        )
        // connect does not clear captioningTopic, so the saved value is normally still in place
        // and the connect success handler subscribes it. This step writes it back and marks it
        // pending.
        if (shouldResubscribeTopic && savedTopic.isNotEmpty()) {
            resubscribePending = true
            captioningTopic = savedTopic
            Timber.d("Will resubscribe to captioning topic after reconnect: $savedTopic")
        }
    }

    /**
     * Retries messages that previously failed to publish after a reconnect.
     */
    fun resendFailedMessages() {
        // The list is swapped before iterating, so when the client is offline again sendPayload
        // re-queues into the new list rather than the one being iterated. Example: three queued
        // payloads with the client down become three entries in the fresh list, retried on the
        // next connect.
        val queued = queuedMessages
        queuedMessages = mutableListOf()
        Timber.d("MQTT resendFailedMessages: retrying ${queued.size} queued messages")
        queued.forEach { queuedMessage ->
            val topic = queuedMessage.topic ?: defaultTopic
            Timber.d("MQTT resend message topic=$topic payload=${queuedMessage.payload}")
            // Passes the stored topic, which may be null, so sendPayload resolves it to
            // defaultTopic again.
            sendPayload(queuedMessage.payload, queuedMessage.topic)
        }
    }

    /**
     * Disposes a client in one of two ways: with a positive timeout, asynchronously with cleanup
     * in the listener; otherwise synchronously. expectedGeneration defaults to the generation at
     * the time of the call.
     */
    private fun MqttAndroidClient.disconnectClient(
        reason: String,
        waitForDisconnect: Boolean = true,
        timeoutMs: Long = 0L,
        expectedGeneration: Int = generation
    ) {
        // When waiting is requested, a client that is not connected skips the disconnect call.
        // With waitForDisconnect false, the disconnect is always attempted.
        val shouldDisconnect = if (waitForDisconnect) isClientConnected() else true
        if (shouldDisconnect && timeoutMs > 0L) {
            runCatching {
                disconnect(timeoutMs, null, object : IMqttActionListener {
                    override fun onSuccess(asyncActionToken: IMqttToken?) {
                        Timber.d("MQTT disconnect completed while $reason")
                        // Guard: if a new session was started while this async disconnect was
                        // in flight, calling unregisterResources()/close() here would tear
                        // down the new session's Paho stack.
                        if (generation != expectedGeneration) {
                            Timber.d("MQTT async cleanup skipped — new session already started " +
                                "(gen $expectedGeneration → $generation)")
                            return
                        }
                        runCatching { unregisterResources() }.onFailure {
                            Timber.e(it, "MQTT unregisterResources failed while $reason")
                        }
                        runCatching { close() }.onFailure {
                            Timber.e(it, "MQTT close failed while $reason")
                        }
                    }

                    // A failed disconnect still releases the client, under the same generation
                    // check.
                    override fun onFailure(
                        asyncActionToken: IMqttToken?,
                        exception: Throwable?
                    ) {
                        Timber.e(exception, "MQTT disconnect failed while $reason")
                        if (generation != expectedGeneration) {
                            Timber.d("MQTT async cleanup skipped — new session already started " +
                                "(gen $expectedGeneration → $generation)")
                            return
                        }
                        runCatching { unregisterResources() }.onFailure {
                            Timber.e(it, "MQTT unregisterResources failed while $reason")
                        }
                        runCatching { close() }.onFailure {
                            Timber.e(it, "MQTT close failed while $reason")
                        }
                    }
                })
            }.onFailure {
                // If disconnect itself throws, no listener callback follows, so cleanup runs here
                // at once without a generation check.
                Timber.e(it, "MQTT disconnect threw while $reason")
                runCatching { unregisterResources() }.onFailure { unregisterError ->
                    Timber.e(unregisterError, "MQTT unregisterResources failed while $reason")
                }
                runCatching { close() }.onFailure { closeError ->
                    Timber.e(closeError, "MQTT close failed while $reason")
                }
            }
        } else {
            // Also reached with a positive timeout when the client was not connected. Each step is
            // wrapped separately, so a failing disconnect or close still lets the remaining steps
            // run.
            if (shouldDisconnect) {
                runCatching {
                    disconnect()
                }.onFailure {
                    Timber.e(it, "MQTT disconnect failed while $reason")
                }
            }
            runCatching { close() }.onFailure {
                Timber.e(it, "MQTT close failed while $reason")
            }
            runCatching { unregisterResources() }.onFailure {
                Timber.e(it, "MQTT unregisterResources failed while $reason")
            }
        }
    }

    private fun MqttAndroidClient.isClientConnected(): Boolean {
        // Any exception from isConnected counts as disconnected.
        return runCatching { isConnected() }
            .onFailure { Timber.e(it, "MQTT isConnected failed; treating as disconnected") }
            .getOrDefault(false)
    }

    /**
     * Publishes a payload to the requested topic or falls back to [defaultTopic].
     * Failed deliveries are queued and retried automatically after reconnect.
     */
    private fun sendPayload(payload: String, topic: String? = null) {
        // Offline publishes are queued rather than dropped, keeping the requested topic, which may
        // be null.
        if (mqttClient?.isConnected() != true) {
            queueFailedMessage(payload, topic)
            Timber.w("MQTT client not connected; queued payload for resend topic=${topic ?: defaultTopic} payload=$payload")
            return
        }
        // Recorded before publishing so that deliveryComplete can remove it.
        pendingTopics.add(payload)
        mqttClient?.let { publish(it, payload, topic) }
    }

    fun sendToInterpreter(payload: String) {
        // Each send helper passes a fixed topic name from the companion object.
        sendPayload(payload, INTERPRETER_TOPIC)
    }

    fun sendToLobby(payload: String) {
        sendPayload(payload, LOBBY_TOPIC)
    }

    fun sendToMain(payload: String) {
        sendPayload(payload, MAIN_TOPIC)
    }

    /**
     * Encodes the payload with the platform default charset. A null topic is resolved to
     * defaultTopic, which is the main topic.
     */
    private fun publish(client: MqttAndroidClient, payload: String, topic: String?) {
        val mqttMessage = payload.toByteArray()
        val effectiveTopic = topic ?: defaultTopic
        client.publish(
            /* topic = */ effectiveTopic,
            /* message = */ MqttMessage(mqttMessage),
            /* userContext = */ null,
            /* callback = */ object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken) {
                    Timber.i("MQTT signal sent successfully to ${topic?: defaultTopic} topic with $payload. $asyncActionToken")
                    callback?.onSignalSent()
                }

                override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                    Timber.i("MQTT send signal failed $asyncActionToken")

                    if (exception != null) {
                        Timber.d(exception, "MQTT send signal failed $payload")
                    } else {
                        Timber.e("MQTT send signal failed exception is NULL  $payload")
                    }

                    // Re-queued with the original topic. The queue is retried only on the next
                    // successful connect, not right away.
                    queueFailedMessage(payload, topic)
                    callback?.onSignalFailed()
                }
            }
        )
    }

    private fun queueFailedMessage(payload: String, topic: String?) {
        queuedMessages.add(QueuedMessage(payload, topic))
    }

    /**
     * Connects a SharedFlow to the outgoing signal flow for sequential message publishing.
     * This ensures messages are sent in order.
     *
     * @param scope Coroutine scope to launch the collector
     * @param outgoingSignalFlow Flow of messages to publish
     */
    fun setOutgoingFLow(scope: CoroutineScope, outgoingSignalFlow: SharedFlow<String>) {
        // Messages are published one at a time in emission order, always to the default topic. The
        // collector lives until scope is cancelled, and each call adds another collector that also
        // receives every emission.
        scope.launch {
            outgoingSignalFlow.collect { message ->
                sendPayload(message)
            }
        }
    }

    /**
     * Replaces the listener unconditionally, unlike connect and startNewSession.
     */
    fun setCallback(callback: ConnectionCallbacks) {
        this.callback = callback
    }

    fun setCaptioningLanguage(langCode: String?, eventId: String) {
        // A null or blank code only records an analytics event and leaves subscriptions unchanged.
        if (langCode.isNullOrBlank()) {
            Analytics.trackEvent(
                eventName = "Captioning_Invalid_LangCode",
                attributes = mapOf(
                    "reason" to "null_or_blank",
                    "eventId" to eventId,
                    "userId" to (sessionStorage.userId ?: "unknown"),
                    "timestamp" to System.currentTimeMillis()
                )
            )
            return
        }
        // "Off" drops only the primary topic; additional topics stay subscribed.
        if (langCode == "Off") {
            mqttClient?.unsubscribe(captioningTopic)
            captioningTopic = ""
            return
        }
        // Example: eventId 42 and langCode es give captions_42_es.
        val newCaptioningTopic = "captions_${eventId}_$langCode"

        if (captioningTopic.isEmpty()) {
            subscribeCaptioning(newCaptioningTopic)
            return
        }

        // The same topic as the current one does nothing; a different one unsubscribes the old
        // topic and subscribes the new one.
        if (captioningTopic.isNotNullOrEmpty() && newCaptioningTopic != captioningTopic) {
            mqttClient?.unsubscribe(captioningTopic)
            subscribeCaptioning(newCaptioningTopic)
        }
    }

    /**
     * Returns false exactly once after a handoff or mode switch and clears the flag; otherwise it
     * returns true, meaning the caller should go ahead with the leave step.
     */
    fun consumeLeaveSuppressed(): Boolean {
        if (leaveSuppressed) {
            leaveSuppressed = false
            return false
        }
        return true
    }

    /**
     * Returns false exactly once after prepareModeSwitch and true otherwise.
     */
    fun consumeGoodbyeSuppressed(): Boolean {
        if (goodbyeSuppressed) {
            goodbyeSuppressed = false
            Timber.d("MQTT GOODBYE suppressed — mode switch in progress")
            return false
        }
        return true
    }

    /**
     * Returns false exactly once after either prepare method and true otherwise.
     */
    fun consumeHelloSuppressed(): Boolean {
        if (helloSuppressed) {
            helloSuppressed = false
            Timber.d("MQTT HELLO suppressed — mode switch in progress")
            return false
        }
        return true
    }

    /**
     * Suppresses the next disconnect, HELLO and leave, but not GOODBYE.
     */
    fun prepareHandoff() {
        disconnectSuppressed = true
        helloSuppressed = true
        leaveSuppressed = true
    }

    /**
     * Suppresses GOODBYE, HELLO and leave but not disconnect, so a later disconnect call still
     * tears the client down.
     */
    fun prepareModeSwitch() {
        goodbyeSuppressed = true
        helloSuppressed = true
        leaveSuppressed = true
    }

    private fun subscribeCaptioning(topic: String) {
        // The topic is recorded even when offline, and the connect success handler subscribes it
        // later.
        captioningTopic = topic
        if (mqttClient?.isConnected() == true) {
            mqttClient?.subscribe(captioningTopic, 1)
            resubscribePending = false
        } else {
            resubscribePending = true
        }
    }

    /**
     * Uses the same topic format as setCaptioningLanguage. A topic equal to the primary one or
     * already in the set is ignored.
     */
    fun addCaptioningTopic(langCode: String?, eventId: String) {
        if (langCode.isNullOrBlank()) {
            Timber.w("addCaptioningTopic: langCode is null or blank")
            return
        }
        if (langCode == "Off") {
            Timber.d("addCaptioningTopic: langCode is Off, ignoring")
            return
        }
        val newCaptioningTopic = "captions_${eventId}_$langCode"
        if (newCaptioningTopic == captioningTopic) {
            Timber.d("addCaptioningTopic: already subscribed as primary topic $newCaptioningTopic")
            return
        }
        if (newCaptioningTopic in additionalTopics) {
            Timber.d("addCaptioningTopic: already subscribed to $newCaptioningTopic")
            return
        }
        Timber.i("jdoe addCaptioningTopic: subscribing to additional topic $newCaptioningTopic")
        // Kept even when offline so the connect success handler subscribes it.
        additionalTopics.add(newCaptioningTopic)
        if (mqttClient?.isConnected() == true) {
            mqttClient?.subscribe(newCaptioningTopic, 1)
            Timber.i("jdoe addCaptioningTopic: subscribed to $newCaptioningTopic (client connected)")
        } else {
            Timber.i("jdoe addCaptioningTopic: client NOT connected, will subscribe on connect")
            resubscribePending = true
        }
    }

    /**
     * Bumps generation to invalidate any in-flight async disconnect callbacks
     * and replaces the callback when one is given.
     */
    fun startNewSession(callback: ConnectionCallbacks?) {
        // Asynchronous disconnects already in flight now see a mismatched generation and skip
        // unregisterResources and close; a pending connect failure is likewise ignored.
        generation++
        if (callback != null) {
            this.callback = callback
        }
    }

    /**
     * Unsubscribes from the additional and primary captioning topics and
     * clears them.
     */
    fun clearAllCaptioningTopics() {
        Timber.i("clearAllCaptioningTopics: clearing ${additionalTopics.size} topics")
        // Unsubscribes only while connected but forgets the topics in every case, so the next
        // connect restores none of them.
        additionalTopics.forEach { topic ->
            if (mqttClient?.isConnected() == true) {
                mqttClient?.unsubscribe(topic)
            }
        }
        additionalTopics.clear()
        if (captioningTopic.isNotEmpty() && mqttClient?.isConnected() == true) {
            mqttClient?.unsubscribe(captioningTopic)
        }
        captioningTopic = ""
    }

    fun currentCallback(): ConnectionCallbacks? = callback

    fun hasMqttClient(): Boolean = mqttClient != null

    fun describeState(): String {
        // Null when no client exists, and it prints as null.
        val connected = mqttClient?.isConnected()
        return "primaryTopic=$captioningTopic, additionalTopics=$additionalTopics, clientConnected=$connected"
    }
}
