/*
 * Wraps the audience screen's hideControls call as a no-argument Unit function so it can be passed
 * as a callback.
 */
package com.lorvotix.seltarix.main.roles.audience

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal class ControlsHideAction(private val receiver: FragmentAudienceAudioVideoSession) : Function0<Unit> {
    override fun invoke() {
        receiver.hideControls()
    }
}
