package com.lorvotix.seltarix.main.roles.interpreter.interaction

import android.app.Application
import app.core.ApplicationProvider
import app.core.CaptioningStatus
import app.core.EventEndedAlert
import app.core.LanguageSwitchAlert
import app.core.LoggerHolder
import app.core.LogoutAlert
import app.core.NavOptionsFactory
import app.core.PublishState
import app.core.UiEvent
import com.seltarix.seltarix.R
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Dispatches each signal from the service flow to the view model. The body runs with the view
 * model as receiver, so bare names such as service, alertEvents and currentLanguage are its
 * members.
 */
class IncomingSignalHandler(private val viewModel: InterpreterViewModel) : FlowCollector<IncomingSignal> {

    override suspend fun emit(value: IncomingSignal): Unit = with(viewModel) {
        when (value) {
            is IncomingSignal.ModeratorUpdateStreamBlockedState -> {
                service?.session?.let { session ->
                    val blockedStreamIds = session.blockedStreamIds
                    if (value.isBlocked) {
                        session.wasBlocked = true
                        // A blocked stream stops publishing
                        val publishing = session.isPublishing
                        if (publishing) {
                            // publishing is true here, so this always sets false.
                            session.isPublishing = !publishing
                            session.updatePublishing(PublishState.Stopped)
                        }
                        blockedStreamIds.add(value.sessionId)
                    } else {
                        blockedStreamIds.remove(value.sessionId)
                    }
                    // Sent on both block and unblock. The publish permission is the inverse of
                    // isBlocked and is aimed only at value.sessionId.
                    session.signaling.send(
                        session.payloadFactory.getCanPublishTargetedIdPayload(!value.isBlocked, value.sessionId)
                    )
                }
                // The alert is posted even when there is no service or session.
                if (value.isBlocked) {
                    alertEvents.post(UiEvent.StreamBlocked)
                } else {
                    alertEvents.post(UiEvent.StreamUnblocked)
                }
            }

            is IncomingSignal.ModeratorSwitchLanguages -> {
                val inLang = value.incomingLanguage
                val outLang = value.outgoingLanguage
                // If the moderator names the languages already in use, no alert is shown. The
                // branches below then do nothing, because both codes match.
                val isAbort = inLang == currentLanguage?.langCode &&
                    outLang == selectedOutgoingLangInfo?.langCode
                if (!isAbort) {
                    val newIncomingLang = roomSessions.firstOrNull { it.langCode == inLang }
                    // An unknown code leaves its name empty in the alert, not null.
                    val newOutgoingLang = availableSessions.firstOrNull { it.langCode == outLang }
                    alertEvents.post(
                        LanguageSwitchAlert(
                            newIncomingLang?.langName?.uppercase().orEmpty(),
                            newOutgoingLang?.langName?.uppercase().orEmpty()
                        )
                    )
                }
                if (inLang != currentLanguage?.langCode) {
                    // currentLanguage must be non-null whenever inLang differs from it, or this
                    // throws.
                    lastIncomingLanguage = currentLanguage!!
                    roomSessions.firstOrNull { it.langCode == inLang }?.let {
                        changeIncomingLanguage(it, true)
                    }
                }
                if (outLang != selectedOutgoingLangInfo?.langCode) {
                    // selectedOutgoingLangInfo must be non-null whenever outLang differs from it.
                    lastOutgoingLanguage = selectedOutgoingLangInfo!!
                    availableSessions.firstOrNull { it.langCode == outLang }?.let {
                        // Flag 2 leaves bit 0x4 clear, so changeOutgoingLanguage gets cRest =
                        // true.
                        changeOutgoingLanguage(it, 2)
                    }
                }
            }

            is IncomingSignal.ModeratorMutesOrUnmutesAudio -> {
                if (value.hasAudio) {
                    alertEvents.post(UiEvent.AudioUnmuted)
                } else {
                    alertEvents.post(UiEvent.AudioMuted)
                }
                service?.updateAudioState()
            }

            is IncomingSignal.HostForceLogout -> {
                // Disconnects before the alert is posted. The same order applies to the other
                // forced exits.
                disconnect()
                alertEvents.post(
                    LogoutAlert(
                        getApplication<Application>().getString(R.string.logged_out_host_title),
                        getApplication<Application>().getString(R.string.logged_out)
                    )
                )
            }

            is IncomingSignal.ModeratorForceLogout -> {
                disconnect()
                alertEvents.post(
                    LogoutAlert(
                        getApplication<Application>().getString(R.string.logged_out_support_title),
                        getApplication<Application>().getString(R.string.logged_out)
                    )
                )
            }

            is IncomingSignal.EventEnded -> {
                disconnect()
                alertEvents.post(
                    EventEndedAlert(
                        getApplication<Application>().getString(R.string.logged_out_event_ended_title),
                        getApplication<Application>().getString(R.string.logged_out_event_ended)
                    )
                )
            }

            is IncomingSignal.CaptionStatusMessage -> {
                alertEvents.post(CaptioningStatus(value.captioningEnabled))
            }

            is IncomingSignal.EventUpdated -> {
                alertEvents.post(UiEvent.EventUpdated)
            }

            is IncomingSignal.FlorLanguageChangeMessage -> {
                val iSignal = value
                val currentLoopback = currentLanguage?.langCode
                // Only AI incoming languages react. Otherwise the signal is ignored.
                if (currentLanguage?.isAILanguage == true) {
                    if (iSignal.toLanguage.langName == currentLoopback) {
                        resumeStream()
                    } else {
                        pauseStream()
                    }
                }
            }

            is IncomingSignal.CaptionTextMessage -> {
                val iSignal = value
                // Only the exact string "FINAL" counts as final. Any other type, including null,
                // is added as partial.
                if (iSignal.captioningType == "FINAL") {
                    // launch returns at once, so emit does not wait for the caption to be added.
                    NavOptionsFactory.createScope(ApplicationProvider.defaultContext()).launch { addCaptioningFinal(iSignal) }
                } else {
                    NavOptionsFactory.createScope(ApplicationProvider.defaultContext()).launch { addCaptioningPartial(iSignal) }
                }
            }

            else -> {
                // Unknown signals are logged and dropped, and collection goes on.
                LoggerHolder.instance.log("Unhandled IncomingSignal $value")
            }
        }
    }
}
