package com.lorvotix.seltarix.main.roles.audience

import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.core.AppLogger
import app.core.AudioFlagEvent
import app.core.ConnectedEvent
import app.core.ConnectionEvent
import app.core.DisconnectedEvent
import app.core.ErrorDialog
import app.core.ErrorMessageEvent
import app.core.LanguageChangedEvent
import app.core.LanguageSelectedEvent
import app.core.MuteEvent
import app.core.QrShareEvent
import app.core.SessionEvent
import app.core.SettingsResetEvent
import app.core.StatusEvent
import app.core.StatusMessage
import app.core.StreamDescriptionEvent
import app.core.StreamHiddenEvent
import app.core.StreamRemovedEvent
import app.core.TransitionStarter
import app.core.UnmuteEvent
import app.core.languageLabel
import app.core.markSessionConnected
import app.core.markSessionDisconnected
import app.core.setLoading
import app.core.userDetails
import com.lorvotix.seltarix.core.utils.fadeTransition
import com.lorvotix.seltarix.core.utils.hideFourViews
import com.lorvotix.seltarix.core.utils.hideThreeViews
import com.lorvotix.seltarix.core.utils.hideTwoViews
import com.lorvotix.seltarix.core.utils.showTwoViews
import com.lorvotix.seltarix.main.roles.main.ActiveState
import com.lorvotix.seltarix.main.ui.buttons.ButtonMute

/**
 * Handles every SessionEvent on the audience screen. Each known type has its own branch, and any
 * other type is only logged.
 */
