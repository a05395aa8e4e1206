package com.lorvotix.seltarix.main.session

import app.core.ConnectionEvent
import app.core.Emittable
import app.core.EventTracker
import app.core.LoggerHolder
import app.core.MicStateEvent
import app.core.NetworkMonitor
import app.core.RoomConfig
import app.core.SessionAction
import app.core.SessionEvent
import app.core.SessionNetworkCallback
import app.core.SessionNotification
import app.core.SessionSignal
import app.core.SessionTransition
import app.core.StreamDescriptionEvent
import app.core.StreamIdResolver
import app.core.StreamManager
import app.core.TranslatorRoomInfo
import app.core.toRoleName

import android.content.Context
import android.media.AudioManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest

import com.com.lorvotix.seltarix.networking.MqttConnectionManager
import com.lorvotix.connection.listener.ConnectionListener
import com.lorvotix.connection.listener.ConnectivityStatus
import com.lorvotix.connection.listener.NetworkType
import com.lorvotix.seltarix.core.interfaces.SessionDataStorage
import com.lorvotix.seltarix.datastore.models.ModelRoom
import com.lorvotix.seltarix.rtc.integration.SeltarixStreamSubscriber
import com.lorvotix.seltarix.rtc.integration.audio.AdvancedAudioDevice
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import com.lorvotix.seltarix.signaling.payload.PayloadFactory
import com.lorvotix.seltarix.analytics.Analytics
import com.opentok.android.AudioDeviceManager

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Base class that encapsulates shared connection logic between session controllers.
 */
