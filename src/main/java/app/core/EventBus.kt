package app.core

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.g

class EventBus {
    /**
     * When the buffer is full, the oldest event is dropped, so emitters never suspend.
     */
    private val _events: g<Event> = SharedFlowFactory.create(16, 1, BufferOverflow.DROP_OLDEST)

    suspend fun emitEvent(event: Event) {
        _events.emit(event)
    }

    fun tryEmit(event: Event) {
        _events.p(event)
    }
}