@Suppress("CyclomaticComplexMethod")
internal class VideoSessionEventHandler(
    private val session: FragmentAudienceAudioVideoSession,
) : (SessionEvent) -> Unit {
    override fun invoke(event: SessionEvent) {
        when (event) {
            ConnectionEvent.CONNECTED -> {
                // The language is seeded only when none is remembered, so a reconnect keeps the
                // earlier choice. It falls back to the current language, then the first incoming
                // language, and is null if that list is empty.
                if (session.languageList?.lastSelectedLanguage == null) {
                    session.languageList?.lastSelectedLanguage =
                        session.viewModel.currentLanguage
                            ?: session.viewModel.incomingLanguages.getOrElse(
                                index = 0,
                            ) { null }
                }
                // Permissions are requested on every CONNECTED, after the language is seeded.
                session.permissionLauncher.launch(
                    session.viewModel.getPermissions(ActiveState.Audience),
                )
            }

            is ConnectedEvent -> {
                val language = event.language
                markSessionConnected(session)
                val viewState = session.viewModelState()
                val binding = viewState.binding
                val headerView = binding.headerView
                val controlsView = binding.controlsView
                val videoPager = binding.videosPager
                val avatarView = binding.avatarView
                headerView.isVisible = true
                binding
                    .contentView
                    .isVisible = true
                // There are two outcomes. Either video views show and the spinner is stopped and
                // hidden, or video views hide and only the loading state is cleared.
                if (viewState.isVideoVisible()) {
                    showTwoViews(avatarView, videoPager)
                    binding
                        .loadingView
                        .stop()
                    binding
                        .loadingView
                        .isVisible = false
                } else {
                    hideTwoViews(avatarView, videoPager)
                    binding
                        .loadingView
                        .setLoading(false)
                }
                // With captions enabled, the caption view shows but its label is reset to the off
                // text, and the caption controls, label and settings button are hidden.
                if (viewState.isCaptionsEnabled()) {
                    binding
                        .captionsView
                        .isVisible = true
                    val labelText = viewState.captionsOffLabel
                    viewState.setCaptionLanguage(labelText)
                    // hide captions contoller and captions label
                        .also {
                            controlsView
                                .isGone = true
                            controlsView
                                .isVisible = false
                            binding
                                .captionsLabel
                                .isGone = true
                            binding
                                .settingsButton
                                .isGone = true
                        }
                }
                session.updateNavBarIconColorOnConnected()
                session.setCaptionButtonLanguage(
                    languageLabel(language, session.requireContext()),
                    language?.isAILanguage ?: false,
                )
                // The QR share option is shown on both ConnectedEvent and DisconnectedEvent. Only
                // ConnectionEvent.DISCONNECTED hides it.
                session
                    .sessionEvents
                    .emit(QrShareEvent.Show)
                // Inside this branch audioOnly is true, so the argument is always false and video
                // is switched off. Video events send nothing.
                if (session.viewModel.room.event.audioOnly) {
                    session.viewModel.service?.setVideoActive(
                        !session
                            .viewModel
                            .room
                            .event
                            .audioOnly,
                    )
                }
                session
                    .viewChatModel
                    .updateUserDetailes(
                        userDetails(language, session.requireContext()),
                    )
                session
                    .viewModel
                    .updateAutoVolumeActiveLanguage()
                // Reported with the event's language, not viewModel.currentLanguage.
                session
                    .viewModel
                    .sendEmiConnected(event.language)
            }

            is DisconnectedEvent -> {
                // This only refreshes mute, volume and QR state. Views and streams are torn down
                // in ConnectionEvent.DISCONNECTED.
                session.updateMuteState()
                session
                    .viewModel
                    .updateAutoVolumeActiveLanguage()
                session
                    .sessionEvents
                    .emit(QrShareEvent.Show)
            }

            is LanguageChangedEvent -> {
                val language = event.language
                session.setCaptionButtonLanguage(
                    languageLabel(language, session.requireContext()),
                    language?.isAILanguage ?: false,
                )
                session
                    .viewChatModel
                    .updateUserDetailes(
                        userDetails(language, session.requireContext()),
                    )
                session
                    .viewModel
                    .updateAutoVolumeActiveLanguage()
            }

            // Reconnect states only refresh the mute button, and streams and views stay as they
            // are.
            ConnectionEvent.RECONNECTING -> session.updateMuteState()
            ConnectionEvent.RECONNECTED -> session.updateMuteState()

            is ErrorMessageEvent -> {
                // Inside run, this is the error message and is passed to both the report and the
                // dialog.
                event.message
                    .run {
                        // Teardown runs before the dialog appears. All connections are dropped,
                        // the error is reported with the current language, and the session is
                        // marked disconnected.
                        session
                            .viewModel
                            .disconnectAll()
                        session
                            .viewModel
                            .sendOpenTokConnErrorData(
                                this,
                                session.viewModel.currentLanguage,
                            )
                        markSessionDisconnected(session)
                        session
                            .viewModel
                            .disconnect()
                        ErrorDialog()
                            .also { dialog ->
                                dialog.arguments = Bundle()
                                // Tagged with its class name in the child fragment manager; the
                                // user can dismiss it.
                                dialog.isCancelable = true
                                dialog.message = this
                                dialog
                                    .show(
                                        session.childFragmentManager,
                                        ErrorDialog::class.java.name,
                                    )
                            }
                        session.updateNavBarIconColorOnDisconnected()
                    }
            }

            is StreamDescriptionEvent -> {
                val description = event.streamDescription
                // Started before the adapter and views change, so those changes fall under the
                // transition.
                TransitionStarter
                    .beginDelayedTransition(
                        session
                            .binding
                            .rootLayout,
                        session
                            .transitionHelper
                            .enabledTransition(),
                    )
                session
                    .videosAdapter
                    .addStream(description)
                val selectedStream = session.videosAdapter.currentStream()?.streamId
                // Avatar, placeholder, header and content are updated only when the added stream
                // is the one currently on screen.
                val isCurrentStream = selectedStream == description.streamId
                val viewState = session.viewModelState()
                val fragment = viewState.fragment
                val binding = viewState.binding
                binding
                    .loadingView
                    .stop()
                binding
                    .loadingView
                    .isVisible = false
                if (isCurrentStream) {
                    // Avatar and placeholder never both show: avatar when video is off,
                    // placeholder when it is on.
                    binding
                        .avatarView
                        .isVisible = !fragment.isVideoEnabled()
                    // When controls are hidden, header and content keep their current visibility.
                    if (!fragment.isControlsHidden()) {
                        binding
                            .placeholderView
                            .isVisible = fragment.isVideoEnabled()
                        binding
                            .headerView
                            .isVisible = true
                        binding
                            .contentView
                            .isVisible = true
                    }
                }
                showTwoViews(
                    binding.captionsContainer,
                    binding.videosPager,
                )

                if (viewState.isCaptionsEnabled() &&
                    viewState.hasCaptionsButton
                ) {
                    binding.controlsView.isVisible = true
                }
                // Enable stream for active stream and if video stream
                if (isCurrentStream &&
                    description.hasVideo &&
                    session.isVideoEnabled()
                ) {
                    // Only the on-screen stream is enabled, and only when it has video and video
                    // is on. This branch enables no other stream.
                    session
                        .viewModel
                        .service
                        ?.setStreamEnabled(
                            description.streamId,
                            true,
                        )
                }
                session
                    .updateMuteState()
            }

            is StreamRemovedEvent -> {
                // The stream is removed before the fade so the fade covers the pager change.
                session
                    .videosAdapter
                    .removeStream(event.streamDescription)
                fadeTransition(
                    session
                        .binding
                        .rootLayout,
                )
                val viewState = session.viewModelState()
                val binding = viewState.binding
                val fragment = viewState.fragment
                if (!fragment.isControlsHidden()) {
                    // Both need video to be visible; when it is not, neither avatar nor
                    // placeholder shows.
                    binding
                        .avatarView
                        .isVisible = (
                        !fragment
                            .isVideoEnabled() &&
                            viewState.isVideoVisible()
                    )
                    binding
                        .placeholderView
                        .isVisible = (
                        fragment
                            .isVideoEnabled() &&
                            viewState.isVideoVisible()
                    )
                    binding
                        .headerView
                        .isVisible = true

                    if (viewState.isCaptionsEnabled()) {
                        binding
                            .captionsView
                            .isVisible = true
                        viewState.setCaptionLanguage(
                            viewState
                                .captionsOffLabel,
                        )
                        // With a captions button, the controls take the place of both avatar and
                        // placeholder.
                        if (viewState.hasCaptionsButton) {
                            binding.controlsView.isVisible = true
                            hideTwoViews(
                                binding.avatarView,
                                binding.placeholderView,
                            )
                        }
                    } else {
                        binding.captionsView.isVisible = false
                    }
                }
                val videoPager = binding
                    .videosPager
                videoPager
                    .isVisible = viewState.isVideoVisible()
                // Matches the ConnectedEvent handling: the spinner is stopped when video shows,
                // and only the loading state is cleared otherwise.
                if (viewState.isVideoVisible()) {
                    videoPager
                        .isVisible = true
                    binding
                        .loadingView
                        .stop()
                    binding
                        .loadingView
                        .isVisible = false
                } else {
                    videoPager
                        .isVisible = false
                    binding
                        .loadingView
                        .setLoading(false)
                }
            }

            is StreamHiddenEvent -> {
                // A hidden stream swaps the placeholder for the avatar.
                session
                    .binding
                    .rootLayout
                    .also { layout ->
                        TransitionStarter
                            .beginDelayedTransition(
                                layout,
                                session
                                    .transitionHelper
                                    .hiddenTransition(),
                            )
                    }
                session
                    .viewModelState()
                    .binding
                    .also { binding ->
                        binding
                            .avatarView
                            .isVisible = true
                        binding
                            .placeholderView
                            .isVisible = false
                    }
            }
            // Full teardown in this order: mark disconnected, start the transition, disable and
            // clear streams, show controls, and reset view state. After that come view hiding,
            // events, and the view model last.
            ConnectionEvent.DISCONNECTED -> {
                markSessionDisconnected(session)
                session
                    .binding
                    .rootLayout
                    .also { layout ->
                        TransitionStarter
                            .beginDelayedTransition(
                                layout,
                                session
                                    .transitionHelper
                                    .disabledTransition(),
                            )
                    }
                session
                    .videosAdapter
                    .setEnabled(false)
                session
                    .videosAdapter
                    .clear()
                session
                    .setControlsHidden(false)
                session
                    .viewModelState()
                    .resetState()
                // Views are changed only while a toolbar exists. The events and the view model
                // call below run either way.
                if (session.toolbar != null) {
                    val binding = session
                        .viewModelState()
                        .binding
                    // also returns the binding, so the chain ends by putting the loading view into
                    // loading.
                    binding
                        .also {
                            hideFourViews(
                                binding.videosPager,
                                binding.placeholderView,
                                binding.avatarView,
                                binding.headerView,
                            )
                            // INVISIBLE rather than GONE keeps the captions container's space in
                            // the layout.
                            binding
                                .captionsContainer
                                .visibility = View.INVISIBLE
                        }.loadingView
                        .setLoading(true)
                    if (session
                            .viewModelState()
                            .isCaptionsEnabled()
                    ) {
                        binding
                            .also {
                                hideThreeViews(
                                    binding.settingsButton,
                                    binding.captionsView,
                                    binding.controlsView,
                                )
                            }
                    }
                }
                session
                    .updateNavBarIconColorOnDisconnected()
                session
                    .sessionEvents
                    .emit(QrShareEvent.Hide)
                session
                    .settingsEvents
                    .emit(SettingsResetEvent)
                // The view model is told last, after every view and event update.
                session
                    .viewModel
                    .onDisconnected()
            }

            is MuteEvent -> {
                // Muting resets audio output, tells settings audio is off, shows the muted button
                // and leaves fullscreen.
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
                session
                    .settingsEvents
                    .emit(AudioFlagEvent(false))
            }
            is StatusEvent -> {
                session
                    .sessionEvents
                    .emit(StatusMessage(event.message))
            }
            is LanguageSelectedEvent -> {
                session.applyLanguage(event.language)
            }
            else -> {
                // Event types not listed above are logged as warnings and otherwise ignored.
                AppLogger
                    .instance
                    .warn("unhandled event: $event")
            }
        }
    }
}
