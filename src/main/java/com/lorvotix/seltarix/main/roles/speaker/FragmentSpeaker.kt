/*
 * Runs the speaker-role screen of a live session. It asks for runtime permissions before starting
 * or rejoining a session. It turns session, publisher, UI, update and captioning events from
 * SpeakerViewModel into view changes. It also handles fullscreen controls, the camera preview,
 * video pages, subtitles and polls. Events come in through the LiveData and flows observed in
 * subscribeToEvents, and outgoing notices are written to tabEvents and settingsEvents, which
 * newInstance replaces with LiveData owned by the host. The view-scoped helpers are assigned in
 * onViewCreated, with viewStateDelegate set before the observers are attached. Fullscreen state
 * lives in the view model, while isControlsHidden and the uiControlDelay timer decide whether the
 * fullscreen controls are showing.
 */
package com.lorvotix.seltarix.main.roles.speaker

import com.lorvotix.seltarix.main.session.SessionController
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.viewpager2.widget.ViewPager2
import com.com.lorvotix.seltarix.a11y.setAccessibilityActionEnabled
import com.lorvotix.seltarix.analytics.Analytics
import com.lorvotix.seltarix.analytics.ScreenName
import com.lorvotix.seltarix.analytics.TrackEvents
import com.lorvotix.seltarix.core.interfaces.StreamControlsHost
import com.lorvotix.seltarix.main.resetPolls
import com.lorvotix.seltarix.main.setOnPollsCancelClicked
import com.lorvotix.seltarix.main.showPolls
import com.lorvotix.seltarix.main.ui.restart
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.core.ui.dialog.showCaptioningLanguageRemovedDialog
import com.lorvotix.seltarix.core.ui.dialog.showErrorDialog
import com.lorvotix.seltarix.core.ui.dialog.showLanguageRemovedDialog
import com.lorvotix.seltarix.core.utils.FragmentViewBindingProperty
import com.lorvotix.seltarix.core.utils.NonNullProperty
import com.lorvotix.seltarix.core.utils.beginTransition
import com.lorvotix.seltarix.core.utils.disable
import com.lorvotix.seltarix.core.utils.enterImmersiveMode
import com.lorvotix.seltarix.core.utils.exhaustive
import com.lorvotix.seltarix.core.utils.exitImmersiveMode
import com.lorvotix.seltarix.core.utils.hide
import com.lorvotix.seltarix.core.utils.hideNavigationBar
import com.lorvotix.seltarix.core.utils.hideSystemUi
import com.lorvotix.seltarix.core.utils.isNotNullOrEmpty
import com.lorvotix.seltarix.core.utils.show
import com.lorvotix.seltarix.core.utils.showSystemUi
import com.lorvotix.seltarix.core.utils.viewLifecycleLazy
import com.lorvotix.seltarix.core.utils.viewLifecycleProperty
import com.lorvotix.seltarix.datastore.models.Language
import app.core.toRoleName
import app.core.ConnectionEvent
import app.core.EventData
import com.lorvotix.seltarix.main.Delayer
import com.lorvotix.seltarix.main.EventSession
import com.lorvotix.seltarix.main.EventUpdateSignals
import com.lorvotix.seltarix.main.EventsUI
import com.lorvotix.seltarix.main.LanguageUpdateState
import com.lorvotix.seltarix.main.LifecycleEvent
import com.lorvotix.seltarix.main.PollState
import com.lorvotix.seltarix.main.PublishableSessionScreen
import com.lorvotix.seltarix.main.R
import com.lorvotix.seltarix.main.SettingsEvent
import com.lorvotix.seltarix.main.SpeakerUpdate
import com.lorvotix.seltarix.main.clearKeepScreenOn
import com.lorvotix.seltarix.main.closePolls
import com.lorvotix.seltarix.main.databinding.FragmentSpeakerBinding
import com.lorvotix.seltarix.main.databinding.IncludeBottomControlPanelSpeakerBinding
import com.lorvotix.seltarix.main.extensions.formatLanguageName
import com.lorvotix.seltarix.main.extensions.showCaptionsDialog
import com.lorvotix.seltarix.main.extensions.withIncomingMarker
import com.lorvotix.seltarix.main.keepScreenOn
import com.lorvotix.seltarix.main.loadLogo
import com.lorvotix.seltarix.main.roles.main.ActiveState
import com.lorvotix.seltarix.main.roles.main.TabCreated
import com.lorvotix.seltarix.main.roles.speaker.interaction.SpeakerViewModel
import com.lorvotix.seltarix.main.scrollToBottom
import com.lorvotix.seltarix.main.showPermissionsRationale
import com.lorvotix.seltarix.main.smoothScrollToBottom
import com.lorvotix.seltarix.main.ui.PublishableUiHelper
import com.lorvotix.seltarix.main.ui.Revealer
import com.lorvotix.seltarix.main.ui.SpeakerUiHelper
import com.lorvotix.seltarix.main.ui.buttons.ButtonMute
import com.lorvotix.seltarix.main.ui.buttons.ButtonSubtitles
import com.lorvotix.seltarix.main.ui.delegates.SessionProgress
import com.lorvotix.seltarix.main.ui.delegates.HostPresence
import com.lorvotix.seltarix.main.ui.delegates.VideoAdapterDelegate
import com.lorvotix.seltarix.main.ui.delegates.bindIncomingLanguagePicker
import com.lorvotix.seltarix.main.ui.delegates.bindInformMessages
import com.lorvotix.seltarix.main.ui.delegates.bindSessionEnd
import com.lorvotix.seltarix.main.ui.delegates.createHostPresenceDelegate
import com.lorvotix.seltarix.main.ui.delegates.createProgressDelegate
import com.lorvotix.seltarix.main.ui.fragments.chats.VmChat
import com.lorvotix.seltarix.main.ui.initWave
import com.lorvotix.seltarix.main.ui.languages.DynamicWidgetLanguageList
import com.lorvotix.seltarix.main.ui.languages.LanguagePresets
import com.lorvotix.seltarix.main.ui.languages.WidgetLanguageList
import com.lorvotix.seltarix.main.ui.languages.displayName
import com.lorvotix.seltarix.main.ui.views.ToolbarView
import com.lorvotix.seltarix.rtc.integration.models.CameraPropertiesData
import com.lorvotix.seltarix.rtc.integration.models.ChatOutgoingData
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import com.lorvotix.seltarix.rtc.integration.models.StreamDescription
import com.lorvotix.seltarix.subtitles.Subtitle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import timber.log.Timber

/**
 * The host drives the screen through the PublishableSessionScreen and StreamControlsHost overrides
 * further down, such as onTokenReceived, goToLogin, prepareToExitBecauseOfDeepLink and
 * onContentClicked. Several of those overrides have empty bodies here.
 */
