/*
 * Runs the captions-only screen: it shows live caption lines for the current event, lets the user
 * pick the captions language, and leaves for the login route when the session ends or fails.
 * onViewCreated wires the click listeners and observes the fragment-scoped VmCaptions streams.
 * Each stream is filtered by type and sent to onEvent, onEventUpdate or scrollSubtitles. Taps
 * toggle the toolbar and controls, and a Delayer hides them again after a pause. isControlsHidden,
 * resumed and the view model's screenOrientation, sponsorLinks and isBannerIsFullScreen decide
 * which layout, sponsor image and caption-area bias are applied.
 */
package com.lorvotix.seltarix.main.roles.captions

import com.lorvotix.seltarix.main.session.SessionController
import android.content.res.Configuration
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import com.seltarix.seltarix.R
import com.lorvotix.seltarix.analytics.ScreenName
import com.lorvotix.seltarix.analytics.TrackEvents
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.core.utils.hide
import com.lorvotix.seltarix.core.utils.hideKeyboard
import com.lorvotix.seltarix.core.utils.hideSystemBars
import com.lorvotix.seltarix.core.utils.show
import com.lorvotix.seltarix.core.utils.showSystemBars
import com.lorvotix.seltarix.datastore.models.UserRole
import com.lorvotix.seltarix.main.BaseSessionFragment
import com.lorvotix.seltarix.main.Delayer
import common.CaptionsSessionEvent as EventSession
import common.CaptionsEventUpdate as EventUpdateSignals
import common.CaptionsUiEvent as EventsUI
import com.lorvotix.seltarix.main.databinding.FragmentCloseCaptionSoloBinding
import com.lorvotix.seltarix.main.roles.captions.interaction.VmCaptions
import com.lorvotix.seltarix.main.roles.captions.interaction.captionLanguages
import com.lorvotix.seltarix.main.roles.captions.interaction.updateEventGettingInterpretedStream
import com.lorvotix.seltarix.main.roles.main.VMMain
import com.lorvotix.seltarix.main.ui.NonPublishableUiHelper
import com.lorvotix.seltarix.main.ui.delegates.CaptioningLanguagePickerDelegate
import com.lorvotix.seltarix.main.ui.fragments.chats.VmChat
import com.lorvotix.seltarix.main.ui.views.ToolbarView
import com.lorvotix.seltarix.rtc.integration.models.ChatOutgoingData
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import com.lorvotix.seltarix.subtitles.Subtitle
import com.lorvotix.seltarix.subtitles.TextSubtitle
import com.lorvotix.seltarix.analytics.AnalyticsTracker
import app.core.AppLogger
import app.core.Action
import app.core.EventData
import common.ChatChanged
import common.ConnectionLost
import common.ConnectionUnstable
import common.DisconnectedState
import common.ErrorDialogRequested
import common.ErrorState
import common.EventBrandingChanged
import common.EventDataChanged
import common.EventEnded
import common.EventRemoved
import common.LanguagesChanged
import common.RolesChanged
import common.RoomChanged
import app.core.LanguageSelectionDialog as SelectLanguageDialog
import common.SessionClosed
import common.SessionResumed
import common.SessionStarted
import common.SessionsChanged
import common.ShowSponsorPage
import common.StreamChanged
import common.SurveyRequested
import androidx.transition.TransitionManager as TransitionStarter
import com.lorvotix.seltarix.core.utils.FragmentViewBindingProperty as ViewBindingDelegate
import com.lorvotix.seltarix.core.utils.viewLifecycleLazy
import com.lorvotix.seltarix.core.utils.viewLifecycleProperty
import com.lorvotix.seltarix.main.clearKeepScreenOn as allowScreenOff
import com.lorvotix.seltarix.main.keepScreenOn
import com.lorvotix.seltarix.main.loadLogo as load
import common.setEventLogo

/**
 * Passes the captions solo layout to BaseSessionFragment, so the view exists before onViewCreated
 * binds it. The session the shell controls is this fragment's VmCaptions.
 */
class FragmentCaptionsSolo : BaseSessionFragment(R.layout.fragment_close_caption_solo) {
    companion object

    private val binding: FragmentCloseCaptionSoloBinding by ViewBindingDelegate(FragmentCloseCaptionSoloBinding::bind)

    /**
     * Scoped to this fragment with viewModels(), while VmChat and VMMain come from the activity's
     * store and are shared with other screens.
     */
    private val viewModel by viewModels<VmCaptions>()

