/*
 * Callable that disables chat through the fragment's session view model.
 */
package com.lorvotix.seltarix.main.roles.audience

class DisableChatAction(private val receiver: FragmentAudienceAudioSession) : () -> Unit {
    override fun invoke() = receiver.chatViewModel.setChatEnabled(false)
}
