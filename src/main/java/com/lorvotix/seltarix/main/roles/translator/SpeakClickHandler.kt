/*
 * Handles a click on one of two speak targets through a function reference bound to a
 * FragmentTranslator. It looks up the target's language in the current UI state. The click is
 * dropped when another target is active, AIST progress is running, or the session isn't ready for
 * a new target. Clicking the active target stops speaking through a scheduled view-model job. A
 * click with nothing active sends a permissions request instead.
 */
package com.lorvotix.seltarix.main.roles.translator

import android.os.SystemClock
import app.core.CoroutineLauncher
import app.core.LoggerHolder
import app.core.ViewModelScopes
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.main.roles.main.ActiveState
import com.lorvotix.seltarix.main.session.BaseVmSession
import kotlin.jvm.internal.FunctionReferenceImpl

internal class SpeakClickHandler(arity:Int, receiver:Any?, owner:Class<*>?, name:String, sig:String, flags:Int):
    FunctionReferenceImpl(arity, receiver, owner, name, sig, flags), Function1<SpeakTarget, Unit> {
    override fun invoke(p1: SpeakTarget) { onSpeakClicked(p1) }

    fun onSpeakClicked(target: SpeakTarget) {
        val fragment = this.receiver as FragmentTranslator
        val ui = fragment.viewModel().stateFlow.value
        val lang: LanguageInfo? = when (target) {
            SpeakTarget.None -> null
            SpeakTarget.First -> ui.firstLanguage
            SpeakTarget.Second -> ui.secondLanguage
        } ?: return
        val ready = ui.isSessionReady
        val active = ui.activeSpeakTarget
        val canSwitch = (active == SpeakTarget.None) || (active == target)
        val aistBusy = ui.aistProgressTarget != SpeakTarget.None
        // For example, with First active, clicking Second fails canSwitch and is ignored. With
        // nothing active and the session not ready, a click is ignored. Clicking First while First
        // is active passes even when not ready, so a stop isn't blocked by readiness.
        if (!canSwitch || aistBusy || (!ready && active != target)) {
            LoggerHolder.instance.log("speak click ignored: target=$target active=$active aist=${ui.aistProgressTarget} ready=${ui.isSessionReady}")
            return
        }
        if (active != target) LoggerHolder.instance.log("[jdoe][mic-timing] t=${SystemClock.elapsedRealtime()} 1 speak clicked target=${target} activeTarget=${active}")
        val isSameSpeak = active == target
        if (isSameSpeak) {
            fragment.viewModel().setWaitingForStream(false)
            fragment.viewModel().setSpeakTarget(SpeakTarget.None)
            val vm = fragment.vmTranslator()
            vm.pendingJob?.cancel()
            // Any earlier pending job is cancelled first, so only the latest stop is scheduled.
            vm.pendingJob = CoroutineLauncher.launch(ViewModelScopes.getOrCreateScope(vm), null, null, ScheduleStopSpeaking(vm, null), 3)
        } else if (active == SpeakTarget.None) {
            fragment.pendingSpeakTarget = target
            val eventSender = fragment.eventSender
            fragment.vmTranslator()
            eventSender.send(BaseVmSession.getPermissions(ActiveState.Translator))
        } else {
            fragment.startSpeaking(target)
        }
    }
}
