/*
 * Keeps a room session alive in an Android service that clients bind to and that also starts
 * itself into the foreground. Subclasses supply the start intent and the room through setRoom.
 * connectSession installs a session connection manager, opens usage tracking and applies the
 * stored loudspeaker choice. startSession shows the foreground notification, takes a partial wake
 * lock and starts following Bluetooth and wired headset state into headsetConnected; stopSession
 * undoes that setup. disconnect drops the manager, closes its usage and runs disconnectTask on the
 * service's main-thread scope, and onDestroy and onTaskRemoved call disconnect and then
 * stopSession.
 */
package com.lorvotix.seltarix.main.service

import com.lorvotix.seltarix.core.models.LanguageInfo
import app.core.AppComponent
import app.core.BaseFlowProvider
import app.core.ComponentOwner
import app.core.LoggerHolder
import app.core.LocalStorage
import app.core.MicrophoneCapable
import app.core.Notificator
import app.core.ServiceBinder
import app.core.ServiceGuard
import app.core.SessionEvent
import app.core.TranslatorRoomInfo
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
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
import android.os.IBinder
import android.os.PowerManager
import androidx.core.app.NotificationCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import com.seltarix.seltarix.R
import com.lorvotix.seltarix.app.di.StatisticModule
import com.lorvotix.seltarix.datastore.models.ModelRoom
import com.lorvotix.seltarix.statistics.CoroutineStatTracker
import com.lorvotix.seltarix.main.session.SessionConnectionManager
import com.lorvotix.seltarix.rtc.integration.audio.AdvancedAudioDevice
import com.lorvotix.seltarix.rtc.integration.audio.SpeakerphoneDelegate
import com.opentok.android.AudioDeviceManager
import java.util.ArrayList
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * The service is its own coroutine scope and its own Bluetooth profile listener, so the headset
 * proxy requested in connectHeadsetProfile and in the receiver's STATE_ON branch comes back to
 * onServiceConnected on this instance.
 */
abstract class OpenTokSessionService : Service(), BaseFlowProvider, CoroutineScope, BluetoothProfile.ServiceListener {
    /**
     * startSession sets this to true, and stopSession runs its teardown only while it is true, so
     * a second stopSession does nothing.
     */
    var running = false
    var wakeLock: PowerManager.WakeLock? = null
    /**
     * True while a Bluetooth headset is in connectedDevices or a wired headset is plugged in; each
     * profile, adapter and plug event recomputes it, and stopSession resets it to false.
     */
    var headsetConnected = false

    /**
     * Created on the first onBind, and the same binder is returned to every client after that.
     */
    private val binder by lazy { ServiceBinder(this) }
    /**
     * A replay of one gives a collector that subscribes late the most recent event; with two extra
     * slots, emitEvent suspends only when a slow collector falls three events behind.
     */
    protected val eventFlow = MutableSharedFlow<SessionEvent>(1, 2)

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the scope, so disconnect can
     * still launch work after an earlier launch has failed.
     */
    private val scopeContext: CoroutineContext = Dispatchers.Main + SupervisorJob()

    final override val coroutineContext: CoroutineContext
        get() = scopeContext

    private val guard = ServiceGuard()

    /**
     * Must be set before startSession, which reads it and caches the large icon on it; reading it
     * unset throws UninitializedPropertyAccessException.
     */
    lateinit var notificator: Notificator
    /**
     * startSession passes this intent to startService just before startForeground.
     */
    protected abstract fun createServiceIntent(): Intent
    private var room: ModelRoom? = null
    var session: SessionConnectionManager? = null
    /**
     * Must be set before connectSession, which reads the "use_loudspeaker" preference from it.
     */
    lateinit var settings: TranslatorRoomInfo
    lateinit var localStorage: LocalStorage

    companion object {
        private const val CONNECTION_CHANNEL_ID = "connection_channel"
        private const val CONNECTION_NOTIFICATION_ID = 1
    }

    /**
     * Throws until setRoom has run; startSession and trackUsage both depend on it.
     */
    fun getRoom(): ModelRoom {
        return room ?: throw IllegalStateException("room not initialized")
    }

    final override fun onBind(intent: Intent): IBinder = binder

