/*
 * Reacts to connection and session lifecycle events for the translator fragment, updating
 * streamActive, view-model state and session audio. Connection constants are matched by equality,
 * while closed, failed, stream-description and error events are matched by type; anything else is
 * only logged. Disconnect does the most work: it returns the screen to a post-session state and
 * queues QR-share and settings-reset events.
 */
package com.lorvotix.seltarix.main.roles.translator

import android.view.WindowManager
import app.core.ConnectionEvent
import app.core.ErrorEvent
import app.core.LoggerHolder
import app.core.QrShareEvent
import app.core.SessionClosedEvent
import app.core.SessionEvent
import app.core.SessionFailedEvent
import app.core.SettingsResetEvent
import app.core.StreamDescriptionEvent
import com.seltarix.seltarix.R
import com.lorvotix.seltarix.main.roles.main.ActiveState
import com.lorvotix.seltarix.main.session.BaseVmSession
import kotlinx.coroutines.flow.update

internal fun FragmentTranslator.handleSessionEvent(event: SessionEvent?) {
    when (event) {
        ConnectionEvent.CONNECTED -> {
            // On connect, a present service sends its connect payloads, and a null service skips
            // this step. A stored session name of exactly "Translator" is then reset to null.
            val currentSession = session()
            val sessionStorage = currentSession.sessionStorage
            (currentSession.service as ServiceTranslator?)?.sendConnectPayloads()
            if (sessionStorage.name == "Translator") {
                sessionStorage.setName(null)
            }
        }
        ConnectionEvent.CONNECTING -> {
            LoggerHolder.logger.log("Translator connecting")
        }
        ConnectionEvent.RECONNECTING -> reconnect()
        is SessionClosedEvent -> handleSessionEnd()
        is SessionFailedEvent -> handleSessionEnd()
        is StreamDescriptionEvent -> {
            // A stream description marks the stream as live and ends the waiting indicator.
            streamActive = true
            viewModel().setWaitingForStream(false)
        }
        is ErrorEvent -> showError(event.message)
        ConnectionEvent.DISCONNECTED -> {
            // Lets the screen turn off again once the session is disconnected.
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            streamActive = false
            viewModel().setWaitingForStream(false)
            viewModel().setSessionReady(false)
            // Marks selection as complete and first-language captions as available. After this, a
            // following LanguageSelectionEvent no longer overwrites the chosen pair.
            viewModel().state.update { current ->
                current.copy(
                    isSelectionComplete = true,
                    firstLanguageHasCaptions = true
                )
            }
            // Drops any outstanding request and mutes audio before the logout data is sent.
            pendingRequest = null
            session().setAudioEnabled(false)
            uiEvents.post(QrShareEvent.Show)
            resetEvents.post(SettingsResetEvent.Reset)
            session().sendLogoutData()
        }
        ConnectionEvent.INCOMING_CHANGE_BLOCKED ->
            showError(getString(R.string.error_cant_change_incoming_session))
        ConnectionEvent.OUTGOING_CHANGE_BLOCKED ->
            showError(getString(R.string.error_cant_change_outgoing_session))
        ConnectionEvent.ROLE_SWITCH -> {
            // Permissions for the Translator role are requested only when no session is active.
            if (!session().hasActiveSession()) {
                launcher.launch(BaseVmSession.getPermissions(ActiveState.Translator))
            }
        }
        else -> LoggerHolder.logger.log("Unhandled event: $event")
    }
}
