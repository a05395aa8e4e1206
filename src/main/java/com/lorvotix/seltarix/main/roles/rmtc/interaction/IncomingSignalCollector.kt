package com.lorvotix.seltarix.main.roles.rmtc.interaction

import androidx.lifecycle.viewModelScope
import app.core.CaptionStatusChanged
import app.core.ConnectionEvent
import app.core.LoggerHolder
import app.core.RmtcEvent
import app.core.RmtcMicState
import app.core.SignalMapper
import app.core.SpeakerAdded
import app.core.SpeakerInfo
import app.core.SpeakerRemoved
import app.core.SpeakingUserState
import app.core.SpeechSubtitle
import app.core.Subtitle
import app.core.TextSubtitle
import app.core.UserJoinedEvent
import app.core.asNonNull
import com.lorvotix.seltarix.core.utils.isNotNullOrEmpty
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Applies incoming signaling messages to the state of [VmRMTC].
 */
internal class IncomingSignalCollector(@JvmField val viewModel: VmRMTC) : FlowCollector<IncomingSignal> {

    /**
     * Runs once per incoming signal: the matching branch updates the view model's speaker map and
     * speaking state and emits events, then every signal, handled or not, is also forwarded as a
     * UI status event at the end.
     */
    override suspend fun emit(signal: IncomingSignal) {
        // Inside this block, bare names such as speakingUserId, incomingLanguage, emitEvent and
        // updateAudioSource refer to members of VmRMTC.
        with(viewModel) {
            val sessionStorage = sessionStorage
            val speakers = speakers
            val logger = LoggerHolder.logger
            logger.info("onIncomingSignalReceived signal = $signal")
            // Only the listed signal types change state; any other type falls to the final else
            // branch.
            when (signal) {
                is IncomingSignal.SyncUserStateChangedData -> {
                    val streamsData = signal.streamsData
                    // A message with a name can register a new speaker, while one without a name
                    // can only update the language of a speaker already known.
                    if (streamsData.name.isNotNullOrEmpty()) {
                        val name = streamsData.name
                        // The literal string "null" is rejected as a user id, just like an empty
                        // one.
                        if (name != null && streamsData.userId.isNotNullOrEmpty() && streamsData.userId != "null") {
                            val userId = streamsData.userId
                            val isHost = streamsData.isHost
                            if (userId != null && isHost != null) {
                                val speaker: SpeakerInfo? = speakers[userId.asNonNull()]
                                // An unknown user is added and announced once; a known user keeps
                                // its entry and only its language may change.
                                if (speaker == null) {
                                    speakers[userId.asNonNull()] = SpeakerInfo(
                                            name = name.asNonNull(),
                                            language = streamsData.incomingLanguage,
                                            isHost = isHost,
                                    )
                                    emitEvent(
                                            SpeakerAdded(
                                                    userId.asNonNull(),
                                                    name.asNonNull(),
                                                    isHost,
                                            ),
                                    )
                                } else {
                                    // An empty incoming language keeps the stored one. If this
                                    // user is the active speaker, the audio source is
                                    // re-evaluated. For example, "es" against a current language
                                    // code "es" passes true, and against "en" passes false.
                                    if (!streamsData.incomingLanguage.isNullOrEmpty()) {
                                        speaker.language = streamsData.incomingLanguage
                                        if (speakingUserId == userId.asNonNull()) {
                                            incomingLanguage = streamsData.incomingLanguage
                                            updateAudioSource(getCurrentLanguage()?.langCode == incomingLanguage)
                                        }
                                    }
                                }
                            }
                        }
                    } else if (streamsData.userId.isNotNullOrEmpty() && streamsData.userId != "null") {
                        // The speaker's language is updated only when the user is already in the
                        // map. The audio source is still re-evaluated if this user is the active
                        // speaker.
                        if (!streamsData.incomingLanguage.isNullOrEmpty()) {
                            val userId = streamsData.userId.asNonNull()
                            val speaker: SpeakerInfo? = speakers[userId]
                            if (speaker != null) {
                                speaker.language = streamsData.incomingLanguage
                            }
                            if (speakingUserId == userId) {
                                incomingLanguage = streamsData.incomingLanguage
                                updateAudioSource(getCurrentLanguage()?.langCode == incomingLanguage)
                            }
                        }
                    }

                    // Audio changes from other users drive the speaking state; the local user's
                    // own changes, handled further down, only touch the timeout.
                    if (streamsData.audio == true && sessionStorage.getUserId() != streamsData.userId.asNonNull()) {
                        if (streamsData.value == true) {
                            emitEvent(RmtcMicState(true))

                            // The speaker is looked up before speakingUserId is set, so a speaker
                            // missing from the map still becomes the active speaker, but no
                            // SpeakingUserState is emitted for them.
                            val speaker: SpeakerInfo? = speakers[streamsData.userId.asNonNull()]
                            speakingUserId = streamsData.userId.asNonNull()
                            if (!streamsData.incomingLanguage.isNullOrEmpty() && speaker != null) {
                                speaker.language = streamsData.incomingLanguage
                            }
                            // An empty speaker language leaves incomingLanguage at its previous
                            // value, yet the audio-source flag below becomes false.
                            val userLanguage = speaker?.language
                            if (!userLanguage.isNullOrEmpty()) {
                                incomingLanguage = userLanguage
                            }

                            speaker?.run {
                                emitEvent(
                                        SpeakingUserState(true, name, isHost, language, incomingLanguage),
                                )
                                // The timeout is paused only when the speaker is in the map.
                                updateTimeoutState(false)
                            }

                            // True only when the speaker has a language equal to the current
                            // language code. With no language, the check short-circuits before
                            // getCurrentLanguage is called.
                            updateAudioSource(!userLanguage.isNullOrEmpty() && userLanguage == getCurrentLanguage()?.langCode)
                        } else {
                            // Only the user who is speaking can end the speaking state. A stop
                            // from any other user while someone speaks is ignored.
                            if (speakingUserId.isNotNullOrEmpty() && speakingUserId == streamsData.userId.asNonNull()) {
                                speakingUserId = ""
                                emitEvent(SpeakingUserState("", false, false))
                                emitEvent(RmtcMicState(false))
                                logger.info("speakingUser.isNotNullAndNotEmpty stop speaking")
                                updateTimeoutState(true)
                            } else if (speakingUserId.isNullOrEmpty()) {
                                // With no active speaker, the reset events are still sent, but the
                                // timeout state is not changed.
                                logger.info("speakingUser.isNullOrEmpty stop speaking")
                                emitEvent(SpeakingUserState("", false, false))
                                emitEvent(RmtcMicState(false))
                            }
                        }
                    } else if (streamsData.audio == true && sessionStorage.getUserId() == streamsData.userId.asNonNull()) {
                        // For the local user, starting to speak pauses the timeout. Stopping
                        // resumes it only if no remote user is currently speaking.
                        if (streamsData.value == true) {
                            logger.info("start speaking")
                            updateTimeoutState(false)
                        } else if (speakingUserId.isNullOrEmpty()) {
                            logger.info("stop speaking")
                            updateTimeoutState(true)
                        }
                    }
                }
                is IncomingSignal.UserDisconnectedData -> {
                    val userId = signal.userId.asNonNull()
                    // The speaker is read before removal so its name and host flag can still go
                    // into SpeakerRemoved. For an unknown id these are null and false.
                    val speaker = speakers[userId]
                    // If the leaving user was speaking, the speaking state is cleared first, as
                    // for a normal stop.
                    if (speakingUserId == userId) {
                        speakingUserId = ""
                        emitEvent(SpeakingUserState("", false, false))
                        emitEvent(RmtcMicState(false))
                        updateTimeoutState(true)
                    }
                    speakers.remove(userId)
                    emitEvent(SpeakerRemoved(signal.userId, speaker?.name, speaker?.isHost == true))
                }
                is IncomingSignal.HostForceLogout, is IncomingSignal.ModeratorForceLogout,
                is IncomingSignal.EventEnded, -> disconnect()

                is IncomingSignal.HelloMessage -> {
                    // The hello message is a full snapshot, so the language and speaker map are
                    // reset before being rebuilt from it.
                    incomingLanguage = room.event.defaultLanguage.orEmpty()
                    speakers.clear()
                    if (signal.data.isNotEmpty()) {
                        for (hello in signal.data) {
                            // Entries without a name are neither announced nor stored, but their
                            // audio flags below are still processed.
                            if (hello.name.isNotNullOrEmpty()) {
                                connectionEvents.send(
                                        UserJoinedEvent(hello.name, hello.userId, hello.userRole, hello.isHost),
                                )
                                // Empty or "null" language and role strings are stored as null.
                                speakers[hello.userId.asNonNull()] = SpeakerInfo(
                                        hello.name.asNonNull(),
                                        hello.userLanguage.asNonNull().takeIf { it.isNotEmpty() && it != "null" },
                                        hello.userRole.asNonNull().takeIf { it.isNotEmpty() && it != "null" },
                                        hello.isHost,
                                )
                            }
                            // If several entries are speaking, the last one processed ends up as
                            // speakingUserId and sets incomingLanguage.
                            if (hello.audio && hello.value) {
                                connectionEvents.send(ConnectionEvent.UserSpeaking)
                                emitEvent(RmtcMicState(true))
                                val speaker: SpeakerInfo? = speakers[hello.userId.asNonNull()]
                                speakingUserId = hello.userId.asNonNull()
                                // userLanguage keeps the raw value, while incomingLanguage below
                                // falls back to the room default for empty or "null" values.
                                userLanguage = hello.userLanguage
                                if (!hello.userLanguage.isNullOrEmpty() && hello.userLanguage != "null") {
                                    incomingLanguage = hello.userLanguage
                                } else {
                                    incomingLanguage = room.event.defaultLanguage.orEmpty()
                                }
                                speaker?.run {
                                    emitEvent(
                                            SpeakingUserState(true, name, isHost, language, incomingLanguage),
                                    )
                                }
                            }
                        }
                    } else {
                        // An empty snapshot sends NoUsers instead of any join events.
                        connectionEvents.send(ConnectionEvent.NoUsers)
                    }
                    // Evaluated once, after the whole snapshot, against the final
                    // incomingLanguage.
                    updateAudioSource(!incomingLanguage.isNullOrEmpty() && incomingLanguage == getCurrentLanguage()?.langCode)

                    // Marks the time of the hello as text in the pattern day.month.year,
                    // hour:minute:second, using the device locale.
                    lastSubtitleText = SimpleDateFormat("dd.MM.yyyy, HH:mm:ss", Locale.getDefault()).format(Date())
                    // HelloProcessed is sent only after the speakers, language and audio source
                    // have all been set.
                    connectionEvents.send(ConnectionEvent.HelloProcessed)
                }

                is IncomingSignal.NewPinGenerated -> {
                    // The pin is stored before PinGenerated is emitted, so any reader reacting to
                    // the event sees the new pin.
                    sessionStorage.setPin(signal.newPin)
                    emitEvent(RmtcEvent.PinGenerated)
                }

                is IncomingSignal.CaptionTextMessage -> {
                    val speaker = signal.speaker
                    val captioningText = signal.captioningText
                    // Final captions are shown as text, the rest as speech in progress
                    val captionText: Subtitle = if (signal.captioningType == "FINAL") {
                        TextSubtitle(captioningText, speaker, signal.captioningLang)
                    } else {
                        SpeechSubtitle(captioningText, speaker, signal.captioningLang)
                    }

                    // addCaptioning runs in a new coroutine, so emit returns without waiting for
                    // the caption to be added.
                    viewModelScope.launch {
                        addCaptioning(captionText)
                    }
                }

                is IncomingSignal.CaptionStatusMessage -> {
                    emitEvent(CaptionStatusChanged(signal.captioningEnabled))
                }

                is IncomingSignal.FlorLanguageChangeMessage -> {
                    // The language comes directly from the signal and does not depend on the
                    // current speaker entry.
                    incomingLanguage = signal.toLanguage.langCode
                    // The language code is compared with the current language code here.
                    updateAudioSource(getCurrentLanguage()?.langCode == incomingLanguage)
                }

                else -> {
                    // Unhandled signals are only logged here, but they still reach statusEvents
                    // below.
                    logger.warning("Unhandled IncomingSignal $signal")
                }
            }
            // Runs after every branch, including the disconnect branch, unless that branch throws.
            statusEvents.send(SignalMapper.toUiEvent(signal, application))
        }
    }
}
