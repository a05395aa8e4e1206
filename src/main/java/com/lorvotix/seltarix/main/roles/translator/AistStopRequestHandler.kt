/*
 * Bound to a FragmentTranslator as its receiver, invoking this reads the current UI state. In
 * consecutive or conversational mode it resets view-model state and refreshes the AIST UI unless
 * playback is under way. In any other mode it restarts the AIST progress coroutine.
 */
package com.lorvotix.seltarix.main.roles.translator

import app.core.CommonUtils
import app.core.CoroutineLauncher
import com.lorvotix.seltarix.main.roles.translator.audio.ConsecutiveState
import kotlin.jvm.internal.FunctionReferenceImpl

internal class AistStopRequestHandler(arity:Int, receiver:Any?, owner:Class<*>?, name:String, sig:String, flags:Int): FunctionReferenceImpl(arity, receiver, owner, name, sig, flags), Function0<Unit> {
    override fun invoke() { onAistStopRequested() }

    fun onAistStopRequested() {
        val fragment = this.receiver as FragmentTranslator
        val ui = fragment.viewModel().stateFlow.value
        if (ui.isConsecutiveMode || ui.isConversationalMode) {
            if (ui.consecutiveState != ConsecutiveState.PLAYING) {
                fragment.viewModel().resetState()
                fragment.refreshAistUi()
            }
        } else {
            // The old job is cancelled before the new one is launched, so this handler keeps at
            // most one progress job.
            fragment.aistProgressJob?.cancel()
            fragment.aistProgressJob = CoroutineLauncher.launch(CommonUtils.getLifecycleScope(fragment.viewLifecycleOwner), null, null, OnAistProgressBarFinished(null, fragment), 3)
        }
    }
}
