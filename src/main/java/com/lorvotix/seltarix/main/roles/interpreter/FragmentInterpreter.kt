/*
 * Runs the interpreter's screen in a live session: it wires the buttons, the language pickers, the
 * captions drawer, the video pager and the moderator dialogs to an InterpreterViewModel. The view
 * model holds the session state, and its LiveData and flows drive the UI from subscribeToEvents.
 * The fragment sends its own signals to the hosting shell through the tabEvents and settingsEvents
 * LiveData, which newInstance swaps for the shell's own instances. In fullscreen the controls hide
 * after a delay run by a Delayer; each user interaction either cancels or restarts that timer.
 * When the picker closes, restoreFullscreenCallback restarts it.
 */
package com.lorvotix.seltarix.main.roles.interpreter

import com.lorvotix.seltarix.main.session.SessionController
import com.lorvotix.seltarix.analytics.Analytics
import app.core.autoCleared
import app.core.MuteStateDialogHandler
import app.core.LanguagesChangedDialog
import app.core.LanguageSwitchAlert
import app.core.StreamBlockedDialogHandler
import app.core.UiEvent
import com.lorvotix.seltarix.main.BaseSessionFragment
import common.CaptioningLanguageEvent
import common.CaptioningLanguages
import common.ConfirmationEvent
import common.ConstraintVisibility
import common.ControlsVisibilityHost
import common.EventSettingsEvent
import common.InLanguageSelectionEvent
import common.LanguageFormatter
import common.OutLanguageSelectionEvent
import common.SettingsInitEvent
import app.core.SettingsResetEvent
import app.core.EventEndedAlert
import app.core.LogoutAlert
import com.lorvotix.seltarix.core.ui.dialog.showForceLogoutDialog
import common.StreamCreatedEvent
import common.StreamEventsListener
import common.SubtitlesShownEvent
import common.SubtitlesStateEvent
import common.TabCreatedEvent
import common.TabStateEvent
import com.lorvotix.seltarix.core.utils.FragmentViewBindingProperty
import common.ViewExtensions
import common.WaveAnimations

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.transition.TransitionManager

import com.lorvotix.seltarix.analytics.ScreenName
import com.lorvotix.seltarix.analytics.TrackEvents
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.core.utils.enterImmersiveMode
import com.lorvotix.seltarix.core.utils.exitImmersiveMode
import com.lorvotix.seltarix.core.utils.hide
import com.lorvotix.seltarix.core.utils.hideFiveViews
import com.lorvotix.seltarix.core.utils.makeInvisible
import com.lorvotix.seltarix.core.utils.hideSystemUi
import com.lorvotix.seltarix.core.utils.showSystemUi
import com.lorvotix.seltarix.main.loadLogo
import com.lorvotix.seltarix.main.Delayer
import com.lorvotix.seltarix.main.EventSession
import com.lorvotix.seltarix.main.EventUpdateSignals
import com.lorvotix.seltarix.main.EventsSubtitles
import com.lorvotix.seltarix.main.EventsUI
import com.lorvotix.seltarix.main.SettingsEvent
import com.lorvotix.seltarix.main.TabCommunicationEvent
import com.seltarix.seltarix.databinding.FragmentInterpreterBinding
import com.seltarix.seltarix.databinding.IncludeBottomControlPanelInterpreterBinding
import com.lorvotix.seltarix.main.roles.interpreter.interaction.InterpreterViewModel
import com.lorvotix.seltarix.main.roles.main.ActiveState
import com.lorvotix.seltarix.main.roles.main.TabCreated
import com.lorvotix.seltarix.main.ui.NonPublishableUiHelper
import com.lorvotix.seltarix.main.ui.buttons.ButtonSubtitles
import com.lorvotix.seltarix.main.ui.delegates.LanguagePickerDelegate
import com.lorvotix.seltarix.main.ui.delegates.SessionProgress
import com.lorvotix.seltarix.main.ui.delegates.createProgressDelegate
import com.lorvotix.seltarix.main.ui.languages.DynamicWidgetLanguageList
import com.lorvotix.seltarix.main.ui.languages.displayName
import com.lorvotix.seltarix.main.showPermissionsRationale
import com.lorvotix.seltarix.core.utils.viewLifecycleLazy
import common.resetStyle
import android.content.Intent
import android.net.Uri
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.viewpager2.widget.ViewPager2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import com.lorvotix.seltarix.main.ui.delegates.VideoAdapterDelegate
import com.lorvotix.seltarix.main.ui.languages.WidgetLanguageList
import com.lorvotix.seltarix.main.ui.views.ToolbarView
import com.lorvotix.seltarix.rtc.integration.models.StreamDescription
import com.lorvotix.seltarix.subtitles.Subtitle
import com.newrelic.agent.android.instrumentation.Instrumented

import kotlin.math.roundToInt

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Fullscreen mode is the view model's isFullscreenMode flag, which isSessionActive reports. Most
 * layout paths here (controls hiding, immersive mode, the screen name) act only while it is true.
 */
@Instrumented
class FragmentInterpreter : BaseSessionFragment(com.seltarix.seltarix.R.layout.fragment_interpreter), ControlsVisibilityHost, StreamEventsListener {

    /**
     * Scoped to this fragment by viewModels(), so it outlives view recreation; the session
     * property exposes the same object as a SessionController.
     */
    internal val interactionViewModel: InterpreterViewModel by viewModels()

    /**
     * Two bindings over the same fragment view: this one covers the main layout, and
     * controlBinding covers the bottom control panel.
     */
    private val binding: FragmentInterpreterBinding by FragmentViewBindingProperty(FragmentInterpreterBinding::bind)

    private val controlBinding: IncludeBottomControlPanelInterpreterBinding by FragmentViewBindingProperty(IncludeBottomControlPanelInterpreterBinding::bind)

