/*
 * Runs the audience's audio and video session screen: a video pager or a wave animation, captions,
 * mute, fullscreen, language and network-quality controls. What the screen reports goes into its
 * own EventData channels, sessionEvents and settingsEvents, which onViewCreated forwards into the
 * shell's LiveData (tabEventData, settingsEventData). Replies from the shell's pickers come back
 * on tabEventData and reach applyLanguage or onLanguageSelected. The view model's streams go to
 * handler objects built anew for each event. Fullscreen state lives in viewModel.isFullscreenMode,
 * and uiControlDelay hides the controls after a delay. Each tap cancels that timer and then hides
 * the controls or shows them again.
 */
package com.lorvotix.seltarix.main.roles.audience

import com.lorvotix.seltarix.main.session.SessionController
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import androidx.viewpager2.widget.ViewPager2
import com.seltarix.seltarix.R
import com.lorvotix.seltarix.analytics.ScreenName
import com.lorvotix.seltarix.analytics.TrackEvents
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.core.utils.hideNavigationBar
import com.lorvotix.seltarix.core.utils.hideSystemBars
import com.lorvotix.seltarix.core.utils.hide
import com.lorvotix.seltarix.core.utils.showNavigationBar
import com.lorvotix.seltarix.core.utils.showSystemBars
import com.lorvotix.seltarix.main.Delayer
import app.core.SessionEvent
import app.core.SponsorData
import app.core.autoCleared
import app.core.AudioFlagEvent
import shared.VolumeEvent
import shared.SessionChangeEvent
import shared.AudienceSessionListener
import shared.SessionControlListener
import app.core.LanguagePickerEvent
import shared.DialogUpdateCaptioningLanguageCommon
import shared.PagerTapListener
import com.lorvotix.seltarix.main.EventUpdateSignals
import com.lorvotix.seltarix.main.EventsSubtitles
import com.lorvotix.seltarix.main.SettingsEvent
import com.lorvotix.seltarix.main.TabCommunicationEvent
import com.lorvotix.seltarix.main.databinding.FragmentAudienceAudioVideoBinding
import com.lorvotix.seltarix.main.roles.audience.interaction.AudienceAudioViewModel
import com.lorvotix.seltarix.main.roles.audience.service.AudienceVideoConnectionManager
import com.lorvotix.seltarix.main.roles.audience.service.ServiceAudienceVideo
import com.lorvotix.seltarix.main.roles.main.ActiveState
import com.lorvotix.seltarix.main.roles.main.TabCreated
import com.lorvotix.seltarix.main.ui.NonPublishableUiHelper
import com.lorvotix.seltarix.main.ui.Revealer
import com.lorvotix.seltarix.main.ui.buttons.ButtonMute
import com.lorvotix.seltarix.main.ui.delegates.AudienceLanguagePickerDelegate
import com.lorvotix.seltarix.main.ui.delegates.SessionProgress
import com.lorvotix.seltarix.main.ui.delegates.createProgressDelegate
import com.lorvotix.seltarix.main.ui.delegates.VideoAdapterDelegate
import com.lorvotix.seltarix.main.ui.fragments.chats.VmChat
import com.lorvotix.seltarix.main.ui.languages.WidgetLanguageList
import com.lorvotix.seltarix.main.ui.views.ToolbarView
import com.lorvotix.seltarix.rtc.integration.models.ChatOutgoingData
import com.lorvotix.seltarix.rtc.integration.models.StreamDescription
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.LazyThreadSafetyMode
import kotlin.math.roundToInt
import com.lorvotix.seltarix.analytics.Analytics
import common.ControlsVisibilityHost
import common.StreamEventsListener
import com.lorvotix.seltarix.core.utils.FragmentViewBindingProperty
import com.lorvotix.seltarix.core.utils.viewLifecycleLazy
import com.lorvotix.seltarix.main.loadLogo
import com.lorvotix.seltarix.main.extensions.formatLanguageName
import com.lorvotix.seltarix.main.session.BaseVmSession
import com.lorvotix.seltarix.main.ui.initWave
import androidx.transition.TransitionManager
import com.lorvotix.seltarix.main.BaseSessionFragment
import com.lorvotix.seltarix.main.VideoContainer
import common.CaptioningLanguages
import common.SubtitlesStateEvent
import common.CaptioningLanguageEvent
import app.core.EventData
import app.core.IncomingLanguageChange
import app.core.LanguageSelectionDialog
import app.core.NetworkQualityDialog
import app.core.QrShareEvent
import app.core.CaptioningLanguageChange
import common.CaptioningLanguageChanged
import common.TabCreatedEvent
import common.ConstraintVisibility

/**
 * Besides the base fragment, this class answers the audience-session, session-control and
 * video-container callbacks; several of those are empty here.
 */
