package com.lorvotix.seltarix.main.roles.audience

/**
 * Public entry point that passes a content tap to onTapContent.
 */
fun FragmentAudienceAudioVideoSession.contentTapped() {
    onTapContent()
}
