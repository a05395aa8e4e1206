/*
 * Shared constants and a preference read. Music counts as enabled unless "enable_bg_music" is
 * stored as false, and BG_MUSIC_KEY tags the dropped-stream listener.
 */
@file:JvmName("BackgroundMusicManagerKt")

package com.lorvotix.seltarix.data.service.audio

import android.content.SharedPreferences

internal const val MUSIC_ASSETS_PATH = "audio/background-waiting-melody.mp3"
internal const val BG_MUSIC_KEY = "BG_MUSIC"
private const val MUSIC_ENABLED_BY_DEFAULT = true

internal fun SharedPreferences.isMusicEnabledInSettings(): Boolean =
    getBoolean("enable_bg_music", MUSIC_ENABLED_BY_DEFAULT)
