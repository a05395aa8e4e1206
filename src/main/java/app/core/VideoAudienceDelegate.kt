package app.core

import com.lorvotix.seltarix.main.extensions.toChatData
import com.lorvotix.seltarix.main.extensions.toPrivateChatData
import com.lorvotix.seltarix.main.roles.audience.interaction.AudienceAudioViewModel
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import com.lorvotix.seltarix.subtitles.SpeechSubtitle
import com.lorvotix.seltarix.subtitles.TextSubtitle

/**
 * The audience video view model's signal handling (IncomingSignalCollector's case 1 is its
 * onIncomingSignalReceived as a function reference): logout and event end close the session and
 * leave for the login, caption status, chat and captions go to the view model, and every signal is
 * then posted on [signals].
 */
internal class VideoAudienceDelegate(val owner: AudienceAudioViewModel) {
    val signals = EventData<IncomingSignal>()

    fun onIncomingSignalReceived(signal: IncomingSignal) {
        when (signal) {
            is IncomingSignal.HostForceLogout, is IncomingSignal.ModeratorForceLogout, is IncomingSignal.EventEnded -> {
                owner.stop()
                signal.toLoginError(owner.getApplication())?.let { owner.navigationEvents.emit(it) }
            }

            is IncomingSignal.CaptionStatusMessage -> {
                owner.captionStatus.emit(CaptionStatusEvent(signal.captioningEnabled))
            }

            is IncomingSignal.IncomingChatData -> {
                owner.sendChatData(signal.toChatData())
            }

            is IncomingSignal.IncomingPrivateChatData -> {
                owner.sendChatData(signal.toPrivateChatData())
            }

            is IncomingSignal.UpdateChatSignalMessages -> {
                // A signal that carries a room clears all chat; otherwise the messages are updated
                // from the signal.
                if (signal.room != null) {
                    owner.clearChatData()
                } else {
                    owner.updateChatMessages(signal)
                }
            }

            is IncomingSignal.CaptionTextMessage -> {
                // Only the exact value "FINAL" counts as final; any other value is partial.
                if (signal.captioningType == "FINAL") {
                    addCaptioningFinal(signal)
                } else {
                    addCaptioningPartial(signal)
                }
            }

            else -> {
                LoggerHolder.logger.warn("unhandled signal: $signal")
            }
        }
        signals.emit(signal)
    }

    fun addCaptioningFinal(message: IncomingSignal.CaptionTextMessage) {
        owner.captions.handle(TextSubtitle(message.captioningText, message.speaker, message.captioningLang))
    }

    fun addCaptioningPartial(message: IncomingSignal.CaptionTextMessage) {
        owner.captions.handle(SpeechSubtitle(message.captioningText, message.speaker, message.captioningLang))
    }
}
