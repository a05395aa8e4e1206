package app.core

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

/**
 * The streaming settings a role service and its connection manager share: the default
 * preferences, where the listening and publishing view models keep "use_loudspeaker".
 */
class TranslatorRoomInfo(context: Context) {
    val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /** The settings' "bg_music" switch (WidgetSettings; on unless switched off or the event blocks it). */
    fun isBackgroundMusicEnabled(): Boolean = preferences.getBoolean("bg_music", true)
}