    /**
     * Assigned at the start of onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewChatModel: VmChat

    /**
     * Set to true by showCaptionsControls and to false by hideCaptionsControls. toggleControls
     * reads it to pick the direction, and it is internal so code in the same module can read it.
     */
    internal var isControlsHidden: Boolean = false
    /**
     * Tracks onResume/onPause. hideCaptionsControls restores the event logo on the toolbar only
     * while this is true.
     */
    private var resumed: Boolean = false
    /**
     * Built in onViewCreated before the label's click listener can open it, and dismissed by
     * onCaptioningLanguageChanged.
     */
    private lateinit var modalBottomSheet: SelectLanguageDialog

    /**
     * Created in onViewCreated and bound to the view lifecycle. applyLayout, applyPortrait and
     * applyLandscape are called on it whenever the controls or the orientation change.
     */
    private var viewStateDelegate: CaptioningViewStateDelegate by viewLifecycleProperty()

    /**
     * May be null. Clicks, logos and the language picker all reach it through safe calls or the
     * nullable hide/show helpers, so a null toolbar only skips that work.
     */
    var toolbar: ToolbarView? = null
    /** The shell's tab channel, set by MainFragment as for the other role screens. */
    var tabEventData: MutableLiveData<Any>? = null

    /**
     * Receives DisconnectedState when the session closes and ErrorState after an error dialog
     * request.
     */
    var sessionState = EventData<Any>()

    /**
     * The auto-hide timer: when it fires it runs showCaptionsControls, which hides the toolbar and
     * controls. It is cancelled on every toggle, on a language-label tap and on pause.
     */
    private val uiControlDelay: Delayer by viewLifecycleLazy { Delayer(::showCaptionsControls) }
    /**
     * Set to true only when onViewCreated replays text handed over through VMMain.
     */
    private var restoredFromMain: Boolean = false

    /**
     * Supplies the hide and show transitions that the two control methods animate with. It is
     * created lazily, once per view, from the fragment's context.
     */
    private val transitionHelper: NonPublishableUiHelper by viewLifecycleLazy {
        NonPublishableUiHelper(requireContext())
    }

