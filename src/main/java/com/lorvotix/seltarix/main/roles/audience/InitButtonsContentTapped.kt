package com.lorvotix.seltarix.main.roles.audience

/**
 * Public entry point that passes a content tap to onContentTapped.
 */
public fun FragmentAudienceAudioVideoSession.contentTapped() {
    onContentTapped()
}
