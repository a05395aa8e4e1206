package com.lorvotix.connection.listener

/** The transport of the active network, as the connectivity monitor last reported it. */
enum class NetworkType {
    NONE,
    WIFI,
    CELLULAR,
    OTHER
}
