package com.lorvotix.seltarix.main

/**
 * What a role screen and the settings panel tell each other through the shell's shared
 * LiveData (FragmentSpeaker's settingsEvents). Written from FragmentSpeaker's calls.
 */
sealed class SettingsEvent {
    data class AudioOutputChanged(val value: Boolean) : SettingsEvent()
    data class Muted(val value: Boolean) : SettingsEvent()
    object Disconnected : SettingsEvent()
    data class ControlsVisible(val value: Boolean) : SettingsEvent()
    data class ChatAvailable(val value: Boolean) : SettingsEvent()
    data class SessionActive(val value: Boolean) : SettingsEvent()
}
