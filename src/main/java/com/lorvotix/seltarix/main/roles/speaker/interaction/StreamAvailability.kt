package com.lorvotix.seltarix.main.roles.speaker.interaction

/** What the speaker's camera state carries about streaming (SpeakerViewModel.eventState). */
enum class StreamAvailability {
    Allowed,
    Disallowed,
    EventUpdated
}