    /**
     * disconnect runs first so the session and its usage are released before stopSession drops the
     * foreground state, the wake lock and the receiver.
     */
    final override fun onDestroy() {
        super.onDestroy()
        disconnect()
        stopSession()

        // Clean up any Bluetooth resources
        try {
            bluetoothAdapter?.closeProfileProxy(BluetoothProfile.HEADSET, bluetoothHeadset)
            bluetoothHeadset = null
        } catch (e: Exception) {
            LoggerHolder.logger.logError(e, "Error cleaning up Bluetooth resources")
        }
    }

    override fun isBackgroundAllowed(): Boolean = true

    /**
     * The choice reaches the audio device only when the current device is an AdvancedAudioDevice;
     * for any other device the call has no effect.
     */
    fun setUseLoudSpeaker(isLoudSpeaker: Boolean) {
        val audioDevice = AudioDeviceManager.getAudioDevice()
        if (audioDevice is AdvancedAudioDevice) {
            audioDevice.setLoudSpeaker(isLoudSpeaker)
        }
    }

    fun hasSession(): Boolean = session != null

    /**
     * A session that is already connected also receives the room, both on the manager and on its
     * roomConfig, so all three hold the same room.
     */
    protected fun setRoom(room: ModelRoom) {
        this.room = room
        session?.let {
            it.room = room
            it.roomConfig.room = room
        }
    }

    /**
     * Does nothing while a session exists, and the factory is not called then. The loudspeaker
     * setting defaults to false when the preference has never been stored.
     */
    fun connectSession(factory: () -> SessionConnectionManager) {
        if (hasSession()) return

        session = factory()
        trackUsage()
        setUseLoudSpeaker(settings.preferences.getBoolean("use_loudspeaker", false))
    }

    /** The event's usage on the stat host (sessionusage): the tracker and the tracked session's id. */
    private var usage: Pair<CoroutineStatTracker, Int>? = null

    /**
     * A connected session's usage is opened and pinged (StatisticModule's config: the joined
     * token and the stored auth token), under the id of the room's floor session.
     */
    private fun trackUsage() {
        // The application context must be a ComponentOwner whose generated component is an
        // AppComponent; otherwise the casts throw ClassCastException.
        val app = (applicationContext as ComponentOwner).generatedComponent() as AppComponent
        val config = StatisticModule.provideStatisticTrackerConfig(app.serverConfig(), app.storageProvider.get(), app.qaLoggerProvider.get())
        // Picks the first floor session. For example, with sessions a (not floor) and b (floor, id
        // 7), id 7 is tracked; with no floor session, usage stays null and disconnect has nothing
        // to close.
        val sessionId = getRoom().sessions.firstOrNull { it.isFloor }?.id ?: return
        // The tracker is started before the id is tracked, and the pair is kept so disconnect can
        // untrack the same id.
        usage = CoroutineStatTracker(this, config).also { it.start(); it.track(sessionId, false) } to sessionId
    }

    /**
     * Empty here; because the override is not final, a subclass may still supply behaviour.
     */
    override fun onSpeakerphoneChanged(isOn: Boolean) {}

    override fun onStopRequested() {}

    /**
     * Suspends while the flow's buffer is full, as described at eventFlow.
     */
    protected suspend fun emitEvent(event: SessionEvent) {
        eventFlow.emit(event)
    }

    /**
     * Backs playbackStopped, so every read and write of that property goes through this delegate.
     */
    private val audioRouter = SpeakerphoneDelegate()

    /** Writing true stops and flushes playback on the audio device, false plays it again (SpeakerphoneDelegate). */
    private var playbackStopped: Boolean by audioRouter

    /** Whether the session's screen shows its video full screen (BaseVmSession.setFullscreen). */
    var isFullscreen = false

    /** A session is connected while the service holds its connection manager. */
    fun isConnected(): Boolean = hasSession()

    /** The view model's pauseStream: playback stops while the session stays connected. */
    fun pause() {
        playbackStopped = true
    }

    /** The view model's resumeStream: playback plays again. */
    fun resume() {
        playbackStopped = false
    }

    /** Set by the view model's resumeStream/pauseStream before it resumes or pauses playback. */
    var streamActive = true

    /** Whether the session's audio plays on this device (not paused by the view model). */
    fun isPlayingByMobile(): Boolean = !playbackStopped

    /** The view model's language choice; a role service that follows it overrides this. */
    open fun selectLanguage(language: LanguageInfo) {
    }

    /** The view model's stop: the foreground session ends (see [stopSession]). */
    fun release() {
        stopSession()
    }

