/*
 * Dispatches interpreter session events to the fragment, checking branches in order so that the
 * first match wins. Subtitle state events turn captions, the subtitle tab and the subtitles button
 * on or off. Moderator events open non-cancelable dialogs and, for stream blocking, update the
 * delegate's blocked flag. EVENT_INFO marks the model as connected once, language events become
 * tab events, and anything else is logged at debug level.
 */
package com.lorvotix.seltarix.main.roles.interpreter

import android.os.Bundle
import app.core.CaptionLanguageChanged
import app.core.CaptionLanguageSelected
import app.core.Event
import app.core.LanguageTabEvent
import app.core.LanguagesChangedDialog
import app.core.LanguagesChangedEvent
import app.core.LoggerHolder
import app.core.ModeratorEvent
import app.core.MuteStateDialogHandler
import app.core.StreamBlockedDialogHandler
import app.core.SubtitlesActiveState
import app.core.SubtitlesInactiveState
import app.core.SubtitlesStateEvent
import app.core.TabEventType
import com.seltarix.seltarix.R
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.datastore.models.Captions
import com.lorvotix.seltarix.main.session.SpeakerSession
import com.lorvotix.seltarix.main.ui.buttons.ButtonSubtitles
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class SubscribeToEvents9(private val receiver: FragmentInterpreter) : (Event) -> Unit {
    override fun invoke(event: Event) {
        val logger = LoggerHolder.logger
        logger.debug("event: $event")
        when {
            event is SubtitlesStateEvent -> {
                // Stored before the check below, so the condition reads the state this event just
                // reported.
                receiver.interactionViewModel.isCaptionRunning = event.isActive
                with(receiver.viewStateDelegate.fragment) {
                    // Subtitles are shown only while captions run and are allowed
                    if (interactionViewModel.isCaptionRunning && interactionViewModel.isCaptionsAllowed) {
                        // The flag is true only on the first activation: it is computed before
                        // isSubtitlesShown is set to true below. For example, shown=false gives
                        // true, and a repeated active event gives false.
                        tabEvents.postValue(
                            SubtitlesActiveState(
                                interactionViewModel.isCaptionRunning && !interactionViewModel.isSubtitlesShown
                            )
                        )
                        interactionViewModel.subtitlesEvents.postValue(TabEventType.ENABLED)
                        interactionViewModel.isSubtitlesShown = true
                        // Captions start only when the selected language is not equal, by
                        // LanguageInfo's equals, to this "Off" entry.
                        if (interactionViewModel.selectedCaptionLanguage != LanguageInfo(28, "NONE", "Off", null, false)) {
                            val language = interactionViewModel.selectedCaptionLanguage
                            val session: SpeakerSession = interactionViewModel
                            val captions: Captions = interactionViewModel.sessionData.event.captions
                            // If the language is not among the session's caption languages,
                            // nothing starts and the button keeps its state, even though subtitles
                            // are already marked shown above.
                            if (SpeakerSession.isLanguageSupported(language, session.captionLanguages())) {
                                binding.subtitlesButton.setSubtitlesState(ButtonSubtitles.Subtitles.On)
                                startCaptions(interactionViewModel.selectedCaptionLanguage)
                            }
                        }
                    } else {
                        // This branch also runs when captions are running but not allowed. The
                        // flag is true only if captions stopped while subtitles were shown, and it
                        // is computed before isSubtitlesShown is cleared.
                        tabEvents.postValue(
                            SubtitlesInactiveState(
                                !interactionViewModel.isCaptionRunning && interactionViewModel.isSubtitlesShown
                            )
                        )
                        interactionViewModel.subtitlesEvents.postValue(TabEventType.DISABLED)
                        interactionViewModel.isSubtitlesShown = false
                        binding.subtitlesButton.setSubtitlesState(ButtonSubtitles.Subtitles.Off)
                        // Captions are stopped and the button is forced Off whatever its previous
                        // state.
                        stopCaptions()
                    }
                }
            }
            // The dialog has no buttons and cannot be cancelled, and it is tagged with its class
            // name. The blocked state is updated after the dialog is shown.
            event == ModeratorEvent.BLOCK_STREAM -> {
                val delegate = receiver.viewStateDelegate
                val fragment = delegate.fragment
                val dialog = StreamBlockedDialogHandler()
                dialog.arguments = Bundle()
                dialog.setCancelable(false)
                dialog.hasPositiveButton = false
                dialog.hasNegativeButton = false
                dialog.setMessage(fragment.getString(R.string.interpreter_stream_blocked_by_moderator))
                dialog.show(fragment.childFragmentManager, StreamBlockedDialogHandler::class.java.name)
                delegate.setStreamBlocked(true)
            }
            // This uses the same dialog class and tag as blocking; only the message and the flag
            // passed to setStreamBlocked differ.
            event == ModeratorEvent.UNBLOCK_STREAM -> {
                val delegate = receiver.viewStateDelegate
                val fragment = delegate.fragment
                val dialog = StreamBlockedDialogHandler()
                dialog.arguments = Bundle()
                dialog.setCancelable(false)
                dialog.hasPositiveButton = false
                dialog.hasNegativeButton = false
                dialog.setMessage(fragment.getString(R.string.interpreter_stream_unblocked_by_moderator))
                dialog.show(fragment.childFragmentManager, StreamBlockedDialogHandler::class.java.name)
                delegate.setStreamBlocked(false)
            }
            // Unlike the stream dialogs, the button flags are left untouched here and no state is
            // changed; only the message is shown.
            event == ModeratorEvent.MUTE -> {
                val fragment = receiver.viewStateDelegate.fragment
                val dialog = MuteStateDialogHandler()
                dialog.arguments = Bundle()
                dialog.setCancelable(false)
                dialog.setMessage(fragment.getString(R.string.interpreter_muted_by_moderator))
                dialog.show(fragment.childFragmentManager, MuteStateDialogHandler::class.java.name)
            }
            event == ModeratorEvent.UNMUTE -> {
                val fragment = receiver.viewStateDelegate.fragment
                val dialog = MuteStateDialogHandler()
                dialog.arguments = Bundle()
                dialog.setCancelable(false)
                dialog.setMessage(fragment.getString(R.string.interpreter_unmuted_by_moderator))
                dialog.show(fragment.childFragmentManager, MuteStateDialogHandler::class.java.name)
            }
            // The connected flag is set before updateEventInfo, so later EVENT_INFO events are
            // ignored while the model stays connected.
            event == ModeratorEvent.EVENT_INFO -> if (!receiver.interactionViewModel.isConnected) {
                receiver.interactionViewModel.isConnected = true
                receiver.interactionViewModel.updateEventInfo()
            }
            event is LanguagesChangedEvent -> {
                val fragment = receiver.viewStateDelegate.fragment
                val dialog = LanguagesChangedDialog()
                dialog.arguments = Bundle()
                dialog.setCancelable(false)
                // The message is formatted with the event's source and target language values.
                dialog.setMessage(
                    fragment.getString(
                        R.string.interpreter_languages_changed_by_moderator,
                        event.sourceLanguage,
                        event.targetLanguage
                    )
                )
                dialog.show(fragment.childFragmentManager, LanguagesChangedDialog::class.java.name)
            }
            // Selecting and changing a caption language both post the same LanguageTabEvent built
            // from the code and name.
            event is CaptionLanguageSelected -> {
                receiver.tabEvents.postValue(LanguageTabEvent(event.languageCode, event.languageName))
            }
            event is CaptionLanguageChanged -> {
                receiver.tabEvents.postValue(LanguageTabEvent(event.languageCode, event.languageName))
            }
            else -> logger.debug("Unused event $event")
        }
    }
}
