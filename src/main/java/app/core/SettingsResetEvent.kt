package app.core

import com.lorvotix.seltarix.main.SettingsEvent

/** The session ended: the settings panel goes back to its defaults. */
object SettingsResetEvent : SettingsEvent
