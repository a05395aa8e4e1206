package com.lorvotix.seltarix.main

/**
 * A role screen that publishes into the session (FragmentSpeaker): what its shell asks of it.
 * Written from FragmentSpeaker's overrides.
 */
interface PublishableSessionScreen {
    fun goToLogin(title: String, message: String)

    fun onTokenReceived(
        token: String,
        languageCode: String?,
        sessionId: String?,
        otherSessionToken: String?,
        updateName: String?,
        participantToken: String?,
        participantName: String?,
        messageId: String?,
    )

    fun prepareToExitBecauseOfDeepLink()

    fun onLanguagePickerCancelledExplicitly()

    fun onDisableFullscreenButtonClicked()
}