    /**
     * Built once per view lifecycle; it supplies the transitions used for disconnect, for showing
     * and hiding controls, and for leaving fullscreen.
     */
    private val transitionHelper: NonPublishableUiHelper by viewLifecycleLazy { NonPublishableUiHelper(requireContext()) }

    /**
     * Plain lazy, so the Delayer lives as long as the fragment. Each schedule passes the current
     * viewLifecycleOwner's lifecycleScope, and when it fires it calls hideControls.
     */
    private val uiControlDelay: Delayer by lazy { Delayer(::hideControls) }

    /**
     * A var so newInstance can replace it with the shell's LiveData. subscribeToEvents observes
     * whichever instance this holds when the view is created.
     */
    private var tabEvents = MutableLiveData<TabCommunicationEvent>()

    /**
     * Assigned in onViewCreated, like videosAdapter and progressDelegate, so any method that reads
     * them needs a created view.
     */
    private var viewStateDelegate: InterpreterViewState by autoCleared(this)

    private var videosAdapter: VideoAdapterDelegate by autoCleared(this)

    private var progressDelegate: SessionProgress by autoCleared(this)

    private var settingsEvents = MutableLiveData<SettingsEvent>()

    /**
     * Written only through setControlsHidden. onConfigurationChanged and restoreFullscreenCallback
     * read it so they do not restart the auto-hide timer while the controls are already hidden.
     */
    internal var isControlsHidden: Boolean = false

    /**
     * Set by the rationale dialog's OK listener before the app settings page opens. onResume
     * clears it and relaunches the permission request once.
     */
    var requestPermissionsOnResume = false

    /**
     * Set from newInstance. While it is null, onViewCreated binds no toolbar buttons and
     * disconnectSession skips its whole view reset block.
     */
    var toolbarView: ToolbarView? = null

    var languageList: WidgetLanguageList? = null

    /**
     * Registered at construction time, because activity result launchers must be registered before
     * the fragment is created; onResume is the only caller of launch.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            // Every permission granted starts the session; any refusal, or no answer, shows the rationale.
            if (result.isNotEmpty() && result.values.all { it }) interactionViewModel.connect() else showPermissionsRationale(result)
        }

    /**
     * Reports the fullscreen flag, not the connection. For example, after
     * onFullscreenButtonClicked sets isFullscreenMode to true, trackCurrentScreen reports
     * SCREEN_CONTENT_FULLSCREEN.
     */
    override val screenName: ScreenName
        get() {
            return if (isSessionActive()) ScreenName.SCREEN_CONTENT_FULLSCREEN else ScreenName.SCREEN_CONTENT
        }

    /**
     * A null choice does nothing. The choice is stored as selectedLanguageName before it is
     * mapped, so FLOOR stays FLOOR there while captioning itself uses the substitute built below.
     */
    fun onCaptioningLanguageSelected(languageInfo: LanguageInfo?) {
        if (languageInfo != null) {
            interactionViewModel.selectedLanguageName = languageInfo
            // Turning captions off sets the button state, clears the captioning language through
            // disableSubtitles, and then tells the shell that subtitles are off; the return skips
            // the captioning path.
            if (languageInfo == CaptioningLanguages.OFF) {
                binding.buttonSubtitles.setSubtitlesState(ButtonSubtitles.Subtitles.Off)
                disableSubtitles()
                tabEvents.value = SubtitlesStateEvent(false)
                return
            }
            // FLOOR captions the source speech: it is replaced by a LanguageInfo with code "SRC"
            // before showCaptioning.
            if (languageInfo == CaptioningLanguages.FLOOR) {
                showCaptioning(
                    LanguageInfo("SRC", "Floor")
                )
                tabEvents.value = CaptioningLanguageEvent(false)
                return
            }
            showCaptioning(languageInfo)
            tabEvents.value = CaptioningLanguageEvent(false)
        }
    }

    /**
     * The picker is hidden first and the delayed transition begins before any view changes, so the
     * changes that follow animate together. The disconnect data goes out last, once for the
     * incoming language and once for the outgoing one.
     */
    fun disconnectSession() {
        languageList.hide()
        val constraintLayout = binding.container
        val transition = transitionHelper.disconnectTransition()
        TransitionManager.beginDelayedTransition(constraintLayout, transition)
        // Videos are deactivated before the adapter is cleared.
        videosAdapter.setActive(false)
        videosAdapter.clear()
        // Marks the view model as disconnected before the subtitles are refreshed;
        // isSessionConnected reports this flag.
        interactionViewModel.isSessionConnected = false
        viewStateDelegate.refreshSubtitles()
        if (toolbarView != null) {
            val viewState = viewStateDelegate
            viewState.setBroadcasting(false)
            ViewExtensions.setEnabledAppearance(viewState.controlBinding.buttonMicrophone, false)
            val stateBinding = viewState.binding
            val videosPager = stateBinding.videosPager
            val subtitlesButton = stateBinding.buttonSubtitles
            // These four go INVISIBLE rather than GONE, so the constraint layout keeps their
            // space.
            listOf(
                videosPager,
                stateBinding.buttonDisableVideo,
                stateBinding.imageAvatar,
                stateBinding.buttonFullscreen,
            ).forEach { it.makeInvisible() }
            // INVISIBLE: the indicator keeps its layout space while hidden.
            stateBinding.pageIndicator.setVisibility(View.INVISIBLE)
            // Passing true sets the wave visualization to its idle state;
            // onDisableFullscreenButtonClicked passes false to animate it again.
            WaveAnimations.setIdle(stateBinding.waveVisualization, true)
            // The subtitles views are reset only if captions were on. The five-view helper gets
            // the captioning widget in two of its slots, so four distinct views are hidden.
            if (viewState.isSubtitlesOn()) {
                subtitlesButton.setSubtitlesState(ButtonSubtitles.Subtitles.Off)
                subtitlesButton.resetStyle()
                val captioningWidget = stateBinding.captioningWidget
                hideFiveViews(
                    subtitlesButton,
                    captioningWidget,
                    captioningWidget,
                    stateBinding.subtitlesLayout,
                    stateBinding.subtitlesHandle,
                )
            }
        }
        // Both the tab shell and the settings listeners hear of the disconnect before the server
        // data goes out.
        updateNavBarIconColorOnDisconnected()
        tabEvents.value = TabStateEvent.DISCONNECTED
        settingsEvents.value = SettingsResetEvent
        interactionViewModel.sendDisconnectData("clientDisconnected", interactionViewModel.incomingLanguage())
        interactionViewModel.sendDisconnectData("clientDisconnected", interactionViewModel.outgoingLanguage())
    }

