package com.lorvotix.seltarix.datastore.models

/**
 * The mode the translator picked on the mode selector; stored in the room by its name.
 */
enum class TranslatorMode {
    DEFAULT,
    AUDIO_AND_CAPTIONS,
    CAPTIONS_ONLY,
    CONSECUTIVE
}