    // Bluetooth headset detection
    var bluetoothAdapter: BluetoothAdapter? = null
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected and onDestroy;
     * onServiceConnected closes an older proxy before it replaces this one.
     */
    private var bluetoothHeadset: BluetoothHeadset? = null
    /**
     * Bluetooth headsets seen as connected. A device is added once per connect event and removed
     * on disconnect, and the list is cleared when the profile or the adapter goes away.
     */
    private val connectedDevices = ArrayList<BluetoothDevice>()
    private var headsetReceiver: BroadcastReceiver? = null
    /**
     * Kept apart from the Bluetooth list so that each Bluetooth event can fall back to the plug
     * state when it recomputes headsetConnected.
     */
    private var wiredHeadsetPlugged = false


    /**
     * Returns without asking when there is no adapter or Bluetooth is off. The proxy arrives later
     * in onServiceConnected, and if Bluetooth is turned on afterwards, the receiver's STATE_ON
     * branch asks again.
     */
    private fun connectHeadsetProfile() {
        try {
            val adapter = bluetoothAdapter ?: return
            if (adapter.isEnabled) {
                adapter.getProfileProxy(baseContext, this, BluetoothProfile.HEADSET)
            }
        } catch (e: Exception) {
            LoggerHolder.logger.logError(e, "Failed to set up Bluetooth headset connection")
        }
    }