class FragmentSpeaker :
    BaseFragmentSpeaker(R.layout.fragment_speaker),
    PublishableSessionScreen,
    StreamControlsHost {
    /**
     * Keeps the last camera or remote stream view that was received. switchToWatch removes every
     * view from the container but this reference survives, so switchToStream can add the view
     * back.
     */
    private var streamView: View? = null
    /**
     * Set when the permission rationale dialog sends the user to the app's system settings.
     * onResume clears it and runs the audio permission request one more time.
     */
    private var returnedFromSettings = false
    /**
     * subtitlesShown records whether the user has captions switched on. checkIfSubtitlesActive
     * reads it to decide whether the captioning panel is shown again on the watch tab.
     */
    private var subtitlesShown = false
    private var subtitlesVisible = false
    private var toolbar: ToolbarView? = null
    private var languageList: WidgetLanguageList? = null

    /**
     * viewModels() scopes this to the fragment, so it outlives view recreation. The session
     * property hands the same instance to the host as a SessionController.
     */
    internal val speakerViewModel: SpeakerViewModel by viewModels()
    /**
     * In onViewCreated this exchanges chat flows with speakerViewModel: it receives
     * chatOutgoingData, and its getChatFlow is given to the speaker view model.
     */
    private val chatViewModel: VmChat by viewModels()

    /**
     * There are two bindings over this fragment's view: one for the fragment layout and one for
     * its included bottom control panel, which holds the mic, raise-hand and language buttons.
     */
    private val binding by FragmentViewBindingProperty(FragmentSpeakerBinding::bind)
    private val controlBinding by FragmentViewBindingProperty(IncludeBottomControlPanelSpeakerBinding::bind)
    /**
     * A new helper is built for each view. Every beginTransition call in this class that takes an
     * argument gets its transition from this helper.
     */
    private val transitionHelper: PublishableUiHelper by viewLifecycleLazy {
        SpeakerUiHelper(binding, controlBinding)
    }
    /**
     * Hides the fullscreen controls after the Delayer's delay. It is bound to the view lifecycle,
     * so a new view gets a new delay.
     */
    private val uiControlDelay: Delayer by viewLifecycleLazy { Delayer(::hideControls) }

    private var incomingSignals = MutableLiveData<IncomingSignal>()
    /**
     * One EventData instance is given to both speakerViewModel and chatViewModel in onViewCreated,
     * so both work on the same outgoing chat stream.
     */
    private var chatOutgoingData = EventData<ChatOutgoingData>()

    /**
     * These are tied to the view lifecycle and are assigned again in onViewCreated for each new
     * view.
     */
    private var revealer: Revealer by viewLifecycleProperty()
    private var viewStateDelegate: SpeakerViewStateDelegate by viewLifecycleProperty()
    private var progressDelegate: SessionProgress by viewLifecycleProperty()
    private var hostPresenceDelegate: HostPresence by viewLifecycleProperty()
    private var videosAdapter: VideoAdapterDelegate by viewLifecycleProperty()

    /**
     * Each starts as a local LiveData, but newInstance swaps in the host's instances. After that,
     * every setValue here reaches the host. subscribeToEvents also observes them, so this fragment
     * handles both its own posts and the host's, for example a SubtitlesOff posted by
     * onSubtitlesOffClicked also runs disableSubtitles.
     */
    private var tabEvents = MutableLiveData<SpeakerUpdate>()
    private var settingsEvents = MutableLiveData<SettingsEvent>()

    /**
     * Every read in this class happens after isFullscreen() has returned true. enterFullscreen and
     * onDisableFullscreenButtonClicked both set it to false, and hideControls and showControls
     * flip it.
     */
    internal var isControlsHidden: Boolean by NonNullProperty()

    /**
     * This result starts the session. On API 31 and above, all six permissions must be granted;
     * below that, only audio and camera are needed. A missing CAMERA key counts as granted and any
     * other missing key counts as denied. For example, a result of only RECORD_AUDIO=true starts
     * the session on API 30, but shows the rationale on API 31 because BLUETOOTH is absent.
     */
    private val audioPermissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            val audioGranted = result["android.permission.RECORD_AUDIO"] ?: false
            val cameraGranted = result["android.permission.CAMERA"] ?: true
            val bluetoothGranted = result["android.permission.BLUETOOTH"] ?: false
            val bluetoothConnectGranted = result["android.permission.BLUETOOTH_CONNECT"] ?: false
            val bluetoothScanGranted = result["android.permission.BLUETOOTH_SCAN"] ?: false
            val phoneStateGranted = result["android.permission.READ_PHONE_STATE"] ?: false
            if (Build.VERSION.SDK_INT >= 31) {
                if (audioGranted && cameraGranted && bluetoothGranted && bluetoothConnectGranted &&
                    bluetoothScanGranted && phoneStateGranted
                ) {
                    speakerViewModel.startSession()
                } else {
                    showPermissionsRationale(result)
                }
            } else if (audioGranted && cameraGranted) {
                speakerViewModel.startSession()
            } else {
                showPermissionsRationale(result)
            }
        }

    /**
     * Uses the same grant checks as audioPermissionLauncher. On success it does not start a
     * session; it applies languageList's lastSelectedLanguage through changeLanguage. Nothing
     * happens if languageList or that language is null.
     */
    private val cameraPermissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            val audioGranted = result["android.permission.RECORD_AUDIO"] ?: false
            val cameraGranted = result["android.permission.CAMERA"] ?: true
            val bluetoothGranted = result["android.permission.BLUETOOTH"] ?: false
            val bluetoothConnectGranted = result["android.permission.BLUETOOTH_CONNECT"] ?: false
            val bluetoothScanGranted = result["android.permission.BLUETOOTH_SCAN"] ?: false
            val phoneStateGranted = result["android.permission.READ_PHONE_STATE"] ?: false
            if (Build.VERSION.SDK_INT >= 31) {
                if (!audioGranted || !cameraGranted || !bluetoothGranted || !bluetoothConnectGranted ||
                    !bluetoothScanGranted || !phoneStateGranted
                ) {
                    showPermissionsRationale(result)
                    // Returns from the result lambda only, so changeLanguage is skipped whenever
                    // any required permission is refused.
                    return@registerForActivityResult
                }
                languageList?.lastSelectedLanguage?.let { speakerViewModel.changeLanguage(it) }
            } else {
                if (!audioGranted || !cameraGranted) {
                    showPermissionsRationale(result)
                    return@registerForActivityResult
                }
                languageList?.lastSelectedLanguage?.let { speakerViewModel.changeLanguage(it) }
            }
        }

    /**
     * The value follows the view model's fullscreen flag. setFullscreen calls trackCurrentScreen
     * after changing that flag, so the reported name matches the new mode.
     */
    override val screenName: ScreenName
        get() = if (isFullscreen()) ScreenName.SCREEN_CONTENT_FULLSCREEN else ScreenName.SCREEN_CONTENT

    /**
     * The view model receives the languages together with a context. LanguagesUpdated passes null
     * captions with muted set to true, and LanguagesAndCaptionsUpdated passes its captioning
     * languages with false.
     */
    private fun applyLanguages(
        incomingLanguages: List<Language>,
        captioningLanguages: List<LanguageInfo>?,
        muted: Boolean,
    ) = speakerViewModel.updateLanguages(
        incomingLanguages,
        captioningLanguages,
        muted,
        requireContext(),
    )

    /**
     * The analytics flag is always set. Everything else, including setting the language on the
     * view model, happens only while llCaptioning is attached to a window; otherwise
     * subtitlesShown is left unchanged.
     */
    private fun showCaptioningLanguage(language: LanguageInfo) {
        Analytics.setCaptionsEnabled(true)

        if (binding.llCaptioning.isAttachedToWindow) {
            speakerViewModel.setCaptioningLanguage(language)
            viewStateDelegate.showCaptioning()

            binding.resizer.show()
            binding.llCaptioning.show()
            subtitlesVisible = true
            subtitlesShown = true

            // The current fullscreen state is passed in on each call, so the drawer listener is
            // rebuilt every time a caption language is shown.
            setCaptioningDrawerListener(
                binding.llCaptioning,
                binding.resizer,
                binding.videoList,
                binding.waveVisualization,
                binding.subtitlesScroll,
                isFullscreen(),
            )
            indicatorButtonsListener(binding.llCaptioning, binding.pageIndicator)
        }
    }

    /**
     * A hide is scheduled only in fullscreen with the controls visible, so nothing is queued when
     * the controls are already hidden or not in use.
     */
    private fun startDelayedHideIfNeeded() {
        if (isFullscreen() && !isControlsHidden) {
            startDelayedHide()
        }
    }

    /**
     * Serves as the subtitles-on handler, the on-callback of the captions dialog, and the handler
     * for DialogUpdateCaptioningLanguageCommon_OK. It acts only when the delegate reports
     * captioning enabled. It then marks captions active and sends the host the selected language
     * together with the list built from the event's caption languageNames, which may be null.
     */
    private fun applyIdleLayout() {
        markUserInteraction()
        if (viewStateDelegate.isCaptioningEnabled()) {
            val languages =
                speakerViewModel.captioningLanguages(
                    speakerViewModel.sessionData().event.captionSettings?.languageNames,
                )
            speakerViewModel.setCaptionsActive(true)
            tabEvents.setValue(
                SpeakerUpdate.CaptionsEnabled(
                    speakerViewModel.selectedCaptioningLanguage(),
                    languages,
                    ActiveState.Speaker,
                ),
            )
        }
    }

    /**
     * A null language is ignored. Otherwise the choice is saved first. The off preset turns
     * subtitles off and sets the button to Off. The floor preset shows LanguageInfo("SRC",
     * "Floor") instead of the preset value. Any other language is shown as it is. Each case
     * reports to the host with the argument false.
     */
    private fun onLanguageSelected(language: LanguageInfo?) {
        language?.let {
            speakerViewModel.saveCaptioningLanguage(it)

            if (it == LanguagePresets.off()) {
                turnOffSubtitles()
                binding.btnSubtitles.setSubtitlesState(ButtonSubtitles.Subtitles.Off)
                tabEvents.setValue(SpeakerUpdate.SubtitlesOff(false))
                return
            }
            if (it == LanguagePresets.floor()) {
                showCaptioningLanguage(LanguageInfo("SRC", "Floor"))
                tabEvents.setValue(SpeakerUpdate.SubtitlesOn(false))
                return
            }
            showCaptioningLanguage(it)
            tabEvents.setValue(SpeakerUpdate.SubtitlesOn(false))
        }
    }

    /**
     * Bound to the mute button's muted toggle and called by onMuteChanged when the host mutes. It
     * records the interaction and turns audio off in the view model.
     */
    private fun stopCaptioning() {
        markUserInteraction()
        speakerViewModel.setAudioEnabled(false)
    }

    /**
     * If the selected caption language is still in the event's list, any stored removal message is
     * cleared. Otherwise a dialog appears only if handleLanguageUpdate stored a message earlier.
     * For example, with "de" selected, a list of [en, fr] and a stored message, the dialog shows
     * that message.
     */
    private fun onCaptioningEnabled() {
        viewStateDelegate.onCaptioningEnabled()
        speakerViewModel.setCaptioningEnabled(true)
        val captions = speakerViewModel.sessionData().event.captionSettings
        if (speakerViewModel.captioningLanguages(captions?.languageNames)
                .contains(speakerViewModel.selectedCaptioningLanguage())
        ) {
            speakerViewModel.setCaptioningMessage("")
            return
        }
        if (speakerViewModel.captioningMessage().isNotNullOrEmpty()) {
            showCaptioningLanguageRemovedDialog {
                setMessage(speakerViewModel.captioningMessage())
            }
        }
    }

    /**
     * The transition is started before the delegate changes the views, so those changes are
     * captured by it.
     */
    private fun refreshTabs() {
        binding.root.beginTransition(transitionHelper.streamsChangedTransition())
        viewStateDelegate.onStreamsChanged()
    }

    /**
     * The host is told the session is no longer active before the back press leaves the screen.
     */
    private fun exitSession() {
        settingsEvents.setValue(SettingsEvent.SessionActive(false))
        requireActivity().onBackPressed()
    }

    /**
     * Logo and name come from the view model's session data. displayName is preferred, and name is
     * used when it is null or empty.
     */
    private fun updateEventInfo() {
        val event = speakerViewModel.sessionData().event
        binding.ivEventLogo.loadLogo(event.logoUrl)
        toolbar?.let { view ->
            val displayName = speakerViewModel.sessionData().event.displayName
            view.setName(
                if (!displayName.isNullOrEmpty()) {
                    speakerViewModel.sessionData().event.displayName
                } else {
                    speakerViewModel.sessionData().event.name
                },
            )
        }
    }

    /**
     * Keep-screen-on is cleared and publishing is stopped before disconnecting. connectionInfo is
     * read for the report before disconnect is called. The error dialog's OK and cancel results
     * lead to goBack through the listeners set in onCreate.
     */
    private fun handleConnectionError(message: String) {
        clearKeepScreenOn()
        speakerViewModel.stopPublishing()
        controlBinding.btnToggleMic.disable()
        speakerViewModel.reportDisconnect(message, speakerViewModel.connectionInfo())
        speakerViewModel.disconnect()
        showErrorDialog { setMessage(message) }
        updateNavBarIconColorOnDisconnected()
    }

    /**
     * Captions count as available only when the event enables them and captions exist. Otherwise
     * the view model is told they are unavailable and the subtitles button is hidden.
     */
    private fun turnOffSubtitlesIfNeeded() {
        if (speakerViewModel.isCaptionsEnabledForEvent() && speakerViewModel.hasCaptions()) {
            speakerViewModel.setCaptionsAvailable(true)
            return
        }
        speakerViewModel.setCaptionsAvailable(false)
        binding.btnSubtitles.hide()
    }

    /**
     * The session is marked closed before disconnecting, and the server's message is passed on to
     * the host in LeaveSession.
     */
    private fun onInterpreterStateChanged(message: String) {
        speakerViewModel.setSessionClosed(true)
        speakerViewModel.disconnect()
        tabEvents.setValue(SpeakerUpdate.LeaveSession(message))
    }

    /**
     * The hide runs in the view's lifecycle scope with hideControls as its action. It is restarted
     * on taps, page changes and zoom gestures while the controls are visible.
     */
    private fun startDelayedHide() {
        uiControlDelay.scheduleDelayed(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * The result goes to audioPermissionLauncher, which starts the session once every required
     * permission is granted.
     */
    private fun requestSessionPermissions() {
        audioPermissionLauncher.launch(speakerViewModel.requiredPermissions(ActiveState.Speaker))
    }

    /**
     * The subtitle itself is not read; each emission from subtitleFlow only scrolls the subtitle
     * view to the bottom.
     */
    private fun onSubtitleScroll(subtitle: Subtitle) {
        binding.subtitlesScroll.smoothScrollToBottom()
    }

    /**
     * Runs on the Resume UI event. When the session is not connected, it connects and then starts
     * publishing, in that order.
     */
    private fun reconnectIfNeeded() {
        if (!speakerViewModel.isSessionConnected()) {
            speakerViewModel.connect()
            speakerViewModel.startPublishing()
        }
    }

    /**
     * Returns null when the adapter has no current stream; callers use ?. on the result.
     */
    private fun selectedStream(): StreamDescription? = videosAdapter.getCurrentStream()

    /**
     * This undoes startVideoPublishing: the publishing flag is cleared, the video pages that start
     * muted are unmuted, and the view model stops publishing.
     */
    private fun stopVideoPublishing() {
        setVideoPublishing(false)
        videosAdapter.setMuted(false)
        speakerViewModel.stopVideoPublishing()
    }

    /**
     * Works only in fullscreen. Page scrolling is turned on, the system UI is shown, and the pages
     * are shifted by the delegate's offset for visible controls. hideControls uses the
     * hidden-controls offset instead.
     */
    private fun showControls() {
        if (isFullscreen()) {
            binding.root.beginTransition(transitionHelper.showControlsTransition())
            isControlsHidden = false
            viewStateDelegate.updateControls()
            videosAdapter.setScrollingEnabled(true)
            showSystemUi()
            videosAdapter.setPageOffset(viewStateDelegate.visibleControlsOffset())
        }
    }

    /**
     * Outside fullscreen this does nothing. Any pending hide is cancelled first. The bottom
     * panel's visibility then decides: if it is visible, the controls hide now; if not, they are
     * shown and a new hide is scheduled.
     */
    private fun toggleControls() {
        if (isFullscreen()) {
            uiControlDelay.cancelScheduled()
            if (binding.bgBottomPanel.visibility == View.VISIBLE) {
                hideControls()
                return
            }
            showControls()
            startDelayedHide()
        }
    }

    /**
     * Each session event goes to its own handler. SentToLobby tears down with the reason
     * "sentToLobby" before navigating to the lobby. Events not listed are logged as warnings
     * through the else branch.
     */
    private fun handleSessionEvent(event: EventSession) {
        Timber.d("event EventSession: $event")
        when (event) {
            is EventSession.Connected -> onConnected(event)
            is EventSession.StreamViewAdded -> onStreamViewReady(event.view)
            is EventSession.IncomingLanguageChanged -> onIncomingLanguageChanged(event.language)
            is EventSession.ConnectionError -> handleConnectionError(event.message)
            EventSession.CantChangeIncomingSession ->
                showError(getString(R.string.error_cant_change_incoming_session))
            is EventSession.StreamCreated -> onStreamCreated(event.stream)
            is EventSession.StreamDestroyed -> onStreamDestroyed(event.stream)
            is EventSession.StreamsChanged -> refreshTabs()
            EventSession.Disconnected -> onSessionDisconnected()
            is EventSession.SentToLobby -> {
                onSessionDisconnected("sentToLobby")
                navigateToLobby(event.lobby)
            }
            EventSession.PermissionsRequired -> requestSessionPermissions()
            EventSession.Reconnecting -> onReconnecting()
            is EventSession.MuteChanged -> onMuteChanged(event.enabled)
            is EventSession.AudioStateChanged -> settingsEvents.setValue(SettingsEvent.Muted(event.value))
            is EventSession.ParticipantsUpdated -> tabEvents.setValue(SpeakerUpdate.ParticipantsUpdated(event.value))
            else -> Timber.w("unhandled event: $event")
        }.exhaustive
    }

    /**
     * Called at the start of nearly every user-triggered handler, so the view model sees each tap,
     * toggle and tab change.
     */
    private fun markUserInteraction() {
        speakerViewModel.registerUserInteraction()
    }

    /**
     * PublishingStarted is what enables the mic button, which initButtons leaves disabled.
     * PublishingStopped disables it again.
     */
    private fun handlePublisherEvent(event: LifecycleEvent) {
        Timber.d("event EventsPublisher: $event")
        when (event) {
            LifecycleEvent.PublishingStarted -> {
                controlBinding.btnToggleMic.enableMic()
                viewStateDelegate.onPublishingStarted()
            }
            LifecycleEvent.PublishingStopped -> controlBinding.btnToggleMic.disableMic()
            is LifecycleEvent.CameraViewReady -> onCameraViewReady(event)
            LifecycleEvent.CameraStopped -> onCameraStopped()
            is LifecycleEvent.CameraPropertiesChanged -> applyCameraProperties(event.properties)
        }.exhaustive
    }

    /**
     * captionsActive and subtitlesShown are always cleared. turnOffSubtitles runs only when the
     * button was not already Off, so repeated calls do not repeat the panel work.
     */
    private fun disableSubtitles() {
        speakerViewModel.setCaptionsActive(false)
        subtitlesShown = false
        val off = ButtonSubtitles.Subtitles.Off
        if (binding.btnSubtitles.currentState == off) {
            return
        }
        binding.btnSubtitles.setSubtitlesState(off)
        turnOffSubtitles()
    }

    /**
     * Only the two captioning events are handled; every other ConnectionEvent is ignored.
     */
    private fun handleConnectionEvent(event: ConnectionEvent) {
        when (event) {
            ConnectionEvent.CaptioningEnabled -> onCaptioningEnabled()
            ConnectionEvent.CaptioningDisabled -> {
                viewStateDelegate.onCaptioningDisabled()
                speakerViewModel.setCaptioningEnabled(false)
            }
            else -> Unit
        }
    }

    /**
     * The LiveData observers are tied to viewLifecycleOwner. They receive values only once the
     * view is started, after onViewCreated has assigned videosAdapter and the other delegates.
     */
    private fun subscribeToEvents() {
        with(speakerViewModel) {
            tabEvents.observe(viewLifecycleOwner, ::handleTabEvents)
            settingsEvents.observe(viewLifecycleOwner, ::handleSettingsEvents)
            sessionEvents().observe(viewLifecycleOwner, ::handleSessionEvent)
            uiEvents().observe(viewLifecycleOwner, ::handleUiEvent)
            updateSignals().observe(viewLifecycleOwner, ::handleMainEvent)
            incomingLevel().observe(viewLifecycleOwner, ::onIncomingLevel)
            // Runs in the view's lifecycle scope, so collection stops when the view is destroyed.
            viewLifecycleOwner.lifecycleScope.launch {
                subtitleFlow().collect { onSubtitleScroll(it) }
            }
            // viewModelScope dispatches on Main.immediate, so handleIncomingLanguage runs right
            // away, inside onViewCreated. This launch outlives the view.
            viewModelScope.launch {
                handleIncomingLanguage()
            }
            subtitles().observe(viewLifecycleOwner, ::onSubtitle)
            captioningEvents().observe(viewLifecycleOwner, ::handleConnectionEvent)
            val owner = viewLifecycleOwner
            // flowWithLifecycle uses STARTED as its default, so publisher events are collected
            // only while the view is at least started, and collection restarts when it starts
            // again.
            publisherEvents()
                .flowWithLifecycle(owner.lifecycle)
                .onEach { handlePublisherEvent(it) }
                .launchIn(owner.lifecycleScope)
        }
        speakerViewModel.outgoingLevel().observe(viewLifecycleOwner, ::onOutgoingLevel)
        // The counter shows 1 only when an active poll can be voted in; every other poll state
        // shows 0.
        speakerViewModel.pollStates.observe(viewLifecycleOwner) { binding.btnPolls.setCounterValue(if (it is PollState.Active && it.canVote) 1 else 0) }
        speakerViewModel.lobbyState.observe(viewLifecycleOwner, ::onPollSignal)
    }

    /**
     * The moderator's poll signals (SpeakerPollsSignalDelegate's cases): a new poll counts on the
     * polls button; a new, closed or completed one clears the panel, which then fetches afresh.
     */
    private fun onPollSignal(signal: Any) {
        if (signal !is IncomingSignal.Polls || signal == IncomingSignal.Polls.Empty) return
        binding.btnPolls.setCounterValue(if (signal is IncomingSignal.Polls.NewPoll) 1 else 0)
        binding.widgetPolls.viewModel.reset()
    }

    /**
     * LanguagesLoaded runs in order: apply the loaded languages, update the view state, then
     * refresh the language state. Other events are tested in turn and logged when unmatched.
     */
    private fun handleUiEvent(event: EventsUI) {
        Timber.d("event EventsUI: $event")
        if (event is EventsUI.LanguagesLoaded) {
            speakerViewModel.applyLoadedLanguages(event.value)
            viewStateDelegate.onLanguagesLoaded()
            speakerViewModel.refreshLanguageState()
            return
        }
        if (event == EventsUI.ShowLoading) {
            viewStateDelegate.showLoading()
            return
        }
        if (event == EventsUI.HideLoading) {
            viewStateDelegate.hideLoading()
            return
        }
        if (event == EventsUI.Resume) {
            reconnectIfNeeded()
            return
        }
        Timber.d("Unhandled EventsUI $event")
    }

    /**
     * NameUpdated chooses the name the same way updateEventInfo does. The two language-update
     * cases differ only in the captions they pass and in the muted flag.
     */
    private fun handleMainEvent(event: EventUpdateSignals) {
        when (event) {
            is EventUpdateSignals.SessionClosed -> onInterpreterStateChanged(event.message)
            EventUpdateSignals.Refresh -> refreshEvent()
            EventUpdateSignals.LogoUpdated ->
                binding.ivEventLogo.loadLogo(speakerViewModel.sessionData().event.logoUrl)
            EventUpdateSignals.NameUpdated -> {
                toolbar?.let { view ->
                    val displayName = speakerViewModel.sessionData().event.displayName
                    view.setName(
                        if (!displayName.isNullOrEmpty()) {
                            speakerViewModel.sessionData().event.displayName
                        } else {
                            speakerViewModel.sessionData().event.name
                        },
                    )
                }
            }
            EventUpdateSignals.ScheduleUpdated,
            EventUpdateSignals.SettingsUpdated,
            -> Timber.d("Unused event:$event")
            is EventUpdateSignals.LanguagesUpdated -> applyLanguages(event.languages, null, true)
            is EventUpdateSignals.LanguagesAndCaptionsUpdated ->
                applyLanguages(event.languages, event.captioningLanguages, false)
            is EventUpdateSignals.LanguageRemoved -> handleLanguageUpdate(event.state, event.message)
            EventUpdateSignals.CaptionRolesUpdated -> updateCaptionsState()
        }
    }

    /**
     * The view model's fullscreen flag and isControlsHidden are set before the transition and
     * updateControls, which read them. The tab radios are disabled once the transition starts, and
     * onDisableFullscreenButtonClicked enables them again. Any old hide timer is cancelled before
     * a new one is started.
     */
    private fun enterFullscreen() {
        markUserInteraction()
        Analytics.logEvent(TrackEvents.FULLSCREEN_BTN_CLICK)
        setFullscreen(true)
        isControlsHidden = false
        val transition = transitionHelper.enterFullscreenTransition()
        transition.addListener(
            object : TransitionListenerAdapter() {
                override fun onTransitionStart(transition: Transition) {
                    binding.rgTabs.isEnabled = false
                    binding.rbStream.isEnabled = false
                    binding.rbWatch.isEnabled = false
                }
            },
        )
        binding.root.beginTransition(transition)
        viewStateDelegate.updateControls()
        uiControlDelay.cancelScheduled()
        videosAdapter.setPageOffset(viewStateDelegate.visibleControlsOffset())
        startDelayedHide()
        enterImmersiveMode()
        hideNavigationBar()
        videosAdapter.setFullscreen(true)
        tabEvents.setValue(SpeakerUpdate.FullscreenOn)
    }

    /**
     * Captioning is allowed only when the event's caption roles contain the user's role name.
     * Missing caption settings or roles give false.
     */
    private fun updateCaptionsState() {
        speakerViewModel.setCaptioningRoleAllowed(
            speakerViewModel
                .sessionData()
                .event
                .captionSettings
                ?.roles
                ?.contains(speakerViewModel.sessionData().userRole.toRoleName()) ?: false,
        )
    }

    private fun onIncomingLevel(level: Float) {
        controlBinding.incomingLevel.level = level
    }

    /**
     * The label comes from displayName even when the language is null. The incoming marker is
     * added only for a non-null language, and the content description uses the same label.
     */
    private fun showIncomingLanguage(language: LanguageInfo?) {
        var label = language.displayName(requireContext()).formatLanguageName()
        if (language != null) {
            label = label.withIncomingMarker(speakerViewModel.incomingLanguage(), language)
        }
        controlBinding.btnIncomingLanguage.setText(label)
        controlBinding.btnIncomingLanguage.contentDescription = getString(R.string.cd_btn_change_in_lang, label)
    }

    /**
     * The host opens the picker with the full incoming list and the current language. This also
     * runs when DialogUpdateLanguageCommon_OK arrives.
     */
    private fun openInLanguageSelector() {
        tabEvents.setValue(
            SpeakerUpdate.OpenIncomingLanguages(
                speakerViewModel.incomingLanguages(),
                speakerViewModel.incomingLanguage(),
            ),
        )
        Analytics.trackScreen(this, ScreenName.SCREEN_SELECT_IN_LANGUAGE)
        Analytics.logEvent(TrackEvents.IN_LANG_BTN_CLICK)
    }

    /**
     * CAPTIONING shows the removal dialog at once if captioning is active; otherwise it stores the
     * message for onCaptioningEnabled to show later. LANGUAGE_CAPTIONS turns subtitles off before
     * showing its dialog.
     */
    private fun handleLanguageUpdate(
        state: LanguageUpdateState,
        message: String,
    ) {
        when (state) {
            LanguageUpdateState.CAPTIONING -> {
                if (speakerViewModel.isCaptioningActive()) {
                    showCaptioningLanguageRemovedDialog { setMessage(message) }
                    return
                }
                speakerViewModel.setCaptioningMessage(message)
            }
            LanguageUpdateState.LANGUAGE_CAPTIONS -> {
                disableSubtitles()
                showLanguageRemovedDialog { setMessage(message) }
            }
            LanguageUpdateState.LANGUAGE -> {
                showLanguageRemovedDialog { setMessage(message) }
            }
            LanguageUpdateState.INCOMING,
            LanguageUpdateState.OUTGOING,
            -> Timber.d("Not used here")
            LanguageUpdateState.OUTGOING_INCOMING -> Timber.d("Not used here")
        }
    }

    /**
     * Works only in fullscreen. Page scrolling stays enabled, the system UI is hidden, and the
     * pages are shifted by the hidden-controls offset.
     */
    private fun hideControls() {
        if (isFullscreen()) {
            binding.root.beginTransition(transitionHelper.hideControlsTransition())
            videosAdapter.setScrollingEnabled(true)
            isControlsHidden = true
            viewStateDelegate.updateControls()
            hideSystemUi()
            videosAdapter.setPageOffset(viewStateDelegate.hiddenControlsOffset())
        }
    }

    /**
     * When connected, the language changes at once. When not connected, the camera permission
     * request runs instead. Its result applies languageList's lastSelectedLanguage, not the
     * language passed here.
     */
    private fun onIncomingLanguageSelected(language: LanguageInfo) {
        speakerViewModel.setLanguageListOpen(false)
        if (speakerViewModel.isSessionConnected()) {
            speakerViewModel.changeLanguage(language)
        } else {
            cameraPermissionLauncher.launch(speakerViewModel.requiredPermissions(ActiveState.Speaker))
        }
        languageList.hide()
        startDelayedHideIfNeeded()
        updateNavBarIconColorOnWidgetClosed(speakerViewModel.isSessionConnected())
        trackCurrentScreen()
    }

    /**
     * Wires every listener. The mic and raise-hand buttons start disabled, with their
     * accessibility actions off.
     */
    private fun initButtons() {
        toolbar?.let { bindToolbarButtons(it, settingsEvents) }
        hideSubtitlesButtonIfNeeded()
        with(controlBinding) {
            btnIncomingLanguage.setOnClickListener {
                markUserInteraction()
                openInLanguageSelector()
            }
            tvSource.disable()
            tvSource.text = getString(R.string.source).formatLanguageName()
            btnToggleMic.setOnClickListener {
                markUserInteraction()
                toggleMicrophone()
            }
            btnToggleMic.disable()
            btnToggleMic.setAccessibilityActionEnabled(false)
            btnRaiseHand.disable()
            btnRaiseHand.setAccessibilityActionEnabled(false)
            btnRaiseHand.setOnClickListener {
                markUserInteraction()
                speakerViewModel.toggleRaiseHand()
            }
        }
        with(binding) {
            waveVisualization.setOnClickListener {
                markUserInteraction()
                onContentClicked()
            }
            // Child 0 of a ViewPager2 is its RecyclerView. Touching it cancels the pending hide,
            // and returning false lets the pager still handle the touch.
            videoList.getChildAt(0).setOnTouchListener { _, _ -> cancelDelayedHide(); false }
            btnStartVideo.setOnClickListener {
                markUserInteraction()
                startVideoPublishing()
            }
            btnStopVideo.setOnClickListener {
                markUserInteraction()
                stopVideoPublishing()
            }
            btnFullscreen.setOnToggleFullscreenModeOn(::enterFullscreen)
            btnFullscreen.setOnToggleFullscreenModeOff(::onDisableFullscreenButtonClicked)
            btnSubtitles.onToggleSubtitlesOn = ::applyIdleLayout
            btnSubtitles.onToggleSubtitlesOff = ::onSubtitlesOffClicked
            btnMute.onToggleMuted = ::stopCaptioning
            btnMute.onToggleUnMuted = ::unmuteAudio
            // The checked radio id picks the tab: rbWatch calls switchToWatch and rbStream calls
            // switchToStream.
            rgTabs.setOnCheckedChangeListener { _, checkedId ->
                markUserInteraction()
                if (checkedId == rbWatch.id) {
                    switchToWatch()
                } else if (checkedId == rbStream.id) {
                    switchToStream()
                }
            }
            btnToggleVideo.setOnClickListener {
                markUserInteraction()
                toggleVideo()
            }
            btnToggleAudioOutput.setOnClickListener {
                markUserInteraction()
                toggleAudioOutput()
            }
            btnSwitchCamera.setOnClickListener {
                markUserInteraction()
                switchCamera()
            }
            // Turning to another video page in fullscreen restarts the hide timer.
            videoList.registerOnPageChangeCallback(
                object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        startDelayedHideIfNeeded()
                    }
                },
            )
            widgetPolls.setOnPollsCancelClicked { widgetPolls -> widgetPolls.closePolls() }
            // The polls button, where the event runs polls: its counter shows a poll to vote in, a tap opens the panel.
            btnPolls.visibility = if (speakerViewModel.isPollingEnabled) View.VISIBLE else View.GONE
            btnPolls.setOnClickListener {
                markUserInteraction()
                widgetPolls.showPolls()
            }
            subtitlesView.setOnClickListener {
                markUserInteraction()
                toggleControls()
            }
        }
        binding.streamVideoContainer.apply {
            setOnTap(::toggleControls)
            // Double-tap doubles the current scale, for example from 1.5f to 3.0f, and sends the
            // new value to the view model. The timer restarts only while the controls are visible
            // in fullscreen.
            setOnDoubleTap {
                val scale = binding.streamVideoContainer.currentScaleFactor * 2.0f
                binding.streamVideoContainer.currentScaleFactor = scale
                speakerViewModel.setZoom(scale)
                if (isFullscreen() && !isControlsHidden) {
                    uiControlDelay.scheduleDelayed(viewLifecycleOwner.lifecycleScope)
                }
            }
            // The pinch scale is forwarded as a Float to the view model's zoom, with the same
            // hide-timer restart as double-tap.
            setOnScale { scale ->
                speakerViewModel.setZoom(scale as Float)
                if (isFullscreen() && !isControlsHidden) {
                    uiControlDelay.scheduleDelayed(viewLifecycleOwner.lifecycleScope)
                }
            }
        }
    }

    private fun cancelDelayedHide() {
        uiControlDelay.cancelScheduled()
    }

    private fun onReconnecting() {}

    private fun refreshEvent() {
        speakerViewModel.refreshEvent()
    }

    private fun unmuteAudio() {
        markUserInteraction()
        speakerViewModel.setAudioEnabled(true)
    }

    private fun onOutgoingLevel(level: Float) {
        controlBinding.outgoingLevel.level = level
    }

    /**
     * Takes Any because it also observes events the host writes. AudioOutputChanged and Muted are
     * handled, and Muted also sets the mute button's state.
     */
    private fun handleSettingsEvents(event: Any) {
        Timber.d("event SettingsEvent: $event")
        if (event is SettingsEvent.AudioOutputChanged) {
            speakerViewModel.setAudioOutput(event.value)
            return
        }
        if (event is SettingsEvent.Muted) {
            speakerViewModel.setMuted(event.value)
            binding.btnMute.setMuteState(if (event.value) ButtonMute.MuteState.Muted else ButtonMute.MuteState.UnMuted)
            return
        }
        Timber.d("Event not used in Speaker $event")
    }

    /**
     * The adapter drops the stream's page before the delegate updates the view. The transition has
     * no argument, so it uses beginTransition's default.
     */
    private fun onStreamDestroyed(stream: StreamDescription) {
        videosAdapter.hideStream(stream)
        binding.root.beginTransition()
        viewStateDelegate.onStreamDestroyed()
    }

    /**
     * Video is subscribed only when the new stream is the current page, has video, the stream tab
     * is not checked, and video is enabled. For example, a video stream created on the current
     * page while the watch tab shows is subscribed at once.
     */
    private fun onStreamCreated(stream: StreamDescription) {
        binding.root.beginTransition(transitionHelper.streamCreatedTransition())
        videosAdapter.showStream(stream)
        val isSelected = selectedStream()?.streamId == stream.streamId
        viewStateDelegate.onStreamCreated(isSelected)
        if (isSelected && stream.hasVideo && !isStreamTabChecked() && isVideoEnabled()) {
            speakerViewModel.subscribeToVideo(stream.streamId)
        }
    }

    /**
     * The pages are muted and publishing is flagged first. Then the current stream, if any, is
     * subscribed to before the transition.
     */
    private fun startVideoPublishing() {
        videosAdapter.setMuted(true)
        setVideoPublishing(true)
        selectedStream()?.streamId?.let { speakerViewModel.subscribeToVideo(it) }
        binding.root.beginTransition(transitionHelper.startStreamingTransition())
        viewStateDelegate.onVideoPublishingStarted()
    }

    private fun onSubtitle(subtitle: Subtitle) {
        binding.subtitlesView.addSubtitle(subtitle)
        binding.subtitlesScroll.smoothScrollToBottom()
    }

    private fun hideSubtitlesButtonIfNeeded() {
        if (!speakerViewModel.isCaptionsEnabledForEvent()) {
            binding.btnSubtitles.hide()
        }
    }

    /**
     * ShowCaptionsDialog passes applyIdleLayout as the on-callback and disableSubtitles as the
     * off-callback. Other events are logged.
     */
    private fun handleTabEvents(event: Any) {
        Timber.d("event onTabEvent: $event")
        if (event is SpeakerUpdate.SubtitlesOff) {
            disableSubtitles()
            return
        }
        if (event is SpeakerUpdate.IncomingLanguageSelected) {
            onIncomingLanguageSelected(event.language)
            return
        }
        if (event is SpeakerUpdate.CaptioningLanguageSelected) {
            onLanguageSelected(event.language)
            return
        }
        if (event == SpeakerUpdate.ShowCaptionsDialog) {
            showCaptionsDialog(
                speakerViewModel.captioningInfo(),
                speakerViewModel.availableCaptions(),
                speakerViewModel.incomingLanguage(),
                ::applyIdleLayout,
                ::disableSubtitles,
            )
            return
        }
        Timber.d("Unhandled TabCommunicationEvent $event")
    }

    private fun toggleMicrophone() {
        speakerViewModel.toggleMicrophone()
    }

    /**
     * The analytics flag is always cleared. The view changes and the stopCaptioning call run only
     * while llCaptioning is attached. The value set is LanguageInfo("Off", "Off"), and the
     * resizer's touch listener is removed.
     */
    private fun turnOffSubtitles() {
        Analytics.setCaptionsEnabled(false)
        if (binding.llCaptioning.isAttachedToWindow) {
            speakerViewModel.setCaptioningLanguage(LanguageInfo("Off", "Off"))
            binding.resizer.hide()
            binding.llCaptioning.hide()
            binding.resizer.setOnTouchListener(null)
            viewStateDelegate.hideCaptioning()
            speakerViewModel.stopCaptioning()
            subtitlesVisible = false
            subtitlesShown = false
        }
    }

    /**
     * The panel is turned off locally before the host is told; the host's SubtitlesOff then also
     * runs disableSubtitles here through handleTabEvents.
     */
    private fun onSubtitlesOffClicked() {
        turnOffSubtitles()
        markUserInteraction()
        tabEvents.setValue(SpeakerUpdate.SubtitlesOff(false))
    }

    /**
     * Disables the mic, disconnects and shows the dialog, without stopping publishing or
     * reporting, unlike handleConnectionError.
     */
    fun showError(message: String) {
        controlBinding.btnToggleMic.disable()
        speakerViewModel.disconnect()
        showErrorDialog { setMessage(message) }
        updateNavBarIconColorOnDisconnected()
    }

    /**
     * The container is told whether zoom is supported, its maximum and its current factor, and the
     * zoom label is built from that same current factor.
     */
    fun applyCameraProperties(properties: CameraPropertiesData) {
        binding.streamVideoContainer.apply {
            setScaleEnabled(properties.isZoomSupported)
            setMaximumZoomLevel(properties.maxZoomFactor)
            currentScaleFactor = properties.currentZoom
        }
        binding.tvZoomLevel.text = requireContext().formatZoomLevel(properties.currentZoom)
    }

    /**
     * When connected, video from the current stream is paused and the container is emptied.
     * streamView is kept, so switchToStream can restore it.
     */
    fun switchToWatch() {
        val isConnected = speakerViewModel.isSessionConnected()
        binding.root.beginTransition(transitionHelper.tabChangeTransition())
        viewStateDelegate.showWatchTab(isConnected)
        if (isConnected) {
            videosAdapter.getCurrentStream()?.streamId?.let { streamId ->
                speakerViewModel.pauseVideo(streamId)
            }
            binding.streamVideoContainer.removeAllViews()
        }
        checkIfSubtitlesActive()
        Analytics.logEvent(TrackEvents.WATCH_TAB_SELECTED)
    }

    /**
     * Does nothing before the view exists. The wave restarts only while it is visible, and the
     * system UI is shown outside fullscreen.
     */
    fun refreshUi() {
        if (onCreateViewCalled) {
            val waveVisualization: View = binding.waveVisualization
            if (waveVisualization.visibility == View.VISIBLE) {
                binding.waveVisualization.restart()
            }
            if (!speakerViewModel.isFullscreen()) {
                showSystemUi()
            }
            binding.subtitlesScroll.scrollToBottom()
        }
    }

    /**
     * Keeps the screen on while connected. The wait-for-host message appears only when the connect
     * event asks for it. The language state is refreshed after the incoming language is shown.
     */
    fun onConnected(event: EventSession.Connected) {
        keepScreenOn()
        if (event.waitForHost) {
            hostPresenceDelegate.showMessage(R.string.classroom_need_wait_for_host)
        }
        controlBinding.btnToggleMic.contentDescription = getString(R.string.cd_btn_enable_mic)
        viewStateDelegate.onConnected()
        updateNavBarIconColorOnConnected()
        showIncomingLanguage(event.language)
        speakerViewModel.refreshLanguageState()
    }

    /**
     * Runs right away from subscribeToEvents. In the captions branch, CaptioningAvailable is true
     * only when captions are not hidden, and the selected language is restored only when it is not
     * ("NONE", "Off") and is still available. Otherwise SubtitlesOff gets !(hasCaptions ||
     * !hidden), which is true only when there are no captions and they are hidden.
     */
    fun handleIncomingLanguage() {
        if (speakerViewModel.hasCaptions() && speakerViewModel.isCaptionsEnabledForEvent()) {
            tabEvents.setValue(
                SpeakerUpdate.CaptioningAvailable(
                    speakerViewModel.hasCaptions() && !speakerViewModel.isCaptionsHidden(),
                ),
            )
            // This value reaches handleConnectionEvent, which runs onCaptioningEnabled once the
            // view is started.
            speakerViewModel.captioningEvents().setValue(ConnectionEvent.CaptioningEnabled)
            speakerViewModel.setCaptionsAvailable(true)
            if (speakerViewModel.selectedCaptioningLanguage() != LanguageInfo("NONE", "Off")) {
                val captions = speakerViewModel.sessionData().event.captionSettings
                if (speakerViewModel.isLanguageAvailable(
                        speakerViewModel.selectedCaptioningLanguage(),
                        speakerViewModel.captioningLanguages(captions?.languageNames),
                    )
                ) {
                    binding.btnSubtitles.setSubtitlesState(ButtonSubtitles.Subtitles.On)
                    onLanguageSelected(speakerViewModel.selectedCaptioningLanguage())
                }
            }
            checkIfSubtitlesActive()
            return
        }
        tabEvents.setValue(
            SpeakerUpdate.SubtitlesOff(
                !(speakerViewModel.hasCaptions() || !speakerViewModel.isCaptionsHidden()),
            ),
        )
        speakerViewModel.setCaptionsAvailable(false)
        speakerViewModel.captioningEvents().setValue(ConnectionEvent.CaptioningDisabled)
        turnOffSubtitles()
        binding.btnSubtitles.setSubtitlesState(ButtonSubtitles.Subtitles.Off)
    }

    internal fun provideViewModel(): SpeakerViewModel = speakerViewModel

    /**
     * In Watch mode, the panel is shown or hidden according to subtitlesShown. Any other mode
     * hides it. Every view change is skipped while subtitlesScroll is not attached.
     */
    fun checkIfSubtitlesActive() {
        if (viewStateDelegate.contentMode() == SpeakerViewStateDelegate.ContentMode.Watch) {
            // The fragment's lifecycleScope dispatches on Main.immediate, so on the main thread
            // this block runs at once.
            lifecycleScope.launch {
                if (subtitlesShown) {
                    if (binding.subtitlesScroll.isAttachedToWindow) {
                        subtitlesVisible = true
                        binding.resizer.show()
                        binding.llCaptioning.show()
                        binding.subtitlesScroll.show()
                    }
                } else if (binding.subtitlesScroll.isAttachedToWindow) {
                    subtitlesVisible = false
                    binding.resizer.hide()
                    binding.llCaptioning.hide()
                    binding.subtitlesScroll.hide()
                }
            }
            return
        }
        if (binding.subtitlesScroll.isAttachedToWindow) {
            subtitlesVisible = false
            binding.resizer.hide()
            binding.llCaptioning.hide()
            binding.subtitlesScroll.hide()
        }
    }

    /**
     * The view model keeps the flag, so isFullscreen survives view recreation. trackCurrentScreen
     * runs afterwards and sees the new screenName.
     */
    fun setFullscreen(enabled: Boolean) {
        speakerViewModel.setFullscreen(enabled)
        trackCurrentScreen()
    }

    /**
     * The confirmation is switched off before the host receives the value, and both happen before
     * the back press. The result listeners in onCreate call this.
     */
    fun goBack() {
        setShowConfirmation(false)
        tabEvents.setValue(SpeakerUpdate.ShowConfirmation(showConfirmation))
        activity?.onBackPressed()
    }

    override fun setVideoPublishing(enabled: Boolean) {
        speakerViewModel.setVideoPublishing(enabled)
    }

    fun setCameraActive(active: Boolean) {
        speakerViewModel.setCameraActive(active)
    }

    fun isCaptioningEnabled(): Boolean = speakerViewModel.isCaptionsEnabledForEvent()

    fun toggleAudioOutput() {
        speakerViewModel.toggleAudioOutput()
    }

    /**
     * Defaults to "clientDisconnected"; SentToLobby passes "sentToLobby". Video, camera, captions
     * and polls are torn down first, then the host and settings are notified, and the session is
     * cleared last.
     */
    fun onSessionDisconnected(reason: String = "clientDisconnected") {
        clearKeepScreenOn()
        binding.root.beginTransition(transitionHelper.disconnectTransition())
        videosAdapter.setMuted(false)
        videosAdapter.clear()
        setVideoPublishing(false)
        setCameraActive(false)
        viewStateDelegate.hideCaptioning()
        toolbar?.let { viewStateDelegate.onDisconnected(it) }
        speakerViewModel.onDisconnected()
        updateNavBarIconColorOnDisconnected()
        binding.widgetPolls.closePolls()
        binding.widgetPolls.resetPolls()
        tabEvents.setValue(SpeakerUpdate.Disconnected)
        settingsEvents.setValue(SettingsEvent.Disconnected)
        speakerViewModel.clearSession()
    }

    fun captioningEvents(): MutableLiveData<ConnectionEvent> = speakerViewModel.captioningEvents()

    fun toggleVideo() {
        speakerViewModel.toggleVideo()
    }

    fun subtitles(): LiveData<Subtitle> = speakerViewModel.subtitles()

    fun subtitleFlow() = speakerViewModel.subtitleFlow()

    override fun onContentClicked() {
        markUserInteraction()
        toggleControls()
    }

    override fun isVideoEnabled(): Boolean = speakerViewModel.isVideoEnabled()

    override fun onStreamSelected(streamDescription: StreamDescription) {
    }

    /**
     * If the mute button shows Muted, audio is switched back on after the new incoming language is
     * shown.
     */
    fun onIncomingLanguageChanged(language: LanguageInfo) {
        showIncomingLanguage(language)
        speakerViewModel.refreshLanguageState()
        if (binding.btnMute.muteState == ButtonMute.MuteState.Muted) {
            unmuteAudio()
        }
    }

    override fun goToLogin(
        title: String,
        message: String,
    ) {
        tabEvents.setValue(SpeakerUpdate.GoToLogin(title, message))
    }

    /**
     * Only the token is used. A token the view model reports as new leads to a disconnect and then
     * to TokenReceived for the host; any other token is ignored.
     */
    override fun onTokenReceived(
        token: String,
        languageCode: String?,
        sessionId: String?,
        otherSessionToken: String?,
        updateName: String?,
        participantToken: String?,
        participantName: String?,
        messageId: String?,
    ) {
        if (speakerViewModel.isNewToken(token)) {
            speakerViewModel.disconnect()
            tabEvents.setValue(SpeakerUpdate.TokenReceived(token))
        }
    }

    /**
     * Here, enabled means audio is allowed, so settings receive the opposite. For example,
     * enabled=false posts Muted(true), sets the button to Muted and turns audio off.
     */
    fun onMuteChanged(enabled: Boolean) {
        speakerViewModel.onHostMuteChanged()
        settingsEvents.setValue(SettingsEvent.Muted(!enabled))
        if (enabled) {
            binding.btnMute.setMuteState(ButtonMute.MuteState.UnMuted)
            unmuteAudio()
            return
        }
        binding.btnMute.setMuteState(ButtonMute.MuteState.Muted)
        stopCaptioning()
    }

    /**
     * The camera flag is always cleared, but the preview is removed only while the stream tab is
     * checked.
     */
    fun onCameraStopped() {
        setCameraActive(false)
        if (isStreamTabChecked()) {
            binding.root.beginTransition(transitionHelper.cameraTransition())
            binding.streamVideoContainer.removeAllViews()
            viewStateDelegate.onCameraStopped(speakerViewModel.isSessionConnected())
        }
    }

    /**
     * The view is stored even when the stream tab is not checked, so switchToStream can attach it
     * later.
     */
    fun onCameraViewReady(event: LifecycleEvent.CameraViewReady) {
        streamView = event.view
        setCameraActive(true)
        if (isStreamTabChecked()) {
            binding.root.beginTransition(transitionHelper.cameraTransition())
            applyCameraProperties(event.cameraProperties)
            // Attach the camera preview only once
            if (binding.streamVideoContainer.indexOfChild(event.view) == -1) {
                binding.streamVideoContainer.removeAllViews()
                binding.streamVideoContainer.addView(event.view)
            }
            viewStateDelegate.onCameraViewReady()
        }
    }

    /**
     * The container is replaced only on the stream tab; otherwise the view is just kept for
     * switchToStream.
     */
    fun onStreamViewReady(view: View) {
        streamView = view
        if (isStreamTabChecked()) {
            binding.streamVideoContainer.removeAllViews()
            binding.streamVideoContainer.addView(view)
        }
    }

    /**
     * Outside fullscreen this does nothing. In fullscreen with the controls visible, the hide
     * timer restarts before the delegate relayouts.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (!isFullscreen()) {
            return
        }
        if (!isControlsHidden) {
            startDelayedHide()
        }
        viewStateDelegate.onConfigurationChanged()
    }

    /**
     * These listeners are registered on childFragmentManager with this fragment as lifecycle
     * owner, keyed by the dialogs' result names. Rationale OK marks returnedFromSettings and opens
     * the app's settings page. Every cancel and error result calls goBack.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val childFragmentManager = childFragmentManager
        childFragmentManager.setFragmentResultListener("DialogPermissionRationale_OK", this) { _, _ ->
            returnedFromSettings = true
            // This is the system action for an app's details page, with a "package" URI built from
            // this app's package name.
            val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
            intent.data = Uri.fromParts("package", context?.packageName, null)
            startActivity(intent)
        }
        childFragmentManager.setFragmentResultListener("DialogPermissionRationale_CANCEL", this) { _, _ ->
            goBack()
        }
        childFragmentManager.setFragmentResultListener("DialogPermissionRationale_CANCELED", this) { _, _ ->
            goBack()
        }
        childFragmentManager.setFragmentResultListener("DialogErrorCommon_OK", this) { _, _ ->
            goBack()
        }
        childFragmentManager.setFragmentResultListener("DialogErrorCommon_CANCEL", this) { _, _ ->
            goBack()
        }
        childFragmentManager.setFragmentResultListener("DialogErrorCommon_CANCELED", this) { _, _ ->
            goBack()
        }
        childFragmentManager.setFragmentResultListener("DialogUpdateLanguageCommon_OK", this) { _, _ ->
            openInLanguageSelector()
        }
        childFragmentManager.setFragmentResultListener("DialogUpdateCaptioningLanguageCommon_OK", this) { _, _ ->
            applyIdleLayout()
        }
    }

    /**
     * This reverses enterFullscreen. The page offset returns to 0, the tab radios are enabled
     * again once the exit transition ends, and any pending hide is cancelled.
     */
    override fun onDisableFullscreenButtonClicked() {
        markUserInteraction()
        Analytics.logEvent(TrackEvents.FULLSCREEN_BTN_CLICK)
        setFullscreen(false)
        isControlsHidden = false
        exitImmersiveMode()
        showSystemUi()
        val transition = transitionHelper.exitFullscreenTransition()
        transition.addListener(
            object : TransitionListenerAdapter() {
                override fun onTransitionEnd(transition: Transition) {
                    binding.rgTabs.isEnabled = true
                    binding.rbStream.isEnabled = true
                    binding.rbWatch.isEnabled = true
                }
            },
        )
        binding.root.beginTransition(transition)
        viewStateDelegate.onFullscreenDisabled()
        videosAdapter.setPageOffset(0f)
        videosAdapter.setScrollingEnabled(true)
        uiControlDelay.cancelScheduled()
        updateNavBarIconColorOnWidgetClosed(true)
        videosAdapter.setFullscreen(false)
        tabEvents.setValue(SpeakerUpdate.FullscreenOff)
    }

    override fun onLanguagePickerCancelledExplicitly() {
        startDelayedHideIfNeeded()
    }

    /**
     * Immersive mode is left while paused, and onResume enters it again if the screen is still
     * fullscreen.
     */
    override fun onPause() {
        super.onPause()
        if (isFullscreen()) {
            exitImmersiveMode()
        }
    }

    override fun onResume() {
        super.onResume()
        if (isFullscreen()) {
            enterImmersiveMode()
        }
        // Cleared before the new request, so the request runs only once for each return from
        // settings.
        if (returnedFromSettings) {
            returnedFromSettings = false
            audioPermissionLauncher.launch(speakerViewModel.requiredPermissions(ActiveState.Speaker))
        }
    }

    /**
     * The order matters. turnOffSubtitlesIfNeeded runs before initButtons, and the view-state
     * delegate is set before subscribing. The host is told the tab is ready only after every
     * delegate and flow has been wired.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        exitImmersiveMode()
        Analytics.logEvent(TrackEvents.SPEAKER)
        val subtitleBgColorDark = com.lorvotix.seltarix.core.R.color.subtitleBgColorDark
        binding.subtitlesScroll.setBackgroundResource(subtitleBgColorDark)
        binding.llCaptioning.setBackgroundResource(subtitleBgColorDark)

        revealer = Revealer(binding.subtitlesScroll)

        turnOffSubtitlesIfNeeded()
        initButtons()
        binding.waveVisualization.initWave(true)
        // Set before the events are subscribed: the incoming-language check reads it at once.
        viewStateDelegate = SpeakerViewStateDelegate(this, binding, controlBinding)
        subscribeToEvents()
        updateEventInfo()

        // Assigned after subscribeToEvents. Observed LiveData values arrive only once the view is
        // started, so handlers that use the adapter find it set.
        videosAdapter = VideoAdapterDelegate(this, speakerViewModel, binding.videoList, binding.pageIndicator)

        // Tells the host the controls start out not visible.
        settingsEvents.setValue(SettingsEvent.ControlsVisible(false))

        bindIncomingLanguagePicker(
            controlBinding.btnIncomingLanguage,
            languageList,
            speakerViewModel,
            ::onIncomingLanguageSelected,
            ::startDelayedHideIfNeeded,
        )

        progressDelegate = createProgressDelegate(speakerViewModel.sessionEvents(), speakerViewModel)

        bindInformMessages(
            viewStateDelegate,
            binding.tvInformMessage,
            speakerViewModel.informMessages(),
        )
        bindSessionEnd(speakerViewModel, { exitSession() }, speakerViewModel.sessionClosedEvents())

        // The same chatOutgoingData goes to both view models, and the chat view model's incoming
        // flow feeds the speaker view model.
        speakerViewModel.setChatMessageFlow(chatOutgoingData)
        speakerViewModel.setIncomingChatFlow(chatViewModel.getChatFlow())

        chatViewModel.setChatMessageFlow(chatOutgoingData)

        hostPresenceDelegate =
            createHostPresenceDelegate(
                binding.tvInformMessage,
                viewStateDelegate,
                viewStateDelegate::isIdle,
                speakerViewModel.hostPresence(),
            )

        settingsEvents.setValue(SettingsEvent.ChatAvailable(speakerViewModel.isChatEnabled()))
        // Each text change in the subtitle view scrolls it to the bottom without animation, unlike
        // the smooth scroll in onSubtitle.
        binding.subtitlesView.setOnTextChange {
            binding.subtitlesScroll.scrollToBottom()
        }

        tabEvents.setValue(SpeakerUpdate.TabReady(TabCreated.SPEAKER))
    }

    override fun prepareToExitBecauseOfDeepLink() {
        speakerViewModel.prepareToExit()
    }

    /**
     * When connected, video from the current stream is resumed. The stored streamView is added
     * back only if the camera is on.
     */
    fun switchToStream() {
        val isConnected = speakerViewModel.isSessionConnected()
        binding.root.beginTransition(transitionHelper.tabChangeTransition())
        viewStateDelegate.showStreamTab(isConnected)
        if (isConnected) {
            videosAdapter.getCurrentStream()?.streamId?.let { streamId ->
                speakerViewModel.resumeVideo(streamId)
            }
            if (isCameraOn() && streamView != null) {
                binding.streamVideoContainer.addView(streamView)
            }
        }
        Analytics.logEvent(TrackEvents.STREAM_TAB_SELECTED)
    }

    override fun shouldWeShowConfirmationFragment(): Boolean = showConfirmation

    override fun showParticipantsList() {
    }

    override fun stopStreaming() {
    }

    /**
     * The host reaches the session through the view model itself, typed as SessionController.
     */
    override val session: SessionController get() = speakerViewModel

    /** The shell's tab changed while this screen is added: the speaker's view is refreshed. */
    fun onTabSwitched() = refreshUi()

    /** The shell's pager moved to this page: it is reported as the screen shown. */
    fun onPageShown() = trackCurrentScreen()

    fun switchCamera() {
        speakerViewModel.switchCamera()
    }

    fun isFullscreen(): Boolean = speakerViewModel.isFullscreen()

    fun isCameraOn(): Boolean = speakerViewModel.isCameraOn()

    /**
     * The stream radio button's checked state decides where camera and stream views are attached.
     */
    fun isStreamTabChecked(): Boolean = binding.rbStream.isChecked

    companion object {
        /**
         * The host's toolbar, language list and two LiveData instances replace this fragment's
         * own. After that, posts made here reach the host and the host's posts reach
         * handleTabEvents and handleSettingsEvents.
         */
        fun newInstance(
            includeToolbar: ToolbarView,
            widgetLanguageList: WidgetLanguageList,
            dynamicLanguageList: DynamicWidgetLanguageList,
            settingsEventData: MutableLiveData<SettingsEvent>,
            tabEventData: MutableLiveData<SpeakerUpdate>,
        ): FragmentSpeaker {
            val fragment = FragmentSpeaker()
            // The host-owned views and LiveData are assigned from a launched coroutine, started at
            // once on the caller's main thread, so they are set before the shell adds the screen.
            // toolbar and languageList stay nullable and are read with ?. everywhere.
            CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate).launch {
                fragment.toolbar = includeToolbar
                fragment.languageList = widgetLanguageList
                fragment.settingsEvents = settingsEventData
                fragment.tabEvents = tabEventData
            }
            return fragment
        }
    }
}