    /**
     * Remembers the current incoming language before the picker opens. The !! requires an incoming
     * language to be set; with none it throws NullPointerException.
     */
    fun openInLanguageSelection() {
        val viewModel = interactionViewModel
        viewModel.lastIncomingLanguage = viewModel.incomingLanguage()!!
        // The event carries the current outgoing language, the list of incoming choices and the
        // current incoming language, in that order.
        tabEvents.value = InLanguageSelectionEvent(
            interactionViewModel.outgoingLanguage(),
            interactionViewModel.incomingLanguages,
            interactionViewModel.incomingLanguage(),
        )
        Analytics.trackScreen(this, ScreenName.SCREEN_SELECT_IN_LANGUAGE)
        Analytics.logEvent(TrackEvents.IN_LANG_BTN_CLICK)
    }

    /**
     * Order matters: the disconnect data is sent while incomingLanguage still names the channel
     * being left, then the language is updated, and the join at the end uses the new value. For
     * example, when switching from A to B, the disconnect names A and the join names B.
     */
    fun onIncomingLanguageSelected(languageInfo: LanguageInfo?) {
        interactionViewModel.sendDisconnectData("clientDisconnected", interactionViewModel.incomingLanguage())
        interactionViewModel.isSelectingLanguage = false
        interactionViewModel.updateIncomingLanguage(languageInfo, false)
        languageList.hide()
        // The picker cancelled the auto-hide timer when it opened; this restarts it if the screen
        // is in fullscreen with its controls shown.
        restoreFullscreenCallback()
        updateNavBarIconColorOnWidgetClosed(interactionViewModel.shouldUseLightNavBar())
        trackCurrentScreen()
        interactionViewModel.joinLanguageChannel(interactionViewModel.incomingLanguage())
    }

    fun openOutLanguageSelection() {
        val viewModel = interactionViewModel
        // The outgoing language is optional. With none set, lastOutgoingLanguage keeps
        // whatever it held before.
        if (viewModel.outgoingLanguage() != null) {
            val outLanguageInfo = viewModel.outgoingLanguage()
            // Inside the null check, so the cast only narrows a value already known to be present.
            viewModel.lastOutgoingLanguage = outLanguageInfo as LanguageInfo
        }
        tabEvents.value = OutLanguageSelectionEvent(
            interactionViewModel.incomingLanguage(),
            interactionViewModel.outgoingLanguages,
            interactionViewModel.outgoingLanguage(),
        )
        Analytics.trackScreen(this, ScreenName.SCREEN_SELECT_OUT_LANGUAGE)
        Analytics.logEvent(TrackEvents.OUT_LANG_BTN_CLICK)
    }

    /**
     * Same order as the incoming path: disconnect from the old outgoing channel, update, then join
     * the new one. Broadcasting is also switched off, because the old outgoing channel is gone.
     */
    fun onOutgoingLanguageSelected(languageInfo: LanguageInfo?) {
        interactionViewModel.sendDisconnectData("clientDisconnected", interactionViewModel.outgoingLanguage())
        interactionViewModel.updateOutgoingLanguage(languageInfo)
        viewStateDelegate.setBroadcasting(false)
        languageList.hide()
        restoreFullscreenCallback()
        updateNavBarIconColorOnWidgetClosed(interactionViewModel.shouldUseLightNavBar())
        trackCurrentScreen()
        interactionViewModel.joinLanguageChannel(interactionViewModel.outgoingLanguage())
    }

    /**
     * This sets a literal "Off" LanguageInfo, not the CaptioningLanguages.OFF constant compared in
     * onCaptioningLanguageSelected.
     */
    fun disableSubtitles() {
        interactionViewModel.setCaptioningLanguage(
            LanguageInfo("Off", "Off"),
        )
        Analytics.setSubtitlesEnabled(false)
        viewStateDelegate.refreshSubtitles()
        binding.subtitlesHandle.setVisibility(View.GONE)
        binding.subtitlesLayout.setVisibility(View.GONE)
        // Removing the touch listener stops the hidden handle from reacting to drags;
        // showCaptioning installs a new one through setCaptioningDrawerListener.
        binding.subtitlesHandle.setOnTouchListener(null)
    }

    /**
     * Turns captions on in a fixed order: the analytics flag, the view model's captioning
     * language, the view-state layout, visibility, and then the drawer and indicator listeners.
     */
    fun showCaptioning(languageInfo: LanguageInfo?) {
        Analytics.setSubtitlesEnabled(true)
        interactionViewModel.setCaptioningLanguage(languageInfo)
        val viewState = viewStateDelegate
        val stateBinding = viewState.binding
        val captioningWidget = stateBinding.captioningWidget
        viewState.showCaptioning(
            stateBinding.subtitlesLayout,
            stateBinding.subtitlesHandle,
            captioningWidget,
            captioningWidget,
            stateBinding.subtitlesContainer,
        )

        // These undo the GONE set in disableSubtitles.
        binding.subtitlesHandle.setVisibility(View.VISIBLE)
        binding.subtitlesLayout.setVisibility(View.VISIBLE)

        // The fullscreen flag is passed as a value at call time, so the drawer listener sees the
        // mode as it was when captions were shown.
        setCaptioningDrawerListener(
            binding.subtitlesLayout,
            binding.subtitlesHandle,
            binding.videosPager,
            binding.waveVisualization,
            binding.captioningWidget,
            isSessionActive(),
        )
        indicatorButtonsListener(binding.subtitlesLayout, binding.pageIndicator)
    }

