/*
 * Routes UI and connection events onto the FragmentInterpreter held as the bound receiver.
 * Language events refresh the input and output language buttons and record the connection. Error
 * and session-lock events disable the mic, disconnect, show a cancelable fullscreen ErrorDialog
 * and recolor the nav bar. Stream events add or remove videos in videosAdapter and recompute the
 * visibility of speaker, subtitle and caption views from viewStateDelegate. Mute events sync the
 * service mute, stored preferences, settingsEvents and the mute button, and events that match no
 * branch are logged.
 */
package com.lorvotix.seltarix.main.roles.interpreter

import app.core.ConnectionEvent
import common.ErrorDialog
import common.ErrorEvent
import common.InterpreterMutedEvent
import common.LanguageResetEvent
import common.LanguagesSelectedEvent
import common.LanguagesUpdatedEvent
import common.LayoutEvent
import app.core.LoggerHolder
import common.MuteChanged
import common.MuteOnlyEvent
import app.core.QrShareEvent
import app.core.StreamDescriptionEvent
import common.StreamStoppedEvent
import common.SubtitlesEvent
import common.SubtitlesTabEvent
import app.core.TransitionStarter
import common.UiEvent
import common.cancelTimer
import common.generationStop
import common.markChecked
import common.toUser
import common.updateVisibility

import android.os.Bundle
import android.view.View

import com.seltarix.seltarix.R
import com.lorvotix.seltarix.core.utils.animateChanges
import com.lorvotix.seltarix.core.utils.show
import com.lorvotix.seltarix.core.utils.showSubtitles
import com.lorvotix.seltarix.main.roles.main.ActiveState
import com.lorvotix.seltarix.main.ui.buttons.ButtonMute

import kotlin.jvm.internal.FunctionReferenceImpl

