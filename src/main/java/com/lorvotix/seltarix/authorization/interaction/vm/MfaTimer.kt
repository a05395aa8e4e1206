package com.lorvotix.seltarix.authorization.interaction.vm

import app.core.ContentItem
import app.core.EventTokenData
import app.core.TextItem
import app.core.TimerCleared
import app.core.TimerFinished
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MfaTimer(private val scope: CoroutineScope) {

    val state: EventTokenData<ContentItem> = EventTokenData<ContentItem>()

    private var timerJob: Job? = null

    fun startCountdown() {
        // Cancels any running countdown first, so only one job emits state at a time. Runs on the
        // main thread (viewModelScope), so each value is set and reaches the screen in turn.
        cancelCountdown()
        timerJob = scope.launch {
            // That is 420 seconds. Started and the first Tick both carry 420, and the last Tick
            // carries 1 before Finished.
            val duration = 7 * 60
            var seconds = duration
            state.sendEvent(TimerCleared(seconds.toString()))
            while (seconds > 0) {
                state.sendEvent(TextItem(seconds.toString()))
                delay(1000)
                seconds--
            }
            state.sendEvent(TimerFinished)
        }
    }

    fun cancelCountdown() {
        timerJob?.cancel()
    }
}
