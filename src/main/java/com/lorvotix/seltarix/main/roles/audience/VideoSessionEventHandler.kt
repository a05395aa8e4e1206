/*
 * Dispatches connection, stream, language and mute events for the audience screen. For each event
 * it updates the session's binding views, the videos adapter, the view model and the chat model,
 * and emits follow-up events on sessionEvents and settingsEvents. On connect it fills in a default
 * language and requests permissions. A session connection shows the header and controls, then
 * chooses between the video pager and the wave animation. Stream events show or hide streams in
 * the adapter under a transition, while a disconnect clears the adapter and resets the view state.
 * Events that match no branch are logged as warnings.
 */
package com.lorvotix.seltarix.main.roles.audience

import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.core.AppLogger
import app.core.AudioFlagEvent
import app.core.ConnectedToSessionEvent
import app.core.ConnectionEvent
import app.core.DisconnectedEvent
import app.core.DisconnectedDialog
import app.core.ErrorMessageEvent
import app.core.LanguageChangedEvent
import app.core.LanguageSelectedEvent
import app.core.MuteEvent
import app.core.QrShareEvent
import app.core.SettingsResetEvent
import app.core.StatusEvent
import app.core.StatusMessage
import app.core.StreamDescriptionEvent
import app.core.StreamHiddenEvent
import app.core.StreamRemovedEvent
import androidx.transition.TransitionManager
import app.core.UnmuteEvent
import app.core.buildUserDetails
import app.core.formatLanguageName
import app.core.onConnected
import app.core.onDisconnected
import com.lorvotix.seltarix.main.roles.audience.service.AudienceVideoConnectionManager
import com.lorvotix.seltarix.main.session.BaseVmSession
import com.lorvotix.seltarix.main.ui.initWave
import com.lorvotix.seltarix.core.utils.fadeTransition
import com.lorvotix.seltarix.core.utils.hideFourViews
import com.lorvotix.seltarix.core.utils.hideThreeViews
import com.lorvotix.seltarix.core.utils.hideTwoViews
import com.lorvotix.seltarix.core.utils.showTwoViews
import com.lorvotix.seltarix.main.roles.main.ActiveState
import com.lorvotix.seltarix.main.ui.buttons.ButtonMute

