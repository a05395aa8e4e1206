package com.lorvotix.seltarix.main

/**
 * Which selection a language update removed (the session view models' LanguageUpdate, the
 * screens' messages). The order is the one FragmentSpeaker's switch map reads.
 */
enum class LanguageUpdateState {
    CAPTIONING,
    INCOMING,
    OUTGOING,
    LANGUAGE_CAPTIONS,
    LANGUAGE,
    OUTGOING_INCOMING,
}
