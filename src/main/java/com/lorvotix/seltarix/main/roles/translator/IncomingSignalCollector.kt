/*
 * Routes each incoming realtime signal by its subtype, updating the translator view model's
 * participant cache, current speaker, language, pin and caption state, and raising UI actions
 * through viewModel.emit or connection events through connectionEvents. Participant ids go through
 * BaseOption.normalize before they are used as cache keys, so adds, lookups and removals for one
 * user use the same key. After whichever branch runs, the signal is mapped with SignalMapper and
 * sent to the view model's commandChannel, including signals no branch handles. Caption and AIST
 * metadata work is launched in separate coroutines, so emit does not wait for it.
 */
package com.lorvotix.seltarix.main.roles.translator

import androidx.lifecycle.viewModelScope
import com.lorvotix.seltarix.core.utils.isNotNullAndNotEmpty
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import app.core.BaseOption
import common.CaptionStatusChanged
import app.core.ConnectionEvent
import common.CoroutineContextProvider
import app.core.LoggerHolder
import common.ParticipantAdded
import common.ParticipantRemoved
import app.core.RmtcMicState
import common.SignalMapper
import common.SpeakerInfo
import common.SpeakingStateChanged
import common.UserHelloEvent
import common.ViewModelAction
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Holds no state of its own: everything it reads or changes lives on the TranslatorViewModel it
 * was built with.
 */
