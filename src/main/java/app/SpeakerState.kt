package app

/** The speaker service's state (ServiceSpeaker.stateFlow); it starts INITIAL. */
enum class SpeakerState {
    INITIAL
}
