/*
 * Routes broadcasts from many unrelated registrations through one BroadcastReceiver. The kind
 * fixed at construction picks a branch of onReceive, and target is cast to the type that branch
 * expects, so a kind paired with the wrong target fails with a ClassCastException on its first
 * delivery. The branches cover Bluetooth headset logging, a plain callback, audio-becoming-noisy
 * handling, audio route tracking for a session service, work constraint trackers, MQTT connection
 * upkeep, Play install state fan-out and measurement notifications. Kinds outside 0..6 fall to the
 * measurement branch. The receiver keeps no state of its own between broadcasts.
 */
package app.core

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PowerManager
import com.google.android.play.core.install.zza
import com.lorvotix.seltarix.main.service.OpenTokSessionService
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import info.mqtt.android.service.MqttService
import org.eclipse.paho.client.mqttv3.MqttException
import java.util.Objects

/** One receiver type serving several registrations; [kind] selects how [target] handles the broadcast. */
class DispatchingReceiver : BroadcastReceiver {
    /**
     * Branch selector read on every onReceive. 0 to 6 pick a named branch, and any other value,
     * including a negative one, reaches the measurement branch.
     */
    val kind: Int
    /**
     * Object the selected branch acts on; its runtime type must match the type that branch casts
     * it to.
     */
    val target: Any

    /**
     * Pairs a branch with its target, but nothing checks that the two belong together, so the
     * caller must match them.
     */
    constructor(kind: Int, target: Any) : super() {
        this.kind = kind
        this.target = target
    }

    /**
     * Shortcut for the measurement branch: 7 is outside 0..6, so it lands in the else branch.
     */
    constructor(target: MeasurementRuntime) : super() {
        kind = 7
        this.target = target
    }

