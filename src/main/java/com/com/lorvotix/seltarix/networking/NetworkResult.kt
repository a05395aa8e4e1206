package com.com.lorvotix.seltarix.networking

/**
 * Outcome of a backend call: the data on success, the error otherwise.
 */
data class NetworkResult<out T, out E>(
    val data: T? = null,
    val error: E? = null,
)
