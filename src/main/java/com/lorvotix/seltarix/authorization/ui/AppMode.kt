package com.lorvotix.seltarix.authorization.ui

/**
 * The two ways of joining that the captions mode selector offers: captions only, or the audience's
 * audio together with captions.
 */
enum class AppMode {
    CAPTIONS,
    AUDIO_AND_CAPTIONS
}
