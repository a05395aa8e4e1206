package app.core

import com.com.lorvotix.seltarix.networking.ConnectionCallbacks

/**
 * The base of the MQTT connection's listeners (MqttConnectionManager.connectCallback): what the
 * connection reports, each callback doing nothing unless a listener overrides it.
 */
abstract class BaseTask : ConnectionCallbacks