    /**
     * Reports the fullscreen screen name while the view model is in fullscreen mode, otherwise the
     * plain content name.
     */
    override val screenName: ScreenName
        get() = when {
            viewModel.isFullscreenMode -> ScreenName.SCREEN_CONTENT_FULLSCREEN
            else -> ScreenName.SCREEN_CONTENT
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Taken from the activity so that chat state and the outgoing message stream are shared
        // with the chat screens.
        viewChatModel =
            ViewModelProvider(requireActivity())[VmChat::class.java]
        viewChatModel.setChatUserRole("_captioning")
        AnalyticsTracker.track(TrackEvents.CAPT_ONLY)
        binding.container.setBackgroundResource(R.color.subtitleBgColorDark)
        viewStateDelegate = CaptioningViewStateDelegate(this, binding)
        // Released again with allowScreenOff when the session closes.
        keepScreenOn()
        // Not stored; the picker delegate reports a language picked from the list through
        // onIncomingLanguageSelected.
        CaptioningLanguagePickerDelegate(
            toolbar,
            binding.captioningLanguageList,
            this,
            viewModel,
            ::onIncomingLanguageSelected
        )

        // Observation stops when the view is destroyed, because it runs on the view lifecycle.
        viewModel.languagesData.observe(viewLifecycleOwner, ::scrollSubtitles)
        // Each stream is typed loosely, so only values of the expected event type are handled and
        // anything else is dropped silently.
        viewModel.connectionEvents.observe(viewLifecycleOwner) { if (it is EventSession) onEvent(it) }
        viewModel.errorEvents.observe(viewLifecycleOwner) { if (it is EventUpdateSignals) onEventUpdate(it) }
        viewModel.uiEvents.observe(viewLifecycleOwner) { if (it is EventsUI) onEvent(it) }
        // Outgoing chat messages from the shared chat model are forwarded to the captioning
        // service by onChatOutgoingEvent.
        viewChatModel._chatMessageFlow.observe(viewLifecycleOwner, ::onChatOutgoingEvent)

        binding.apply {
            toolbar?.backButton?.setOnClickListener { hideCaptionsControls() }
            captioningLanguageList.setOnCancelClicked {
                hideCaptionsControls()
            }
            toolbar?.setEventLogo(viewModel.room.event.name, viewModel.room.event.logoUrl)
            // The first two callbacks are empty lambdas, the third applies the chosen language,
            // and the last restarts the auto-hide timer.
            modalBottomSheet = SelectLanguageDialog(
                {}, {},
                ::onCaptioningLanguageChanged,
                ::startUiControlDelay
            )
            // The label names the captions language; a tap offers the event's others in the sheet.
            currentLanguageLabel.setOnClickListener {
                // Stops the pending auto-hide so the controls stay up while the sheet is open. A
                // language choice restarts the timer.
                uiControlDelay.cancelScheduled()
                // The sheet receives the current selection, the label's visible text and the
                // event's caption languages.
                modalBottomSheet.showCaptions(viewModel.selectedLanguage, currentLanguageLabel.text.toString(), viewModel.captionLanguages())
                modalBottomSheet.show(parentFragmentManager, "ModalBottomSheet")
            }
            captioningWidget.setOnClickListener {
                toggleControls()
            }
            container.setOnClickListener {
                toggleControls()
            }
            captionBottomSheetClickIntercept.setOnClickListener {
                toggleControls()
            }
            // Diarization is enabled only when the event's caption settings allow it (the event
            // model has no feature map). A null captions config counts as off.
            captioningWidget.setSpeakerDiarizationEnabled(
                viewModel.room.event.captionSettings?.diarization == true
            )
            captioningWidget.onClick = Action {
                toggleControls()
            }

            captionsEventLogoLandscape.setOnClickListener {
                toggleControls()
            }
        }
        // Text recognised on the main screen is handed over once. Each field is reset to "" as
        // soon as it is read, so a recreated view does not add it again. For example, "hello"
        // becomes TextSubtitle("hello", "", "") and the field becomes empty.
        val viewModelMain = ViewModelProvider(requireActivity())[VMMain::class.java]
        viewModelMain.locallyRecognizedText.let {
            if (it.isNotEmpty()) {
                viewModelMain.locallyRecognizedText = ""

                restoredFromMain = true
                binding.tvLocalRecognition.visibility = View.GONE
                binding.captioningWidget.addSubtitle(TextSubtitle(it, "", ""))
                // A speaker label handed over with the text is consumed the same way and becomes
                // the widget's last speaker.
                viewModelMain.locallyRecognizedTextDisplayedLabel.let { label ->
                    if (label.isNotEmpty()) {
                        viewModelMain.locallyRecognizedTextDisplayedLabel = ""
                        binding.captioningWidget.setLastSpeaker(label)
                    }
                }
                // Scrolls to the replayed line so it is visible straight away.
                binding.captioningWidget.jumpToLatest()
            }
        }

        // Registered on the child fragment manager and removed with the view. A confirmed mode
        // change restarts at login.
        childFragmentManager.setFragmentResultListener(
            "DialogChangeModeConfirmation_OK", viewLifecycleOwner,
            { _, _ -> restartToLogin() })

        binding.apply {
            // The selector shows only the app-mode choice for the captions-only role. A mode
            // change request goes straight to restartToLogin.
            with(appModeSelector) {
                currentUserRole = UserRole.CAPTIONS_ONLY
                showOnlyAppModeSelector = true
                onCancelClicked = { hideCaptionsControls() }
                onAppModeChangeRequested = { restartToLogin() }
                populate()
            }
            toolbar?.settingsButton?.setOnClickListener {
                toggleControls()
            }
        }
        // Any of the three sponsor images turns the banner on. Only the captions portrait or
        // landscape image marks it full-screen. Example: with only a portrait captions image,
        // hasCaptionsBanner is true, the logo view shows that image, and the caption area gets the
        // portrait sponsor bias of 0.4. With only the main image, the banner flags are set but
        // nothing is drawn here.
        val sponsorLinks = viewModel.room.event.sponsorLinks
        if (sponsorLinks != null &&
            (sponsorLinks.sponsorMainImage != null ||
                    sponsorLinks.sponsorCaptionsPortraitImage != null ||
                    sponsorLinks.sponsorCaptionsLandscapeImage != null)
        ) {
            // The event model has no feature toggles: the captions images make the banner the
            // full-screen type.
            val hasCaptionsBanner = sponsorLinks.sponsorCaptionsPortraitImage != null ||
                sponsorLinks.sponsorCaptionsLandscapeImage != null
            run {
                viewModel.isShowBanner = true
                viewModel.sponsorLinks = viewModel.room.event.sponsorLinks
                viewModel.isBannerIsFullScreen = hasCaptionsBanner
                if (viewModel.isShowBanner) {
                    if (viewModel.room.event.sponsorLinks?.sponsorCaptionsPortraitImage != null &&
                        hasCaptionsBanner
                    ) {
                        binding.captionsEventLogoLandscape.visibility = View.VISIBLE
                        // viewModel.sponsorLinks was just copied from the same event links, whose
                        // portrait image the condition above checked for non-null.
                        binding.captionsEventLogoLandscape.load(viewModel.sponsorLinks?.sponsorCaptionsPortraitImage!!)
                        setSponsorBannerBias(true, false)
                    }
                }
            }
        }
        // The company information on the screen label: the event's display name.
        binding.toolbarBranding.text = viewModel.room.event.displayName ?: viewModel.room.event.name
    }

