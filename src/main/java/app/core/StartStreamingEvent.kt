package app.core

/** The classroom speaker starts streaming (SpeakerInteractionController.startStreaming). */
class StartStreamingEvent : SessionEvent
