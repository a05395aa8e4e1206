/*
 * Dispatches each base event onto the FragmentInterpreter held as the bound receiver: the receiver
 * is cast to that fragment, the argument is cast to BaseEvent, and a when over the event type
 * either updates the fragment's interaction view model, refreshes a view, emits onto tabEvents or
 * shows a dialog. ChatEvent and the OnService language state follow the same teardown order:
 * disconnect, clear isConnected, then emit EventUpdated. Language updates branch again by state.
 * Every dialog gets a fresh Bundle and is made non-cancelable before it is shown through the child
 * fragment manager.
 */
package com.lorvotix.seltarix.main.roles.interpreter

import common.BaseEvent
import common.ChatEvent
import common.CommonEvent
import common.ConfirmDialog
import app.core.EventUpdated
import common.LanguageListEvent
import common.LanguageListsEvent
import app.core.LanguageUpdate
import app.core.LoggerHolder
import common.MessageDialog
import common.WarningDialog
import common.countryFilteredSessionRelayUrls
import common.listAvailableSessions
import common.mapToCaptionRole
import common.setSpeakers
import common.toSessionList

import android.os.Bundle

import com.lorvotix.seltarix.main.LanguageUpdateState

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * A one-parameter function-reference object; the receiver given to the constructor becomes
 * boundReceiver and must be a FragmentInterpreter, or invoke throws ClassCastException.
 */
internal class BaseEventRef(
    arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function1<Any?, Unit> {
    /**
     * p1 must be a non-null BaseEvent; anything else, null included, fails the cast.
     */
    override fun invoke(p1: Any?) {
        with(boundReceiver as FragmentInterpreter) {
            when (val it = p1 as BaseEvent) {
                is ChatEvent -> {
                    val url = it.url

                    // The order is fixed: tear down the current connection, clear the flag, then
                    // publish the new URL to tab listeners.
                    interactionViewModel.disconnect()
                    interactionViewModel.isConnected = false
                    tabEvents.tryEmit(EventUpdated(url))
                }
                CommonEvent.SessionsChanged -> {
                    with(interactionViewModel) {
                        // Both lists are recomputed from the room: the raw available sessions, and
                        // the country-filtered relay URLs converted with toSessionList.
                        roomSessions = room.listAvailableSessions
                        availableSessions = room.countryFilteredSessionRelayUrls.toSessionList()
                    }
                }
                CommonEvent.SpeakersChanged -> {
                    binding.speaker.setSpeakers(interactionViewModel.room.event.speakers)
                }
                CommonEvent.NameChanged -> {
                    // Falls back to the room name when the event name is null or empty, so an
                    // eventName of "" shows roomName; if toolbarView is null nothing is set.
                    toolbarView?.setName(interactionViewModel.room.event.eventName?.takeIf { it.isNotEmpty() } ?: interactionViewModel.room.event.roomName)
                }
                CommonEvent.NotHandled, CommonEvent.NotSupported -> {
                    // These two events are only logged and change no state.
                    LoggerHolder.logger.w("Unused event:$it")
                }
                is LanguageListEvent -> this.interactionViewModel.onLanguageListsUpdated(it.types, null, true, requireContext())
                is LanguageListsEvent -> this.interactionViewModel.onLanguageListsUpdated(it.types, it.delay, false, requireContext())
                is LanguageUpdate -> {
                    // The language code is captured once and assigned to whichever dialog is
                    // shown, or stored directly in the unbound-service case.
                    val target = it.code
                    when (it.state) {
                        LanguageUpdateState.OldUI -> {
                            // With the service bound, the change is only offered through a warning
                            // dialog whose do-not-show-again option is hidden; otherwise the code
                            // goes straight into currentLanguageCode.
                            if (interactionViewModel.isServiceBound) {
                                WarningDialog().apply {
                                    arguments = Bundle()
                                    cancelable = false
                                    doNotShowAgainVisible = false
                                    code = target
                                }.show(
                                    childFragmentManager, WarningDialog::class.java.name
                                )
                            } else {
                                interactionViewModel.currentLanguageCode = target
                            }
                        }
                        LanguageUpdateState.WaitingForAnswer -> {
                            ConfirmDialog().apply {
                                arguments = Bundle()
                                cancelable = false
                                code = target
                            }.show(
                                childFragmentManager, ConfirmDialog::class.java.name
                            )
                        }
                        LanguageUpdateState.AcceptedByInterpreter -> {
                            // Subtitles are reset before the message dialog opens.
                            resetSubtitles()

                            MessageDialog().apply {
                                arguments = Bundle()
                                cancelable = false
                                code = target
                            }.show(
                                childFragmentManager, MessageDialog::class.java.name
                            )
                        }
                        LanguageUpdateState.Applied -> {
                            // This state is only logged in this handler.
                            LoggerHolder.logger.w("Not used here")
                        }
                        LanguageUpdateState.Denied -> {
                            MessageDialog().apply {
                                arguments = Bundle()
                                cancelable = false
                                code = target
                            }.show(
                                childFragmentManager, MessageDialog::class.java.name
                            )
                        }
                        // Same teardown as ChatEvent, but EventUpdated carries a null URL.
                        LanguageUpdateState.OnService -> {
                            interactionViewModel.disconnect()
                            interactionViewModel.isConnected = false
                            tabEvents.tryEmit(EventUpdated(null))
                        }
                    }
                }
                CommonEvent.CaptionsChanged -> {
                    // True only when the event has captions, they list types, and those types
                    // contain the user's role mapped by mapToCaptionRole; a null at either step
                    // gives false.
                    interactionViewModel.isCaptionEnabled = run {
                        val captions = interactionViewModel.room.event.captions
                        val captionsTypes = captions?.types
                        captions != null && captionsTypes != null && captionsTypes.contains(interactionViewModel.room.userRole.mapToCaptionRole())
                    }
                }
            }
        }
    }
}
