/*
 * Callable that enables chat through the fragment's session view model.
 */
package com.lorvotix.seltarix.main.roles.audience

class EnableChatAction(private val receiver: FragmentAudienceAudioSession) : () -> Unit {
    override fun invoke() = receiver.chatViewModel.setChatEnabled(true)
}
