package com.lorvotix.seltarix.main.roles.audience

import app.core.AudienceEvent
import app.core.EventUpdated
import app.core.LanguagesUpdate
import app.core.LanguagesWithSourceUpdate
import app.core.LanguageUpdate
import app.core.LoggerHolder
import app.core.PermissionHelper
import app.core.RequestDialogFragment
import app.core.SessionMessage
import app.core.TransferDialogFragment
import app.core.NavOptionsFactory

import android.os.Bundle

import com.lorvotix.seltarix.main.LanguageUpdateState
import com.newrelic.agent.android.instrumentation.Instrumented

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function reference bound to a FragmentAudienceAudioSession; invoke casts boundReceiver to that
 * type, so any other receiver throws ClassCastException. Events matching no branch are ignored.
 */
@Instrumented
internal class AudienceEventHandler(
    arity: Int,
    boundReceiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), (Any) -> Any? {
    override fun invoke(p1: Any) {
        val receiver = (this.boundReceiver as FragmentAudienceAudioSession)
        with(receiver) {
            when (p1) {
                is SessionMessage -> {
                    val message = p1.message
                    chatViewModel.apply {
                        isConnected = true
                        disconnect()
                    }
                    eventFlow.emit(EventUpdated(message))
                }
                AudienceEvent.POST_ALL_PENDING_LANGUAGES -> {
                    chatViewModel.refreshIncomingLanguages()
                }
                AudienceEvent.ENABLE_MIC -> {
                    PermissionHelper.request(binding.root, chatViewModel.room.event.permissionType)
                }
                AudienceEvent.REFRESH_TITLE -> {
                    val eventData = chatViewModel.room.event
                    val name = eventData.displayName
                    val placeholder = eventData.fallbackName
                    // A null or empty displayName falls back to fallbackName; a whitespace-only
                    // name is kept. Nothing is set while toolbar is null.
                    toolbar?.setName(if (name.isNullOrEmpty()) placeholder else name)
                }
                AudienceEvent.SELECTED_LANGUAGE_UPDATED -> {
                    // Both selected-language events are only logged here.
                    LoggerHolder.instance.log("Unused event:$p1")
                }
                AudienceEvent.SELECTED_LANGUAGE_REMOVED -> {
                    LoggerHolder.instance.log("Unused event:$p1")
                }
                is LanguagesUpdate -> {
                    val incomingLangs = p1.languages
                    // Without a source list, null is passed with true; LanguagesWithSourceUpdate
                    // passes its source languages with false.
                    chatViewModel.onLanguagesUpdated(incomingLangs, null, true, requireContext())
                }
                is LanguagesWithSourceUpdate -> {
                    val incomingLangs = p1.languages
                    val incomingSourceLangs = p1.sourceLanguages
                    chatViewModel.onLanguagesUpdated(incomingLangs, incomingSourceLangs, false, requireContext())
                }
                is LanguageUpdate -> {
                    val event = p1
                    when (event.state) {
                        LanguageUpdateState.SelectLanguage -> {
                            // When the mic can be requested, a dialog that cannot be cancelled or
                            // dismissed is shown at once. Otherwise the language code is stored
                            // for later.
                            if (chatViewModel.canRequestMic) {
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
                        LanguageUpdateState.BanAudience -> {
                            LoggerHolder.instance.log("Not used here")
                        }
                        LanguageUpdateState.BanSpeaker -> {
                            LoggerHolder.instance.log("Not used here")
                        }
                        LanguageUpdateState.StopSpeaking -> {
                            // Captions are switched off only for StopSpeaking;
                            // TakeControlInitiated shows the same dialog without this.
                            turnOffCaptions()
                            chatViewModel.dialogShown = true
                            RequestDialogFragment().also {
                                it.arguments = Bundle()
                                it.isCancelable = false
                                it.language = event.languageCode
                            }.show(childFragmentManager, RequestDialogFragment::class.java.name)
                        }
                        LanguageUpdateState.TakeControlInitiated -> {
                            chatViewModel.dialogShown = true
                            RequestDialogFragment().also {
                                it.arguments = Bundle()
                                it.isCancelable = false
                                it.language = event.languageCode
                            }.show(childFragmentManager, RequestDialogFragment::class.java.name)
                        }
                        else -> {
                            LoggerHolder.instance.log("Not used here")
                        }
                    }
                }
                AudienceEvent.REFRESH_CAPTION -> {
                    // A null captions or roles list leaves captions disabled.
                    chatViewModel.isCaptionEnabled =
                        chatViewModel.room.event.captionSettings?.roles?.contains(NavOptionsFactory.toCaptionRole(chatViewModel.room.userRole))
                            ?: false
                }
            }
        }
    }
}
