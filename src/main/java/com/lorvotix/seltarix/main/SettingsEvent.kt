package com.lorvotix.seltarix.main

/**
 * What a role screen and the settings panel tell each other through the shell's shared LiveData
 * (the role screens' settings channel). Written from the role screens' calls (FragmentSpeaker,
 * FragmentInterpreter, FragmentRMTC); other events (SettingsResetEvent) implement it too.
 */
interface SettingsEvent {
    data class AudioOutputChanged(val value: Boolean) : SettingsEvent
    data class Muted(val value: Boolean) : SettingsEvent
    object Disconnected : SettingsEvent
    data class ControlsVisible(val value: Boolean) : SettingsEvent
    data class ChatAvailable(val value: Boolean) : SettingsEvent
    data class SessionActive(val value: Boolean) : SettingsEvent
}
