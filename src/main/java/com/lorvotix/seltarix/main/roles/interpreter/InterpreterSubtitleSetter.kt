/*
 * A Subtitle callback that puts the subtitle on the fragment's subtitles view, then posts a
 * runnable to that view so it runs afterwards on the UI thread.
 */
package com.lorvotix.seltarix.main.roles.interpreter

import app.core.ReceiverRunnable
import app.core.Subtitle
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class InterpreterSubtitleSetter(private val receiver: FragmentInterpreter) : (Subtitle) -> Unit {
    override fun invoke(subtitle: Subtitle) {
        with(receiver.binding.subtitlesView) {
            setSubtitle(subtitle)
            post(ReceiverRunnable(18, receiver))
        }
    }
}
