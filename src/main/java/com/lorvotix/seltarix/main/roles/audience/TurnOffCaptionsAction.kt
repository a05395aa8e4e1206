/*
 * Clears the caption-running flag so the captions button shows Off.
 */
package com.lorvotix.seltarix.main.roles.audience

class TurnOffCaptionsAction(private val receiver: FragmentAudienceAudioSession) : () -> Unit {
    override fun invoke() = receiver.turnOffCaptions()
}
