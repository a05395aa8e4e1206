/*
 * Routes each event for the audience audio screen to its bound FragmentAudienceAudioSession,
 * acting on that screen's chat view model, toolbar, permission launcher and child fragment
 * manager. Events arrive as Any and are matched either by type (session message, language updates,
 * floor request updates) or by equality with AudienceEvent constants. A value that matches no
 * branch does nothing, and several constants only write a log line. Floor request states update
 * view-model flags and then show modal dialogs tagged with their class name.
 */
package com.lorvotix.seltarix.main.roles.audience

import app.core.AudienceEvent
import app.core.EventUpdated
import app.core.LanguagesUpdate
import app.core.LanguagesWithSourceUpdate
import app.core.FloorRequestState
import app.core.FloorRequestUpdate
import app.core.LoggerHolder
import app.core.RequestDialogFragment
import app.core.SessionMessage
import app.core.TransferDialogFragment
import app.core.NavOptionsFactory

import android.os.Bundle

import com.lorvotix.seltarix.main.roles.main.ActiveState
import com.lorvotix.seltarix.main.session.BaseVmSession
import com.newrelic.agent.android.instrumentation.Instrumented

import kotlin.jvm.internal.FunctionReferenceImpl

@Instrumented
internal class AudienceEventHandler(
    arity: Int,
    boundReceiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), (Any) -> Any? {
    /**
     * The bound receiver is cast without a check, so invoking a reference bound to any other type
     * throws ClassCastException before any event is handled.
     */
    override fun invoke(p1: Any) {
        val receiver = (this.boundReceiver as FragmentAudienceAudioSession)
        with(receiver) {
            when (p1) {
                is SessionMessage -> {
                    val message = p1.message
                    chatViewModel.apply {
                        // The chat is disconnected and isConnected cleared before the message is
                        // emitted, so anything reacting to the EventUpdated already sees the
                        // disconnected state.
                        disconnect()
                        isConnected = false
                    }
                    eventFlow.emit(EventUpdated(message))
                }
                AudienceEvent.POST_ALL_PENDING_LANGUAGES -> {
                    chatViewModel.refreshIncomingLanguages()
                }
                AudienceEvent.ENABLE_MIC -> {
                    // The screen's own permission request (the audience's permissions).
                    permissionLauncher.launch(BaseVmSession.getPermissions(ActiveState.Audience))
                }
                AudienceEvent.REFRESH_TITLE -> {
                    // The title is read from the room's current event each time, so repeated
                    // REFRESH_TITLE calls pick up later changes to that event.
                    val eventData = chatViewModel.room.event
                    val name = eventData.displayName
                    val placeholder = eventData.name
                    // A null or empty displayName falls back to the event name; a whitespace-only
                    // name is kept. Nothing is set while toolbar is null.
                    toolbar?.setName(if (name.isNullOrEmpty()) placeholder else name)
                }
                AudienceEvent.SELECTED_LANGUAGE_UPDATED -> {
                    LoggerHolder.instance.log("Unused event:$p1")
                }
                AudienceEvent.SELECTED_LANGUAGE_REMOVED -> {
                    LoggerHolder.instance.log("Unused event:$p1")
                }
                is LanguagesUpdate -> {
                    val incomingLangs = p1.languages
                    // A plain update passes null source languages and true, while the update that
                    // carries source languages passes them with false; requireContext throws if
                    // the fragment is not attached when either arrives.
                    chatViewModel.onLanguagesUpdated(incomingLangs, null, true, requireContext())
                }
                is LanguagesWithSourceUpdate -> {
                    val incomingLangs = p1.languages
                    val incomingSourceLangs = p1.sourceLanguages
                    chatViewModel.onLanguagesUpdated(incomingLangs, incomingSourceLangs, false, requireContext())
                }
                is FloorRequestUpdate -> {
                    val event = p1
                    when (event.state) {
                        FloorRequestState.SelectLanguage -> {
                            // When the event gives the audience the floor (the mic can be requested), a dialog that cannot be cancelled or
                            // dismissed is shown at once. Otherwise the language code is stored
                            // for later.
                            if (chatViewModel.room.event.audienceAccessToFloor) {
                                // pendingPrompt is set before the dialog is shown, so the flag is
                                // already true by the time the dialog is on screen.
                                chatViewModel.pendingPrompt = true
                                TransferDialogFragment().also {
                                    it.arguments = Bundle()
                                    it.isCancelable = false
                                    it.isDismissable = false
                                    it.language = event.languageCode
                                }.show(childFragmentManager, TransferDialogFragment::class.java.name)
                            } else {
                                chatViewModel.pendingLanguage = event.languageCode
                            }
                        }
                        // Both ban states only log here and change no state.
                        FloorRequestState.BanAudience -> {
                            LoggerHolder.instance.log("Not used here")
                        }
                        FloorRequestState.BanSpeaker -> {
                            LoggerHolder.instance.log("Not used here")
                        }
                        FloorRequestState.StopSpeaking -> {
                            // Captions are turned off before the dialog appears; otherwise this
                            // branch matches TakeControlInitiated, and neither sets isDismissable
                            // as the transfer dialog does.
                            turnOffCaptions()
                            chatViewModel.dialogShown = true
                            RequestDialogFragment().also {
                                it.arguments = Bundle()
                                it.isCancelable = false
                                it.language = event.languageCode
                            }.show(childFragmentManager, RequestDialogFragment::class.java.name)
                        }
                        FloorRequestState.TakeControlInitiated -> {
                            chatViewModel.dialogShown = true
                            RequestDialogFragment().also {
                                it.arguments = Bundle()
                                it.isCancelable = false
                                it.language = event.languageCode
                            }.show(childFragmentManager, RequestDialogFragment::class.java.name)
                        }
                    }
                }
                AudienceEvent.REFRESH_CAPTION -> {
                    // Captions are enabled only when captionSettings and its roles both exist and
                    // contain the user's role after mapping; for example, null captionSettings
                    // makes the safe-call chain null, and the elvis turns that into false.
                    chatViewModel.isCaptionEnabled =
                        chatViewModel.room.event.captionSettings?.roles?.contains(NavOptionsFactory.toCaptionRole(chatViewModel.room.userRole))
                            ?: false
                }
            }
        }
    }
}
