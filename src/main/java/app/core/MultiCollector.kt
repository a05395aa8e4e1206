/*
 * Routes each value emitted by a flow to one of sixteen behaviours chosen by kind, casting the
 * untyped target to whatever that branch needs. Kinds 2 and 13 turn connection events into state
 * events for a session or interpreter collector, kinds 8 and 9 turn UI events into navigation
 * calls, kind 5 unwraps stored state, and kind 10 switches an audio device's playback source. Most
 * other kinds forward the value to a callback, handler, channel, flow or processor. A collector
 * keeps no state of its own: its effects fall on the target or, for kind 10, on the process-wide
 * audio device.
 */
package app.core

import android.os.Build
import android.os.Bundle
import com.com.lorvotix.seltarix.networking.NetworkController
import com.google.firebase.sessions.SessionData
import com.google.firebase.sessions.SharedSessionRepositoryImpl
import com.seltarix.seltarix.R
import com.lorvotix.connection.listener.ConnectivityStatus
import com.lorvotix.seltarix.authorization.ui.FragmentCaptionsModeSelector
import com.lorvotix.seltarix.authorization.ui.FragmentTranslatorModeSelector
import com.lorvotix.seltarix.main.roles.interpreter.interaction.InterpreterInteraction
import com.lorvotix.seltarix.main.roles.translator.audio.TranslatorAudio
import com.lorvotix.seltarix.main.session.SessionController
import com.lorvotix.seltarix.rtc.integration.audio.CustomAudioDevice
import com.opentok.android.AudioDeviceManager

/**
 * kind and target must be paired by the creator; a target of the wrong type for its kind only
 * fails with ClassCastException when a value is emitted.
 */
