/*
 * Dispatches each incoming session signal to one of two owners, chosen by caseIndex: 0 handles it
 * for an AudienceHandler and its interaction, and any other value handles it for a
 * VideoAudienceDelegate and its owning view model. Both paths close the session on logout or event
 * end, publish caption status, route chat data, and queue caption text as final or partial. They
 * then post the signal, wrapped with the application, to the owner's signals stream. Equality and
 * hashing go through a function reference to the owner's onIncomingSignalReceived, so collectors
 * for the same owner and method compare equal.
 */
package com.lorvotix.seltarix.main.roles.audience.interaction

import android.app.Application
import app.core.ApplicationProvider
import app.core.AudienceHandler
import app.core.CaptionStatusEvent
import app.core.ChatMessageMapper
import app.core.CoroutineHelpers
import app.core.CoroutineLauncher
import app.core.DelegateProvider
import app.core.LoggerHolder
import app.core.PrefsWriter
import app.core.SignalWrapper
import app.core.ValueCollector
import app.core.VideoAudienceDelegate
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import kotlin.jvm.internal.AdaptedFunctionReference

/**
 * owner must match caseIndex, or the casts in emit and getFunctionDelegate throw
 * ClassCastException.
 */
class IncomingSignalCollector(
    private val caseIndex: Int,
    private val owner: Any,
) : ValueCollector<IncomingSignal>,
    DelegateProvider {
    override suspend fun emit(signal: IncomingSignal) {
        when (caseIndex) {
            0 -> {
                val receiver = owner as AudienceHandler
                with(receiver.interaction) {
                    when (signal) {
                        is IncomingSignal.HostForceLogout, is IncomingSignal.ModeratorForceLogout, is IncomingSignal.EventEnded -> {
                            // Only this path runs onBeforeStop before closing.
                            onBeforeStop()
                            performClose()
                        }

                        is IncomingSignal.CaptionStatusMessage -> {
                            val storage = sessionDataStorage
                            // The saved status is RUNNING or STOPPED; the delegate path posts the
                            // event without saving it.
                            val status = if (signal.captioningEnabled) "RUNNING" else "STOPPED"
                            PrefsWriter.putString(storage.prefs, "PREFS_CAPTION_STATUS", status)
                            captionStatus.post(CaptionStatusEvent(signal.captioningEnabled))
                        }

                        is IncomingSignal.IncomingChatData -> {
                            // Public and private chat differ only in the mapper used before
                            // sendChatData.
                            sendChatData(ChatMessageMapper.toChatMessage(signal))
                        }

                        is IncomingSignal.IncomingPrivateChatData -> {
                            sendChatData(ChatMessageMapper.toPrivateChatMessage(signal))
                        }

                        is IncomingSignal.UpdateChatSignalMessages -> {
                            // A non-null room clears the chat; otherwise the update is applied to
                            // the message list.
                            if (signal.room != null) {
                                clearChatData()
                            } else {
                                updateChatMessages(signal)
                            }
                        }

                        is IncomingSignal.CaptionTextMessage -> {
                            // Only the exact type "FINAL" is final; any other value goes to the
                            // partial handler.
                            if (signal.captioningType == "FINAL") {
                                // Caption text is added inside a coroutine launched on the
                                // application-context scope rather than in emit's own call.
                                CoroutineLauncher.launch(CoroutineHelpers.scopeOf(ApplicationProvider.context())) {
                                    receiver.addCaptioningTextFinal(signal)
                                }
                            } else {
                                CoroutineLauncher.launch(CoroutineHelpers.scopeOf(ApplicationProvider.context())) {
                                    receiver.addCaptioningTextPartial(signal)
                                }
                            }
                        }

                        else -> {
                            // Unhandled types are logged but still posted below.
                            LoggerHolder.logger.warn("unhandled signal: $signal")
                        }
                    }
                }
                // Posted for every signal, including unhandled ones, after the per-type handling
                // above.
                receiver.signals.post(SignalWrapper.wrap(signal, receiver.interaction.getApplication<Application>()))
            }
            else -> {
                // Any caseIndex other than 0 lands here.
                val receiver = owner as VideoAudienceDelegate
                when (signal) {
                    is IncomingSignal.HostForceLogout, is IncomingSignal.ModeratorForceLogout, is IncomingSignal.EventEnded -> {
                        // Closes without onBeforeStop, unlike the AudienceHandler path.
                        receiver.owner.performClose()
                    }

                    is IncomingSignal.CaptionStatusMessage -> {
                        receiver.owner.captionStatus.post(CaptionStatusEvent(signal.captioningEnabled))
                    }

                    is IncomingSignal.IncomingChatData -> {
                        receiver.owner.sendChatData(ChatMessageMapper.toChatMessage(signal))
                    }

                    is IncomingSignal.IncomingPrivateChatData -> {
                        receiver.owner.sendChatData(ChatMessageMapper.toPrivateChatMessage(signal))
                    }

                    is IncomingSignal.UpdateChatSignalMessages -> {
                        if (signal.room != null) {
                            receiver.owner.clearChatData()
                        } else {
                            receiver.owner.updateChatMessages(signal)
                        }
                    }

                    is IncomingSignal.CaptionTextMessage -> {
                        if (signal.captioningType == "FINAL") {
                            CoroutineLauncher.launch(CoroutineHelpers.scopeOf(ApplicationProvider.context())) {
                                receiver.addCaptioningFinal(signal)
                            }
                        } else {
                            CoroutineLauncher.launch(CoroutineHelpers.scopeOf(ApplicationProvider.context())) {
                                receiver.addCaptioningPartial(signal)
                            }
                        }
                    }

                    else -> {
                        LoggerHolder.logger.warn("unhandled signal: $signal")
                    }
                }
                // Same wrapping as the first path, using the view model's application.
                receiver.signals.post(SignalWrapper.wrap(signal, receiver.owner.getApplication<Application>()))
            }
        }
    }

    /**
     * Names the owner's onIncomingSignalReceived so equality can compare collectors by what they
     * forward to.
     */
    override fun getFunctionDelegate() =
        when (caseIndex) {
            0 -> AdaptedFunctionReference(2, owner as AudienceHandler, AudienceHandler::class.java, "onIncomingSignalReceived", "onIncomingSignalReceived(Lcom/lorvotix/seltarix/rtc/integration/models/IncomingSignal;)V", 4)
            else -> AdaptedFunctionReference(2, owner as VideoAudienceDelegate, VideoAudienceDelegate::class.java, "onIncomingSignalReceived", "onIncomingSignalReceived(Lcom/lorvotix/seltarix/rtc/integration/models/IncomingSignal;)V", 4)
        }

    /**
     * Both branches apply the same test: other must be a ValueCollector and a DelegateProvider
     * whose function reference equals this one's.
     */
    override fun equals(other: Any?) =
        when (caseIndex) {
            0 -> other is ValueCollector<*> &&
                other is DelegateProvider &&
                getFunctionDelegate() == (other as DelegateProvider).getFunctionDelegate()
            else -> other is ValueCollector<*> &&
                other is DelegateProvider &&
                getFunctionDelegate() == (other as DelegateProvider).getFunctionDelegate()
        }

    /**
     * Hashes the same reference that equals compares, keeping the two consistent.
     */
    override fun hashCode() = getFunctionDelegate().hashCode()
}