    /**
     * Only the token is read. A token for a different session sends the user to login with that
     * token; the same session leaves the screen as it is.
     */
    fun onDeepLink(
        token: String?,
        arg1: String?,
        arg2: String?,
        arg3: String?,
        arg4: String?,
        arg5: String?,
        arg6: String?,
        arg7: String?,
        arg8: String?
    ) {
        if (viewModel.isDifferentSession(token)) {
            val bundle = bundleOf("token" to token)
            val navController = findNavController()
            // Popping up to the graph's own id inclusively clears the whole back stack, so Back
            // cannot return to this screen. The other login navigations here do the same.
            navController.navigate(R.id.login, bundle, navOptions {
                popUpTo(navController.graph.id) { inclusive = true }
            })
        }
    }

    /**
     * Acts only when the stored orientation actually changes, so a repeated configuration of the
     * same orientation does not redo the layout. Undefined or square orientations are ignored.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                if (viewModel.screenOrientation != VMMain.ScreenOrientation.DefaultPortrait) {
                    viewModel.screenOrientation = VMMain.ScreenOrientation.DefaultPortrait
                    updateSponsorLogo(showSponsorBanner = false)
                }
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                if (viewModel.screenOrientation != VMMain.ScreenOrientation.LeftLandscape) {
                    viewModel.screenOrientation = VMMain.ScreenOrientation.LeftLandscape
                    updateSponsorLogo(showSponsorBanner = true)
                }
            }
        }
    }

    private fun onEvent(event: EventSession) {
        when (event) {
            is SurveyRequested -> {
                // The session is stopped before navigating, and the survey link travels to the
                // login destination as an argument.
                viewModel.stop()
                val bundle = bundleOf("surveyLink" to event.surveyLink)
                val navController = findNavController()
                navController.navigate(R.id.login, bundle, navOptions {
                    popUpTo(navController.graph.id) { inclusive = true }
                })
            }
            // The pending partial line is committed while the connection is lost.
            is ConnectionLost, is ConnectionUnstable -> binding.captioningWidget.clearPartial()
            // DisconnectedState is emitted before the session is stopped and the event (the cached
            // room) is forgotten. The captions view model has no local recognition to stop.
            SessionClosed -> {
                allowScreenOff()
                binding.captioningWidget.clearPartial()
                updateNavBarIconColorOnDisconnected()
                sessionState.emit(DisconnectedState)
                viewModel.stop()
                viewModel.sessionDataStorage.cachedRoom = null
            }
            SessionStarted -> keepScreenOn()
            // On resume the stored language is applied again through the same path as a list pick.
            // If no language is selected, nothing happens.
            SessionResumed -> viewModel.selectedLanguage?.let { onIncomingLanguageSelected(it) }
            else -> AppLogger.warn("unhandled event: $event")
        }
    }

    /**
     * EventRemoved and EventEnded both end the screen through restartToLogin. Structural changes
     * to languages, sessions, roles, room, stream or chat are only logged here.
     */
    private fun onEventUpdate(signal: EventUpdateSignals) {
        when (signal) {
            is EventRemoved -> restartToLogin()
            // Only the view model refreshes; the toolbar logo changes on EventBrandingChanged.
            EventDataChanged -> viewModel.updateEventInfo()
            EventBrandingChanged -> toolbar?.setEventLogo(
                viewModel.room.event.name,
                viewModel.room.event.logoUrl
            )
            LanguagesChanged, SessionsChanged, RolesChanged,
            is RoomChanged, is StreamChanged, is ChatChanged -> AppLogger.debug("Unused event:$signal")
            EventEnded -> restartToLogin()
        }
    }

