/*
 * Backs a Boolean delegated property, starting background music when set true and stopping it when
 * set false; the player is only built on the first switch to true.
 */
package com.lorvotix.seltarix.main.session.audio

import android.content.Context

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class MusicPlayerDelegate(
    val context: Context,
) : ReadWriteProperty<Any, Boolean> {
    private var playing: Boolean = false
    private val bgMusicPlayer: MelodyPlayer by lazy { BgMelodyPlayer(context) }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) {
        // Repeated identical assignments return early, so start and stop always alternate.
        if (value == playing) return
        playing = value
        if (value) bgMusicPlayer.start() else bgMusicPlayer.stop()
    }

    override fun getValue(thisRef: Any, property: KProperty<*>): Boolean = playing
}
