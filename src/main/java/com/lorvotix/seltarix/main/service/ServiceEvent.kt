package com.lorvotix.seltarix.main.service

/**
 * Events a connection manager hands on to its service (audio levels of the publisher and of the
 * listened streams).
 */
sealed class ServiceEvent {
    /** The local publisher's audio level. */
    data class AudioLevel(val level: Float) : ServiceEvent()
}

/** A level summary; every role reads only its level. */
open class AudioLevelSummary(val level: Float) : ServiceEvent()

/** Level of the secondary (listened) stream. */
class SecondaryLevelEvent(level: Float) : AudioLevelSummary(level)

class SecondaryLevelMessage(level: Float) : AudioLevelSummary(level)

class BothLevelEvent(level: Float) : AudioLevelSummary(level)

/** The target stream became silent. */
data class SourceLevelEvent(val target: AudioLevelTarget) : ServiceEvent()

/** The target stream became active. */
data class SourceLevelMessage(val target: AudioLevelTarget) : ServiceEvent()