    private fun onEvent(event: EventsUI) {
        AppLogger.debug("event: $event")
        when (event) {
            ShowSponsorPage -> {
                // The flag makes the sponsor page open at most once. It is set even when no
                // captions URL exists, and restartToLogin also sets it, so no browser opens while
                // the screen is being left.
                if (!viewModel.isSponsorNavigate) {
                    viewModel.isSponsorNavigate = true
                    viewModel.sponsorLinks?.sponsorCaptionsURL?.let {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
                    }
                }
            }
            is ErrorDialogRequested -> {
                val title = event.title
                val message = event.message
                viewModel.stop()
                // System bars are shown again because showCaptionsControls may have hidden them,
                // and the login screen would otherwise start without them.
                showSystemBars()
                val bundle = bundleOf("title" to title, "message" to message)
                val navController = findNavController()
                navController.navigate(R.id.login, bundle, navOptions {
                    popUpTo(navController.graph.id) { inclusive = true }
                })
                // Emitted after navigation has been requested, with the same title and message
                // passed to login.
                sessionState.emit(ErrorState(title, message))
            }
            else -> AppLogger.debug("Unused UI events $event")
        }
    }

    private fun onChatOutgoingEvent(data: ChatOutgoingData?) {
        if (data != null) {
            // A null payload is ignored. If the service is not bound, the safe call drops the
            // message without sending it.
            viewModel.captioningService?.sendChat(data)
        }
    }

    /**
     * Closes the sheet and restarts auto-hide first. The service then switches language before the
     * view model records the selection and recent list, and the label update clears the partial
     * line if the name changed.
     */
    private fun onCaptioningLanguageChanged(language: LanguageInfo) {
        modalBottomSheet.dismissAllowingStateLoss()
        startUiControlDelay()
        // Returns without changing the language when the service is not bound. By then the sheet
        // has already been closed and the auto-hide timer started.
        val service = viewModel.captioningService
            ?: return
        service.changeLanguage(language)
        viewModel.updateEventGettingInterpretedStream(language)
        viewModel.selectedLanguage = language
        viewModel.addRecentLanguage(language)
        updateNavBarIconColorOnWidgetClosed(viewModel.shouldUseDarkNavIcons())
        updateLanguageLabel(language)
    }

    // Hides the toolbar and the captioning controls
    private fun showCaptionsControls() {
        // beginDelayedTransition must run before the visibility and layout changes so that it
        // captures the starting state and animates them.
        TransitionStarter.beginDelayedTransition(binding.container, transitionHelper.hideTransition())
        toolbar.hide()
        isControlsHidden = true
        viewStateDelegate.applyLayout()
        applyOrientationLayout()
        hideSystemBars()
    }

    // Brings the toolbar and the captioning controls back
    private fun hideCaptionsControls() {
        // onPause sets resumed to false before calling this method, so pausing skips the logo
        // refresh but still shows the toolbar.
        if (resumed) {
            toolbar.show()
            toolbar?.setEventLogo(viewModel.room.event.name, viewModel.room.event.logoUrl)
        }
        TransitionStarter.beginDelayedTransition(binding.container, transitionHelper.showTransition())
        toolbar.show()
        isControlsHidden = false
        viewStateDelegate.applyLayout()
        applyOrientationLayout()
        showSystemBars()
    }

    /**
     * A pending hide is cancelled first. If the controls are hidden they come back and the timer
     * restarts; if they are visible they hide immediately with no timer.
     */
    private fun toggleControls() {
        uiControlDelay.cancelScheduled()
        if (isControlsHidden) {
            hideCaptionsControls()
            startUiControlDelay()
        } else {
            showCaptionsControls()
        }
    }

