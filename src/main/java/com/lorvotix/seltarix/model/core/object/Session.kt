package com.lorvotix.seltarix.model.core.`object`

/**
 * SeltarixSessions maps source to floor and reads the first RTMP transport.
 */
interface Session {
    val source: Boolean
    val language: Language
    val transports: List<Transport>
}