internal class UiEventRef(
    arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function1<Any?, Unit> {
    /**
     * p1 must be a non-null UiEvent, or the cast throws.
     */
    override fun invoke(p1: Any?) {
        with(boundReceiver as FragmentInterpreter) {
            when (val event = p1 as UiEvent) {
                is LanguagesSelectedEvent -> {
                    val userInputLanguage = event.inLanguage
                    val userOutputLanguage = event.outLanguage
                    // Stops any running timer before the connected layout is built and interaction
                    // is unlocked.
                    cancelTimer()

                    controlBinding.enableMic.contentDescription = getString(R.string.cd_btn_enable_mic)

                    val layoutViews = viewStateDelegate.layoutViews
                    val fullscreenViews = viewStateDelegate.fullscreenViews

                    viewStateDelegate.setInteractionLocked(false)

                    layoutViews.speakerName.visibility = View.VISIBLE
                    layoutViews.languageControls.visibility = View.VISIBLE

                    // With subtitles, the pager shows the global subtitles through showSubtitles
                    // and the captioning info is hidden; without them, the pager uses show and the
                    // info view gets updateVisibility(false).
                    if (viewStateDelegate.hasSubtitles()) {
                        layoutViews.layoutViewPager.showSubtitles(layoutViews.globalSubtitles)
                        layoutViews.captioningInfo.hide()
                        layoutViews.captioningInfo.visibility = View.GONE
                    } else {
                        layoutViews.layoutViewPager.show(layoutViews.globalSubtitles)
                        layoutViews.captioningInfo.updateVisibility(false)
                    }

                    // The captions button is enabled and checked whether or not subtitles exist.
                    fullscreenViews.captionsButton.setEnabled(true)
                    fullscreenViews.captionsButton.markChecked(true)

                    // With captions enabled, the subtitle list is shown in place of the
                    // single-caption text views.
                    if (viewStateDelegate.isCaptionsEnabled) {
                        layoutViews.subtitlesRecyclerView.visibility = View.VISIBLE

                        layoutViews.captionNameTextView.visibility = View.GONE
                        layoutViews.captionLanguageTextView.visibility = View.GONE
                        layoutViews.captionTextView.visibility = View.GONE
                        layoutViews.captionNameTextView.visibility = View.GONE
                    }
                    updateNavBarIconColorOnConnected()

                    updateInLanguageButton(userInputLanguage)

                    // The output language is converted with the fragment context before it reaches
                    // the button, while the input language is passed as it is.
                    updateOutLanguageButton(userOutputLanguage.toUser(requireContext()))
                    // The view model records the connection with the input language only, and the
                    // QR share is then hidden on the tabs.
                    interactionViewModel.sendEmiConnected(userInputLanguage)
                    tabEvents.tryEmit(QrShareEvent.Hide)
                }
                is LanguagesUpdatedEvent -> {
                    val userInputLanguage = event.inLanguage
                    val userOutputLanguage = event.outLanguage

                    updateInLanguageButton(userInputLanguage)
                    updateOutLanguageButton(userOutputLanguage.toUser(requireContext()))
                    // While the mute button shows Muted, a language update also switches
                    // fullscreen on.
                    if (binding.mute.getMuteState() == ButtonMute.MuteState.Muted) {
                        interactionViewModel.setFullscreen(true)
                    }
                }
                is LanguageResetEvent -> {
                    updateInLanguageButton(event.inLanguage)
                    // A null output language still goes through toUser, so the button shows
                    // whatever toUser gives for no language.
                    updateOutLanguageButton(null.toUser(requireContext()))
                    onMuteToggle()
                    tabEvents.tryEmit(QrShareEvent.Hide)
                }
                is ErrorEvent -> {
                    val msg = event.msg
                    // Connection error data is reported, generation is stopped, the mic is
                    // disabled and the session is disconnected before the cancelable error dialog
                    // shows the event's message.
                    interactionViewModel.sendOpenTokConnErrorData()
                    generationStop()
                    controlBinding.enableMic.isEnabled = false
                    interactionViewModel.disconnect()
                    ErrorDialog().apply {
                        arguments = Bundle()
                        cancelable = true
                        createFullscreenDialog(msg)
                    }.show(childFragmentManager, ErrorDialog::class.java.name)
                    updateNavBarIconColorOnDisconnected()
                }
                // Same teardown as ErrorEvent but without the error report or generationStop, and
                // with a fixed incoming-session message.
                ConnectionEvent.IncomingSessionLocked -> {
                    val msg = getString(R.string.error_cant_change_incoming_session)
                    controlBinding.enableMic.isEnabled = false
                    interactionViewModel.disconnect()
                    ErrorDialog().apply {
                        arguments = Bundle()
                        cancelable = true
                        createFullscreenDialog(msg)
                    }.show(childFragmentManager, ErrorDialog::class.java.name)
                    updateNavBarIconColorOnDisconnected()
                }
                // Mirrors the incoming case with the outgoing-session message.
                ConnectionEvent.OutgoingSessionLocked -> {
                    val msg = getString(R.string.error_cant_change_outgoing_session)
                    controlBinding.enableMic.isEnabled = false
                    interactionViewModel.disconnect()
                    ErrorDialog().apply {
                        arguments = Bundle()
                        cancelable = true
                        createFullscreenDialog(msg)
                    }.show(childFragmentManager, ErrorDialog::class.java.name)
                    updateNavBarIconColorOnDisconnected()
                }
                is StreamDescriptionEvent -> {
                    val streamDescription = event.description
                    val inputTransitions = binding.layoutSpeaker
                    // The fade transition is started on the speaker layout before setVideo, so the
                    // adapter change comes after it.
                    val transition = transitions.fadeInFadeOut()
                    TransitionStarter.start(inputTransitions, transition)
                    videosAdapter.setVideo(streamDescription)
                    // Current only when the selected stream's id equals the new one; with no
                    // selected stream this is false.
                    val isCurrentStream = videosAdapter.getSelectedStream()?.streamId == streamDescription.streamId
                    val fragment = viewStateDelegate.fragment
                    val layoutViews = viewStateDelegate.layoutViews
                    layoutViews.captioningInfo.hide()
                    layoutViews.captioningInfo.visibility = View.GONE
                    if (isCurrentStream) {
                        // The pager shows only when video is off; while controls are visible, the
                        // speaker number shows only when video is on.
                        layoutViews.layoutViewPager.visibility = if (!fragment.isVideoEnabled()) View.VISIBLE else View.GONE
                        if (!fragment.isControlsHidden) {
                            layoutViews.speakerNumberTv.visibility = if (fragment.isVideoEnabled()) View.VISIBLE else View.GONE
                            layoutViews.speakerName.visibility = View.VISIBLE
                            layoutViews.languageControls.visibility = View.VISIBLE
                        }
                    }
                    layoutViews.layoutCircles.showSubtitles(layoutViews.globalSubtitles)
                    // The caption text views are shown only when captions are both enabled and
                    // expanded.
                    if (viewStateDelegate.isCaptionsEnabled) {
                        if (viewStateDelegate.captionsExpanded) {
                            layoutViews.captionNameTextView.visibility = View.VISIBLE

                            layoutViews.captionNameTextView.visibility = View.VISIBLE
                            layoutViews.captionLanguageTextView.visibility = View.VISIBLE
                            layoutViews.captionTextView.visibility = View.VISIBLE
                        }
                    }
                    // Streaming starts only for the current stream when it has video and video is
                    // enabled, so a selected audio-only stream never starts streaming.
                    if (isCurrentStream && streamDescription.hasVideo && isVideoEnabled()) {
                        interactionViewModel.startStreaming(streamDescription.streamId)
                    }
                    onMuteToggle()
                }
                is StreamStoppedEvent -> {
                    val streamDescription = event.description
                    // After removing the video and animating the layout, views are recomputed only
                    // while controls are visible; the global subtitles below are updated in every
                    // case.
                    videosAdapter.removeVideo(streamDescription)
                    binding.layoutSpeaker.animateChanges()
                    val layoutViews = viewStateDelegate.layoutViews
                    val fragment = viewStateDelegate.fragment
                    if (!fragment.isControlsHidden) {
                        // The pager needs video off and subtitles present, and the speaker number
                        // needs video on and subtitles present, so with no subtitles both are
                        // GONE.
                        layoutViews.layoutViewPager.visibility =
                            if (!fragment.isVideoEnabled() && viewStateDelegate.hasSubtitles()) View.VISIBLE else View.GONE
                        layoutViews.speakerNumberTv.visibility =
                            if (fragment.isVideoEnabled() && viewStateDelegate.hasSubtitles()) View.VISIBLE else View.GONE

                        layoutViews.speakerName.visibility = View.VISIBLE

                        if (viewStateDelegate.isCaptionsEnabled) {
                            layoutViews.subtitlesRecyclerView.visibility = View.VISIBLE
                            if (viewStateDelegate.captionsExpanded) {
                                layoutViews.captionNameTextView.visibility = View.VISIBLE
                                layoutViews.captionNameTextView.visibility = View.VISIBLE
                                layoutViews.captionLanguageTextView.visibility = View.VISIBLE
                                layoutViews.captionTextView.visibility = View.VISIBLE
                            }
                        }
                    }
                    // Global subtitles follow hasSubtitles, and the captioning info is hidden when
                    // they show or updated with false when they do not.
                    val globalSubtitles = layoutViews.globalSubtitles
                    globalSubtitles.visibility = if (viewStateDelegate.hasSubtitles()) View.VISIBLE else View.GONE
                    if (viewStateDelegate.hasSubtitles()) {
                        globalSubtitles.visibility = View.VISIBLE
                        layoutViews.captioningInfo.hide()
                        layoutViews.captioningInfo.visibility = View.GONE
                    } else {
                        globalSubtitles.visibility = View.GONE
                        layoutViews.captioningInfo.updateVisibility(false)
                    }
                }
                is LayoutEvent -> {
                    // A layout change fades out then in on the speaker layout and forces the pager
                    // visible and the speaker number hidden, without checking video or controls
                    // state.
                    val transition = transitions.fadeOutFadeIn()
                    TransitionStarter.start(binding.layoutSpeaker, transition)
                    val layoutViews = viewStateDelegate.layoutViews
                    layoutViews.layoutViewPager.visibility = View.VISIBLE
                    layoutViews.speakerNumberTv.visibility = View.GONE
                }
                // A disconnect request is passed straight to disconnectSession.
                ConnectionEvent.DisconnectRequested -> disconnectSession()
                ConnectionEvent.Ignored -> {
                    // nothing to do for this event
                }
                // Requests the permissions that the view model lists for the Interpreter active
                // state.
                ConnectionEvent.PermissionsRequired -> permissionLauncher.launch(interactionViewModel.getPermissions(ActiveState.Interpreter))
                is MuteOnlyEvent -> {
                    // Clears the service mute, stores use_loudspeaker as false with apply, which
                    // writes asynchronously, broadcasts MuteChanged(false), sets the button to
                    // Muted and leaves fullscreen.
                    interactionViewModel.setServiceMuted(false)
                    val sp = interactionViewModel.preferences.value
                    val editor = sp.edit()
                    editor.putBoolean("use_loudspeaker", false)
                    editor.apply()
                    settingsEvents.tryEmit(MuteChanged(false))
                    binding.mute.setMuteState(ButtonMute.MuteState.Muted)
                    interactionViewModel.setFullscreen(false)
                }
                is InterpreterMutedEvent -> settingsEvents.tryEmit(MuteChanged(false))
                is SubtitlesEvent -> tabEvents.tryEmit(SubtitlesTabEvent(event.enabled))
                // Both mute requests are handled the same way, through onMuteToggle.
                ConnectionEvent.MuteRefreshRequested, ConnectionEvent.MuteResetRequested -> onMuteToggle()
                else -> LoggerHolder.logger.w("Unused event:$event")
            }
        }
    }
}