    private fun startUiControlDelay() {
        // Runs in the view's lifecycleScope, so a pending hide is cancelled when the view is
        // destroyed.
        uiControlDelay.scheduleDelayed(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Unlike onCaptioningLanguageChanged, this does not ask the captioning service to change
     * language. It hides the picker list, shows the toolbar and reports the screen to analytics.
     * It runs for list picks and on SessionResumed.
     */
    private fun onIncomingLanguageSelected(language: LanguageInfo) {
        hideKeyboard()
        startUiControlDelay()
        viewModel.updateEventGettingInterpretedStream(language)
        toolbar.show()
        binding.captioningLanguageList.visibility = View.GONE
        viewModel.selectedLanguage = language
        viewModel.addRecentLanguage(language)
        updateNavBarIconColorOnWidgetClosed(viewModel.shouldUseDarkNavIcons())
        updateLanguageLabel(language)
        trackCurrentScreen()
    }

    /**
     * Stops the session and forgets the cached room before navigating, then marks the login start
     * as a restart and clears the back stack.
     */
    private fun restartToLogin() {
        viewModel.apply {
            isSponsorNavigate = true
            stop()
            sessionDataStorage.cachedRoom = null
        }
        val bundle = bundleOf("restart" to true)
        val navController = findNavController()
        navController.navigate(R.id.login, bundle, navOptions {
            popUpTo(navController.graph.id) { inclusive = true }
        })
    }

    private fun setSponsorBannerBias(sponsorAvailable: Boolean, landscape: Boolean) {
        // In ConstraintLayout, a vertical bias runs from 0 (top) to 1 (bottom). With a sponsor
        // image the caption area sits at 0.4 in portrait or 0.7 in landscape; without one it sits
        // at 0.02 in portrait or 0.98 in landscape.
        val newVerticalBias = if (sponsorAvailable) {
            if (landscape) {
                0.7f
            } else {
                0.4f
            }
        } else {
            if (landscape) {
                0.98f
            } else {
                0.02f
            }
        }

        val layoutParams = binding.captionsArea.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.verticalBias = newVerticalBias
        // Assigning the params back is what applies the new bias and requests a new layout.
        binding.captionsArea.layoutParams = layoutParams
    }

    private fun updateLanguageLabel(language: LanguageInfo) {
        // The partial line is cleared only when the capitalised name differs from the label. A
        // label of "English" and a new name of "english" keep the partial line.
        if (binding.currentLanguageLabel.text != language.langName.replaceFirstChar {
                it.uppercase()
            }) {
            binding.captioningWidget.clearPartial()
        }
        binding.currentLanguageLabel.text = language.langName.replaceFirstChar {
            it.uppercase()
        }
    }

    /**
     * Maps the stored orientation to the portrait or landscape sponsor layout. Any other value
     * leaves the layout alone.
     */
    private fun applyOrientationLayout() {
        if (viewModel.screenOrientation == VMMain.ScreenOrientation.DefaultPortrait) {
            updateSponsorLogo(showSponsorBanner = false)
        }
        if (viewModel.screenOrientation == VMMain.ScreenOrientation.LeftLandscape) {
            updateSponsorLogo(showSponsorBanner = true)
        }
    }

    /**
     * True selects the landscape layout and landscape captions image; false selects portrait.
     * Example: in landscape with a full-screen banner but no landscape image, the logo view
     * becomes invisible and the bias becomes 0.98.
     */
    private fun updateSponsorLogo(showSponsorBanner: Boolean) {
        if (showSponsorBanner) {
            viewStateDelegate.applyLandscape()
        } else {
            viewStateDelegate.applyPortrait()
        }
        if (viewModel.sponsorLinks != null
            && viewModel.isBannerIsFullScreen) {
            val imageUrl =
                if (showSponsorBanner) {
                    viewModel.sponsorLinks?.sponsorCaptionsLandscapeImage
                } else {
                    viewModel.sponsorLinks?.sponsorCaptionsPortraitImage
                }

            if (imageUrl != null) {
                binding.captionsEventLogoLandscape.visibility = View.VISIBLE
                binding.captionsEventLogoLandscape.load(imageUrl)
                setSponsorBannerBias(true, showSponsorBanner)
            } else {
                binding.captionsEventLogoLandscape.visibility = View.INVISIBLE
                setSponsorBannerBias(false, showSponsorBanner)
            }
        } else {
            setSponsorBannerBias(false, showSponsorBanner)
        }
    }

    /** A caption line goes to the widget; the event's end or a forced logout leaves the screen. */
    private fun scrollSubtitles(value: Any?) {
        // Other value types are ignored. An IncomingSignal takes the same route as EventEnded,
        // which restarts at login.
        when (value) {
            is Subtitle -> binding.captioningWidget.addSubtitle(value)
            is IncomingSignal -> onEventUpdate(EventEnded)
        }
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    override fun onPause() {
        super.onPause()
        // resumed is cleared first and the timer cancelled so a pending hide cannot fire after
        // pause. The controls and system bars are then shown again.
        resumed = false
        uiControlDelay.cancelScheduled()
        hideCaptionsControls()
    }

    /**
     * Tells the base fragment to show its confirmation step for this screen.
     */
    override fun shouldWeShowConfirmationFragment(): Boolean = true

    /** The screen's session, as the shell stops it before leaving. */
    override val session: SessionController get() = viewModel

    override fun showParticipantsList() {}

    override fun stopStreaming() {}
}