abstract class SessionConnectionManager(
    protected val context: Context,
    protected val sessionToken: String,
    protected val translatorRoomInfo: TranslatorRoomInfo?,
    var room: ModelRoom,
    protected val networkClient: MqttConnectionManager,
    protected val sessionDataStorage: SessionDataStorage
) : CoroutineScope {

    /**
     * Every launch in this class runs on the main thread; the SupervisorJob keeps one failed child
     * from cancelling its siblings.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()

    /** observeConnectivity's collectors and network callbacks, ended by shutdown. */
    private val connectivityJob = SupervisorJob(coroutineContext[Job])

    // ── Channels ───────────────────────────────────────────────────────────
    protected val outgoingSignals  = Channel<Any>(Channel.BUFFERED)
    /**
     * All seven channels are buffered, so a send suspends only once its buffer is full; shutdown
     * is the only place here that closes them.
     */
    protected val incomingSignals  = Channel<Any>(Channel.BUFFERED)
    protected val captionChannel   = Channel<Any>(Channel.BUFFERED)
    protected val stateChannel     = Channel<Any>(Channel.BUFFERED)
    protected val errorChannel     = Channel<Any>(Channel.BUFFERED)
    protected val eventChannel     = Channel<Any>(Channel.BUFFERED)
    protected val statusChannel    = Channel<Any>(Channel.BUFFERED)

    // ── Managers (lazy) ────────────────────────────────────────────────────
    val streamManager by lazy { StreamManager(context) }
    /**
     * This is built eagerly in declaration order; payloadFactory and sessionKey below read
     * roomConfig.key, so it must stay above them.
     */
    val roomConfig                 = RoomConfig(context, room, sessionDataStorage)
    private   val streamIdResolver by lazy { StreamIdResolver() }

    // ── Flows ──────────────────────────────────────────────────────────────
    val captionFlow = MutableSharedFlow<Any>(replay = 0, extraBufferCapacity = 6)
    val statusFlow  = MutableStateFlow(0f)
    /**
     * With no replay and no extra buffer, emit suspends until every current subscriber has taken
     * the value.
     */
    val signalFlow  = MutableSharedFlow<IncomingSignal>()

    /**
     * The callback receives this object while it is still being constructed, before any subclass
     * initializers have run.
     */
    protected val networkCallback = SessionNetworkCallback(this)

    // ── State ──────────────────────────────────────────────────────────────
    @JvmField protected var micEnabled = false
    protected var connectAttempts = 0
    /**
     * This is only read by requestStop; nothing in this class sets it.
     */
    protected val stopped       = AtomicBoolean(false)

    protected val payloadFactory = PayloadFactory(roomConfig.key, sessionDataStorage)
    protected val sessionKey     = roomConfig.key

    init {
        // init runs after the property initializers above, so networkCallback already exists here;
        // shutdown unregisters it.
        NetworkMonitor.instance.monitor.register(networkCallback)
        // Switch audio to communication mode for the session.
        (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).mode = AudioManager.MODE_IN_COMMUNICATION
    }

    // ── Events ────────────────────────────────────────────────────────────
    protected fun emit(event: Emittable) {
        // This is fire-and-forget: the caller never suspends, and each event gets its own
        // coroutine, queued on the main dispatcher in call order.
        launch { eventChannel.send(event) }
    }

    protected fun emitStreamState(streamId: String, subs: Map<String, SeltarixStreamSubscriber>) {
        // If the stream id is not a key in subs, nothing is emitted.
        subs[streamId]?.let { emit(StreamDescriptionEvent(it.streamDescription)) }
    }

    /**
     * Each execute* helper routes one kind of value to one fixed channel: transitions go to
     * statusChannel, actions to errorChannel, signals to incomingSignals, notifications to
     * outgoingSignals and state events to stateChannel.
     */
    protected fun executeTransition(transition: SessionTransition) {
        launch { statusChannel.send(transition) }
    }
    protected fun executeAction(action: SessionAction) {
        launch { errorChannel.send(action) }
    }
    protected fun executeSignal(signal: SessionSignal) {
        launch { incomingSignals.send(signal) }
    }
    protected fun executeEvent(event: SessionNotification) {
        launch { outgoingSignals.send(event) }
    }
    fun executeStateChange(state: SessionEvent) {
        launch { stateChannel.send(state) }
    }

    // ── Fetch captions & analytics ────────────────────────────────────────
    fun fetchCaptions(streamOrTranslatorKey: String?) {
        // This local copy shadows the property for the rest of the method.
        val sessionKey = sessionKey

        // Null, "" and "   " all take this branch, so no request is published for them.
        if (streamOrTranslatorKey.isNullOrBlank()) {
            // Nothing to fetch captions for; record why the fetch was skipped
            EventTracker.track(
                "Captioning_Fetch_Skipped",
                mapOf(
                    "reason"     to "null_or_blank",
                    "eventId"    to room.event.id,
                    "sessionId"  to sessionKey,
                    "userId"     to (sessionDataStorage.userId ?: "unknown"),
                    "timestamp"  to System.currentTimeMillis()
                )
            )
            return
        }

        // Unlike sendGoodbye, this publishes without first checking whether the client is
        // connected.
        val payload = payloadFactory.getCaptionFetchPayload(
            streamOrTranslatorKey,
            sessionKey
        )

        networkClient.publishToMain(payload)
    }

    protected open fun sendGoodbye() {
        // When the client is disconnected, the goodbye is dropped and not queued for later.
        if (networkClient.isConnected()) {
            networkClient.publishToMain(payloadFactory.getGoodbyePayload())
        }
    }

    // ── Stream/ mute controls ─────────────────────────────────────────────
    fun setMicEnabled(enabled: Boolean) {
        micEnabled = enabled
        // The field changes at once, but the state event reaches stateChannel only when the
        // launched coroutine runs.
        executeStateChange(MicStateEvent(enabled))
    }

    fun requestStop() {
        // While stopped is false, every call emits another Stop, so two quick calls queue two Stop
        // events.
        if (!stopped.get()) emit(ConnectionEvent.Stop)
    }

    open fun shutdown() {
        // The steps before the launch run synchronously on the caller's thread: the flag is
        // cleared, the callback is unregistered and audio is restored.
        micEnabled = false
        NetworkMonitor.instance.monitor.unregister(networkCallback)
        (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).apply {
            mode = AudioManager.MODE_NORMAL
            // Bluetooth SCO is switched off only if it is currently on.
            if (isBluetoothScoOn) {
                isBluetoothScoOn = false
                stopBluetoothSco()
            }
        }
        // The empty signal is emitted before the channels close; with no replay, collectors that
        // subscribe later never see this value.
        // Closing runs in a coroutine queued on the same dispatcher, so sends launched before
        // shutdown are dispatched ahead of the close.
        launch {
            // Emitting first lets current subscribers see Empty before the channels go away.
            signalFlow.emit(IncomingSignal.Empty)
            outgoingSignals.close()
            incomingSignals.close()
            captionChannel.close()
            stateChannel.close()
            errorChannel.close()
            eventChannel.close()
            statusChannel.close()
            // Cancelling this job stops both connectivity collectors and fires the
            // invokeOnCompletion hook, which unregisters the system network callback.
            connectivityJob.cancel()
        }
    }

    // ── Audio/Reverb helpers ──────────────────────────────────────────────
    fun setStreamEnabled(streamId: String?, enabled: Boolean) {
        if (streamId != null) {
            val sub = streamManager
            // A resolved id of 0 means nothing is enabled or disabled; the same rule applies in
            // disableStream.
            val id = streamIdResolver.resolve(streamId)
            if (id != 0) sub.audio.setEnabled(id, enabled)
        }
    }
    fun disableStream(streamId: String?) {
        if (streamId != null) {
            val sub = streamManager
            val id = streamIdResolver.resolve(streamId)
            if (id != 0) sub.audio.disable(id)
        }
    }

    fun setAiReverb(enabled: Boolean) {
        // The preference must hold true as well; for example, enabled=true with the key absent
        // gives use=false.
        val use   = enabled && (sessionDataStorage.allPreferences["MOB_1943_AIReverb"] as Boolean? ?: false)
        (AudioDeviceManager.getAudioDevice() as? AdvancedAudioDevice)?.aiReverb = use
    }

    /** Returns the user's role as a string. */
    fun getRoleName(): String = room.userRole.toRoleName()

    /**
     * Registers a connectivity listener and forwards status and network type
     * changes to the given callbacks.
     */
    fun observeConnectivity(
        statusCallback: (status: ConnectivityStatus) -> Unit,
        typeCallback: (type: NetworkType, previous: NetworkType) -> Unit
    ) {
        // Each call makes a new listener, network callback and pair of collectors, and all of them
        // are tied to connectivityJob.
        val listener = ConnectionListener(context)

        val monitor = listener.monitor
        val cm = monitor.connectivityManager
        val networkRequestBuilder = NetworkRequest.Builder()
            .apply {
                // The request matches networks that have any of the added transports; ALL accepts
                // both Wi-Fi and cellular.
                when (monitor.connectivityType) {
                    ConnectionListener.ConnectivityType.ALL -> {
                        addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                    }
                    ConnectionListener.ConnectivityType.WIFI -> {
                        addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    }
                    ConnectionListener.ConnectivityType.CELLULAR -> {
                        addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                    }
                }
            }

        LoggerHolder.logger.log("ConnectionListener type: ${monitor.connectivityType}")

        // The monitor object serves as the system network callback.
        cm.registerNetworkCallback(
            networkRequestBuilder.build(),
            monitor
        )
        // One hook is registered per call, so each callback is unregistered when connectivityJob
        // completes at shutdown.
        connectivityJob.invokeOnCompletion { cm.unregisterNetworkCallback(monitor) }

        // Emit initial status
        monitor.statusListener.invoke(ConnectivityStatus.UNKNOWN)

        // Emit initial network type
        cm.activeNetwork?.let { network ->
            cm.getNetworkCapabilities(network)?.let { capabilities ->
                val initialType = when {
                    // Wi-Fi is tested first, so a network reporting both Wi-Fi and cellular counts
                    // as WIFI; Ethernet maps to OTHER.
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.WIFI
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkType.CELLULAR
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NetworkType.OTHER
                    else -> NetworkType.NONE
                }
                // If there is no active network or no capabilities, this whole block is skipped
                // and no initial type is sent.
                monitor.currentNetworkType = initialType
                monitor.networkTypeListener.invoke(initialType)
                LoggerHolder.logger.log("Initial network type detected: $initialType")
            }
        }

        // This starts at NONE, not at the detected initial type, so the first collected type is
        // reported with NONE as its previous value.
        var oldNetworkType: NetworkType = NetworkType.NONE

        // Handle connection status changes
        launch(connectivityJob) {
            // The collectors run on the main dispatcher as children of connectivityJob, so they
            // stop when shutdown cancels it.
            listener.connectivityStatus.collect { status ->
                statusCallback(status)
            }
        }

        // Handle network type changes, passing along the previous type
        launch(connectivityJob) {
            listener.networkType.collect { type ->
                typeCallback(
                    type,
                    oldNetworkType,
                )
                // The update comes after the callback, so the callback always receives the type
                // from before this change.
                oldNetworkType = type
            }
        }
    }

    /** Installs the custom audio device if needed and configures mono 16 kHz audio. */
    fun configureAudioDevice() {
        if (AudioDeviceManager.getAudioDevice() == null)
            // A device is installed only when none is set; if a different device type is present,
            // the cast below fails and the method returns without configuring it.
            AudioDeviceManager.setAudioDevice(AdvancedAudioDevice(context))

        val adaptive = AudioDeviceManager.getAudioDevice() as? AdvancedAudioDevice
            ?: return

        // The format is set to mono at 16000 Hz, and reverb is reset to off until setAiReverb
        // turns it on.
        adaptive.audioFormat.numChannels = 1
        adaptive.audioFormat.sampleRate  = 16000
        adaptive.aiReverb = false
    }

    companion object {
        /** Reports the session and event ids as a custom analytics event. */
        @JvmStatic
        fun recordUserData(sessionId: String, eventId: String?) {
            // The attributes map is shared with other EventTracker users, and these two keys are
            // added to it.
            EventTracker.attributes["Seltarix_session_id"] = sessionId
            EventTracker.attributes["Seltarix_event_id"] = eventId
            Analytics.trackEvent("Seltarix_user_data", EventTracker.attributes)
            // The map is replaced after tracking, so the next caller starts empty while the
            // tracked call keeps the old map object.
            EventTracker.attributes = HashMap()
        }
    }
}
