package com.lorvotix.seltarix.main.session.audio

/** A player of the waiting music: started and stopped by MusicPlayerDelegate. */
interface MelodyPlayer {
    fun start()
    fun stop()
}