class IncomingSignalCollector(
    private val viewModel: TranslatorViewModel
) : FlowCollector<IncomingSignal> {

    override suspend fun emit(value: IncomingSignal) {
        val signal = value
        val sessionStorage = viewModel.sessionStorage
        val map = viewModel.sessionCache
        val logger = LoggerHolder.logger
        logger.log("onIncomingSignalReceived signal = $signal")
        // Stays null unless a disconnected user had a cache entry, so ParticipantRemoved can carry
        // a null name.
        var s: String? = null
        if (signal is IncomingSignal.SyncUserStateChangedData) {
            val namedStreamsData = signal.streamsData
            if (namedStreamsData.name.isNotNullAndNotEmpty()) {
                val normalize: String? = namedStreamsData.name
                // A participant is added only when the name is non-empty, the userId is non-empty
                // and not the literal text "null", and isHost is non-null; an id already in the
                // cache is skipped, so ParticipantAdded fires once per id until that id is
                // removed.
                if (normalize != null && namedStreamsData.userId.isNotNullAndNotEmpty() && namedStreamsData.userId != "null") {
                    val normalize1: String? = namedStreamsData.userId
                    normalize1?.let { value2 ->
                        val normalize2: Boolean? = namedStreamsData.isHost
                        normalize2?.let { value3 ->
                            if (map.get(
                                    BaseOption.normalize(
                                        namedStreamsData.userId
                                    )
                                ) == null
                            ) {
                                map.put(
                                    BaseOption.normalize(
                                        value2
                                    ), SpeakerInfo(
                                        name = BaseOption.normalize(normalize),
                                        isHost = value3
                                    )
                                )
                                viewModel.emit(
                                    ParticipantAdded(
                                        BaseOption.normalize(value2),
                                        BaseOption.normalize(normalize),
                                        value3
                                    )
                                )
                            }
                        }

                    }

                }
            }
            // Audio from a remote user, meaning a userId that differs from the local
            // sessionStorage.userId after normalizing.
            if (namedStreamsData.audio == true && true == (sessionStorage.userId != BaseOption.normalize(
                    namedStreamsData.userId
                ))
            ) {
                // A start always sets speakingUserId and the mic state, but SpeakingStateChanged
                // is emitted and the timeout paused only when the speaker is already in the cache.
                if (namedStreamsData.value == true) {
                    viewModel.emit(RmtcMicState(isSpeaking = true))
                    val userStreams = map[BaseOption.normalize(
                        namedStreamsData.userId
                    )]
                    viewModel.speakingUserId = BaseOption.normalize(namedStreamsData.userId)
                    userStreams?.let {
                        viewModel.emit(SpeakingStateChanged(it.name, true, it.isHost))
                        logger.log("start speaking")
                        viewModel.updateTimeoutState(false)
                    }
                } else if (viewModel.speakingUserId.isNotNullAndNotEmpty() && viewModel.speakingUserId == BaseOption.normalize(
                        namedStreamsData.userId
                    )
                ) {
                    viewModel.speakingUserId = ""
                    viewModel.emit(SpeakingStateChanged("", false, false))
                    viewModel.emit(RmtcMicState(isSpeaking = false))
                    logger.log("speakingUser.isNotNullAndNotEmpty stop speaking")
                    viewModel.updateTimeoutState(true)
                } else if (viewModel.speakingUserId.isNullOrEmpty()) {
                    logger.log("speakingUser.isNullOrEmpty stop speaking")
                    viewModel.emit(SpeakingStateChanged("", false, false))
                    viewModel.emit(RmtcMicState(isSpeaking = false))
                }
            } else if (namedStreamsData.audio == true && true == (sessionStorage.userId == BaseOption.normalize(
                    namedStreamsData.userId
                ))
            ) {
                if (namedStreamsData.value == true) {
                    logger.log("start speaking")
                    viewModel.updateTimeoutState(false)
                } else {
                    if (viewModel.speakingUserId.isNullOrEmpty()) {
                        logger.log("stop speaking")
                        viewModel.updateTimeoutState(true)
                    }
                }
            }
        } else if (signal is IncomingSignal.UserDisconnectedData) {
            val userDisconnectedData = signal
            // Normalized to match the cache key, while ParticipantRemoved below carries the userId
            // as received.
            val str2 = BaseOption.normalize(userDisconnectedData.userId)
            // Read before removal so the removed event can still report the name and host flag.
            val part = map[str2]
            // A departing speaker is cleared exactly as an explicit stop would be, including
            // re-enabling the timeout.
            if (viewModel.speakingUserId == str2) {
                viewModel.speakingUserId = ""
                viewModel.emit(SpeakingStateChanged("", false, false))
                viewModel.emit(RmtcMicState(false))
                viewModel.updateTimeoutState(true)
            }
            map.remove(str2)
            val normalize3 = userDisconnectedData.userId
            if (part != null) {
                s = part.name
            }
            viewModel.emit(
                ParticipantRemoved(
                    normalize3, s, part?.isHost ?: false
                )
            )
        } else if (signal is IncomingSignal.HostForceLogout || signal is IncomingSignal.ModeratorForceLogout || signal is IncomingSignal.EventEnded) {
            // Any of these three termination signals ends the session through the view model.
            viewModel.disconnect()
        } else if (signal is IncomingSignal.HelloMessage) {
            val eventSender = viewModel.connectionEvents
            if (signal.data.isNotEmpty()) {
                val nonNullData = signal.data
                // Entries are handled in list order, so if several report active audio, the last
                // one becomes speakingUserId, activeStreamId and currentLanguage.
                for (userHelloData in nonNullData) {
                    if (userHelloData.name.isNotNullAndNotEmpty()) {
                        eventSender.send(
                            UserHelloEvent(
                                userHelloData.name,
                                userHelloData.userId,
                                userHelloData.userRole,
                                userHelloData.isHost
                            )
                        )
                    }
                    if (userHelloData.audio && userHelloData.value) {
                        eventSender.send(ConnectionEvent.SpeakingStarted)
                        viewModel.emit(RmtcMicState(true))
                        val userStreams2 =
                            map[BaseOption.normalize(userHelloData.userId)]
                        viewModel.speakingUserId =
                            BaseOption.normalize(userHelloData.userId)
                        viewModel.activeStreamId = userHelloData.userLanguage
                        // An empty language or the literal text "null" falls back to the event's
                        // default language id, turned into a string.
                        if (userHelloData.userLanguage.isNullOrEmpty() || userHelloData.userLanguage == "null") {
                            viewModel.currentLanguage = viewModel.eventRepository.event.defaultLanguageId.toString()
                        } else {
                            viewModel.currentLanguage = userHelloData.userLanguage
                        }
                        if (userStreams2 != null) {
                            viewModel.emit(
                                SpeakingStateChanged(
                                    userStreams2.name,
                                    true,
                                    userStreams2.isHost
                                )
                            )
                        }
                    }
                }
            } else {
                // Even with no hello data, lastSessionId is still set and HelloDone still sent
                // below.
                eventSender.send(ConnectionEvent.NoHelloData)
            }
            // Stamped in the device locale as day.month.year, hours:minutes:seconds.
            val format = SimpleDateFormat(
                "dd.MM.yyyy, HH:mm:ss",
                Locale.getDefault()
            ).format(Date())
            viewModel.lastSessionId = format
            eventSender.send(ConnectionEvent.HelloDone)
        } else if (signal is IncomingSignal.NewPinGenerated) {
            sessionStorage.setPin(signal.newPin)
            viewModel.emit(ViewModelAction.PinGenerated)
        } else if (signal is IncomingSignal.CaptionTextMessage) {
            val idString: String? = sessionStorage.userId
            // Captions spoken by the local user are dropped; if the local userId is unknown, every
            // caption is kept.
            if (idString == null || signal.speaker != idString) {
                // Only the exact text "FINAL" counts as final; any other captioning type,
                // including null, is treated as partial.
                if (signal.captioningType == "FINAL") {
                    CoroutineScope(CoroutineContextProvider.get()).launch {
                        viewModel.addCaptioningFinal(signal)
                    }
                } else {
                    CoroutineScope(CoroutineContextProvider.get()).launch {
                        viewModel.addCaptioningPartial(signal)
                    }
                }
            }
        } else if (signal is IncomingSignal.CaptionStatusMessage) {
            viewModel.emit(CaptionStatusChanged(signal.captioningEnabled))
        } else if (signal is IncomingSignal.FlorLanguageChangeMessage) {
            // Auto volume source is enabled only when the selected outgoing language code equals
            // the new current language; if service is null, the safe cast skips the call.
            viewModel.currentLanguage = signal.toLanguage.langName
            val languageInfo = viewModel.getSelectedOutgoingLangInfo2()
            if ((languageInfo?.langCode ?: null) == viewModel.currentLanguage) {
                (viewModel.service as ServiceTranslator?)?.setAutoVolumeSource(true)
            } else {
                (viewModel.service as ServiceTranslator?)?.setAutoVolumeSource(false)
            }
        } else if (signal is IncomingSignal.AistMetadata) {
            val eventId = signal.eventId
            val language = signal.language
            val sequenceNumber = signal.sequenceNumber
            val speaker = signal.speaker
            val audioLengthInMs = signal.audioLengthInMs
            logger.info(
                "AIST_METADATA received: eventId=$eventId, lang=$language, seq=$sequenceNumber, speaker=$speaker, durationMs=$audioLengthInMs"
            )
            // Launched in viewModelScope, so this work is cancelled when the view model is
            // cleared.
            viewModel.viewModelScope.launch {
                viewModel.processAistMetadata(signal)
            }
        } else {
            logger.info("Unhandled IncomingSignal $signal")
        }
        // Runs after every branch, so the command channel sees each signal after the collector's
        // own state changes have been made.
        viewModel.commandChannel.send(SignalMapper.map(signal, viewModel.getApplication()))
    }
}
