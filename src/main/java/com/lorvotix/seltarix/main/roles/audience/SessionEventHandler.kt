/*
 * Turns session and connection events into UI and view-model updates for the bound
 * FragmentAudienceAudioSession, in an if-else chain where the first matching branch wins.
 * Connecting shows the captions and mute buttons, may arm caption auto-start through
 * autoStartPending, announces the language and tells the shell to show the audio QR share.
 * Stopping or disconnecting reverses this, and a stop also clears chat data and resets settings.
 * Mute and unmute are relayed to settingsFlow as ServiceMuteEvent, an event type
 * InterpreterEventHandler also handles. Unmatched events are logged as warnings.
 */
package com.lorvotix.seltarix.main.roles.audience

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.core.CaptionChangedEvent
import app.core.CaptionTextEvent
import app.core.ConnectedToSessionEvent
import app.core.ConnectionEvent
import app.core.DisconnectedDialog
import app.core.DisconnectedEvent
import app.core.FlatModeHelper
import app.core.LanguageChangedEvent
import app.core.LanguageSelectedEvent
import app.core.LoggerHolder
import app.core.MuteEvent
import app.core.PlaybackEvent
import app.core.QrShareEvent
import app.core.ServiceMuteEvent
import common.SettingsReset
import app.core.SessionUpdateEvent
import app.core.ShowTabEvent
import app.core.StreamDescriptionEvent
import app.core.UnmuteEvent
import app.core.buildUserDetails
import app.core.formatLanguageName
import app.core.onConnected
import app.core.onDisconnected
import com.lorvotix.seltarix.connection.monitor.models.ConnectionState
import com.lorvotix.seltarix.main.roles.main.ActiveState
import com.lorvotix.seltarix.main.session.BaseVmSession
import com.lorvotix.seltarix.main.ui.buttons.ButtonMute
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class SessionEventHandler(
    arity: Int,
    boundReceiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), (Any) -> Any? {
    fun handleSessionEvent(e: Any) {
        val fragment = receiver as FragmentAudienceAudioSession
        // Before the permission request, a null last selection in the language list is seeded from
        // the current language, or else from the first incoming language; getOrNull keeps an empty
        // incoming list from throwing.
        if (e == ConnectionEvent.PERMISSION_REQUESTED) {
            if (fragment.languageList?.lastSelectedLanguage == null) {
                fragment.languageList?.lastSelectedLanguage = fragment.chatViewModel.currentLanguage ?: fragment.chatViewModel.incomingLanguages.getOrNull(0)
            }
            fragment.permissionLauncher.launch(BaseVmSession.getPermissions(ActiveState.Audience))

        } else if (e is ConnectedToSessionEvent) {
            val language = e.language
            fragment.onConnected()
            if (!fragment.chatViewModel.isRecording) FlatModeHelper.applyFlatMode(fragment.binding.flatView, false)
            // Captions button visibility needs both the captions tab bound (set by
            // CaptionsStateHandler on SHOWN) and captions enabled.
            fragment.binding.captionsButton.isVisible = fragment.chatViewModel.isServiceBound && fragment.chatViewModel.isCaptionEnabled
            fragment.binding.muteButton.isVisible = true

            // With captions already running, autoStartPending is armed so AudienceSignalHandler
            // drops a captions-off event that arrives first. The running flag is set again after
            // 500 ms on the view lifecycle scope, which cancels the coroutine if the view is
            // destroyed.
            if (fragment.chatViewModel.isCaptionRunning && fragment.chatViewModel.isCaptionEnabled) {
                fragment.autoStartPending = true
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    delay(500)
                    // Captions here are the view model's running flag (as the speaker's
                    // setCaptioningLanguage); the subtitles come from its state holder.
                    fragment.chatViewModel.isCaptionRunning = true
                }
                // updateCaptionState runs right away, before the delayed coroutine resumes.
                fragment.updateCaptionState()
            } else {
                fragment.updateCaptionButton("Off")
            }
            fragment.updateNavBarIconColorOnConnected()
            // The second argument is true only when the language is non-null and isAILanguage
            // returns true.
            fragment.updateLanguageButton(language.formatLanguageName(fragment.requireContext()), language?.isAILanguage() == true)
            fragment.eventFlow.emit(QrShareEvent.SHOW_AUDIO)
            // Only audio-only events (no source video) touch auto-start, and for them it is always
            // disabled.
            if (!fragment.chatViewModel.room.event.sourceVideoAllowed) {
                fragment.chatViewModel.client?.onBoolStateChanged(fragment.chatViewModel.room.event.sourceVideoAllowed)
            }
            fragment.viewChatModel.updateUserDetailes(language.buildUserDetails(fragment.requireContext()))
            fragment.chatViewModel.updateAutoVolumeActiveLanguageFromSelection()
            // No language: nothing is announced.
            if (language != null) fragment.chatViewModel.sendEmiConnected(language)
            // Shown only when the connection monitor has measured the network and diarization is
            // on. Null captions settings count as off.
            if (fragment.chatViewModel.connectionMonitor.connectionStateFlow.value != ConnectionState.UNKNOWN && fragment.chatViewModel.room.event.captionSettings?.diarization == true)
                fragment.eventFlow.emit(ShowTabEvent("AudienceAudio"))
        } else if (e is SessionUpdateEvent) {
            fragment.applyMuteState()
            fragment.chatViewModel.updateAutoVolumeActiveLanguageFromSelection()
            fragment.eventFlow.emit(QrShareEvent.SHOW_AUDIO)
        } else if (e is LanguageChangedEvent) {
            val language = e.language
            fragment.updateLanguageButton(language.formatLanguageName(fragment.requireContext()), language?.isAILanguage() == true)
            fragment.viewChatModel.updateUserDetailes(language.buildUserDetails(fragment.requireContext()))
            fragment.chatViewModel.updateAutoVolumeActiveLanguageFromSelection()
        } else if (e == ConnectionEvent.RESUMED || e == ConnectionEvent.PAUSED) {
            fragment.applyMuteState()
        } else if (e is DisconnectedEvent) {
            // Connection error and disconnect data, the latter with the current language, are sent
            // before onDisconnected, onBeforeStop and disconnect tear the session down; the reason
            // is then shown in a closable dialog.
            val message = e.reason; fragment.chatViewModel.sendOpenTokConnErrorData(); fragment.chatViewModel.sendDisconnectData(message, fragment.chatViewModel.currentLanguage); fragment.onDisconnected()
            fragment.chatViewModel.onBeforeStop(); fragment.chatViewModel.disconnect()
            val dialog = DisconnectedDialog()
            dialog.arguments = Bundle()
            dialog.setClosable(true)
            dialog.setMessage(message)
            dialog.showDialog(fragment.childFragmentManager, DisconnectedDialog::class.java.name)
            fragment.updateNavBarIconColorOnDisconnected()
        } else if (e is StreamDescriptionEvent) {
            // The semicolon ends the if, so applyMuteState runs whether or not recording is on;
            // only the flat mode change depends on recording.
            if (!fragment.chatViewModel.isRecording) fragment.binding.flatView.setFlatMode(false); fragment.applyMuteState()
        } else if (e is PlaybackEvent) {
            if (!fragment.chatViewModel.isRecording) FlatModeHelper.applyFlatMode(fragment.binding.flatView, false)
        } else if (e == ConnectionEvent.STOPPED) {
            fragment.onDisconnected()
            if (!fragment.chatViewModel.isRecording) FlatModeHelper.applyFlatMode(fragment.binding.flatView, true)
            fragment.chatViewModel.purgeChatDatabase()
            if (!fragment.chatViewModel.isServiceBound) fragment.binding.captionsButton.isVisible = false
            fragment.updateNavBarIconColorOnDisconnected()
            fragment.eventFlow.emit(QrShareEvent.HIDE_AUDIO)
            fragment.settingsFlow.emit(SettingsReset)
            fragment.chatViewModel.sendLogoutData()
        } else if (e is MuteEvent) {
            fragment.chatViewModel.resetAudioOutput()
            fragment.settingsFlow.emit(ServiceMuteEvent(true))
            fragment.binding.muteButton.setMuteState(ButtonMute.MuteState.Muted)
            fragment.chatViewModel.setFullscreen(fullscreen = false)
        } else if (e is UnmuteEvent) {
            fragment.settingsFlow.emit(ServiceMuteEvent(false))
        } else if (e is CaptionChangedEvent) {
            fragment.eventFlow.emit(CaptionTextEvent(e.text))
        } else if (e is LanguageSelectedEvent) {
            // A null language is ignored.
            e.language?.let(fragment::handleLanguageSelection)
        } else {
            LoggerHolder.logger.warn("unhandled event: $e")
        }
    }

    /**
     * Delegates to handleSessionEvent, which is public and can also be called directly.
     */
    override operator fun invoke(value: Any) {
        handleSessionEvent(value)
    }
}