@Suppress("CyclomaticComplexMethod")
internal class VideoSessionEventHandler(
    private val session: FragmentAudienceAudioVideoSession,
) : (Any) -> Unit {
    /**
     * Enum constants of ConnectionEvent are matched by equality and event classes by type. An
     * event matching neither falls through to the warning log rather than throwing.
     */
    override fun invoke(event: Any) {
        when (event) {
            ConnectionEvent.CONNECTED -> {
                // A previously chosen language is kept. Only when none exists is it seeded from
                // the current language, else the first incoming language, else null. Example:
                // current is null and incoming is [A, B], so A is picked. An empty incoming list
                // leaves it null, and a null languageList skips the step entirely.
                if (session.languageList?.lastSelectedLanguage == null) {
                    session.languageList?.lastSelectedLanguage =
                        session.viewModel.currentLanguage
                            ?: session.viewModel.incomingLanguages.getOrElse(
                                index = 0,
                            ) { null }
                }
                // The audience role's permissions are requested on every CONNECTED, even when a
                // language was already chosen.
                session.permissionLauncher.launch(
                    BaseVmSession.getPermissions(ActiveState.Audience),
                )
            }

            is ConnectedToSessionEvent -> {
                val language = event.language
                // The session's connect handling runs before any of the view toggles below.
                session.onConnected()
                val viewState = session.viewStateDelegate
                val binding = viewState.binding
                val headerView = binding.eventLogo
                val controlsView = binding.toolbarView
                val videoPager = binding.videoPager
                val avatarView = binding.avatarImage
                headerView.isVisible = true
                binding
                    .controlsContainer
                    .isVisible = true
                // Video availability decides the media area. With video, the avatar and pager show
                // and the wave is stopped and hidden. Without video, the avatar and pager are
                // hidden and the wave is initialised with false.
                if (viewState.isVideoAvailable()) {
                    showTwoViews(avatarView, videoPager)
                    binding
                        .waveVisualization
                        .stopAnimation()
                    binding
                        .waveVisualization
                        .isVisible = false
                } else {
                    hideTwoViews(avatarView, videoPager)
                    binding
                        .waveVisualization
                        .initWave(false)
                }
                // With captions enabled, the captions label (the captions picker's control) shows,
                // reset to the off text, and the captions bar, its captions and container are hidden.
                if (viewState.isCaptionsEnabled()) {
                    binding
                        .captionLanguageLabel
                        .isVisible = true
                    val labelText = viewState.captionsOffLabel
                    viewState.setCaptionLanguage(labelText)
                    // hide captions contoller and captions label
                        .also {
                            // isGone = true and isVisible = false both leave the toolbar GONE, so
                            // the second assignment keeps that state.
                            controlsView
                                .isGone = true
                            controlsView
                                .isVisible = false
                            binding
                                .captioningWidget
                                .isGone = true
                            binding
                                .captionsContainer
                                .isGone = true
                        }
                }
                session.updateNavBarIconColorOnConnected()
                // The caption button gets the language's display name for this context. The AI
                // flag falls back to false when the event carries no language.
                session.setCaptionButtonLanguage(
                    language.formatLanguageName(session.requireContext()),
                    language?.isAILanguage ?: false,
                )
                // Every session connection asks for the audio QR share. DisconnectedEvent emits
                // the same value, while DISCONNECTED emits HIDE_AUDIO.
                session
                    .sessionEvents
                    .emit(QrShareEvent.SHOW_AUDIO)
                // Inside this branch the event is audio-only (no source video), so the argument is
                // always false and video is switched off. Video events send nothing.
                if (!session.viewModel.room.event.sourceVideoAllowed) {
                    session.viewModel.client?.setVideoActive(
                        session
                            .viewModel
                            .room
                            .event
                            .sourceVideoAllowed,
                    )
                }
                // Chat user details are rebuilt from the event's language, as LanguageChangedEvent
                // also does.
                session
                    .viewChatModel
                    .updateUserDetailes(
                        language.buildUserDetails(session.requireContext()),
                    )
                // The auto-volume language is re-derived after the caption button and chat details
                // are set. The disconnect and language-change branches repeat this step.
                session
                    .viewModel
                    .updateAutoVolumeActiveLanguageFromSelection()
                // Reported with the event's language, not viewModel.currentLanguage (none: nothing
                // is announced).
                event.language?.let {
                    session
                        .viewModel
                        .sendEmiConnected(it)
                }
            }

            is DisconnectedEvent -> {
                // DisconnectedEvent only refreshes mute state, the auto-volume language and the QR
                // share. View teardown happens in the ConnectionEvent.DISCONNECTED branch.
                session.updateMuteState()
                session
                    .viewModel
                    .updateAutoVolumeActiveLanguageFromSelection()
                session
                    .sessionEvents
                    .emit(QrShareEvent.SHOW_AUDIO)
            }

            is LanguageChangedEvent -> {
                // A language change updates the same three things as a session connection: caption
                // button, chat details and auto-volume. It touches no views and sends no connected
                // report.
                val language = event.language
                session.setCaptionButtonLanguage(
                    language.formatLanguageName(session.requireContext()),
                    language?.isAILanguage ?: false,
                )
                session
                    .viewChatModel
                    .updateUserDetailes(
                        language.buildUserDetails(session.requireContext()),
                    )
                session
                    .viewModel
                    .updateAutoVolumeActiveLanguageFromSelection()
            }

            // Reconnecting and reconnected only re-sync the mute control; views and language state
            // are untouched.
            ConnectionEvent.RECONNECTING -> session.updateMuteState()
            ConnectionEvent.RECONNECTED -> session.updateMuteState()

            is ErrorMessageEvent -> {
                // The steps run in this order: stop the connection manager, report the connection
                // error, run the session's disconnect handling, disconnect the view model, show
                // the dialog, then recolour the nav bar. The as? cast yields null when the
                // client's session is another type or the client is null, and then requestStop is
                // skipped.
                event.message
                    .run {
                        (session.viewModel.client?.session as? AudienceVideoConnectionManager)
                            ?.requestStop()
                        session
                            .viewModel
                            .sendOpenTokConnErrorData()
                        session.onDisconnected()
                        session
                            .viewModel
                            .disconnect()
                        // Unlike the captions dialog this one can be cancelled. Inside run, this
                        // is the event's message, which becomes the dialog text.
                        DisconnectedDialog()
                            .also { dialog ->
                                dialog.arguments = Bundle()
                                dialog.isCancelable = true
                                dialog.setMessage(this)
                                dialog
                                    .show(
                                        session.childFragmentManager,
                                        DisconnectedDialog::class.java.name,
                                    )
                            }
                        session.updateNavBarIconColorOnDisconnected()
                    }
            }

            is StreamDescriptionEvent -> {
                val description = event.streamDescription
                // beginDelayedTransition must come before the adapter and visibility changes,
                // because it animates only the changes made to the root after the call.
                TransitionManager
                    .beginDelayedTransition(
                        session
                            .binding
                            .root,
                        session
                            .transitionHelper
                            .showTransition(),
                    )
                session
                    .videosAdapter
                    .showStream(description)
                // Only the stream the adapter currently shows updates the avatar and controls and
                // can be enabled on the client. Other described streams are only added to the
                // adapter.
                val selectedStream = session.videosAdapter.getCurrentStream()?.streamId
                val isCurrentStream = selectedStream == description.streamId
                val viewState = session.viewStateDelegate
                val fragment = viewState.host
                val binding = viewState.binding
                binding
                    .waveVisualization
                    .stopAnimation()
                binding
                    .waveVisualization
                    .isVisible = false
                if (isCurrentStream) {
                    // The avatar and the disable-video button are complementary: enabled video
                    // shows the button and hides the avatar. The button, header and controls are
                    // only touched while controls are not hidden.
                    binding
                        .avatarImage
                        .isVisible = !fragment.isVideoEnabled()
                    if (!fragment.isControlsHidden) {
                        binding
                            .disableVideoButton
                            .isVisible = fragment.isVideoEnabled()
                        binding
                            .eventLogo
                            .isVisible = true
                        binding
                            .controlsContainer
                            .isVisible = true
                    }
                }
                // The captions container and pager are shown for every described stream, current
                // or not.
                showTwoViews(
                    binding.captionsContainer,
                    binding.videoPager,
                )

                // The toolbar is only shown, never hidden, here.
                if (viewState.isCaptionsEnabled() &&
                    viewState.hasCaptionsButton
                ) {
                    binding.toolbarView.isVisible = true
                }
                // Enable stream for active stream and if video stream
                if (isCurrentStream &&
                    description.hasVideo &&
                    session.isVideoEnabled()
                ) {
                    // If any condition fails, or the client is null, setStreamEnabled is not
                    // called.
                    session
                        .viewModel
                        .client
                        ?.setStreamEnabled(
                            description.streamId,
                            true,
                        )
                }
                // Mute state is refreshed last, after the stream and view updates.
                session
                    .updateMuteState()
            }

            is StreamRemovedEvent -> {
                // The stream is hidden in the adapter before the fade starts, the reverse of the
                // description branch, where the transition begins first.
                session
                    .videosAdapter
                    .hideStream(event.streamDescription)
                fadeTransition(
                    session
                        .binding
                        .root,
                )
                val viewState = session.viewStateDelegate
                val binding = viewState.binding
                val fragment = viewState.host
                // With controls showing, the avatar appears only when video is off but available,
                // and the disable-video button only when video is on and available. Example: video
                // enabled and available shows the button and hides the avatar. No video available
                // hides both.
                if (!fragment.isControlsHidden) {
                    binding
                        .avatarImage
                        .isVisible = (
                        !fragment
                            .isVideoEnabled() &&
                            viewState.isVideoAvailable()
                    )
                    binding
                        .disableVideoButton
                        .isVisible = (
                        fragment
                            .isVideoEnabled() &&
                            viewState.isVideoAvailable()
                    )
                    binding
                        .eventLogo
                        .isVisible = true

                    if (viewState.isCaptionsEnabled()) {
                        binding
                            .captioningWidget
                            .isVisible = true
                        viewState.setCaptionLanguage(
                            viewState
                                .captionsOffLabel,
                        )
                        // With a captions button, the toolbar shows and both the avatar and the
                        // disable-video button are hidden, overriding the values just set above.
                        if (viewState.hasCaptionsButton) {
                            binding.toolbarView.isVisible = true
                            hideTwoViews(
                                binding.avatarImage,
                                binding.disableVideoButton,
                            )
                        }
                    } else {
                        binding.captioningWidget.isVisible = false
                    }
                }
                // The pager's visibility is set from video availability, then set again to the
                // same value inside the branch. The branch also chooses between stopping the wave
                // and initialising it with false.
                val videoPager = binding
                    .videoPager
                videoPager
                    .isVisible = viewState.isVideoAvailable()
                if (viewState.isVideoAvailable()) {
                    videoPager
                        .isVisible = true
                    binding
                        .waveVisualization
                        .stopAnimation()
                    binding
                        .waveVisualization
                        .isVisible = false
                } else {
                    videoPager
                        .isVisible = false
                    binding
                        .waveVisualization
                        .initWave(false)
                }
            }

            is StreamHiddenEvent -> {
                // A hidden stream animates the root with the hide transition and falls back to the
                // avatar, hiding the disable-video button whatever the controls state.
                session
                    .binding
                    .root
                    .also { layout ->
                        TransitionManager
                            .beginDelayedTransition(
                                layout,
                                session
                                    .transitionHelper
                                    .hideTransition(),
                            )
                    }
                session
                    .viewStateDelegate
                    .binding
                    .also { binding ->
                        binding
                            .avatarImage
                            .isVisible = true
                        binding
                            .disableVideoButton
                            .isVisible = false
                    }
            }
            // Full teardown runs in this order: disconnect handling, transition, deactivating and
            // clearing the adapter, re-showing controls, resetting view state, then hiding the
            // media views when a toolbar exists.
            ConnectionEvent.DISCONNECTED -> {
                session.onDisconnected()
                session
                    .binding
                    .root
                    .also { layout ->
                        TransitionManager
                            .beginDelayedTransition(
                                layout,
                                session
                                    .transitionHelper
                                    .disconnectTransition(),
                            )
                    }
                session
                    .videosAdapter
                    .setActive(false)
                // setActive(false) comes before clear(), so the adapter is already inactive when
                // its streams are removed.
                session
                    .videosAdapter
                    .clear()
                // Resetting this flag means the next connection starts with controls showing.
                session
                    .isControlsHidden = false
                session
                    .viewStateDelegate
                    .resetState()
                // When session.toolbar is null the view changes are skipped, but the nav bar,
                // event emissions and view model call below still run.
                if (session.toolbar != null) {
                    val binding = session
                        .viewStateDelegate
                        .binding
                    // The pager, disable-video button, avatar and logo go through the hide helper,
                    // while the captions container is set INVISIBLE, keeping its layout space. The
                    // wave is then initialised with true, whereas the no-video paths above pass
                    // false.
                    binding
                        .also {
                            hideFourViews(
                                binding.videoPager,
                                binding.disableVideoButton,
                                binding.avatarImage,
                                binding.eventLogo,
                            )
                            binding
                                .captionsContainer
                                .visibility = View.INVISIBLE
                        }.waveVisualization
                        .initWave(true)
                    // With captions enabled, the captions container is hidden again together with
                    // the captioning widget and the toolbar.
                    if (session
                            .viewStateDelegate
                            .isCaptionsEnabled()
                    ) {
                        binding
                            .also {
                                hideThreeViews(
                                    binding.captionsContainer,
                                    binding.captioningWidget,
                                    binding.toolbarView,
                                )
                            }
                    }
                }
                session
                    .updateNavBarIconColorOnDisconnected()
                session
                    .sessionEvents
                    .emit(QrShareEvent.HIDE_AUDIO)
                // Settings are reset after the QR share is hidden and before the view model's
                // onDisconnect runs.
                session
                    .settingsEvents
                    .emit(SettingsResetEvent)
                session
                    .viewModel
                    .onDisconnect()
            }

            is MuteEvent -> {
                // Muting resets audio output, tells settings that audio is off, shows the muted
                // button state and leaves fullscreen.
                session
                    .viewModel
                    .resetAudioOutput()
                session
                    .settingsEvents
                    .emit(AudioFlagEvent(false))
                session
                    .binding
                    .muteButton
                    .setMuteState(ButtonMute.MuteState.Muted)
                session
                    .viewModel
                    .setFullscreen(false)
            }
            is UnmuteEvent -> {
                // Unmuting only emits AudioFlagEvent(true); the mute button and fullscreen are not
                // changed here.
                session
                    .settingsEvents
                    .emit(AudioFlagEvent(true))
            }
            is StatusEvent -> {
                // The status text is rewrapped as a StatusMessage on sessionEvents.
                session
                    .sessionEvents
                    .emit(StatusMessage(event.message))
            }
            is LanguageSelectedEvent -> {
                // A null language is ignored; otherwise the session applies it.
                event.language?.let(session::applyLanguage)
            }
            else -> {
                // Unmatched events are only logged at warning level, with no state change.
                AppLogger
                    .instance
                    .warn("unhandled event: $event")
            }
        }
    }
}
