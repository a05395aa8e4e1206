package com.lorvotix.seltarix.main

import androidx.lifecycle.LifecycleCoroutineScope as LifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class Delayer(private val reference: () -> Unit) {
    private var job: Job? = null

    fun cancelScheduled(){
        job?.cancel()
        job= null
    }

    // Cancels any pending run and schedules the action again after the delay
    fun scheduleDelayed(scope:LifecycleScope){
        // Cancelling first keeps at most one pending run, so repeated calls push the action back a
        // full second.
        job?.cancel()
        job = scope.launch {
            delay(DELAY_MILLIS)
            reference()
        }
    }

}

private const val DELAY_MILLIS = 1000L
