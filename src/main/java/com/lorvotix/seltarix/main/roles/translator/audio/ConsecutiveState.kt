package com.lorvotix.seltarix.main.roles.translator.audio

/**
 * Playback state of a consecutive-translation lane. Read by ordinal (ConsecutiveStateCollector2,
 * TranslatorFlowCollector): IDLE 0, BUFFERING 1, PLAYING 2, which may schedule speech.
 */
enum class ConsecutiveState {
    IDLE,
    BUFFERING,
    PLAYING,
}