    /**
     * Nothing happens unless the view state allows subtitles. The shell receives
     * selectedLanguageName, which can be the FLOOR constant rather than the substituted "SRC"
     * language.
     */
    fun sendInterpreterState() {
        if (viewStateDelegate.canShowSubtitles()) {
            val languages = interactionViewModel.getCaptionLanguagesWithSource()
            interactionViewModel.isSubtitlesPanelShown = true
            tabEvents.value = SubtitlesShownEvent(
                interactionViewModel.selectedLanguageName,
                languages,
                ActiveState.Interpreter,
            )
        }
    }

    // Restarts the timer that hides the controls in fullscreen mode
    fun addBackPressedCallback() {
        uiControlDelay.scheduleDelayed(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * The only writer of isControlsHidden.
     */
    fun setControlsHidden(hidden: Boolean) {
        isControlsHidden = hidden
    }

    /**
     * Does nothing outside fullscreen. The timer is always cancelled first; if the panel is
     * visible the controls hide at once and no timer is rescheduled. Otherwise the controls are
     * shown and the timer restarts.
     */
    fun toggleFullscreen() {
        if (isSessionActive()) {
            uiControlDelay.cancelScheduled()
            if (binding.controlsPanel.getVisibility() == View.VISIBLE) {
                hideControls()
                return
            }
            if (isSessionActive()) {
                TransitionManager.beginDelayedTransition(binding.container, transitionHelper.showControlsTransition())
                setControlsHidden(false)
                viewStateDelegate.updateLayout()
                // Re-selects the current page without smooth scrolling, so the pager settles on
                // the same item after the layout change.
                binding.videosPager.setCurrentItem(binding.videosPager.currentItem, false)
                showSystemUi()
                // The pager offset must match the controls' state; hideControls sets
                // hiddenControlsOffset for the opposite state.
                videosAdapter.setPageOffset(viewStateDelegate.shownControlsOffset)
            }
            addBackPressedCallback()
        }
    }

    /**
     * The panel flag is cleared every time, but the subtitles are torn down only when the button
     * is not already Off, so a repeat call changes nothing else.
     */
    fun resetSubtitles() {
        interactionViewModel.isSubtitlesPanelShown = false
        if (binding.buttonSubtitles.currentState != ButtonSubtitles.Subtitles.Off) {
            binding.buttonSubtitles.setSubtitlesState(ButtonSubtitles.Subtitles.Off)
            disableSubtitles()
            viewStateDelegate.refreshSubtitles()
        }
    }

    /**
     * A null language still gets a display text from its null display name. Only a non-null
     * language has extra details appended from the incoming language list.
     */
    fun updateInLanguageButton(incomingLanguageInfo: LanguageInfo?) {
        val context = requireContext()
        var displayName = LanguageFormatter.displayText(incomingLanguageInfo.displayName(context))
        if (incomingLanguageInfo != null) {
            displayName = LanguageFormatter.appendLanguageInfo(
                incomingLanguageInfo,
                displayName,
                interactionViewModel.incomingLanguages,
            )
        }
        // The accessibility description is built from the same formatted name, so what is read
        // aloud matches what is shown.
        controlBinding.buttonInLanguage.setText(displayName)
        controlBinding.buttonInLanguage.setContentDescription(
            getString(com.seltarix.seltarix.R.string.cd_btn_change_in_lang, displayName),
        )
    }

    fun updateOutLanguageButton(outLanguageName: String?) {
        controlBinding.buttonOutLanguage.setText(LanguageFormatter.displayText(outLanguageName))
        controlBinding.buttonOutLanguage.setContentDescription(
            getString(
                com.seltarix.seltarix.R.string.cd_btn_change_out_lang,
                LanguageFormatter.displayText(outLanguageName),
            ),
        )
    }

    override fun onScreenTapped() {
        toggleFullscreen()
    }

    override fun isSessionConnected(): Boolean {
        return interactionViewModel.isSessionConnected
    }

    override fun onStreamReceived(
        streamId: String,
        connectionId: String,
        streamName: String,
        streamType: String,
        videoType: String,
        languageCode: String,
        role: String,
        connectionData: String,
        sessionId: String
    ) {
        // Streams that the view model does not match are ignored. A match refreshes the stream
        // list and tells the shell about the new stream id.
        if (interactionViewModel.matchesStream(streamId)) {
            interactionViewModel.refreshStreams()
            tabEvents.value = StreamCreatedEvent(streamId)
        }
    }

    override fun onStreamChanged(streamDescription: StreamDescription) = Unit

    fun applyMuteState() {
        // Depends on the declaration order of the mute state enum: ordinal 0 unmutes the service,
        // ordinal 1 mutes it, and any other ordinal throws.
        when (binding.buttonMute.muteState.ordinal) {
            0 -> interactionViewModel.setServiceMuted(false)
            1 -> interactionViewModel.setServiceMuted(true)
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Confirmation is turned off before the back press, so shouldWeShowConfirmationFragment
     * returns false when the exit is handled.
     */
    fun closeWithoutConfirmation() {
        setShowConfirmation(false)
        tabEvents.value = ConfirmationEvent(showConfirmation)
        activity?.onBackPressed()
    }

    /**
     * Only fullscreen layouts are recomputed for the new configuration. The timer restarts only if
     * the controls are visible, so hidden controls stay hidden.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (!isSessionActive()) {
            return
        }
        if (!isControlsHidden) {
            addBackPressedCallback()
        }
        viewStateDelegate.updateLayout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These listeners are keyed by the child dialogs' request strings and tied to the
        // fragment's lifecycle, not the view's. Every cancel path of the rationale and error
        // dialogs closes the screen without confirmation.
        val fragmentManager = childFragmentManager
        fragmentManager.setFragmentResultListener("DialogPermissionRationale_OK", this) { _, _ ->
            // The app's settings page; on return onResume asks for the permissions once more.
            requestPermissionsOnResume = true
            // Opens the system details page for this app's own package.
            val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
            intent.data = Uri.fromParts("package", context?.packageName, null)
            startActivity(intent)
        }
        fragmentManager.setFragmentResultListener("DialogPermissionRationale_CANCEL", this) { _, _ -> closeWithoutConfirmation() }
        fragmentManager.setFragmentResultListener("DialogPermissionRationale_CANCELED", this) { _, _ -> closeWithoutConfirmation() }
        fragmentManager.setFragmentResultListener("DialogErrorCommon_OK", this) { _, _ -> closeWithoutConfirmation() }
        fragmentManager.setFragmentResultListener("DialogErrorCommon_CANCEL", this) { _, _ -> closeWithoutConfirmation() }
        fragmentManager.setFragmentResultListener("DialogErrorCommon_CANCELED", this) { _, _ -> closeWithoutConfirmation() }
        // The three language-update dialogs confirm into the matching picker, or into the
        // subtitles state for captions.
        fragmentManager.setFragmentResultListener("DialogUpdateLanguageCommon_OK", this) { _, _ -> openInLanguageSelection() }
        fragmentManager.setFragmentResultListener("DialogUpdateCaptioningLanguageCommon_OK", this) { _, _ -> sendInterpreterState() }
        fragmentManager.setFragmentResultListener("DialogUpdateOutgoingLanguageCommon_OK", this) { _, _ -> openOutLanguageSelection() }
    }

    /**
     * The flag is cleared first, so trackCurrentScreen reports SCREEN_CONTENT. All visibility
     * changes are gathered in the view state's constraint set and applied together once the
     * delayed transition has begun.
     */
    override fun onDisableFullscreenButtonClicked() {
        Analytics.logEvent(TrackEvents.FULLSCREEN_BTN_CLICK)
        interactionViewModel.isFullscreenMode = false
        trackCurrentScreen()
        setControlsHidden(false)
        TransitionManager.beginDelayedTransition(binding.container, transitionHelper.fullscreenOffTransition())
        val viewState = viewStateDelegate
        val stateBinding = viewState.binding
        val constraintSet = viewState.constraintSet
        // With video, the pager replaces the wave. When incoming video is disabled, the
        // disable-video button shows instead of the avatar; otherwise the avatar shows. Without
        // video, the pager and avatar hide and the wave shows.
        if (viewState.hasVideo()) {
            val videosPager = stateBinding.videosPager
            val disableVideoButton = stateBinding.buttonDisableVideo
            val avatar = stateBinding.imageAvatar
            ConstraintVisibility.show(constraintSet, videosPager)
            ConstraintVisibility.hide(constraintSet, stateBinding.waveVisualization)
            if (!isVideoEnabled()) {
                ConstraintVisibility.hide(constraintSet, avatar)
                ConstraintVisibility.show(constraintSet, disableVideoButton)
            } else {
                ConstraintVisibility.show(constraintSet, avatar)
                ConstraintVisibility.hide(constraintSet, disableVideoButton)
            }
        } else {
            ConstraintVisibility.hide(constraintSet, stateBinding.videosPager)
            ConstraintVisibility.hide(constraintSet, stateBinding.imageAvatar)
            ConstraintVisibility.show(constraintSet, stateBinding.waveVisualization)
        }
        val pageIndicator = stateBinding.pageIndicator
        val visualization = stateBinding.waveVisualization
        val subtitlesHandle = stateBinding.subtitlesHandle
        val subtitlesLayout = stateBinding.subtitlesLayout
        val subtitlesButton = stateBinding.buttonSubtitles
        val muteButton = stateBinding.buttonMute
        val fullscreenButton = stateBinding.buttonFullscreen
        val captioningWidget = stateBinding.captioningWidget
        ConstraintVisibility.show(constraintSet, pageIndicator)
        ConstraintVisibility.show(constraintSet, fullscreenButton)
        ConstraintVisibility.show(constraintSet, muteButton)
        // When subtitles are on, the subtitles button always shows, and the captioning views
        // follow isCaptioningExpanded.
        if (viewState.isSubtitlesOn()) {
            ConstraintVisibility.show(constraintSet, subtitlesButton)
            if (viewState.isCaptioningExpanded) {
                ConstraintVisibility.show(constraintSet, captioningWidget)
                ConstraintVisibility.show(constraintSet, subtitlesLayout)
                ConstraintVisibility.show(constraintSet, subtitlesHandle)
                ConstraintVisibility.show(constraintSet, captioningWidget)
            } else {
                ConstraintVisibility.hide(constraintSet, captioningWidget)
                ConstraintVisibility.hide(constraintSet, subtitlesLayout)
                ConstraintVisibility.hide(constraintSet, subtitlesHandle)
                ConstraintVisibility.hide(constraintSet, captioningWidget)
            }
        }
        if (viewState.isSubtitlesOn()) {
            // 24 dp is converted to pixels with the system display metrics; at a density of 2.0
            // this gives 48 px on each side.
            val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, Resources.getSystem().displayMetrics).roundToInt()
            captioningWidget.setPadding(padding, padding, padding, padding)
            subtitlesButton.resetStyle()
        }
        // The constraint set is applied here; the style resets and the corner radius that follow
        // act on views directly, outside the set.
        constraintSet.applyTo(stateBinding.container)
        fullscreenButton.resetStyle()
        muteButton.resetStyle()
        stateBinding.buttonDisableVideo.resetStyle()
        stateBinding.pageIndicator.resetStyle()
        val controls = viewState.controlBinding
        controls.buttonInLanguage.resetStyle()
        controls.inLanguageCaption.resetStyle()
        controls.buttonOutLanguage.resetStyle()
        controls.outLanguageCaption.resetStyle()
        controls.inLanguageIcon.resetStyle()
        controls.outLanguageIcon.resetStyle()
        // At a density of 3.0, 28 dp rounds to 84 px.
        controls.buttonMicrophone.setCornerRadius(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28f, Resources.getSystem().displayMetrics).roundToInt(),
        )
        // The wave is animated only when the constraint set has left it visible.
        if (visualization.getVisibility() == View.VISIBLE) {
            WaveAnimations.setIdle(visualization, false)
        }
        // Outside fullscreen the controls are always shown, so the pager drops any offset, the
        // timer is cancelled and system bars return.
        videosAdapter.setPageOffset(0.0f)
        binding.videosPager.setCurrentItem(binding.videosPager.currentItem, false)
        uiControlDelay.cancelScheduled()
        exitImmersiveMode()
        showSystemUi()
        updateNavBarIconColorOnWidgetClosed(true)
        tabEvents.value = TabStateEvent.FULLSCREEN_DISABLED
    }

    override fun onLanguagePickerCancelledExplicitly() {
        restoreFullscreenCallback()
    }

    /**
     * Immersive mode is left on pause and entered again on resume only while fullscreen is active.
     */
    override fun onPause() {
        super.onPause()
        if (isSessionActive()) {
            exitImmersiveMode()
        }
    }

    override fun onResume() {
        super.onResume()
        if (isSessionActive()) {
            enterImmersiveMode()
        }
        // The flag is cleared before launching, so one trip to the settings page leads to at most
        // one new request.
        if (requestPermissionsOnResume) {
            requestPermissionsOnResume = false
            val permissions = interactionViewModel.requiredPermissions(ActiveState.Interpreter)
            permissionLauncher.launch(permissions)
        }
    }

    /**
     * subscribeToEvents runs before videosAdapter and viewStateDelegate are assigned below.
     * LiveData observers deliver only once the view lifecycle is started, after this method has
     * returned.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        exitImmersiveMode()
        Analytics.logEvent(TrackEvents.INTERPRETER)
        binding.captioningWidget.setBackgroundResource(com.seltarix.seltarix.R.color.subtitleBgColorDark)
        binding.subtitlesLayout.setBackgroundResource(com.seltarix.seltarix.R.color.subtitleBgColorDark)
        toolbarView?.let { toolbar ->
            bindToolbarButtons(toolbar, settingsEvents)
        }
        if (interactionViewModel.isCaptioningEnabled) {
            binding.buttonSubtitles.setVisibility(View.VISIBLE)
        } else {
            binding.buttonSubtitles.setVisibility(View.GONE)
        }
        initButtons()
        WaveAnimations.setIdle(binding.waveVisualization, true)
        subscribeToEvents()

        val event = interactionViewModel.room.event
        binding.eventLogo.loadLogo(event.logoUrl)
        toolbarView?.apply {
            val title = interactionViewModel.room.event.displayName
            // The event's display name is used only when non-null and non-empty; otherwise the
            // toolbar shows the event's name.
            setName(
                if (title != null && title.length != 0) {
                    interactionViewModel.room.event.displayName
                } else {
                    interactionViewModel.room.event.name
                },
            )
        }

        if (interactionViewModel.isCaptioningEnabled && interactionViewModel.hasCaptioningLanguages) {
            interactionViewModel.isSubtitlesButtonVisible = true
            binding.buttonSubtitles.setVisibility(View.VISIBLE)
        } else {
            interactionViewModel.isSubtitlesButtonVisible = false
            binding.buttonSubtitles.setVisibility(View.GONE)
        }

        videosAdapter = VideoAdapterDelegate(this, interactionViewModel, binding.videosPager, binding.pageIndicator)
        viewStateDelegate = InterpreterViewState(this, binding, controlBinding)
        // Settings listeners first get an init event and then, further down, the event's own
        // settings.
        settingsEvents.value = SettingsInitEvent()

        // The delegate is not stored. It links both language buttons and the picker to the
        // selection callbacks and to onLanguagePickerShown.
        LanguagePickerDelegate(
            controlBinding.buttonInLanguage,
            controlBinding.buttonOutLanguage,
            languageList,
            this,
            interactionViewModel,
            ::onIncomingLanguageSelected,
            ::onOutgoingLanguageSelected,
            ::onLanguagePickerShown,
        )
        progressDelegate = createProgressDelegate(interactionViewModel.sessionEvents, interactionViewModel)
        tabEvents.value = TabCreatedEvent(TabCreated.INTERPRETER)
        settingsEvents.value = EventSettingsEvent(interactionViewModel.room.event)
        // Registered on each view creation with the same keys; a later registration replaces the
        // earlier one, so only one listener per key is active.
        childFragmentManager.setFragmentResultListener(
            "DialogForceLogoutNotification_OK",
            this,
        ) { _, _ -> closeWithoutConfirmation() }
        childFragmentManager.setFragmentResultListener(
            "DialogForceLogoutNotification_CANCEL",
            this,
        ) { _, _ -> closeWithoutConfirmation() }
        // The view model's forced logout and event end are told in that notification.
        interactionViewModel.alertEvents.observe(viewLifecycleOwner) {
            if (it is LogoutAlert) showForceLogoutDialog(it.title, it.message)
            if (it is EventEndedAlert) showForceLogoutDialog(it.title, it.message)
        }
    }

    /**
     * The microphone starts disabled and dimmed; it is enabled through the view state once the
     * session connects.
     */
    private fun initButtons() {
        val controls = controlBinding
        val microphoneButton = controls.buttonMicrophone
        controls.buttonInLanguage.setOnClickListener { openInLanguageSelection() }
        controls.buttonOutLanguage.setOnClickListener { openOutLanguageSelection() }
        microphoneButton.setOnClickListener { interactionViewModel.onMicButtonClick() }
        microphoneButton.setEnabled(false)
        ViewExtensions.setEnabledAppearance(microphoneButton, false)

        val viewBinding = binding
        val subtitlesButton = viewBinding.buttonSubtitles
        val fullscreenButton = viewBinding.buttonFullscreen
        val muteButton = viewBinding.buttonMute
        val videosPager = viewBinding.videosPager
        // Taps on the wave, avatar and captioning widget all toggle the controls.
        viewBinding.waveVisualization.setOnClickListener { toggleFullscreen() }
        // A tap on the pager (outside a video page's own click) counts as a tap on a video item.
        val pagerTaps = GestureDetector(requireContext(), object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean = true
        })
        // Child 0 of a ViewPager2 is its internal RecyclerView. The listener returns false so the
        // pager still receives the touch and swipes keep working.
        videosPager.getChildAt(0).setOnTouchListener { _, event ->
            if (pagerTaps.onTouchEvent(event)) onVideoItemClicked()
            false
        }
        viewBinding.imageAvatar.setOnClickListener { toggleFullscreen() }
        // Flips incoming video on or off and rebuilds the layout from the new flag.
        viewBinding.buttonDisableVideo.setOnClickListener {
            interactionViewModel.isIncomingVideoEnabled = !interactionViewModel.isIncomingVideoEnabled
            viewStateDelegate.updateLayout()
        }
        muteButton.onToggleMuted = ::onMuteAction
        muteButton.onToggleUnMuted = ::onUnmuteAction
        fullscreenButton.setOnToggleFullscreenModeOn(::onFullscreenButtonClicked)
        fullscreenButton.setOnToggleFullscreenModeOff(::onDisableFullscreenButtonClicked)
        subtitlesButton.onToggleSubtitlesOn = ::onToggleSubtitlesOnClickedAction
        subtitlesButton.onToggleSubtitlesOff = ::onToggleSubtitlesOffClickedAction
        // Each page change restarts the auto-hide timer if fullscreen controls are showing.
        videosPager.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    restoreFullscreenCallback()
                }
            },
        )
        viewBinding.captioningWidget.setOnClick(
            object : app.core.Action {
                override fun invoke(): Any {
                    toggleFullscreen()
                    return Unit
                }
            },
        )
    }

    /**
     * Every LiveData and flow here is tied to viewLifecycleOwner, so it stops when the view is
     * destroyed and is set up again by the next onViewCreated.
     */
    private fun subscribeToEvents() {
        val viewModel = interactionViewModel
        tabEvents.observe(viewLifecycleOwner, Observer(::onTabEvent))
        settingsEvents.observe(viewLifecycleOwner, Observer(::onSettingsEvent))
        viewModel.sessionEvents.observe(viewLifecycleOwner, Observer<EventSession>(::onEvent))
        viewModel.incomingAudioLevel.observe(viewLifecycleOwner, Observer<Float>(::onIncomingAudioLevelUpdated))
        viewModel.outgoingAudioLevel.observe(viewLifecycleOwner, Observer<Float>(::onOutgoingAudioLevelUpdated))

        // Speaker diarization is on only when the event has caption settings and their diarization
        // flag is true.
        binding.captioningWidget.setSpeakerDiarizationEnabled(
            interactionViewModel.room.event.captionSettings?.diarization == true,
        )

        // The two language flows keep their buttons' text and descriptions current for as long as
        // the view scope lives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.incomingLanguageFlow.collect { language ->
                updateInLanguageButton(language)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.outgoingLanguageNameFlow.collect { languageName ->
                updateOutLanguageButton(languageName)
            }
        }

        viewModel.subtitleHistory.observe(viewLifecycleOwner, Observer(::onSubtitleHistory))
        viewModel.uiEvents().observe(viewLifecycleOwner, Observer<EventsUI>(::onEvent))
        viewModel.subtitlesEvents.observe(viewLifecycleOwner, Observer<EventsSubtitles>(::onEvent))

        val owner = viewLifecycleOwner
        // Collected only while the view is at least STARTED.
        viewModel.connectionState
            .flowWithLifecycle(owner.lifecycle, Lifecycle.State.STARTED)
            .onEach { }
            .launchIn(owner.lifecycleScope)

        interactionViewModel.eventUpdates.observe(viewLifecycleOwner, Observer(::onEventUpdate))
        // alertEvents has a second observer in onViewCreated for forced logout and event end; this
        // one handles the moderator's actions.
        viewModel.alertEvents.observe(viewLifecycleOwner, Observer(::onModeratorEvent))
    }

    /**
     * The moderator's block, mute and language switch as dialogs, as SubscribeToEvents9's ModeratorEvent
     * and LanguagesChangedEvent branches (the view model's UiEvent and LanguageSwitchAlert here): not
     * cancelable, block and unblock also turn the mic button off and on.
     */
    private fun onModeratorEvent(event: Any) {
        // Each event is paired with a dialog and a message resource, and any other event returns
        // before a dialog is built. For example, StreamBlocked pairs a StreamBlockedDialogHandler
        // with the blocked message.
        val (dialog, message) = when (event) {
            UiEvent.StreamBlocked -> StreamBlockedDialogHandler() to com.seltarix.seltarix.R.string.interpreter_stream_blocked_by_moderator
            UiEvent.StreamUnblocked -> StreamBlockedDialogHandler() to com.seltarix.seltarix.R.string.interpreter_stream_unblocked_by_moderator
            UiEvent.AudioMuted -> MuteStateDialogHandler() to com.seltarix.seltarix.R.string.interpreter_muted_by_moderator
            UiEvent.AudioUnmuted -> MuteStateDialogHandler() to com.seltarix.seltarix.R.string.interpreter_unmuted_by_moderator
            is LanguageSwitchAlert -> LanguagesChangedDialog() to com.seltarix.seltarix.R.string.interpreter_languages_changed_by_moderator
            else -> return
        }
        dialog.arguments = Bundle()
        dialog.cancelable = false
        // Only the language-switch message is formatted with the two language names taken from the
        // alert.
        dialog.messageText = if (event is LanguageSwitchAlert) getString(message, event.incomingLanguageName, event.outgoingLanguageName) else getString(message)
        dialog.show(childFragmentManager, dialog.javaClass.name)
        // Block sets the stream blocked and unblock clears it; the mute dialogs leave the stream
        // state unchanged.
        if (dialog is StreamBlockedDialogHandler) viewStateDelegate.setStreamBlocked(event == UiEvent.StreamBlocked)
    }

    private fun onTabEvent(event: Any) = Unit

    private fun onSettingsEvent(event: Any) = Unit

    // Once connected the microphone can go live (the first commit's state delegate enabled it in
    // its idle state); a moderator's block turns it off again.
    private fun onEvent(event: EventSession) {
        if (event is EventSession.Connected) viewStateDelegate.setStreamBlocked(false)
    }

    private fun onEvent(event: EventsUI) = Unit

    private fun onEvent(event: EventsSubtitles) = Unit

    private fun onIncomingAudioLevelUpdated(level: Float) = Unit

    private fun onOutgoingAudioLevelUpdated(level: Float) = Unit

    private fun onSubtitleHistory(subtitle: Subtitle) = Unit

    private fun onEventUpdate(signals: EventUpdateSignals) = Unit

    override fun onVideoItemClicked() {
        toggleFullscreen()
    }

    /**
     * The mute button's two toggles map directly to the service mute state, as applyMuteState does
     * from the stored state.
     */
    private fun onMuteAction() {
        interactionViewModel.setServiceMuted(true)
    }

    private fun onUnmuteAction() {
        interactionViewModel.setServiceMuted(false)
    }

    /**
     * The flag is set first, so the screen is reported as fullscreen and updateLayout builds the
     * fullscreen layout. The auto-hide timer is started last.
     */
    private fun onFullscreenButtonClicked() {
        Analytics.logEvent(TrackEvents.FULLSCREEN_BTN_CLICK)
        interactionViewModel.isFullscreenMode = true
        trackCurrentScreen()
        viewStateDelegate.updateLayout()
        enterImmersiveMode()
        addBackPressedCallback()
    }

    private fun onToggleSubtitlesOnClickedAction() {
        sendInterpreterState()
    }

    private fun onToggleSubtitlesOffClickedAction() {
        resetSubtitles()
    }

    // The auto-hide timer must not fire while the picker is open
    private fun onLanguagePickerShown() {
        uiControlDelay.cancelScheduled()
    }

    /**
     * On a deep-link exit, the view model handles the disconnect.
     */
    override fun prepareToExitBecauseOfDeepLink() {
        interactionViewModel.onDeeplinkDisconnect()
    }

    override fun showParticipantsList() = Unit

    /**
     * Reads the value that closeWithoutConfirmation sets to false.
     */
    override fun shouldWeShowConfirmationFragment(): Boolean = showConfirmation

    override fun isVideoEnabled(): Boolean = interactionViewModel.isIncomingVideoEnabled

    override fun onStreamSelected(stream: StreamDescription) = Unit

    override fun stopStreaming() = Unit

    override val session: SessionController get() = interactionViewModel

    /** The shell's pager moved to this page: it is reported as the screen shown. */
    fun onPageShown() = trackCurrentScreen()

    /**
     * Called by the Delayer when the timer fires and by toggleFullscreen; outside fullscreen it
     * does nothing. The transition is begun before the page re-snap, flag and layout change, then
     * the system UI hides and the pager takes the hidden-controls offset.
     */
    fun hideControls() {
        if (isSessionActive()) {
            TransitionManager.beginDelayedTransition(binding.container, transitionHelper.hideControlsTransition())
            binding.videosPager.setCurrentItem(binding.videosPager.currentItem, false)
            setControlsHidden(true)
            viewStateDelegate.updateLayout()
            hideSystemUi()
            videosAdapter.setPageOffset(viewStateDelegate.hiddenControlsOffset)
        }
    }

    /**
     * Fullscreen mode, not connection state, is what "active" means here; isSessionConnected
     * reports the connection.
     */
    fun isSessionActive(): Boolean {
        return interactionViewModel.isFullscreenMode
    }

    /**
     * Used after the picker closes, after a page change and after a language choice, so the timer
     * restarts only when fullscreen controls are on screen.
     */
    fun restoreFullscreenCallback() {
        if (isSessionActive() && !isControlsHidden) {
            addBackPressedCallback()
        }
    }

    companion object {
        /**
         * The shell's views and channels are set on the fragment from a launched coroutine
         * (FragmentInterpreterFactory, the decompiled form), started at once on the caller's main
         * thread, so they are set before the shell adds the screen and its view reads them.
         */
        fun newInstance(
            toolbarView: ToolbarView,
            widgetLanguageList: WidgetLanguageList,
            dynamicWidgetLanguageList: DynamicWidgetLanguageList,
            settingsEventData: MutableLiveData<SettingsEvent>,
            tabEventData: MutableLiveData<TabCommunicationEvent>,
        ): FragmentInterpreter {
            // The fragment gets an empty arguments Bundle. The shell's toolbar, picker and two
            // LiveData instances are assigned in the coroutine below; the dynamic language list is
            // not assigned to the fragment.
            val fragment = FragmentInterpreter()
            fragment.arguments = Bundle()
            CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate).launch {
                fragment.toolbarView = toolbarView
                fragment.languageList = widgetLanguageList
                fragment.settingsEvents = settingsEventData
                fragment.tabEvents = tabEventData
            }
            return fragment
        }
    }
}
