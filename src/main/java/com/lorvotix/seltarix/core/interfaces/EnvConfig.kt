package com.lorvotix.seltarix.core.interfaces

/**
 * The environment the app talks to, as the MQTT client reads it.
 */
interface EnvConfig {
    fun getMqttUrl(): String
}