    final override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
        if (profile == BluetoothProfile.HEADSET) {
            // Repeated requests, the first at start and more on each STATE_ON, can deliver a new
            // proxy; a different proxy already held is closed first, so only one stays open.
            bluetoothHeadset?.takeIf { it !== proxy }?.let { bluetoothAdapter?.closeProfileProxy(BluetoothProfile.HEADSET, it) }
            bluetoothHeadset = proxy as BluetoothHeadset
            LoggerHolder.logger.debug("Bluetooth headset profile connected")

            // Get connected devices
            val headset = bluetoothHeadset ?: return

            // Reading connected devices can throw, for example a SecurityException when the
            // Bluetooth connect permission is missing on Android 12 and later; the error is logged
            // and the state stays as it was.
            try {
                val devices = headset.connectedDevices
                // With devices found, the list is replaced and a headset counts as connected. With
                // none, the wired plug decides: no Bluetooth device and a plugged cable still give
                // true.
                if (!devices.isEmpty()) {
                    connectedDevices.clear()
                    connectedDevices.addAll(devices)
                    headsetConnected = true

                    LoggerHolder.logger.debug("Found ${devices.size} connected Bluetooth devices:")
                    for (device in devices) {
                        LoggerHolder.logger.debug("  - ${device.name ?: "Unknown"} (${device.address})")
                    }
                } else {
                    LoggerHolder.logger.debug("No connected Bluetooth devices found")
                    connectedDevices.clear()
                    headsetConnected = wiredHeadsetPlugged
                }
            } catch (e: Exception) {
                LoggerHolder.logger.logError(e, "Failed to get connected Bluetooth devices")
            }
        }
    }


    /**
     * Losing the profile closes the proxy and forgets every Bluetooth device, so only a wired plug
     * keeps headsetConnected true.
     */
    final override fun onServiceDisconnected(profile: Int) {
        if (profile == BluetoothProfile.HEADSET) {
            LoggerHolder.logger.debug("Bluetooth headset profile disconnected")
            bluetoothAdapter?.closeProfileProxy(BluetoothProfile.HEADSET, bluetoothHeadset)
            bluetoothHeadset = null
            connectedDevices.clear()
            headsetConnected = wiredHeadsetPlugged
        }
    }

    /**
     * Requires the room and the notificator to be set. It builds the notification, enters the
     * foreground, takes the wake lock and then starts headset tracking, in that order.
     */
    fun startSession() {
        running = true

        // Get event name to display in notification
        val eventName = getRoom().event.displayName ?: getRoom().event.name ?: "Unknown event"

        // Services that also capture audio declare the microphone type in addition to media playback
        val foregroundServiceType = if (this is MicrophoneCapable) {
            // The two type flags are bit-or'ed together, and the check runs at runtime on the
            // concrete subclass.
            android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK or
                android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
        } else {
            android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
        }

        // The content PendingIntent below uses FLAG_IMMUTABLE on Android 12 (S) and later, where a
        // mutability flag is required, and FLAG_UPDATE_CURRENT on earlier versions.
        val intent = createServiceIntent()

        // Intent to open app when notification is clicked
        val contentIntent = PendingIntent.getActivity(
            this,
            0,
            // The launcher activity by name: AppMainActivity is not yet in the build.
            Intent().setClassName(this, "com.lorvotix.seltarix.app.AppMainActivity").apply {
                // CLEAR_TOP with SINGLE_TOP reuses an instance of the activity already running
                // instead of stacking a new one, and the extra lets the activity tell that it was
                // opened from the notification.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                putExtra("EXTRA_FROM_NOTIFICATION", true)
            },
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S)
                PendingIntent.FLAG_IMMUTABLE
            else
                PendingIntent.FLAG_UPDATE_CURRENT
        )

        // Create the IMPORTANCE_NONE channel
        val channelName = getString(R.string.connection_status)
        // Creating a channel whose id already exists keeps the existing channel, so running this
        // on every start does no harm; its importance cannot be raised later from code.
        val channel = NotificationChannel(
            CONNECTION_CHANNEL_ID,
            channelName,
            NotificationManager.IMPORTANCE_NONE
        ).apply {
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        }

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)

        // Large icon is rendered once from the launcher icon and cached in the notificator
        if (notificator.largeIcon == null) {
            // Rendered at 150 by 150 pixels only when the notificator has no icon yet, so later
            // starts reuse the bitmap.
            val drawable = ResourcesCompat.getDrawable(resources, R.mipmap.ic_launcher, theme)!!
            notificator.largeIcon = drawable.toBitmap(150, 150)
        }

        // largeIcon is non-null by this point because the block above fills it when it is empty.
        val notification = NotificationCompat.Builder(this, CONNECTION_CHANNEL_ID)
            .setContentTitle(getString(R.string.connected_to_session))
            .setContentText(eventName)
            .setContentIntent(contentIntent)
            .setSmallIcon(R.drawable.ic_notification)
            .setLargeIcon(notificator.largeIcon!!)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .build()

        // Failures to start in the foreground are ignored
        try {
            // startService first makes this a started service, so it keeps running after clients
            // unbind; startForeground then shows the notification under CONNECTION_NOTIFICATION_ID
            // with the chosen type.
            startService(intent)
            startForeground(
                CONNECTION_NOTIFICATION_ID,
                notification,
                foregroundServiceType,
            )
        } catch (e: Throwable) {
        }

        // Acquire a wake lock to keep the CPU running
        val powerManager =
            getSystemService(Context.POWER_SERVICE) as? PowerManager
        // A partial wake lock keeps the CPU running with the screen off. It is acquired without a
        // timeout and released only in stopSession.
        wakeLock =
            powerManager?.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK,
                "Voxbridge::SessionWakeLock",
            )
        wakeLock?.acquire()

        // Initialize Bluetooth adapter
        try {
            // When there is no adapter, connectHeadsetProfile later returns at once and only wired
            // plug events update headsetConnected.
            val bluetoothManager = baseContext.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
            bluetoothAdapter = bluetoothManager?.adapter

            if (bluetoothAdapter == null) {
                LoggerHolder.logger.warn("Device doesn't support Bluetooth")
            }
        } catch (e: Exception) {
            LoggerHolder.logger.logError(e, "Failed to initialize Bluetooth adapter")
        }

        // Register for headset connection state changes
        headsetReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                when (intent.action) {
                    // A missing state extra counts as disconnected.
                    BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED -> {
                        val state =
                            intent.getIntExtra(
                                BluetoothHeadset.EXTRA_STATE,
                                BluetoothHeadset.STATE_DISCONNECTED,
                            )
                        // The typed getParcelableExtra exists from Android 13 (Tiramisu); older
                        // versions use the deprecated untyped form.
                        val device: BluetoothDevice? =
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                                intent.getParcelableExtra(
                                    BluetoothDevice.EXTRA_DEVICE,
                                    BluetoothDevice::class.java,
                                )
                            } else {
                                @Suppress("DEPRECATION")
                                intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
                            }

                        when (state) {
                            BluetoothHeadset.STATE_CONNECTED -> {
                                LoggerHolder.logger.debug("Bluetooth headset connected: ${device?.name ?: "Unknown"}")
                                device?.let {
                                    // The contains check stops duplicates when the same device
                                    // reports connected more than once.
                                    if (!connectedDevices.contains(it)) {
                                        connectedDevices.add(it)
                                    }
                                }
                                headsetConnected = true
                            }

                            BluetoothHeadset.STATE_DISCONNECTED -> {
                                LoggerHolder.logger.debug("Bluetooth headset disconnected: ${device?.name ?: "Unknown"}")
                                device?.let { connectedDevices.remove(it) }
                                // For example, with two headsets listed, one disconnecting leaves
                                // the other, so the value stays true; when the last one goes and
                                // no cable is plugged in, it becomes false.
                                headsetConnected = connectedDevices.isNotEmpty() || wiredHeadsetPlugged
                            }
                        }
                    }

                    BluetoothAdapter.ACTION_STATE_CHANGED -> {
                        val state =
                            intent.getIntExtra(
                                BluetoothAdapter.EXTRA_STATE,
                                BluetoothAdapter.STATE_OFF,
                            )

                        when (state) {
                            // Turning Bluetooth on asks for the headset proxy again; the connected
                            // devices then arrive through onServiceConnected.
                            BluetoothAdapter.STATE_ON -> {
                                LoggerHolder.logger.debug("Bluetooth state: ON")
                                bluetoothAdapter?.getProfileProxy(
                                    context,
                                    this@OpenTokSessionService,
                                    BluetoothProfile.HEADSET,
                                )
                            }
                            BluetoothAdapter.STATE_OFF -> {
                                LoggerHolder.logger.debug("Bluetooth state: OFF")
                                connectedDevices.clear()
                                headsetConnected = wiredHeadsetPlugged
                            }
                        }
                    }

                    Intent.ACTION_HEADSET_PLUG -> {
                        // The plug broadcast's state extra is 1 when plugged in and 0 when
                        // unplugged; a missing extra reads as -1 and changes nothing.
                        val state = intent.getIntExtra("state", -1)
                        if (state == 1) {
                            LoggerHolder.logger.debug("Headset connected (audio plug)")
                            wiredHeadsetPlugged = true
                            headsetConnected = true
                        } else if (state == 0) {
                            LoggerHolder.logger.debug("Headset disconnected (audio plug)")
                            wiredHeadsetPlugged = false
                            headsetConnected = connectedDevices.isNotEmpty()
                        }
                    }
                }
            }
        }

        val filter =
            IntentFilter().apply {
                addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
                addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
                addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED)
                addAction(Intent.ACTION_HEADSET_PLUG)
            }

        // Register receiver as exported on Android 13+
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            // Registered on baseContext, the same context stopSession unregisters from.
            baseContext.registerReceiver(headsetReceiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            baseContext.registerReceiver(headsetReceiver, filter)
        }

        // Initial connection to headset profile
        connectHeadsetProfile()
    }


    final override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int,
    ): Int {
        // START_STICKY makes the system recreate the service after its process is killed and call
        // this again, possibly with a null intent; nothing else is done here.
        return START_STICKY
    }

    /**
     * Steps run only while running is true: the wake lock is released, the service stops itself
     * and leaves the foreground with its notification removed, then headset tracking is torn down.
     */
    fun stopSession() {
        if (running) {
            wakeLock?.release()
            wakeLock = null
            stopSelf()
            running = false
            stopForeground(Service.STOP_FOREGROUND_REMOVE)

            // Unregister headset receiver
            try {
                baseContext.unregisterReceiver(headsetReceiver)
            } catch (e: Exception) {
                LoggerHolder.logger.logError(e, "Failed to unregister headset broadcast receiver")
            }

            // Clear connected devices
            connectedDevices.clear()
            // wiredHeadsetPlugged keeps its last value, but headsetConnected is forced to false
            // until tracking starts again.
            headsetConnected = false
        }
    }

    /**
     * The manager is captured and the field cleared first, so hasSession turns false at once and a
     * second call does nothing.
     */
    open fun disconnect() {
        if (hasSession()) {
            val sessionConnection = session
            session = null
            // The usage opened for the session is closed.
            usage?.let { (tracker, sessionId) -> tracker.unTrack(sessionId) }
            usage = null
            // cancelChildren stops running coroutines but leaves the scope's job active, so the
            // launch just below still starts.
            coroutineContext.cancelChildren()
            launch {
                // Runs with the captured manager, since the session field is already null.
                disconnectTask(sessionConnection, this@OpenTokSessionService).invoke()
            }
        }
    }

    /**
     * Runs when the user removes the app's task; the session is closed and the foreground state
     * ended, as in onDestroy.
     */
    final override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        disconnect()
        stopSession()
        stopForeground(Service.STOP_FOREGROUND_REMOVE)
    }
}
