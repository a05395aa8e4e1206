package com.lorvotix.seltarix.main.roles.audience.service

// Re-applies the stored loudspeaker choice once the session is connected
internal fun ServiceAudience.applyLoudspeakerPreference(enabled: Boolean) {
    // Does nothing when disabled; otherwise forces off, then applies the stored choice (default
    // off).
    if (enabled) {
        setUseLoudSpeaker(false)
        setUseLoudSpeaker(settings.preferences.getBoolean("use_loudspeaker", false))
    }
}
