/*
 * Click callback that turns subtitles off on the interpreter, then posts StopCaptionsEvent(false)
 * on its tabEvents.
 */
package com.lorvotix.seltarix.main.roles.interpreter

import app.core.StopCaptionsEvent

internal class DisableSubtitlesClick(private val receiver: FragmentInterpreter) : () -> Unit {
    override fun invoke() {
        receiver.disableSubtitles()
        receiver.tabEvents.post(StopCaptionsEvent(false))
    }
}
