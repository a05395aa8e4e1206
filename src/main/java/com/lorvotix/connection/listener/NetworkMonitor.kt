package com.lorvotix.connection.listener

/** A connectivity monitor that reports once started. */
interface NetworkMonitor {
    fun start()
}
