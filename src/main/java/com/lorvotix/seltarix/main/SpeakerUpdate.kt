/*
 * A closed set of speaker-screen messages, so a `when` can cover each case; the object cases carry
 * nothing, while the data cases carry a payload and compare by value, so two updates with equal
 * fields are equal.
 */
package com.lorvotix.seltarix.main

import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.main.roles.main.ActiveState
import com.lorvotix.seltarix.main.roles.main.TabCreated

/**
 * What the speaker screen and its shell tell each other through the shell's shared LiveData
 * (FragmentSpeaker's tabEvents). Written from FragmentSpeaker's calls.
 */
sealed class SpeakerUpdate {
    /**
     * Carries the chosen caption language together with the list it was picked from and the
     * screen's active state.
     */
    data class CaptionsEnabled(
        val language: LanguageInfo,
        val languages: List<LanguageInfo>,
        val state: ActiveState,
    ) : SpeakerUpdate()
    data class SubtitlesOff(val value: Boolean) : SpeakerUpdate()
    data class SubtitlesOn(val value: Boolean) : SpeakerUpdate()
    object Disconnected : SpeakerUpdate()
    data class ParticipantsUpdated(val value: Int) : SpeakerUpdate()
    data class GoToLogin(val title: String, val message: String) : SpeakerUpdate()
    data class TokenReceived(val token: String) : SpeakerUpdate()
    data class LeaveSession(val message: String) : SpeakerUpdate()
    data class ShowConfirmation(val value: Boolean) : SpeakerUpdate()
    object FullscreenOn : SpeakerUpdate()
    object FullscreenOff : SpeakerUpdate()
    /**
     * language may be null, so a handler must cope with there being no current choice.
     */
    data class OpenIncomingLanguages(val languages: List<LanguageInfo>, val language: LanguageInfo?) : SpeakerUpdate()
    data class TabReady(val tab: TabCreated) : SpeakerUpdate()
    data class IncomingLanguageSelected(val language: LanguageInfo) : SpeakerUpdate()
    /**
     * A null language is allowed here, unlike IncomingLanguageSelected.
     */
    data class CaptioningLanguageSelected(val language: LanguageInfo?) : SpeakerUpdate()
    object ShowCaptionsDialog : SpeakerUpdate()
    data class CaptioningAvailable(val value: Boolean) : SpeakerUpdate()
}
