/*
 * Maps control events onto the fragment's controls timer: START starts it and STOP stops it, while
 * every other listed event is only logged as a warning.
 */
package com.lorvotix.seltarix.main.roles.interpreter

import app.core.CameraPropertiesState
import app.core.ControlEvent
import app.core.InterpreterEvent
import app.core.InterpreterStateEvent
import app.core.LoggerHolder
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class InterpreterEventHandler(private val interpreter: FragmentInterpreter) {
    fun handle(event: InterpreterEvent) = with(interpreter) {
        when (event) {
            ControlEvent.START -> controlsView.timer.start()
            ControlEvent.STOP -> controlsView.timer.stop()
            // The when is the function's result, so it must cover every InterpreterEvent case;
            // these cases deliberately do nothing beyond the log.
            ControlEvent.RESET, is InterpreterStateEvent, is CameraPropertiesState ->
                LoggerHolder.logger.warn("unhandled event: $event")
        }
    }
}
