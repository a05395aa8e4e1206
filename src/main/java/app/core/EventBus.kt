/*
 * Broadcasts events to whoever is collecting at that moment, through a shared flow that replays
 * nothing and buffers 16, so events sent with no collector are lost.
 */
package app.core

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

class EventBus {
    /**
     * With DROP_OLDEST the buffer never blocks a sender: a full buffer discards its oldest event,
     * so emit never suspends and tryEmit always succeeds.
     */
    private val _events = MutableSharedFlow<Any>(0, 16, BufferOverflow.DROP_OLDEST)

    suspend fun emitEvent(event: Any) {
        _events.emit(event)
    }

    fun tryEmit(event: Any) {
        _events.tryEmit(event)
    }

    /** Posts an event without suspending (BaseVmSession's connection events). */
    fun post(event: Any) {
        tryEmit(event)
    }
}
