package com.lorvotix.seltarix.model.core.`object`

enum class AudioOutputTarget {
    EARPIECE, LOUDSPEAKER
}