class MultiCollector(
    @JvmField val kind: Int,
    @JvmField val target: Any?
) : FlowCollector2 {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (kind) {

            // Ignores the emitted value; below API 34 nothing happens at all.
            0 -> {
                val recyclerView = target as androidx.compose.foundation.text.input.internal.c

                if (Build.VERSION.SDK_INT >= 34) {
                    Api34Helper.update(recyclerView.a(), recyclerView.a)
                }
            }

            // Logs before invoking the callback, so the status is recorded even if the callback
            // throws.
            1 -> {
                val status = value as ConnectivityStatus
                val callback = target as (ConnectivityStatus) -> Unit

                AppLog.debug("Connectivity status changed: $status")
                callback(status)
            }

            // The session collector's current language is copied into prevSelectedIncomingLangInfo
            // after connect, reconnect and disconnect events, but not after errors.
            2 -> {
                val event = value as ConnectionEvent
                val collector = target as SessionController

                when {

                    // Connected and reconnected are matched by equality, so they must be single
                    // objects; disconnect and error are matched by type.
                    event == ClientConnected -> {

                        // The second argument is null here but 0 in the reconnected state below.
                        collector.eventSender.send(
                            ClientConnectedState(collector.currentLanguage, null)
                        )

                        collector.prevSelectedIncomingLangInfo = collector.currentLanguage
                    }

                    event == ClientReconnected -> {

                        collector.eventSender.send(
                            ClientReconnectedState(collector.currentLanguage, 0)
                        )

                        collector.prevSelectedIncomingLangInfo = collector.currentLanguage
                    }

                    event is ClientDisconnected -> {

                        // The state event goes out before the disconnect data and the
                        // sendEmiConnected call; that is the order receivers see.
                        collector.eventSender.send(
                            ClientDisconnectedState(collector.currentLanguage, null)
                        )

                        // The fixed reason "clientDisconnected" is reported together with
                        // prevSelectedIncomingLangInfo2, not with the current language.
                        collector.sendDisconnectData(
                            "clientDisconnected",
                            collector.prevSelectedIncomingLangInfo2
                        )

                        collector.sendEmiConnected(collector.currentLanguage)
                        collector.prevSelectedIncomingLangInfo = collector.currentLanguage
                    }

                    event is SessionError -> {

                        // One message, derived from the error code, is used both for the
                        // disconnect report and for the error event sent to the UI.
                        val error = collector.getErrorMessage(event.code)

                        collector.sendDisconnectData(
                            error,
                            collector.prevSelectedIncomingLangInfo2
                        )

                        collector.eventSender.send(SessionError.withMessage(event, error))
                    }

                    else -> {

                        // Any other event is passed through unchanged.
                        collector.eventSender.send(event)
                    }
                }
            }

            // Passes the value unchanged to the target's i method.
            3 -> {
                val handler = target as kotlinx.coroutines.flow.h
                handler.i(value)
            }

            4 -> {
                (target as SharedEventFlow).emit(value)
            }

            // A stored-state wrapper is unwrapped: only ValueState reaches the downstream
            // collector, and only as its inner value.
            5 -> {
                val dataHolder = target as FlowCollector2
                val result = value as StoreState

                when (result) {
                    is ValueState -> {
                        dataHolder.emit(result.value)
                    }

                    is FailedState -> throw result.error
                    is FinalState,
                    is EmptyState,
                    is PendingState -> {
                        throw IllegalStateException(
                            "This is a bug in DataStore. Please file a bug at: " +
                                    "https://issuetracker.google.com/issues/new?component=" +
                                    "907884&template=1466542"
                        )
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
            }

            // The emitted value is ignored; g is called with true only when store.h.f() does not
            // return a FinalState.
            6 -> {
                val store = target as androidx.datastore.core.d

                val shouldNotify = store.h.f() !is FinalState

                if (shouldNotify) {
                    androidx.datastore.core.d.g(store, true)
                }
            }

            7 -> {
                val sender = target as ChannelProducer
                // Forwards the value into the target's channel unchanged.
                sender.channel.send(value)
            }

            8 -> {
                val screen = target as FragmentCaptionsModeSelector
                val event = value as CaptionsModeEvent

                when (event) {

                    is ShowCaptionsMode -> {
                        // Both mode events pass identical arguments, with updateMessage as the
                        // string "false" rather than a Boolean, and differ only in destination.
                        val nav = findNavigator(screen)
                        val args = Bundle()
                        args.putBoolean("fromReconnect", false)
                        args.putString("updateMessage", "false")
                        nav.navigate(R.id.navSelectCaptionsMode, args, null)
                    }

                    is ShowAudienceMode -> {
                        val nav = findNavigator(screen)
                        val args = Bundle()
                        args.putBoolean("fromReconnect", false)
                        args.putString("updateMessage", "false")
                        nav.navigate(R.id.navSelectAudienceMode, args, null)
                    }

                    CaptionsReturnToLogin -> {
                        val nav = findNavigator(screen)

                        // Navigate to login, popping the back stack up to it
                        val options = NavOptionsSpec()
                        // Pops the back stack up to the login destination; the PopUpToSetup
                        // argument is passed as is.
                        options.popUpTo(R.id.login, PopUpToSetup(17))
                        val anim = options.anim

                        // The navigation options are copied field by field from the builder, with
                        // -1 for both pop animations.
                        nav.navigate(
                            R.id.login,
                            null,
                            NavOptionsValues(
                                options.singleTop,
                                options.restoreState,
                                options.popUpToId,
                                options.popUpInclusive,
                                options.popUpSaveState,
                                anim.enter,
                                anim.exit,
                                -1,
                                -1
                            )
                        )
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
            }

            9 -> {
                val screen = target as FragmentTranslatorModeSelector
                val event = value as TranslatorModeEvent

                when (event) {

                    is OpenTranslatorRoom -> {
                        // The room carried by the event becomes the destination argument, again
                        // with the string "false".
                        findNavigator(screen).navigateTo(
                            TranslatorRoomDirections(event.room, "false")
                        )
                    }

                    TranslatorReturnToLogin -> {
                        val nav = findNavigator(screen)

                        // Navigate to login, popping the back stack up to it
                        val options = NavOptionsSpec()
                        // Same login navigation as in kind 8, apart from the PopUpToSetup
                        // argument.
                        options.popUpTo(R.id.login, PopUpToSetup(23))
                        val anim = options.anim

                        nav.navigate(
                            R.id.login,
                            null,
                            NavOptionsValues(
                                options.singleTop,
                                options.restoreState,
                                options.popUpToId,
                                options.popUpInclusive,
                                options.popUpSaveState,
                                anim.enter,
                                anim.exit,
                                -1,
                                -1
                            )
                        )
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
            }

            10 -> {
                val isPlaying = value as Boolean
                val manager = AudioDeviceManager.getAudioDevice()

                // A device of any other type, or no device, only gets the log line below and keeps
                // its playback source.
                val device = manager as? CustomAudioDevice

                AppLog.debug(
                    "[jdoe] ServiceTranslator consecutive: isPlaying=$isPlaying " +
                            "→ setPlaybackSource=$isPlaying"
                )

                if (device != null) {

                    // Playback is fed from the translator only while it is playing
                    val source = if (isPlaying) {

                        // target is cast only when playing, so a target of the wrong type fails
                        // only for a true value.
                        val translator = target as TranslatorAudio

                        TranslatorPlaybackSource(translator, 1)
                    } else {
                        null
                    }

                    // Assigning null while stopped detaches the translator from playback.
                    device.playbackSource = source
                }
            }

            11 -> {
                val session = value as SessionData
                val collector = target as com.google.firebase.sessions.f

                // The session is stored on the collector before the notification call, which is
                // made with GENERAL as the notification type.
                collector.h = session

                com.google.firebase.sessions.f.a(
                    collector,
                    session.a.a,
                    SharedSessionRepositoryImpl.NotificationType.GENERAL
                )
            }

            12 -> {
                val input = value as ProcessorInput
                val processor = target as ValueProcessor

                processor.process(input)
            }

            13 -> {
                // Unlike kind 2, every event is matched by type, the outgoing language goes with
                // each state, and no disconnect data or previous language is recorded.
                val event = value as ConnectionEvent
                val collector = target as InterpreterInteraction

                when (event) {

                    is ClientConnected -> {

                        collector.eventSender.send(
                            ClientConnectedState(collector.currentLanguage, collector.outgoingLanguage)
                        )
                    }

                    is ClientReconnected -> {

                        collector.eventSender.send(
                            ClientReconnectedState(collector.currentLanguage, collector.outgoingLanguage)
                        )
                    }

                    is ClientDisconnected -> {

                        collector.eventSender.send(
                            ClientDisconnectedState(collector.currentLanguage, collector.outgoingLanguage)
                        )
                    }

                    is SessionError -> {

                        val error = collector.getErrorMessage(event.code)

                        collector.eventSender.send(SessionError.withMessage(event, error))
                    }

                    else -> {

                        collector.eventSender.send(event)
                    }
                }
            }

            14 -> {
                val message = value as String
                val controller = target as NetworkController

                // The message is handed over with null as the second argument.
                controller.handleMessage(message, null)
            }

            else -> {
                // Every kind not matched above, including negative ones, lands here; the value
                // must be a Number, so an Int 3 becomes 3.0f.
                val position = (value as Number).toFloat()
                val recyclerView = target as FloatStateHolder

                recyclerView.state.update(position)
            }
        }
    }
}
