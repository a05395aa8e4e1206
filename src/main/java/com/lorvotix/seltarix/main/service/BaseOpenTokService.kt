/*
 * An abstract Android foreground service that holds one session connection manager of type CM,
 * hands itself to clients through a binder, and reports session and headset changes as a shared
 * flow of SessionEvent. setRoom must run before start, because start reads getRoom, which throws
 * while no room is set. start puts the service in the foreground, takes a partial wake lock,
 * registers a headset broadcast receiver and requests the Bluetooth headset proxy. That receiver,
 * the proxy callbacks and updateConnectedHeadsets all update connectedDevices and
 * headsetConnected. disconnect and stop undo the session and the service state, and onDestroy and
 * onTaskRemoved call both.
 */
package com.lorvotix.seltarix.main.service

import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.os.PowerManager
import com.lorvotix.seltarix.core.interfaces.Notificator
import com.lorvotix.seltarix.core.interfaces.SessionDataStorage
import com.lorvotix.seltarix.datastore.models.ModelRoom
import com.lorvotix.seltarix.main.SessionEvent
import com.lorvotix.seltarix.main.session.BaseConnectionManager
import com.lorvotix.seltarix.main.ui.settings.SettingsProvider
import com.lorvotix.seltarix.rtc.integration.audio.LoudSpeakerPreference
import com.lorvotix.seltarix.rtc.integration.audio.MutePreference
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlin.coroutines.CoroutineContext

