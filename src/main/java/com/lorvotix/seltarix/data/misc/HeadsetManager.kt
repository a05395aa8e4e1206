package com.lorvotix.seltarix.data.misc

/**
 * Whether a wired headset is plugged in; the token screen suggests one, the session screen picks
 * the audio route from it.
 */
interface HeadsetManager {
    fun wiredHeadsetConnected(): Boolean
}
