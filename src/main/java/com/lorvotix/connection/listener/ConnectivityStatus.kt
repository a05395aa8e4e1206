package com.lorvotix.connection.listener

/** Whether a network is up, as the connectivity monitor last reported it. */
enum class ConnectivityStatus {
    UNKNOWN,
    AVAILABLE,
    UNAVAILABLE
}
