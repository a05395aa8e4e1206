/*
 * Routes values from two service flows into the speaker screen's state, with one adapter instance
 * per flow chosen by kind. Kind 0 handles connection events for SpeakerViewModel: it updates the
 * view model's language bookkeeping, poll state and connected state, then always republishes the
 * event on connectionEvents. Any other kind maps each IncomingSignal onto
 * SpeakerInteractionController calls and LiveData posts, then posts the signal itself to
 * visibilityStateFlow. equals and hashCode go through a bound method reference built from kind and
 * target, so two adapters over the same target that take the same branch compare equal.
 */
package com.lorvotix.seltarix.main.roles.speaker.interaction

import android.app.Application
import com.lorvotix.seltarix.datastore.models.InterfaceOptions
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import app.core.ConnectionEvent
import app.core.HandRaiseChange
import app.core.toLoginError
import com.lorvotix.seltarix.main.extensions.toChatData
import com.lorvotix.seltarix.main.extensions.toPrivateChatData
import timber.log.Timber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.AdaptedFunctionReference
import kotlin.jvm.internal.FunctionAdapter

/**
 * Forwards session events to a [SpeakerViewModel] when [kind] is 0,
 * otherwise forwards incoming signals to a [SpeakerInteractionController].
 */
internal class EventCollectorAdapter(private val kind: Int, private val target: Any) : FlowCollector<Any?>, FunctionAdapter {

