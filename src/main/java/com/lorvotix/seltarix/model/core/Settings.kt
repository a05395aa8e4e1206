package com.lorvotix.seltarix.model.core

interface Settings {
    fun shouldUseLoudspeaker(): Boolean
}
