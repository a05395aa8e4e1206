/*
 * Reads user settings from the app's default shared preferences; the loudspeaker option is false
 * until something stores it.
 */
package com.lorvotix.seltarix.model.core

import android.content.Context

import androidx.preference.PreferenceManager

class SettingsImpl(private val context: Context) : Settings {
    override fun shouldUseLoudspeaker(): Boolean {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        return sharedPreferences.getBoolean("use_loudspeaker", false)
    }
}