class FragmentAudienceAudioVideoSession : BaseSessionFragment(R.layout.fragment_audience_audio_video), AudienceSessionListener, SessionControlListener, VideoContainer {
    /**
     * Read once in onViewCreated, so it must be assigned before the view is created; when it is
     * null, no toolbar buttons are bound and no event name is shown.
     */
    var toolbar: ToolbarView? = null
    /**
     * Shown selections are recorded here by applyLanguage, which also hides it; null is tolerated
     * at each use.
     */
    var languageList: WidgetLanguageList? = null
    // The shell's channels: what the screen reports goes on to them.
    var settingsEventData: MutableLiveData<Any>? = null
    /**
     * Works both ways: every sessionEvents value is copied into it, and the fragment also observes
     * it. It therefore sees its own events too, but acts only on the two language-change types.
     */
    var tabEventData: MutableLiveData<Any>? = null
    internal lateinit var viewChatModel: VmChat
    /**
     * Set by showCaptions and cleared only by resetCaptionLanguage; hideCaptions leaves it as it
     * is. checkIfSubtitlesActive and showLanguagePicker decide from it.
     */
    internal var captionsEnabled = false
    /**
     * Set when the permission rationale is confirmed, so that onResume can ask for the permissions
     * again. Cleared by either rationale cancel result, by applyLanguage and by onResume itself.
     */
    private var pendingLanguageUpdate = false
    private var pendingSubtitleRestore = false
    /**
     * The last quality dialog shown; showDialog checks it so that a second dialog is not stacked
     * over an open one.
     */
    internal var networkQualityDialog: NetworkQualityDialog? = null

    internal val viewModel: AudienceAudioViewModel by viewModels()
    internal val binding by FragmentViewBindingProperty(FragmentAudienceAudioVideoBinding::bind)
    /**
     * The latest network-quality value from monitorState, and -1 until the first value arrives; it
     * is passed to the dialog as its score.
     */
    internal var dialogStyle: Int = -1
    internal val transitionHelper: NonPublishableUiHelper by viewLifecycleLazy { NonPublishableUiHelper(requireContext()) }
    /**
     * Lazy so that the Delayer is built on first use; each schedule runs hideControls after the
     * delay unless cancelScheduled comes first.
     */
    internal val uiControlDelay: Delayer by lazy { Delayer(::hideControls) }
    /**
     * Assigned in onViewCreated and held through autoCleared, like the three delegates below; they
     * are used only while the view exists.
     */
    private var revealer: Revealer by autoCleared(this)
    internal var videosAdapter: VideoAdapterDelegate by autoCleared(this)
    internal var viewStateDelegate: AudienceViewStateDelegate by autoCleared(this)
    private var progressDelegate: SessionProgress by autoCleared(this)
    /**
     * The fragment's local channels; onViewCreated forwards them to the shell LiveData and also
     * hands them to the empty onTabEvent and onSettingsEvent observers.
     */
    internal val sessionEvents = EventData<Any>()
    internal val settingsEvents = EventData<SettingsEvent>()

    /**
     * Unsynchronized lazy, so it is meant to be read on one thread; it is null when the fragment
     * has no activity, and then the bg_music write is skipped.
     */
    private val preferences by lazy(LazyThreadSafetyMode.NONE) {
        activity?.let { PreferenceManager.getDefaultSharedPreferences(it) }
    }

    /**
     * True only after hideControls ran in fullscreen; showing the controls by a tap, and both
     * fullscreen toggles, set it back to false.
     */
    internal var isControlsHidden: Boolean = false

