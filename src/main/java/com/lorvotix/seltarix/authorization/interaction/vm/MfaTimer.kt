package com.lorvotix.seltarix.authorization.interaction.vm

import android.arch.lifecycle.c
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MfaTimer(private val scope: CoroutineScope) {

    val state: c<TimerState> = c<TimerState>()

    private var timerJob: Job? = null

    fun startCountdown() {
        // Cancels any running countdown first, so only one job emits state at a time.
        cancelCountdown()
        timerJob = scope.launch {
            // That is 420 seconds. Started and the first Tick both carry 420, and the last Tick
            // carries 1 before Finished.
            val duration = 7 * 60
            var seconds = duration
            state.n(TimerState.Started(seconds.toString()))
            while (seconds > 0) {
                state.n(TimerState.Tick(seconds.toString()))
                delay(1000)
                seconds--
            }
            state.n(TimerState.Finished)
        }
    }

    fun cancelCountdown() {
        timerJob?.cancel()
    }
}
