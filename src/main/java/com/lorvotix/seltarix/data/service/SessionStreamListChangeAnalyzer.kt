/*
 * Declares a stream-list change watcher with start, stop and a single callback.
 */
package com.lorvotix.seltarix.data.service

interface SessionStreamListChangeAnalyzer {
    fun start()
    fun registerStreamListChangeCallback(callback: () -> Unit)
    fun unregisterStreamListChangeCallback()
    fun stop()
}