    /**
     * The returned grant map is not read. The session connects with the chosen language after
     * every response, whether or not anything was granted (as the audio screen's).
     */
    internal val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            viewModel.connect()
        }

    /**
     * The dialog result listeners are registered here, against the fragment's own lifecycle, so
     * they do not depend on the view being recreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The language is force-unwrapped, so an OK result without LANGUAGE_KEY throws instead of
        // being ignored.
        childFragmentManager.setFragmentResultListener(
            "DialogUpdateLanguageCommon_OK",
            this,
        ) { _, bundle ->
            applyLanguage(bundle.getParcelable<LanguageInfo>(LanguagePickerEvent.LANGUAGE_KEY)!!)
        }
        childFragmentManager.setFragmentResultListener(
            "DialogUpdateCaptioningLanguageCommon_OK",
            this,
        ) { _, bundle ->
            val inCCLang =
                bundle.getParcelable<LanguageInfo>(
                    DialogUpdateCaptioningLanguageCommon
                        .INCOMING_CAPTIONING_LANG_KEY,
                )
            // The captioning language may be null here; onLanguageSelected does nothing for null.
            onLanguageSelected(inCCLang)
        }
        childFragmentManager.setFragmentResultListener(
            "DialogPermissionRationale_OK",
            this,
        ) { _, _ ->
            // The permission request is repeated once the fragment is resumed
            pendingLanguageUpdate = true
        }
        // Cancelling and dismissing the rationale both drop the pending request, so onResume does
        // not ask again.
        childFragmentManager.setFragmentResultListener(
            "DialogPermissionRationale_CANCEL",
            this,
        ) { _, _ ->
            pendingLanguageUpdate = false
        }
        childFragmentManager.setFragmentResultListener(
            "DialogPermissionRationale_CANCELED",
            this,
        ) { _, _ ->
            pendingLanguageUpdate = false
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The chat view model is scoped to the activity, so this screen shares it with other
        // screens; it is tagged with the audience role.
        viewChatModel = ViewModelProvider(requireActivity())[VmChat::class.java]
        viewChatModel.setChatUserRole("_audience")

        Analytics.logEvent(TrackEvents.AUDIENCE_VID)
        showSystemBars()
        binding.captioningWidget.setBackgroundResource(R.color.subtitleBgColorDark)
        binding.toolbarView.setBackgroundResource(R.color.subtitleBgColorDark)
        with(binding) {
            revealer = Revealer(captionsContainer)
        }
        // Toolbar buttons report into settingsEvents, and from there they reach the shell's
        // settings channel.
        toolbar?.let { bindToolbarButtons(it, settingsEvents) }
        sessionEvents.observe(viewLifecycleOwner) { tabEventData?.value = it }
        settingsEvents.observe(viewLifecycleOwner) { settingsEventData?.value = it }
        // The shell's language and captions pickers answer on its tab channel.
        tabEventData?.observe(viewLifecycleOwner) {
            // These are two independent type checks; a value can match at most one, and all other
            // types are ignored.
            if (it is IncomingLanguageChange) applyLanguage(it.languageInfo)
            if (it is CaptioningLanguageChanged) onLanguageSelected(it.languageInfo)
        }
        with(binding) {
            val mute = muteButton
            val fullscreen = fullscreenButton
            val networkButton = networkQualityButton
            // The pager is the video list; the tap listener and the page callback below both
            // attach to it.
            val pager = videoPager
            waveVisualization.setOnClickListener { onTapContent() }
            // Taps on the video pages are handled like taps on the content
            PagerTapListener(pager, this@FragmentAudienceAudioVideoSession::onVideoItemClicked, false)

            languageButton.setOnClickListener { openLanguagePicker() }
            // The event has no network-quality feature flag (as for the audio screen): the button
            // is always wired.
            networkButton.setOnClickListener { showDialog() }
            avatarImage.setOnClickListener { onTapContent() }
            // This only flips the view model's flag; the view state reads isVideoEnabled later,
            // for example when fullscreen is turned off.
            disableVideoButton.setOnClickListener { setVideoEnabled(!isVideoEnabled()) }

            // The fullscreen button toggles between onFullscreenButtonClicked and
            // onDisableFullscreenButtonClicked; the mute button maps straight to the service's
            // mute flag.
            fullscreen.setOnToggleFullscreenModeOn(this@FragmentAudienceAudioVideoSession::onFullscreenButtonClicked)
            fullscreen.setOnToggleFullscreenModeOff(this@FragmentAudienceAudioVideoSession::onDisableFullscreenButtonClicked)

            mute.onToggleMuted = this@FragmentAudienceAudioVideoSession::onMuteAction
            mute.onToggleUnMuted = this@FragmentAudienceAudioVideoSession::onUnmuteAction

            pager.registerOnPageChangeCallback(
                object : ViewPager2.OnPageChangeCallback() {
                    // Swiping to another page in fullscreen while the controls are visible
                    // restarts the auto-hide countdown, so the controls stay up a full delay after
                    // the swipe.
                    override fun onPageSelected(position: Int) {
                        if (isFullscreenMode() && !isControlsHidden) {
                            launchInLifecycleScope()
                        }
                    }
                },
            )

            captioningWidget.setOnClick { onTapContent() }

            // The caption-language label is shown only for events with captions enabled; only then
            // can a tap on it open the captions picker.
            if (viewModel.room.event.captionsEnabled) {
                binding.captionLanguageLabel.visibility = View.VISIBLE
                binding.captionLanguageLabel.setOnClickListener {
                    showLanguagePicker()
                }
            } else {
                binding.captionLanguageLabel.visibility = View.GONE
            }

            binding.waveVisualization.initWave(false)
        }

        with(viewModel) {
            // Inside with(viewModel), the unqualified name sessionEvents means the view model's
            // member. The fragment's own channels are therefore named with this@ here, while the
            // unqualified sessionEvents a few lines down feeds onEvent from the view model.
            this@FragmentAudienceAudioVideoSession.sessionEvents.observe(
                viewLifecycleOwner,
                this@FragmentAudienceAudioVideoSession::onTabEvent,
            )
            this@FragmentAudienceAudioVideoSession.settingsEvents.observe(
                viewLifecycleOwner,
                this@FragmentAudienceAudioVideoSession::onSettingsEvent,
            )
            sessionEvents.observe(viewLifecycleOwner, this@FragmentAudienceAudioVideoSession::onEvent)
            // Each audio level sets the wave's state and is then handed to VideoAudioLevelHandler.
            audioLevel.observe(viewLifecycleOwner, this@FragmentAudienceAudioVideoSession::onAudioLevelUpdated)
            // Diarization follows the event's caption setting (the event has no feature flags, as
            // for the interpreter screen).
            binding.captioningWidget.setSpeakerDiarizationEnabled(
                room.event.captionSettings?.diarization == true,
            )
            // Navigation signals and UI events from the view model each go to a handler object
            // built for that single event.
            navigationEvents.observe(viewLifecycleOwner, this@FragmentAudienceAudioVideoSession::onSignal)
            uiEvents.observe(viewLifecycleOwner, this@FragmentAudienceAudioVideoSession::onUIEvent)


            // Outgoing chat messages from the shared chat model are sent through the current
            // client; when there is no client, nothing is sent.
            viewChatModel._chatMessageFlow.observe(viewLifecycleOwner, this@FragmentAudienceAudioVideoSession::onChatOutgoingEvent)
            val event = viewModel.room.event
            binding.eventLogo.loadLogo(event.logoUrl)
            // The display name is preferred; an empty or null one falls back to the event's name.
            toolbar?.setName(
                if (!viewModel.room.event.displayName.isNullOrEmpty()) {
                    viewModel.room.event.displayName
                } else {
                    viewModel.room.event.name
                },
            )
        }

        // The adapter owns the video pager and its indicator; fullscreen code later moves its
        // pages with setPageOffset and updateLayout.
        videosAdapter =
            with(binding) {
                VideoAdapterDelegate(this@FragmentAudienceAudioVideoSession, viewModel, videoPager, indicator)
            }
        viewStateDelegate = AudienceViewStateDelegate(this@FragmentAudienceAudioVideoSession, binding)
        // The picker delegate is given onIncomingLanguageSelected as its callback, which leads
        // into applyLanguage.
        AudienceLanguagePickerDelegate(
            languageList,
            this@FragmentAudienceAudioVideoSession,
            viewModel,
            ::onIncomingLanguageSelected,
        )

        // The audience video session posts no EventSession (reconnecting) events for the progress to
        // follow.
        progressDelegate = SessionProgress(this)

        // The event's audio and background-music flags are pushed to the shell at once; when
        // background music is blocked, the stored bg_music preference is also turned off.
        settingsEvents.emit(AudioFlagEvent(viewModel.room.event.audienceSourceAudioAllowed))
        settingsEvents.emit(VolumeEvent(viewModel.room.event.isBackgroundMusicBlocked))
        if (viewModel.room.event.isBackgroundMusicBlocked) {
            preferences?.edit()?.putBoolean("bg_music", false)?.apply()
        }
        // Announces to the shell which tab was created.
        sessionEvents.emit(TabCreatedEvent(TabCreated.AUDIENCE_VIDEO))

        with(binding) {
            // Collection runs in the view's lifecycle scope, so it stops when the view is
            // destroyed.
            viewLifecycleOwner.lifecycleScope.launch { this@FragmentAudienceAudioVideoSession.setupNetworkQualityObserver() }
        }
    }

    private suspend fun setupNetworkQualityObserver() {
        // Each quality value is kept for the dialog and also shown on the button.
        viewModel.monitorState.collect { dialogStyle = it; binding.networkQualityButton.setNetworkQuality(it) }
    }

    /**
     * Leaving while in fullscreen restores the system bars; onResume hides them again.
     */
    override fun onPause() {
        super.onPause()
        if (isFullscreenMode()) {
            showSystemBars()
        }
    }

    override fun onResume() {
        super.onResume()
        if (isFullscreenMode()) {
            hideSystemBars()
        }
        // A language icon that is already laid out is only redrawn; otherwise a layout pass is
        // requested first.
        val view = binding.languageButton.icon
        if (view.isLaidOut) {
            view.invalidate()
        } else {
            view.requestLayout()
        }

        // This repeats the permission request after a confirmed rationale; the flag is cleared
        // first, so one confirmation gives one retry.
        if (pendingLanguageUpdate) {
            pendingLanguageUpdate = false
            permissionLauncher.launch(BaseVmSession.getPermissions(ActiveState.Audience))
        }
    }

    /**
     * Does nothing outside fullscreen. The transition is begun before the layout and state change
     * so that those changes animate. The pages are then moved to the offset meant for hidden
     * controls.
     */
    internal fun hideControls() {
        if (isFullscreenMode()) {
            TransitionManager.beginDelayedTransition(binding.root, transitionHelper.hideControlsTransition())
            videosAdapter.updateLayout()
            isControlsHidden = true
            viewStateDelegate.updateState()
            hideNavigationBar()
            videosAdapter.setPageOffset(viewStateDelegate.hiddenControlsOffset)
        }
    }

    /**
     * In fullscreen every tap cancels the pending auto-hide. Visible controls are hidden at once
     * and no new timer starts; hidden controls are shown, the pages move to the controls offset,
     * and a new countdown begins. Outside fullscreen a tap does nothing.
     */
    fun onTapContent() {
        if (isFullscreenMode()) {
            uiControlDelay.cancelScheduled()
            if (binding.controlsContainer.visibility == View.VISIBLE) {
                hideControls()
                return
            }
            if (isFullscreenMode()) {
                TransitionManager.beginDelayedTransition(binding.root, transitionHelper.showControlsTransition())
                isControlsHidden = false
                viewStateDelegate.updateState()
                videosAdapter.updateLayout()
                showNavigationBar()
                videosAdapter.setPageOffset(viewStateDelegate.controlsOffset)
            }
            launchInLifecycleScope()
        }
    }

    /**
     * Closing the picker leaves visible fullscreen controls on a fresh countdown.
     */
    override fun onLanguagePickerCancelledExplicitly() {
        if (isFullscreenMode() && !isControlsHidden) {
            launchInLifecycleScope()
        }
    }

    private fun onIncomingLanguageSelected(languageInfo: LanguageInfo) {
        applyLanguage(languageInfo)
    }

    /**
     * The video connection is asked to stop before the shell's picker opens. The shell gets the
     * current language and the offered incoming languages.
     */
    private fun openLanguagePicker() {
        releaseVideoService()
        sessionEvents.emit(
            LanguagePickerEvent(
                viewModel.currentLanguage,
                viewModel.incomingLanguages,
            ),
        )
        Analytics.trackScreen(this, ScreenName.SCREEN_SELECT_IN_LANGUAGE)
        Analytics.logEvent(TrackEvents.IN_LANG_BTN_CLICK)
    }

    fun showDialog() {
        // Prevents stacking a second quality dialog while the shown one is open; showNow creates
        // its dialog at once. The dismiss listener stays the DialogFragment's own.
        if (networkQualityDialog?.dialog?.isShowing == true) return
        val qualityDialog = NetworkQualityDialog().also {
            it.score = dialogStyle
            it.showNow(childFragmentManager, NetworkQualityDialog::class.java.name)
        }
        networkQualityDialog = qualityDialog
    }

    /**
     * Each call reschedules the hide in the view's lifecycle scope, so it is cancelled with the
     * view.
     */
    internal fun launchInLifecycleScope() {
        uiControlDelay.scheduleDelayed(viewLifecycleOwner.lifecycleScope)
    }

    fun setVideoEnabled(enabled: Boolean) {
        viewModel.isVideoEnabled = enabled
    }

    fun isFullscreenMode(): Boolean = viewModel.isFullscreenMode

    private fun resetCaptionLanguage() {
        viewModel.isPendingReconnect = false
        captionsEnabled = false
        if (binding.captionLanguageLabel.text == "Off") {
            return
        }
        viewStateDelegate.setCaptionLanguage("Off")
        hideCaptions()
    }

    /**
     * Stores the choice and drops any pending permission retry. A connected session switches
     * language at once; otherwise the permission request runs, and its callback connects. Then the
     * list is hidden, the fullscreen countdown restarts if the controls are visible, and the
     * screen is tracked.
     */
    internal fun applyLanguage(inLang: LanguageInfo) {
        viewModel.selectedIncomingLangInfo = inLang
        languageList?.setLastSelectedLanguage(inLang)
        pendingLanguageUpdate = false
        if (viewModel.isConnected) {
            viewModel.setLanguage(inLang)
        } else {
            permissionLauncher.launch(BaseVmSession.getPermissions(ActiveState.Audience))
        }
        languageList.hide()
        if (isFullscreenMode() && !isControlsHidden) launchInLifecycleScope()
        updateNavBarIconColorOnWidgetClosed(viewModel.isConnected)
        trackCurrentScreen()
    }

    /**
     * The parameter holds a language name, which is formatted for both the button and its content
     * description. If the button shows Muted, the service is muted again so that it matches the
     * button.
     */
    internal fun setCaptionButtonLanguage(
        icon: String,
        visible: Boolean,
    ) {
        binding.languageButton.setLanguage(icon.formatLanguageName(), visible)
        binding.languageButton.contentDescription =
            getString(R.string.cd_btn_change_in_lang, icon.formatLanguageName())
        if (binding.muteButton.muteState == ButtonMute.MuteState.Muted) {
            viewModel.setServiceMuted(true)
        }
    }

    override fun onVideoTapped() {
        onTapContent()
    }

    override fun isVideoEnabled(): Boolean = viewModel.isVideoEnabled

    /**
     * Only eventName is used. A different session disconnects the current one and asks the shell
     * to change sessions; the same session is ignored.
     */
    override fun onEventTapped(
        eventName: String,
        eventUrl: String,
        url: String,
        customerIdentifier: String,
        userId: String,
        passcode: String?,
        accessToken: String?,
        confId: String?,
        departmentID: String,
    ) {
        if (viewModel.isDifferentSession(eventName)) {
            viewModel.disconnect()
            sessionEvents.emit(SessionChangeEvent(eventName))
        }
    }

    override fun onStreamDescription(description: StreamDescription) {}

    /**
     * Selecting a stream is handled like receiving its description, which is empty here.
     */
    override fun onStreamSelected(stream: StreamDescription) = onStreamDescription(stream)

    override fun prepareToExitBecauseOfDeepLink() {
        viewModel.onDeeplinkDisconnect()
    }

    /**
     * Read when the screen is tracked, so the fullscreen flag has to be updated before each
     * trackCurrentScreen call.
     */
    override val screenName: ScreenName
        get() = when (isFullscreenMode()) {
            true -> ScreenName.SCREEN_CONTENT_FULLSCREEN
            else -> ScreenName.SCREEN_CONTENT
        }

    /**
     * The leave confirmation is asked for only while a session is connected.
     */
    override fun shouldWeShowConfirmationFragment(): Boolean = viewModel.isConnected

    /** The screen's session, as the shell stops it before leaving. */
    override val session: SessionController get() = viewModel

    override fun showParticipantsList() {}

    override fun stopStreaming() = Unit

    /**
     * Pushes the button's current state to the service; the when covers both mute states.
     */
    fun updateMuteState() =
        when (binding.muteButton.muteState) {
            ButtonMute.MuteState.UnMuted -> viewModel.setServiceMuted(false)
            ButtonMute.MuteState.Muted -> viewModel.setServiceMuted(true)
        }

    /**
     * The shell's pager moved to this page: it is reported as the screen shown. The pager reports
     * the page before its fragment is added (its name reads the view model), then it is skipped.
     */
    fun onPageShown() {
        if (isAdded) trackCurrentScreen()
    }

    /**
     * Runs in the fragment's lifecycle scope, not the view's, and reapplies the caption views to
     * match captionsEnabled.
     */
    fun checkIfSubtitlesActive() {
        lifecycleScope.launch {
            if (captionsEnabled) {
                showCaptions(viewModel.selectedCaptionsLangInfo)
            } else {
                hideCaptions()
            }
        }
    }

    /**
     * Outside fullscreen a configuration change needs nothing here. In fullscreen with visible
     * controls the countdown restarts, and the view state is recomputed for the new orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (!isFullscreenMode()) {
            return
        }
        if (!isControlsHidden) launchInLifecycleScope()
        viewStateDelegate.updateState()
    }

    /**
     * Leaves fullscreen: the flag is set before tracking so that SCREEN_CONTENT is reported, and
     * the transition begins before the constraint changes so that they animate.
     */
    override fun onDisableFullscreenButtonClicked() {
        releaseVideoService()
        viewModel.isFullscreenMode = false
        trackCurrentScreen()
        isControlsHidden = false
        TransitionManager.beginDelayedTransition(binding.root, transitionHelper.fullscreenOffTransition())

        val delegate = viewStateDelegate
        val views = delegate.binding
        val constraints = delegate.constraints
        // With video available the pager replaces the wave, and the avatar and the disable-video
        // button take turns by isVideoEnabled. Without video, only the wave stays.
        if (delegate.isVideoAvailable()) {
            ConstraintVisibility.show(constraints, views.videoPager)
            ConstraintVisibility.hide(constraints, views.waveVisualization)
            if (delegate.host.isVideoEnabled()) {
                ConstraintVisibility.hide(constraints, views.avatarImage)
                ConstraintVisibility.show(constraints, views.disableVideoButton)
            } else {
                ConstraintVisibility.show(constraints, views.avatarImage)
                ConstraintVisibility.hide(constraints, views.disableVideoButton)
            }
        } else {
            ConstraintVisibility.hide(constraints, views.videoPager)
            ConstraintVisibility.hide(constraints, views.avatarImage)
            ConstraintVisibility.show(constraints, views.waveVisualization)
        }
        val visualization = views.waveVisualization
        val captionLabel = views.captionLanguageLabel
        val mute = views.muteButton
        val fullscreen = views.fullscreenButton
        val subtitlesLayout = views.toolbarView
        val captionsContainer = views.captionsContainer
        val captioningWidget = views.captioningWidget
        ConstraintVisibility.show(constraints, views.indicator)
        ConstraintVisibility.show(constraints, fullscreen)
        ConstraintVisibility.show(constraints, mute)
        // In portrait the caption views follow captionsVisible; in landscape they are all hidden,
        // together with the caption-language label.
        if (delegate.isPortrait()) {
            if (delegate.captionsVisible) {
                ConstraintVisibility.show(constraints, captioningWidget)
                ConstraintVisibility.show(constraints, captioningWidget)
                ConstraintVisibility.show(constraints, captionsContainer)
                ConstraintVisibility.show(constraints, subtitlesLayout)
            } else {
                ConstraintVisibility.hide(constraints, captioningWidget)
                ConstraintVisibility.hide(constraints, captioningWidget)
                ConstraintVisibility.hide(constraints, captionsContainer)
                ConstraintVisibility.hide(constraints, subtitlesLayout)
            }
        } else {
            ConstraintVisibility.hide(constraints, captioningWidget)
            ConstraintVisibility.hide(constraints, captioningWidget)
            ConstraintVisibility.hide(constraints, captionsContainer)
            ConstraintVisibility.hide(constraints, subtitlesLayout)
            ConstraintVisibility.hide(constraints, captionLabel)
        }
        // All visibility changes above are collected in the constraint set and take effect only
        // here, in one apply.
        constraints.applyTo(views.root)
        fullscreen.setDefaultState()
        mute.setDefaultState()
        views.disableVideoButton.setDefaultState()
        views.indicator.switchToDefault()

        views.languageButton.setBackgroundResource(R.drawable.bg_compact_button_on)

        // 24dp is converted with the system display density; at density 2.0 that is 48px, and at
        // 2.625 it is 63px after rounding.
        if (delegate.isPortrait()) {
            val px24dp = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 24f, Resources.getSystem().displayMetrics
            ).roundToInt()
            captioningWidget.setPadding(px24dp, px24dp, px24dp, px24dp)
            captionLabel.visibility = View.VISIBLE
            delegate.setCaptionLanguage(delegate.captionLanguage)
        } else {
            captionLabel.visibility = View.GONE
        }

        // The wave is restarted only when the new layout left it visible.
        if (visualization.visibility == View.VISIBLE) visualization.initWave(true)

        binding.eventLogo.loadLogo(viewModel.room.event.logoUrl)
        // Pages go back to offset zero and the auto-hide is cancelled, because outside fullscreen
        // the controls stay up along with the system and navigation bars.
        videosAdapter.setPageOffset(0f)
        videosAdapter.updateLayout()
        uiControlDelay.cancelScheduled()
        showSystemBars()
        showNavigationBar()

        binding.networkQualityButton.visibility = View.VISIBLE

        updateNavBarIconColorOnWidgetClosed(true)
        // Tells the shell that no QR share is active.
        sessionEvents.emit(QrShareEvent.NONE)
    }

    /**
     * Records the chosen captions language and shows the toolbar, the captions and the language
     * button; the delegate then shows its extra caption views.
     */
    fun showCaptions(inCCLang: LanguageInfo) {
        captionsEnabled = true
        Analytics.setCaptionsEnabled(true)
        viewModel.selectedCaptionsLangInfo = inCCLang
        binding.toolbarView.visibility = View.VISIBLE
        binding.captioningWidget.visibility = View.VISIBLE
        binding.captioningWidget.visibility = View.VISIBLE
        binding.languageButton.visibility = View.VISIBLE
        val delegate = viewStateDelegate
        with(delegate.binding) {
            delegate.showAdditionalViews(toolbarView, null, captioningWidget, captioningWidget, captionsContainer)
        }
    }

    /**
     * Stores an Off captions language and hides the caption views while keeping the language
     * button. captionsEnabled is left as it is.
     */
    fun hideCaptions() {
        Analytics.setCaptionsEnabled(false)
        viewModel.selectedCaptionsLangInfo = LanguageInfo(28, "Off", "Off", null, false)
        binding.toolbarView.visibility = View.GONE
        binding.captioningWidget.visibility = View.GONE
        binding.captioningWidget.visibility = View.GONE
        binding.languageButton.visibility = View.VISIBLE
        viewStateDelegate.hideAdditionalViews()
    }

    /**
     * The sponsor data is built on the IO dispatcher and emitted from the main dispatcher. Both
     * scopes are created anew on each call.
     */
    private fun showSponsoredDataInCC() {
        val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        ioScope.launch {
            // The event's sponsor links, shown in the captions while captions run (the shell shows
            // them, as for the audio screen).
            val sponsoredData = SponsorData(viewModel.room.event.sponsorLinks, viewModel.isCaptionRunning)
            mainScope.launch { sessionEvents.emit(sponsoredData) }
        }
    }

    /**
     * Opens only in the fullscreen view state. The current choice offered is the selected captions
     * language when captions are on, and otherwise the picker's off entry.
     */
    fun showLanguagePicker() {
        if (viewStateDelegate.isFullscreenState()) {
            releaseVideoService()
            val languages = viewModel.getCaptionLanguages()
            val currentLanguage =
                if (captionsEnabled) {
                    viewModel.selectedCaptionsLangInfo
                } else {
                    LanguageSelectionDialog.offCaptionsLanguage
                }
            sessionEvents.emit(CaptioningLanguageChange(currentLanguage, languages, ActiveState.Audience))
        }
    }

    /**
     * Null is ignored. The off entry hides the captions and tells the shell that subtitles
     * stopped. The floor entry switches the service to it but shows captions under a separate
     * SRC/Floor info with the FLOOR label. Any other language switches, shows its captions and
     * labels itself by langCode. Floor and other languages also emit
     * CaptioningLanguageEvent(false) and send sponsor data.
     */
    fun onLanguageSelected(languageInfo: LanguageInfo?) {
        if (languageInfo != null) {
            viewModel.selectedCaptionsLangInfo = languageInfo
            if (languageInfo == LanguageSelectionDialog.offCaptionsLanguage) {
                viewStateDelegate.setCaptionLanguage("Off")
                hideCaptions()
                sessionEvents.emit(SubtitlesStateEvent(false))
                return
            }
            if (languageInfo == LanguageSelectionDialog.floorLanguage) {
                // selectedCaptionsLangInfo was just set to the floor entry, but showCaptions below
                // replaces it with the SRC info.
                viewModel.isCaptionRunning = true
                // The service takes the language's captions (its captions topic).
                viewModel.client?.switchLanguage(languageInfo)
                showCaptions(LanguageInfo(28, "SRC", "Floor", null, false))
                sessionEvents.emit(CaptioningLanguageEvent(false))
                viewStateDelegate.setCaptionLanguage(CaptioningLanguages.FLOOR.langName)
                showSponsoredDataInCC()
                return
            }
            viewModel.isCaptionRunning = true
            viewModel.client?.switchLanguage(languageInfo)
            showCaptions(languageInfo)
            sessionEvents.emit(CaptioningLanguageEvent(false))
            viewStateDelegate.setCaptionLanguage(languageInfo.langCode)
            showSponsoredDataInCC()
        }
    }

    override fun onVideoItemClicked() {
        onTapContent()
    }

    /**
     * Enters fullscreen: the flag is set first so that the tracked screen is the fullscreen one,
     * the controls start visible and the auto-hide countdown starts.
     */
    private fun onFullscreenButtonClicked() {
        viewModel.isFullscreenMode = true
        trackCurrentScreen()
        isControlsHidden = false
        viewStateDelegate.updateState()
        hideSystemBars()
        launchInLifecycleScope()
        updateNavBarIconColorOnWidgetClosed(viewModel.isConnected)
    }

    private fun onMuteAction() {
        viewModel.setServiceMuted(true)
    }

    private fun onUnmuteAction() {
        viewModel.setServiceMuted(false)
    }

    /**
     * The client is cast to the video service; a null client does nothing, but a non-null client
     * of another type throws ClassCastException. The connection manager is then asked to stop.
     */
    private fun releaseVideoService() {
        val service = viewModel.client as ServiceAudienceVideo?
        if (service != null) {
            val connectionManager = service.session as AudienceVideoConnectionManager?
            connectionManager?.requestStop()
        }
    }

    private fun onTabEvent(event: Any) {}

    private fun onSettingsEvent(event: SettingsEvent) {}

    /**
     * A new handler is built for every event and given this fragment, so it holds no state between
     * events.
     */
    private fun onEvent(event: SessionEvent) {
        VideoSessionEventHandler(this)(event)
    }

    private fun onSignal(event: Any) {
        VideoEventsSignalHandler(this)(event)
    }

    private fun onEvent(event: EventsSubtitles) {}

    private fun onUIEvent(event: Any) {
        VideoAudienceEventHandler(this)(event)
    }

    private fun onEventUpdate(signal: EventUpdateSignals) {}

    /**
     * The wave is set up with true only when the level is exactly zero, and the level then goes to
     * its handler.
     */
    private fun onAudioLevelUpdated(audioLevel: Float) {
        binding.waveVisualization.initWave(audioLevel == 0f)
        VideoAudioLevelHandler(this)(audioLevel)
    }

    /**
     * Sends the message through the current client, if there is one.
     */
    private fun onChatOutgoingEvent(data: ChatOutgoingData) {
        viewModel.client?.sendChatMessage(data)
    }

    companion object
}
