/*
 * Carries out each Task that AutoVolumeHandler emits, calling back into the handler for the actual
 * switches. jobRef holds the coroutine of a delayed switch to the source; immediate switches,
 * Reset and Cancel pass it to cancelJob before acting, and a new delayed switch starts only when
 * jobRef is empty.
 */
package com.lorvotix.seltarix.main.session.audio

import app.core.LoggerHolder
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class TaskCollector(
    private val handler: AutoVolumeHandler,
    private val jobRef: Ref.ObjectRef<Job?>
) : FlowCollector<AutoVolumeHandler.Task> {
    override suspend fun emit(value: AutoVolumeHandler.Task) {
        when (value) {
            AutoVolumeHandler.Task.SwitchToSource -> {
                cancelJob(jobRef)
                handler.switchToSource()
            }

            AutoVolumeHandler.Task.SwitchToSourceDelayed -> {
                // While a delayed job is stored, further delayed requests are ignored, so repeated
                // silence does not restart the wait.
                if (jobRef.element == null) {
                    if (handler.shouldSwitchToSource()) {
                        LoggerHolder.log("AudioLevel is 0, wait 5 sec and switch to Main")
                        // Setting AwaitSource before launching keeps shouldSwitchToSource true
                        // while waiting.
                        handler.setCurrentChannel(AutoVolumeHandler.Channel.AwaitSource)
                        jobRef.element = handler.session.launch(Dispatchers.Main) {
                            awaitAndSwitchToSource(handler, jobRef)
                        }
                    }
                }
            }

            AutoVolumeHandler.Task.SwitchToSecondary -> {
                cancelJob(jobRef)
                handler.switchToSecondary()
            }

            // Unmutes every stream, leaving the state as Both.
            AutoVolumeHandler.Task.Reset -> {
                cancelJob(jobRef)
                handler.setCurrentChannel(AutoVolumeHandler.Channel.AwaitBoth)
                handler.subscribers.values.forEach {
                    it.setSubscribeToAudio(true)
                }
                handler.setCurrentChannel(AutoVolumeHandler.Channel.Both)
            }

            // Only the pending delayed job is affected; currentChannel stays as it was,
            // AwaitSource included.
            AutoVolumeHandler.Task.Cancel -> {
                cancelJob(jobRef)
            }
        }
    }
}
