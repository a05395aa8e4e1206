/*
 * Immutable holder of an OpenTok Connection plus string connection id, signal id and payload.
 */
package com.lorvotix.seltarix.rtc.integration.models

import com.opentok.android.Connection

data class SessionIncomingSignal(
    val connection: Connection,
    val connectionId: String,
    val signalId: String,
    val payload: String
)
