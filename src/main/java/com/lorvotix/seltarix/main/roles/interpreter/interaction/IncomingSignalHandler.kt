/*
 * Applies each signal from the interpreter service to the view model's language, audio, captioning
 * and session state, and emits alerts for the screen. attachService collects the service's
 * incomingSignals with this collector. Each emit suspends until its branch finishes, so signals
 * are handled one at a time in arrival order. Every branch runs with the view model as receiver,
 * reading and writing its selected incoming and outgoing languages and emitting into alertEvents.
 * Signal types that no branch matches are only logged.
 */
package com.lorvotix.seltarix.main.roles.interpreter.interaction

import android.app.Application
import app.core.CaptioningStatus
import app.core.EventEndedAlert
import app.core.LanguageSwitchAlert
import app.core.LoggerHolder
import app.core.LogoutAlert
import app.core.UiEvent
import com.seltarix.seltarix.R
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import kotlinx.coroutines.flow.FlowCollector

internal class IncomingSignalHandler(private val viewModel: InterpreterViewModel) : FlowCollector<IncomingSignal> {

    override suspend fun emit(value: IncomingSignal): Unit = with(viewModel) {
        when (value) {
            is IncomingSignal.ModeratorUpdateStreamBlockedState -> {
                // The service lowers the hand, keeps the blocked id and tells the moderator
                // whether this stream may publish (the interpreter manager's setTargetedStream).
                interpreterService?.setStreamBlocked(value.sessionId, value.isBlocked)
                // The alert is emitted only after the service call, so it follows the block state
                // the service was given.
                if (value.isBlocked) {
                    alertEvents.emit(UiEvent.StreamBlocked)
                } else {
                    alertEvents.emit(UiEvent.StreamUnblocked)
                }
            }

            // In OpenTok signalling (no stored signalling type) the moderator blocks this connection as
            // it does a speaker's, by disallowing its streaming (update-mute-state): the outgoing session's block.
            is IncomingSignal.ModeratorAllowOrDisallowStreaming -> emit(IncomingSignal.ModeratorUpdateStreamBlockedState(
                value.connectionId, findSessionForLanguage(selectedOutgoingLangInfo)?.streamSessionId ?: "", !value.canPublish))

            is IncomingSignal.ModeratorSwitchLanguages -> {
                val inLang = value.incomingLanguage
                val outLang = value.outgoingLanguage
                // When both codes already equal the current selections, no alert is shown and
                // neither check below changes anything. For example, with incoming "en" and
                // outgoing "fr", a signal for en/fr leaves everything as it is.
                val isAbort = inLang == currentLanguage?.langCode &&
                    outLang == selectedOutgoingLangInfo?.langCode
                if (!isAbort) {
                    // Names come from lookups by code. If a code matches no session, that side of
                    // the alert carries an empty name.
                    val newIncomingLang = roomSessions.firstOrNull { it.langCode == inLang }
                    val newOutgoingLang = availableSessions.firstOrNull { it.langCode == outLang }
                    alertEvents.emit(
                        LanguageSwitchAlert(
                            newIncomingLang?.langName?.uppercase().orEmpty(),
                            newOutgoingLang?.langName?.uppercase().orEmpty()
                        )
                    )
                }
                if (inLang != currentLanguage?.langCode) {
                    // The language being left is stored before changeIncomingLanguage runs with
                    // notify true.
                    lastIncomingLanguage = currentLanguage!!
                    roomSessions.firstOrNull { it.langCode == inLang }?.let {
                        changeIncomingLanguage(it, true)
                    }
                }
                // This compares against the selection as it stands after the incoming change.
                // changeIncomingLanguage may already have replaced the outgoing language when the
                // new incoming equalled it.
                if (outLang != selectedOutgoingLangInfo?.langCode) {
                    lastOutgoingLanguage = selectedOutgoingLangInfo!!
                    availableSessions.firstOrNull { it.langCode == outLang }?.let {
                        // Flag 2 leaves bit 0x4 clear, so changeOutgoingLanguage gets notify =
                        // true.
                        changeOutgoingLanguage(it, 2)
                    }
                }
            }

            is IncomingSignal.ModeratorMutesOrUnmutesAudio -> {
                // The alert is emitted before the service's audio state is updated.
                if (value.hasAudio) {
                    alertEvents.emit(UiEvent.AudioUnmuted)
                } else {
                    alertEvents.emit(UiEvent.AudioMuted)
                }
                interpreterService?.updateAudioState(value.hasAudio)
            }

            is IncomingSignal.HostForceLogout -> {
                // The session is disconnected first, so the logout alert reaches the screen after
                // the disconnect has started.
                forceLogout()
                alertEvents.emit(
                    LogoutAlert(
                        getApplication<Application>().getString(R.string.logged_out_host_title),
                        getApplication<Application>().getString(R.string.logged_out)
                    )
                )
            }

            is IncomingSignal.ModeratorForceLogout -> {
                // This branch matches the host logout except for the support title string.
                forceLogout()
                alertEvents.emit(
                    LogoutAlert(
                        getApplication<Application>().getString(R.string.logged_out_support_title),
                        getApplication<Application>().getString(R.string.logged_out)
                    )
                )
            }

            is IncomingSignal.EventEnded -> {
                // The event-ended branch also disconnects first, then shows its own title and
                // message.
                forceLogout()
                alertEvents.emit(
                    EventEndedAlert(
                        getApplication<Application>().getString(R.string.logged_out_event_ended_title),
                        getApplication<Application>().getString(R.string.logged_out_event_ended)
                    )
                )
            }

            is IncomingSignal.CaptionStatusMessage -> {
                alertEvents.emit(CaptioningStatus(value.captioningEnabled))
            }

            is IncomingSignal.EventUpdated -> {
                alertEvents.emit(UiEvent.EventUpdated)
            }

            is IncomingSignal.FlorLanguageChangeMessage -> {
                val iSignal = value
                val currentLoopback = currentLanguage?.langCode
                // Only an AI incoming language reacts to floor changes. For example, with current
                // incoming "es", a toLanguage of "es" resumes the stream and "de" pauses it. A
                // non-AI incoming language ignores the signal.
                if (currentLanguage?.isAILanguage == true) {
                    if (iSignal.toLanguage.code == currentLoopback) {
                        resumeStream()
                    } else {
                        pauseStream()
                    }
                }
            }

            is IncomingSignal.CaptionTextMessage -> {
                val iSignal = value
                // Only the exact type "FINAL" adds a final line. Any other value, including a
                // different case, is handled as a partial line.
                if (iSignal.captioningType == "FINAL") {
                    // emit waits for the caption to be added, so captions apply in arrival order.
                    addCaptioningFinal(iSignal)
                } else {
                    addCaptioningPartial(iSignal)
                }
            }

            else -> {
                // No state changes for these signals, and nothing reaches the screen.
                LoggerHolder.instance.log("Unhandled IncomingSignal $value")
            }
        }
    }
}