    /**
     * The unchecked casts cover the MQTT connection collection. The deprecation warnings come from
     * getParcelableExtra and Bundle.get called with plain keys.
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun onReceive(context: Context, intent: Intent?) {
        when (kind) {
            // Only logs the headset audio state. 10, 11 and 12 match the disconnected, connecting
            // and connected states named in the messages; any other value, including the -1
            // default for a missing extra, is ignored.
            0 -> {
                if (intent!!.action!! == "android.bluetooth.headset.profile.action.AUDIO_STATE_CHANGED") {
                    when (intent.getIntExtra("android.bluetooth.profile.extra.STATE", -1)) {
                        10 -> LogInstrumentation.d("d",
                            "bluetoothHeadsetReceiver.onReceive(): STATE_AUDIO_DISCONNECTED")
                        11 -> LogInstrumentation.d("d",
                            "bluetoothHeadsetReceiver.onReceive(): STATE_AUDIO_CONNECTING")
                        12 -> LogInstrumentation.d("d",
                            "bluetoothHeadsetReceiver.onReceive(): STATE_AUDIO_CONNECTED")
                    }
                }
            }
            // Hands the whole broadcast to the target and uses neither the intent nor the context.
            1 -> (target as BroadcastTarget).handleBroadcast()
            2 -> {
                // Every other action is ignored. Android sends the noisy broadcast when audio is
                // about to move back to the device speaker, for example after a headset is
                // unplugged.
                if ("android.media.AUDIO_BECOMING_NOISY" == intent!!.action) {
                    val helper = target as AudioFocusHelper
                    // The flag and the attributes are read under the helper's lock. An early
                    // return here leaves onReceive entirely when handling is off or no attributes
                    // are set, and the player is touched only after the lock is released.
                    val usage = synchronized(helper.lock) {
                        intent.toString()
                        Objects.toString(helper.audioAttributes)
                        if (!helper.handleNoisy) {
                            return
                        }
                        val attributes = helper.audioAttributes ?: return
                        attributes.a.b()
                    }
                    // Value 1 pauses playback, and 14 cuts the volume to a fifth, so 0.5 becomes
                    // 0.1. Any other value does nothing.
                    if (usage == 1) {
                        helper.player.pause()
                    } else if (usage == 14) {
                        val player = helper.player
                        player.setVolume(player.getVolume() * 0.2f)
                    }
                }
            }
            3 -> {
                val unknownName = "Unknown"
                // Keeps the service's list of connected Bluetooth devices, its
                // bluetoothAudioActive flag and its event stream in step with the audio hardware.
                val service = target as OpenTokSessionService
                val devices = service.connectedDevices
                val events = service.audioEvents
                if (intent == null) {
                    return
                }
                val action = intent.action ?: return
                when (action) {
                    "android.intent.action.HEADSET_PLUG" -> {
                        // A state extra of 1 means plugged in. Anything else, including a missing
                        // extra that defaults to 0, counts as unplugged, and the route then falls
                        // back to the Bluetooth state the service last recorded.
                        if (intent.getIntExtra("state", 0) == 1) {
                            AppLogging.logger.write("Wired headset connected")
                            // In each route event the first flag follows the wired headset and the
                            // second follows Bluetooth audio, as the values passed across these
                            // branches show.
                            events.p(WiredHeadsetConnected())
                            events.p(AudioRouteChanged(true, false))
                        } else {
                            AppLogging.logger.write("Wired headset disconnected")
                            events.p(AudioRouteChanged(false, service.bluetoothAudioActive))
                        }
                    }
                    "android.bluetooth.adapter.action.STATE_CHANGED" -> {
                        // 10 and 12 are the off and on states named in the logs. Transitional
                        // states and the missing-extra default are ignored.
                        when (intent.getIntExtra("android.bluetooth.adapter.extra.STATE", Int.MIN_VALUE)) {
                            10 -> {
                                AppLogging.logger.write("Bluetooth adapter turned off")
                                // Turning the adapter off clears all tracked devices and the flag
                                // together, so a later connect starts from an empty list.
                                devices.clear()
                                service.bluetoothAudioActive = false
                                events.p(AudioRouteChanged(false, false))
                            }
                            12 -> {
                                AppLogging.logger.write("Bluetooth adapter turned on")
                                service.onBluetoothEnabled()
                            }
                        }
                    }
                    "android.bluetooth.headset.profile.action.AUDIO_STATE_CHANGED" -> {
                        // A Bluetooth audio connect only sets the flag and publishes no route
                        // event. An audio disconnect only logs and leaves the flag unchanged.
                        when (intent.getIntExtra("android.bluetooth.profile.extra.STATE", -1)) {
                            10 -> AppLogging.logger.write("Bluetooth audio disconnected")
                            12 -> {
                                AppLogging.logger.write("Bluetooth audio connected")
                                service.bluetoothAudioActive = true
                            }
                        }
                    }
                    "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED" -> {
                        when (intent.getIntExtra("android.bluetooth.profile.extra.STATE", -1)) {
                            // 2 is the connected state. The contains check stops a repeated
                            // broadcast from adding the same device twice, but the flag and both
                            // events are still sent for a repeat or for a missing device extra.
                            2 -> {
                                val logger = AppLogging.logger
                                logger.write("Bluetooth device connected")
                                val device = intent.getParcelableExtra<BluetoothDevice>(
                                    "android.bluetooth.device.extra.DEVICE")
                                if (device != null && !devices.contains(device)) {
                                    devices.add(device)
                                    val name = device.name
                                    logger.write("Connected Bluetooth device: " + (name ?: unknownName))
                                }
                                service.bluetoothAudioActive = true
                                events.p(BluetoothHeadsetConnected())
                                events.p(AudioRouteChanged(false, true))
                            }
                            // Both 0 and 10 count as a disconnect.
                            0, 10 -> {
                                val logger = AppLogging.logger
                                logger.write("Bluetooth device disconnected")
                                val device = intent.getParcelableExtra<BluetoothDevice>(
                                    "android.bluetooth.device.extra.DEVICE")
                                if (device != null) {
                                    devices.remove(device)
                                    val name = device.name
                                    logger.write("Disconnected Bluetooth device: " + (name ?: unknownName))
                                }
                                // The flag follows the devices that remain instead of simply going
                                // false. With two headsets tracked and one disconnecting, one is
                                // left, so Bluetooth stays active and the event carries (false,
                                // true).
                                val stillConnected = !devices.isEmpty()
                                service.bluetoothAudioActive = stillConnected
                                events.p(AudioRouteChanged(false, stillConnected))
                            }
                        }
                    }
                }
            }
            4 -> {
                // trackerType picks charging (0), battery low (1) or storage (any other value).
                // Each branch maps its actions onto setState and leaves the state unchanged for
                // any action it does not list.
                val tracker = target as BroadcastConstraintTracker
                when (tracker.trackerType) {
                    0 -> {
                        // Power connected and charging both set true, while power disconnected and
                        // discharging both set false, so either pair of broadcasts updates the
                        // tracker.
                        val action = intent!!.action ?: return
                        val logger = WorkLogger.get()
                        val tag = ChargingTrackerTag.value
                        when (action) {
                            "android.intent.action.ACTION_POWER_DISCONNECTED" -> tracker.setState(false)
                            "android.os.action.DISCHARGING" -> tracker.setState(false)
                            "android.os.action.CHARGING" -> tracker.setState(true)
                            "android.intent.action.ACTION_POWER_CONNECTED" -> tracker.setState(true)
                        }
                    }
                    1 -> {
                        if (intent!!.action == null) {
                            return
                        }
                        val logger = WorkLogger.get()
                        val tag = BatteryLowTrackerTag.value
                        intent.action
                        // Battery okay means the constraint holds; battery low means it does not.
                        when (intent.action) {
                            "android.intent.action.BATTERY_LOW" -> tracker.setState(false)
                            "android.intent.action.BATTERY_OKAY" -> tracker.setState(true)
                        }
                    }
                    else -> {
                        if (intent!!.action == null) {
                            return
                        }
                        val logger = WorkLogger.get()
                        val tag = StorageTrackerTag.value
                        intent.action
                        // Storage OK sets true and storage low sets false.
                        when (intent.action) {
                            "android.intent.action.DEVICE_STORAGE_OK" -> tracker.setState(true)
                            "android.intent.action.DEVICE_STORAGE_LOW" -> tracker.setState(false)
                        }
                    }
                }
            }
            5 -> {
                val service = target as MqttService
                // Level 1 is PowerManager's partial wake lock, which keeps the CPU running while
                // the connections are walked. The 600000 ms timeout, ten minutes, limits how long
                // it can be held.
                val wakeLock = (service.getSystemService("power") as PowerManager).newWakeLock(1, "MQTT:tag")
                wakeLock.acquire(600000L)
                // The same context check chooses between the reconnect path and the loss path. It
                // is repeated for each connection, and again under that connection's lock, before
                // any reconnect is attempted.
                if (MqttService.f(context)) {
                    service.l.size
                    for (connection in service.l.values as Collection<info.mqtt.android.service.b>) {
                        val handle = connection.c
                        if (MqttService.f(context)) {
                            // Locking the connection keeps the flag reads and the reconnect call
                            // together for that one connection.
                            synchronized(connection) {
                                if (connection.n != null && !connection.r && MqttService.f(context)) {
                                    connection.l!!
                                    // Reconnect only connections that are neither connecting nor closed.
                                    if (connection.p && !connection.q) {
                                        // The bundle, with callback action connect, goes both to
                                        // the listener and to the failure path.
                                        val bundle = Bundle()
                                        bundle.putString(".activityToken", connection.m.toString())
                                        bundle.putString(".invocationContext", null)
                                        bundle.putString(".callbackAction", "connect")
                                        // Both catch blocks pass the same bundle on with an
                                        // MqttException. Any other exception is wrapped with
                                        // reason code 6 and its cause, so the failure path
                                        // receives an MqttException either way.
                                        try {
                                            val listener = ReconnectListener(connection, bundle, 1)
                                            val client = connection.n!!
                                            client.a(connection.l, listener)
                                            connection.g(true)
                                        } catch (e: MqttException) {
                                            e.message
                                            connection.g(false)
                                            connection.d(bundle, e)
                                        } catch (e: Exception) {
                                            e.message
                                            connection.g(false)
                                            connection.d(bundle, MqttException(6, e.cause))
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // When the context check fails, each connection whose two flags are both false
                    // is told its connection was lost, with the reason Android offline.
                    for (connection in service.l.values as Collection<info.mqtt.android.service.b>) {
                        if (!connection.p && !connection.q) {
                            connection.connectionLost(Exception("Android offline"))
                        }
                    }
                }
                // Released once either path has finished.
                wakeLock.release()
            }
            6 -> {
                val registry = target as InstallListenerRegistry
                // Install broadcasts for other packages are only logged. The rest runs only when
                // the package extra equals this app's package name, so a missing extra is also
                // treated as a third party.
                if (context.packageName != intent!!.getStringExtra("package.name")) {
                    registry.logger.info("ListenerRegistryBroadcastReceiver received broadcast for third party app: %s",
                        intent.getStringExtra("package.name"))
                } else {
                    registry.logger.info("List of extras in received intent:")
                    for (key in intent.extras!!.keySet()) {
                        registry.logger.info("Key: %s; value: %s", key, intent.extras!!.get(key))
                    }
                    val logger = registry.logger
                    logger.info("List of extras in received intent needed by fromUpdateIntent:")
                    logger.info("Key: %s; value: %s", "install.status", intent.getIntExtra("install.status", 0))
                    logger.info("Key: %s; value: %s", "error.code", intent.getIntExtra("error.code", 0))
                    // Missing extras default to 0, so an intent that lacks them yields a state
                    // with status 0 and zero byte counts.
                    val installState = zza(
                        intent.getIntExtra("install.status", 0),
                        intent.getLongExtra("bytes.downloaded", 0L),
                        intent.getLongExtra("total.bytes.to.download", 0L),
                        intent.getIntExtra("error.code", 0),
                        intent.getStringExtra("package.name")
                    )
                    registry.logger.info("ListenerRegistryBroadcastReceiver.onReceive: %s", installState)
                    synchronized(registry) {
                        // The listener set is copied under the registry lock, so a listener that
                        // adds or removes listeners during its callback does not disturb this
                        // loop.
                        for (listener in HashSet<Any?>(registry.listeners)) {
                            val handler = (listener as InstallStateListener).handler
                            val status = installState.a
                            // Status 2 sends a progress update and skips the rest, status 11
                            // reports completion with null, and any other status notifies no one.
                            if (status == 2) {
                                val progress = DownloadProgress(installState.b, installState.c)
                                (handler as UpdateFlowHandler).onDownloadProgress(progress)
                                continue
                            }
                            if (status == 11) {
                                (handler as UpdateFlowHandler).onDownloaded(null)
                            }
                        }
                    }
                }
            }
            else -> {
                // Reached by kind 7 and by any other kind outside 0..6. Each path logs through
                // runtime.logger after passing it to checkInitialized, and each action that does
                // work hands it to the worker as a MeasurementTask.
                val runtime = target as MeasurementRuntime
                if (intent == null) {
                    val logger = runtime.logger
                    MeasurementRuntime.checkInitialized(logger)
                    logger.warning.log("App receiver called with null intent")
                } else {
                    val action = intent.action
                    if (action == null) {
                        val logger = runtime.logger
                        MeasurementRuntime.checkInitialized(logger)
                        logger.warning.log("App receiver called with null action")
                    } else {
                        when (action) {
                            "com.google.android.gms.measurement.BATCHES_AVAILABLE" -> {
                                val logger = runtime.logger
                                MeasurementRuntime.checkInitialized(logger)
                                logger.verbose.log("[sgtm] App Receiver notified batches are available")
                                val worker = runtime.worker
                                MeasurementRuntime.checkInitialized(worker)
                                // Batch notifications pass this receiver to the task, while
                                // trigger notifications below pass the runtime.
                                worker.post(MeasurementTask(4, this))
                                return
                            }
                            "com.google.android.gms.measurement.TRIGGERS_AVAILABLE" -> {
                                TriggerFeature.ensureLoaded()
                                // ensureLoaded runs before the flag is read. Trigger notifications
                                // are then dropped without a log unless the trigger flag is
                                // enabled.
                                if (!runtime.config.isEnabled(null, MeasurementFlags.TRIGGER_NOTIFICATIONS)) {
                                    return
                                }
                                val logger = runtime.logger
                                MeasurementRuntime.checkInitialized(logger)
                                logger.verbose.log("App receiver notified triggers are available")
                                val worker = runtime.worker
                                MeasurementRuntime.checkInitialized(worker)
                                worker.post(MeasurementTask(5, runtime))
                                return
                            }
                        }
                        // Any action other than the two handled above ends here with a warning.
                        val logger = runtime.logger
                        MeasurementRuntime.checkInitialized(logger)
                        logger.warning.log("App receiver called with unknown action")
                    }
                }
            }
        }
    }
}
