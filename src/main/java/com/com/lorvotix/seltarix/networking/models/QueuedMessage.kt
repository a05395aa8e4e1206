package com.com.lorvotix.seltarix.networking.models

/**
 * A payload that could not be published, kept with its topic (null for the default topic) until
 * the client resends it after reconnecting.
 */
data class QueuedMessage(val payload: String, val topic: String?)