@Instrumented
abstract class BaseOpenTokService<CM : BaseConnectionManager> : Service(), ActiveService,
    CoroutineScope,
    BluetoothProfile.ServiceListener {
    /**
     * Created on the first onBind; every later bind gets the same instance.
     */
    private val binder by lazy { ServiceBinder(this) }

    /**
     * The scope runs on the main thread. SupervisorJob keeps one failing child from cancelling the
     * others, and disconnect cancels only children, so the scope can still launch work afterwards.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()

    lateinit var settings: SettingsProvider

    lateinit var notificator: Notificator

    lateinit var localStorage: SessionDataStorage

    /**
     * Acquired in start and released in stop.
     */
    private var wakeLock: PowerManager.WakeLock? = null
    private var headsetReceiver: BroadcastReceiver? = null
    private var bluetoothAdapter: BluetoothAdapter? = null
    private var bluetoothHeadset: BluetoothHeadset? = null
    
    /**
     * True while a Bluetooth headset is believed connected; the wired-unplug branch reports this
     * value.
     */
    private var headsetConnected = false
    private var room: ModelRoom? = null
    /**
     * Guards stop so its teardown runs once per start.
     */
    private var running: Boolean = false

    /**
     * A non-null value is what isConnected reports as connected.
     */
    var connectionManager: CM? = null

    /**
     * Filled by the proxy query and by connect broadcasts, and shrunk by disconnect broadcasts;
     * headsetConnected is derived from it on disconnect.
     */
    private var connectedDevices = mutableListOf<BluetoothDevice>()

    protected abstract fun getServiceIntent(): Intent

    /**
     * Writes to useLoudSpeaker go through this delegate object rather than a plain field.
     */
    private val useLoudSpeakerState = LoudSpeakerPreference()
    protected var useLoudSpeaker: Boolean by useLoudSpeakerState

    private val useMuteState = MutePreference()
    protected var useMuteDelegate: Boolean by useMuteState

    /**
     * Throws IllegalStateException until setRoom has stored a room.
     */
    fun getRoom(): ModelRoom =
        room ?: error("room not initialized")

    /**
     * Replay 1 plus 2 extra slots: a new collector first receives the latest event. tryEmit
     * returns false and drops the event only when slow collectors leave all three slots full; with
     * no collectors it always succeeds.
     */
    private val events: MutableSharedFlow<SessionEvent> =
        MutableSharedFlow(1, 2)

    /**
     * Unlike the receiver's tryEmit calls, this suspends rather than dropping the event when the
     * buffer is full.
     */
    protected suspend fun emitEvent(event: SessionEvent) {
        events.emit(event)
    }

    /**
     * While a manager exists, the factory is not invoked, so a second call keeps the current
     * manager. A new manager gets the loudspeaker setting applied straight away.
     */
    protected fun connect(createManager: () -> CM) {
        if (!isConnected) {
            connectionManager = createManager()
            applyLoudSpeakerFromSettings()
        }
    }

    /**
     * The safe cast and the null adapter both leave bluetoothAdapter null, and every later
     * Bluetooth call then does nothing through ?.
     */
    protected fun initBluetoothAdapter() {
        try {
            val bluetoothManager = baseContext.getSystemService(BLUETOOTH_SERVICE) as? BluetoothManager
            bluetoothAdapter = bluetoothManager?.adapter
            if (bluetoothAdapter == null) {
                Timber.w("Device doesn't support Bluetooth")
            }
        } catch (e: Exception) {
            Timber.d(e, "Failed to initialize Bluetooth adapter")
        }
    }

    protected fun applyLoudSpeakerFromSettings() {
        applyLoudSpeaker(settings.isUseLoudSpeaker())
    }

    protected fun applyLoudSpeaker(value: Boolean) {
        useLoudSpeaker = value
    }

    protected fun applyMuteDelegate(needMute: Boolean) {
        useMuteDelegate = needMute
    }

    /**
     * Asks for the proxy only while the adapter is on. The result arrives later in
     * onServiceConnected; exceptions are only logged.
     */
    private fun connectHeadsetProxy() {
        try {
            bluetoothAdapter?.let { adapter ->
                if (adapter.isEnabled) {
                    adapter.getProfileProxy(baseContext, this, BluetoothProfile.HEADSET)
                }
            }
        } catch (e: Exception) {
            Timber.d(e, "Failed to set up Bluetooth headset connection")
        }
    }

    /**
     * For true, writes false and then the settings value, so the delegate sees two writes. If
     * settings say true, the sequence is false, then true. For false, nothing happens.
     */
    protected fun reapplyLoudSpeaker(v: Boolean) {
        if (v) {
            applyLoudSpeaker(false)
            applyLoudSpeakerFromSettings()
        }
    }

    /**
     * Does nothing until a proxy is connected. The local list shadows the field, hence this. A
     * non-empty result replaces the stored list; an empty one clears it. On an exception the
     * stored state is left as it was.
     */
    protected fun updateConnectedHeadsets() {
        bluetoothHeadset?.let { headset ->
            try {
                val connectedDevices = headset.connectedDevices

                if (connectedDevices.isNotEmpty()) {
                    this.connectedDevices.clear()
                    this.connectedDevices.addAll(connectedDevices)
                    headsetConnected = true
                    Timber.a("Found ${connectedDevices.size} connected Bluetooth devices:")
                    
                    connectedDevices.forEach { device ->
                        val deviceName = device.name ?: "Unknown"
                        Timber.a("  - $deviceName (${device.address})")
                    }
                } else {
                    Timber.a("No connected Bluetooth devices found")
                    this.connectedDevices.clear()
                    headsetConnected = false
                }
            } catch (e: Exception) {
                Timber.d(e, "Failed to get connected Bluetooth devices")
            }
        }
    }

    /**
     * connectionManager is cleared first, so isConnected turns false at once and a repeated call
     * does nothing. Children are cancelled before the teardown coroutine is launched, so that
     * coroutine is not cancelled with them; it disconnects the captured manager and only then
     * emits the two events.
     */
    final override fun disconnect() {
        if (isConnected) {
            val cm = connectionManager
            connectionManager = null
            coroutineContext.cancelChildren()

            launch {
                cm?.disconnect()
                emitEvent(SessionEvent.Disconnected)
                emitEvent(SessionEvent.ViewVisibility)
            }
        }
    }

    final override val isConnected: Boolean get() = null != connectionManager

    override fun setMuteDelegate(value: Boolean) = applyMuteDelegate(value)

    fun getEvents(): SharedFlow<SessionEvent> = events
    override fun setAudioRoute(value: Boolean) = super.setAudioRoute(value)

    override fun initAudio() {
        super.initAudio()
    }

    /**
     * Each bind gets the shared binder, whatever the intent.
     */
    final override fun onBind(intent: Intent): IBinder = binder

    /**
     * disconnect launches its teardown on this service's scope; stop runs only if start ran, and
     * the proxy is closed last.
     */
    final override fun onDestroy() {
        super.onDestroy()
        disconnect()
        stop()
        closeHeadsetProxy()
    }

    /**
     * Passes the current proxy, possibly null, then drops the reference so onServiceConnected sees
     * no previous proxy.
     */
    private fun closeHeadsetProxy() {
        try {
            bluetoothAdapter?.closeProfileProxy(BluetoothProfile.HEADSET, bluetoothHeadset)
            bluetoothHeadset = null
        } catch (e: Exception) {
            Timber.d(e, "Error cleaning up Bluetooth resources")
        }
    }

    /**
     * connectHeadsetProxy runs at start and on every adapter STATE_ON, so a proxy can arrive
     * again. A different previous proxy is closed first, so only one is held. The cast holds
     * because the profile was checked.
     */
    override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
        if (profile == BluetoothProfile.HEADSET) {
            bluetoothHeadset?.takeIf { it !== proxy }?.let { bluetoothAdapter?.closeProfileProxy(BluetoothProfile.HEADSET, it) }
            bluetoothHeadset = proxy as BluetoothHeadset
            Timber.a("Bluetooth headset profile connected")
            updateConnectedHeadsets()
        }
    }

    /**
     * Clears the device state but emits no event.
     */
    override fun onServiceDisconnected(profile: Int) {
        if (profile == BluetoothProfile.HEADSET) {
            Timber.a("Bluetooth headset profile disconnected")
            closeHeadsetProxy()
            connectedDevices.clear()
            headsetConnected = false
        }
    }

    /**
     * START_STICKY has the system recreate the service after killing it; the intent is ignored.
     */
    final override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return START_STICKY
    }

    /**
     * Removing the app's task ends the session and removes the foreground notification.
     */
    final override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        disconnect()
        stop()
        stopForeground(STOP_FOREGROUND_REMOVE)
    }

    final override fun setLoudSpeakerEnabled(value: Boolean) = applyLoudSpeaker(value)

    /**
     * A live manager gets the new room at once; otherwise the room waits for the next connect.
     */
    final override fun setRoom(value: ModelRoom) {
        room = value
        connectionManager?.updateRoom(value)
    }

    final override fun start() {
        running = true
        // Falls back from title to name to a fixed label; getRoom throws if no room is set.
        val eventName: String = getRoom().event.title ?: getRoom().event.name ?: "Unknown event"

        // CallService sessions also use the microphone while in the foreground
        val fgServiceTypes: Int = when (this) {
            is CallService -> ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK or
                ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
            else -> ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
        }
        
        NotificationHelper.startInForeground(
            this,
            getServiceIntent(),
            notificator.createNotification(this, eventName),
            fgServiceTypes
        )

        // No timeout is given, so the lock stays held until stop releases it.
        val pm = getSystemService(Context.POWER_SERVICE) as? PowerManager
        wakeLock = pm?.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Seltarix::SessionWakeLock")
        wakeLock?.acquire()
        
        initBluetoothAdapter()
        
        // Registered without a handler, so onReceive runs on the main thread, the same thread as
        // the coroutine scope.
        headsetReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                intent ?: return
                val action = intent.action ?: return
                
                when (action) {
                    BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED -> {
                        // The -1 default matches no branch, so a missing state is ignored.
                        val state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1)
                        when (state) {
                            BluetoothProfile.STATE_CONNECTED -> {
                                Timber.a("Bluetooth device connected")
                                val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                                device?.let {
                                    // The contains check keeps a repeated connect broadcast from
                                    // adding the same device twice.
                                    if (!connectedDevices.contains(device)) {
                                        connectedDevices.add(device)
                                        Timber.a("Connected Bluetooth device: ${device.name ?: "Unknown"}")
                                    }
                                }
                                headsetConnected = true
                                events.tryEmit(SessionEvent.Muted(false))
                                // The first argument is true only in the wired-plug branch; the
                                // second carries the Bluetooth state.
                                events.tryEmit(SessionEvent.HeadsetConnection(false, true))
                            }
                            
                            BluetoothProfile.STATE_DISCONNECTED, BluetoothHeadset.STATE_AUDIO_DISCONNECTED -> {
                                Timber.a("Bluetooth device disconnected")
                                val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                                device?.let {
                                    connectedDevices.remove(device)
                                    Timber.a("Disconnected Bluetooth device: ${device.name ?: "Unknown"}")
                                }
                                // Recomputed from the remaining devices: with two connected and
                                // one leaving, it stays true.
                                headsetConnected = connectedDevices.isNotEmpty()
                                events.tryEmit(SessionEvent.HeadsetConnection(false, headsetConnected))
                            }
                        }
                    }
                    
                    BluetoothAdapter.ACTION_STATE_CHANGED -> {
                        // ERROR matches neither branch, so a missing extra is ignored.
                        val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
                        when (state) {
                            BluetoothAdapter.STATE_ON -> {
                                Timber.a("Bluetooth adapter turned on")
                                // Requests the proxy again; onServiceConnected then refreshes the
                                // device list.
                                connectHeadsetProxy()
                            }
                            
                            BluetoothAdapter.STATE_OFF -> {
                                Timber.a("Bluetooth adapter turned off")
                                connectedDevices.clear()
                                headsetConnected = false
                                events.tryEmit(SessionEvent.HeadsetConnection(false, false))
                            }
                        }
                    }
                    
                    // Audio connect only sets the flag and emits nothing; audio disconnect only
                    // logs.
                    BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED -> {
                        val audioState = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1)
                        when (audioState) {
                            BluetoothHeadset.STATE_AUDIO_CONNECTED -> {
                                Timber.a("Bluetooth audio connected")
                                headsetConnected = true
                            }
                            
                            BluetoothHeadset.STATE_AUDIO_DISCONNECTED -> {
                                Timber.a("Bluetooth audio disconnected")
                            }
                        }
                    }

                    Intent.ACTION_HEADSET_PLUG -> {
                        // The platform sets this extra to 1 when plugged and 0 when unplugged; a
                        // missing extra counts as unplugged.
                        val state = intent.getIntExtra("state", 0)
                        when (state) {
                            1 -> {
                                Timber.a("Wired headset connected")
                                // Plugging in a wired headset turns off the loudspeaker before the
                                // connection is reported.
                                events.tryEmit(SessionEvent.Loudspeaker(false))
                                events.tryEmit(SessionEvent.HeadsetConnection(true, false))
                            }
                            
                            else -> {
                                Timber.a("Wired headset disconnected")
                                // Reports whatever Bluetooth state is currently recorded.
                                events.tryEmit(SessionEvent.HeadsetConnection(false, headsetConnected))
                            }
                        }
                    }
                }
            }
        }

        val filters = IntentFilter().apply {
            addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
            addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
            addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED)
            addAction(Intent.ACTION_HEADSET_PLUG)
        }
        
        // The flag-taking overload exists from API 33; RECEIVER_EXPORTED lets broadcasts from
        // outside the app reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            baseContext.registerReceiver(headsetReceiver, filters, Context.RECEIVER_EXPORTED)
        } else {
            baseContext.registerReceiver(headsetReceiver, filters)
        }
        
        // Requested after the receiver is registered, so a later adapter STATE_ON broadcast also
        // triggers a new request.
        connectHeadsetProxy()
    }

    /**
     * Runs only after start and clears running, so a second call does nothing.
     */
    final override fun stop() {
        if (running) {
            wakeLock?.release()
            wakeLock = null
            
            stopSelf()
            running = false
            stopForeground(STOP_FOREGROUND_REMOVE)
            
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered; that is caught and logged.
                baseContext.unregisterReceiver(headsetReceiver)
            } catch (e: Exception) {
                Timber.d(e, "Failed to unregister headset broadcast receiver")
            }
            
            // The cached Bluetooth state is reset so the next start begins empty.
            connectedDevices.clear()
            headsetConnected = false
        }
    }

    final override fun isRunning(): Boolean = running

    override fun hasAudioRoute(): Boolean = super.hasAudioRoute()
}