    /**
     * The kind picks both casts. 0 expects a session event and a SpeakerViewModel target; any
     * other kind expects an IncomingSignal and a SpeakerInteractionController. A mismatched pair
     * throws ClassCastException.
     */
    override suspend fun emit(value: Any?) {
        // Only 0 is checked, so every nonzero kind takes the signal branch; SpeakerViewModel
        // passes 0 for its sessionEvents and 1 for incomingSignals.
        when (kind) {
            0 -> {
                val event = value
                val viewModel = target as SpeakerViewModel
                // On CONNECTED the listened language becomes the baseline: currentLanguageCode is
                // refreshed and prevSelectedIncomingLangInfo records it, so a later disconnect
                // reports this language. The running poll is requested only when the event has
                // polling on, and this happens before onConnected sets isConnected and posts
                // EventSession.Connected.
                if (event == ConnectionEvent.CONNECTED) {
                    viewModel.updateLanguageProperties(viewModel.currentLanguage)
                    viewModel.prevSelectedIncomingLangInfo = viewModel.currentLanguage
                    if (viewModel.isPollingEnabled) {
                        viewModel.fetchRunningPoll()
                    }
                    viewModel.onConnected()
                }
                if (event == ConnectionEvent.DISCONNECTED) {
                    // The disconnect is reported with the stored previous language before the
                    // baseline is reset. For example, connected in en and then switched to fr:
                    // changeIncomingLanguage left en in prevSelectedIncomingLangInfo, so the
                    // disconnect is sent for en.
                    viewModel.sendDisconnectData("clientDisconnected", viewModel.prevSelectedIncomingLangInfo)
                    viewModel.updateLanguageProperties(viewModel.currentLanguage)
                    viewModel.prevSelectedIncomingLangInfo = viewModel.currentLanguage
                }
                // Every event reaches connectionEvents, including events matched by neither check,
                // and only after the view model's state above is updated.
                viewModel.connectionEvents.postValue(event)
            }
            else -> {
                val signal = value as IncomingSignal
                val controller = target as SpeakerInteractionController
                // The Classroom checks in the branches below depend on this interface type, which
                // is read once per signal.
                val interfaceOptions = controller.interfaceType
                val viewModel = controller.session
                val cameraStateFlow = controller.cameraStateFlow
                when (signal) {
                    is IncomingSignal.SyncSpeakerData -> {
                        if (signal.isAllowed) {
                            // When isAllowed is true, publishing restarts with both flags false;
                            // otherwise publishing stops.
                            controller.startStreaming(false, false)
                        } else {
                            controller.stopStreaming()
                        }
                    }
                    is IncomingSignal.HostMutesOrUnmutesAudio -> {
                        // hasAudio true unmutes and false mutes; the moderator case below takes
                        // the same path.
                        controller.service.setMuted(!signal.hasAudio)
                    }
                    is IncomingSignal.ModeratorMutesOrUnmutesAudio -> {
                        controller.service.setMuted(!signal.hasAudio)
                    }
                    is IncomingSignal.HostAllowOrDisallowStreaming -> {
                        // Host publish rights post to cameraStateFlow only in Classroom, while the
                        // three moderator cases post only outside Classroom. stopStreaming runs on
                        // a disallow in every interface.
                        if (!signal.canPublish) {
                            controller.stopStreaming()
                            if (interfaceOptions == InterfaceOptions.Classroom) {
                                cameraStateFlow.postValue(StreamAvailability.Disallowed)
                            }
                        } else if (interfaceOptions == InterfaceOptions.Classroom) {
                            cameraStateFlow.postValue(StreamAvailability.Allowed)
                        }
                    }
                    is IncomingSignal.ModeratorUpdateStreamBlockedState -> {
                        // isBlocked true behaves like a moderator disallow, and false like an
                        // allow.
                        if (signal.isBlocked) {
                            controller.stopStreaming()
                            if (interfaceOptions != InterfaceOptions.Classroom) {
                                cameraStateFlow.postValue(StreamAvailability.Disallowed)
                            }
                        } else if (interfaceOptions != InterfaceOptions.Classroom) {
                            cameraStateFlow.postValue(StreamAvailability.Allowed)
                        }
                    }
                    is IncomingSignal.ModeratorAllowOrDisallowStreaming -> {
                        if (signal.canPublish) {
                            if (interfaceOptions != InterfaceOptions.Classroom) {
                                cameraStateFlow.postValue(StreamAvailability.Allowed)
                            }
                        } else {
                            controller.stopStreaming()
                            if (interfaceOptions != InterfaceOptions.Classroom) {
                                cameraStateFlow.postValue(StreamAvailability.Disallowed)
                            }
                        }
                    }
                    is IncomingSignal.ForceSendToLobby -> {
                        // The lobby connection id is stored before the session stops.
                        // connectionEvents is set through value rather than postValue, so
                        // observers see ForceLobbyEvent at once; LiveData accepts that call only
                        // on the main thread.
                        controller.sessionDataStorage.saveLobbyConnectionId(signal.connectionId)
                        viewModel.stop()
                        viewModel.connectionEvents.value = ForceLobbyEvent(controller.service.getRoom())
                    }
                    is IncomingSignal.CaptionStatusMessage -> {
                        // Caption on/off travels on cameraStateFlow as a CaptionStatusEvent,
                        // beside the StreamAvailability values.
                        cameraStateFlow.postValue(CaptionStatusEvent(signal.captioningEnabled))
                    }
                    is IncomingSignal.LowerRaisedHand -> {
                        // The hand is lowered only in classroom sessions; when the service has no
                        // session, the change is skipped.
                        if (controller.classroom) {
                            controller.service.session?.executeStateChange(HandRaiseChange(false))
                        }
                    }
                    is IncomingSignal.HostForceLogout,
                    is IncomingSignal.ModeratorForceLogout,
                    is IncomingSignal.EventEnded -> {
                        // As the audience's view models: the session closes and the shell leaves for the login.
                        viewModel.stop()
                        // If toLoginError returns null, nothing is emitted and only the stop takes
                        // effect.
                        signal.toLoginError(viewModel.getApplication())?.let { viewModel.navigationEvents.emit(it) }
                    }
                    is IncomingSignal.IncomingChatData -> viewModel.sendChatData(signal.toChatData())
                    is IncomingSignal.IncomingPrivateChatData -> viewModel.sendChatData(signal.toPrivateChatData())
                    is IncomingSignal.EventUpdated -> cameraStateFlow.postValue(StreamAvailability.EventUpdated)
                    is IncomingSignal.CaptionTextMessage -> {
                        // Only the exact string FINAL counts as final, and any other type goes to
                        // addPartialCaption. Both calls run on Dispatchers.IO, and the collector
                        // waits for them before posting the signal below.
                        if (signal.captioningType == "FINAL") {
                            withContext(Dispatchers.IO) { controller.addFinalCaption(signal) }
                        } else {
                            withContext(Dispatchers.IO) { controller.addPartialCaption(signal) }
                        }
                    }
                    else -> Timber.w("unhandled signal: $signal")
                }
                // This post sits after the when, so unhandled signals, which are only logged,
                // reach visibilityStateFlow too.
                controller.visibilityStateFlow.postValue(signal)
            }
        }
    }

    /**
     * Two adapters are equal when their delegates are equal; any other object, including a plain
     * FlowCollector, is unequal.
     */
    override fun equals(other: Any?): Boolean =
        if (other is FlowCollector<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }

    /**
     * A fresh bound reference is built on every call from the cast target and a method name. A
     * target of the wrong type throws ClassCastException here, as it does in emit.
     */
    override fun getFunctionDelegate(): Function<*> = when (kind) {
        0 -> AdaptedFunctionReference(
            2, target as SpeakerViewModel, SpeakerViewModel::class.java, "onEvent",
            "onEvent(Lcom/lorvotix/seltarix/main/EventSession;)V", 4
        )
        else -> AdaptedFunctionReference(
            2, target as SpeakerInteractionController, SpeakerInteractionController::class.java,
            "onIncomingSignalReceived",
            "onIncomingSignalReceived(Lcom/lorvotix/seltarix/rtc/integration/models/IncomingSignal;)V", 4
        )
    }

    /**
     * The hash comes from the same delegate as equals, so the two stay consistent.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
