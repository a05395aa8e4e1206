/*
 * Contract for background music tied to a connection: call init before use, bracket each
 * connection with onConnectionStart and onConnectionFinish, then call destroy.
 */
package com.lorvotix.seltarix.data.service.audio

import com.lorvotix.seltarix.data.service.session.BaseInOpenTokSession

interface BackgroundMusicManager {

    fun onConnectionStart()
    fun onConnectionFinish()
    val isPlaying: Boolean
    var isAutoVolumeEnabled: Boolean
    var isMusicEnabled: Boolean
    var secondarySession: BaseInOpenTokSession?
    fun init()
    fun destroy()
}
