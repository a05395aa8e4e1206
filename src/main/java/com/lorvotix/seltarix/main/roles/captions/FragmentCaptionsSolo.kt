package com.lorvotix.seltarix.main.roles.captions

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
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
import com.lorvotix.seltarix.main.Delayer
import com.lorvotix.seltarix.main.EventSession
import com.lorvotix.seltarix.main.EventUpdateSignals
import com.lorvotix.seltarix.main.EventsUI
import com.lorvotix.seltarix.main.databinding.FragmentCloseCaptionSoloBinding
import com.lorvotix.seltarix.main.roles.captions.interaction.VmCaptions
import com.lorvotix.seltarix.main.roles.main.VMMain
import com.lorvotix.seltarix.main.ui.NonPublishableUiHelper
import com.lorvotix.seltarix.main.ui.delegates.CaptioningLanguagePickerDelegate
import com.lorvotix.seltarix.main.ui.fragments.chats.VmChat
import com.lorvotix.seltarix.main.ui.views.ToolbarView
import com.lorvotix.seltarix.rtc.integration.models.ChatOutgoingData
import common.AnalyticsTracker
import common.AppLogger
import com.lorvotix.seltarix.main.roles.captions.service.CaptioningConnectionManager
import common.ChatChanged
import common.ChatOutgoingCommand
import common.ConnectionLost
import common.ConnectionUnstable
import com.lorvotix.seltarix.core.utils.CoreExtKt
import common.DisconnectedState
import common.ErrorDialogRequested
import common.ErrorState
import common.EventBrandingChanged
import common.EventCollector
import common.EventDataChanged
import common.EventEnded
import common.EventRemoved
import common.LanguagesChanged
import common.RecognizedMessage
import common.RolesChanged
import common.RoomChanged
import common.SelectLanguageDialog
import common.SessionClosed
import common.SessionResumed
import common.SessionStarted
import common.SessionsChanged
import common.ShowSponsorPage
import common.StateEmitter
import common.StreamChanged
import common.SurveyRequested
import app.core.TransitionStarter
import common.ValueDelegate
import app.core.ViewBindingDelegate
import common.ViewLifecycleLazy
import common.allowScreenOff
import common.applyCompanyInformationToScreenLabel
import common.autoCleared
import common.featureMapHasAnySponsorBanner
import common.featureMapHasSpeakerDiarization
import common.featureMapHasSpotlight
import common.keepScreenOn
import common.load
import common.setEventLogo
import kotlinx.coroutines.launch

class FragmentCaptionsSolo : CaptioningConnectionManager(), CoreExtKt {
    companion object

    private val binding: FragmentCloseCaptionSoloBinding by ViewBindingDelegate(FragmentCloseCaptionSoloBinding::bind)

    private val viewModel by viewModels<VmCaptions>()

    private lateinit var viewChatModel: VmChat

    internal var isControlsHidden: Boolean by ValueDelegate(29)
    private var resumed: Boolean = false
    private lateinit var modalBottomSheet: SelectLanguageDialog

    private var viewStateDelegate: CaptioningViewStateDelegate by autoCleared()

    var toolbar: ToolbarView? = null

    var sessionState = StateEmitter()

    private val uiControlDelay: Delayer by ViewLifecycleLazy(this) { Delayer(::showCaptionsControls) }
    private var restoredFromMain: Boolean = false

    private val transitionHelper: NonPublishableUiHelper by ViewLifecycleLazy(this) {
        NonPublishableUiHelper(requireContext())
    }

    override val screenName: ScreenName
        get() = when {
            viewModel.isFullscreen -> ScreenName.SCREEN_CONTENT_FULLSCREEN
            else -> ScreenName.SCREEN_CONTENT
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewChatModel =
            ViewModelProvider(requireActivity())[VmChat::class.java]
        viewChatModel.setChatUserRole("_captioning")
        AnalyticsTracker.track(TrackEvents.CAPT_ONLY)
        binding.container.setBackgroundResource(R.color.subtitleBgColorDark)
        viewStateDelegate = CaptioningViewStateDelegate(this, binding)
        keepScreenOn()
        CaptioningLanguagePickerDelegate(
            toolbar,
            binding.captioningLanguageList,
            this,
            viewModel,
            ::onIncomingLanguageSelected
        )

        // Collection stops when the view is destroyed, because it runs in the view lifecycle
        // scope.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.eventsFlow.collect(EventCollector(2, this@FragmentCaptionsSolo))
        }
        viewModel.connectionEventsChannel.observe(viewLifecycleOwner, ::onEvent)
        viewModel.logEventSender.observe(viewLifecycleOwner, ::onEventUpdate)
        viewModel.uiEvents.observe(viewLifecycleOwner, ::onEvent)
        viewChatModel._chatMessageFlow.observe(viewLifecycleOwner, ::onChatOutgoingEvent)

        binding.apply {
            // The toolbar back button brings the controls back instead of leaving the screen.
            toolbar?.backButton?.setOnClickListener { hideCaptionsControls() }
            captioningLanguageList.setOnCancelClicked {
                hideCaptionsControls()
            }
            toolbar?.setEventLogo(viewModel.eventAccessor.event.name, viewModel.eventAccessor.event.eventLogo)
            modalBottomSheet = SelectLanguageDialog(
                viewModel,
                ::onCaptioningLanguageChanged,
                ::startUiControlDelay
            )
            currentLanguageLabel.setOnClickListener {
                toggleControls()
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
            // Diarization is enabled only when both the feature map and the event's caption
            // settings allow it. A null captions config counts as off.
            captioningWidget.setSpeakerDiarizationEnabled(
                featureMapHasSpeakerDiarization(viewModel.captioningFeatures.value) &&
                        viewModel.eventAccessor.event.captions?.diarization == true
            )
            captioningWidget.setOnClick {
                toggleControls()
            }

            captionsEventLogoLandscape.setOnClickListener {
                toggleControls()
            }
        }
        val viewModelMain = ViewModelProvider(requireActivity())[VMMain::class.java]
        // Text recognized locally and handed over through the activity-scoped VMMain is shown once
        // and then cleared, so recreating this view does not add the same message again.
        // restoredFromMain records that the handover happened.
        viewModelMain.locallyRecognizedText.let {
            if (it.isNotEmpty()) {
                viewModelMain.locallyRecognizedText = ""

                restoredFromMain = true
                binding.tvLocalRecognition.visibility = View.GONE
                binding.captioningWidget.addRecognizedMessage(RecognizedMessage(it, "", ""))
                // The speaker label is consumed the same way, and it is only applied when restored
                // text was present.
                viewModelMain.locallyRecognizedTextDisplayedLabel.let { label ->
                    if (label.isNotEmpty()) {
                        viewModelMain.locallyRecognizedTextDisplayedLabel = ""
                        binding.captioningWidget.setLastSpeaker(label)
                    }
                }
                // Scrolls only after the message and the speaker label are set, so the restored
                // text ends up in view.
                binding.captioningWidget.scrollToBottom()
            }
        }

        // A confirmed mode change, delivered through childFragmentManager under this key, restarts
        // to login.
        childFragmentManager.setFragmentResultListener(
            "DialogChangeModeConfirmation_OK", viewLifecycleOwner,
            { _, _ -> restartToLogin() })

        binding.apply {
            with(appModeSelector) {
                setCurrentUserRole(UserRole.CAPTIONS_ONLY)
                setShowOnlyAppModeSelector(true)
                setOnCancelClicked { hideCaptionsControls() }
                setOnAppModeChangeRequested { restartToLogin() }
                precommomModeSelectInit()
            }
            toolbar?.settingsButton?.setOnClickListener {
                toggleControls()
            }
        }
        val sponsorLinks = viewModel.eventAccessor.event.sponsorLinks
        // Banner setup runs only when the event has at least one sponsor image. Otherwise
        // isShowBanner, sponsorMessage and isBannerIsFullScreen keep whatever the view model
        // already holds.
        if (sponsorLinks != null &&
            (sponsorLinks.sponsorMainImage != null ||
                    sponsorLinks.sponsorCaptionsPortraitImage != null ||
                    sponsorLinks.sponsorCaptionsLandscapeImage != null)
        ) {
            // A missing toggle entry counts as disabled.
            val mobileAppBannersEnabled =
                viewModel.featureMapRegular.value["event-mobileAppBannersEnabled-toggle"]
            if ((mobileAppBannersEnabled ?: false) ||
                featureMapHasSpotlight(viewModel.featureMapRegular.value) ||
                featureMapHasAnySponsorBanner(viewModel.featureMapRegular.value)
            ) {
                viewModel.isShowBanner = true
                viewModel.sponsorMessage = viewModel.eventAccessor.event.sponsorLinks
                viewModel.isBannerIsFullScreen =
                    featureMapHasAnySponsorBanner(viewModel.featureMapRegular.value)
                if (viewModel.isShowBanner) {
                    // The first layout always uses the portrait image with the portrait bias
                    // (0.4), whatever the current orientation. updateSponsorLogo swaps the image
                    // when the orientation changes.
                    if (viewModel.eventAccessor.event.sponsorLinks?.sponsorCaptionsPortraitImage != null &&
                        featureMapHasAnySponsorBanner(viewModel.featureMapRegular.value)
                    ) {
                        binding.captionsEventLogoLandscape.visibility = View.VISIBLE
                        binding.captionsEventLogoLandscape.load(viewModel.sponsorMessage?.sponsorCaptionsPortraitImage!!)
                        setSponsorBannerBias(true, false)
                    }
                }
            }
        }
        applyCompanyInformationToScreenLabel(
            this,
            viewModel,
            null,
            binding.captioningLanguageList,
            binding.toolbarBranding,
            viewModel.eventAccessor,
        )
    }

    override fun onDeepLink(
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
        // Navigates to login only when the view model accepts the token. The other deep-link
        // arguments are ignored.
        if (viewModel.acceptToken(token)) {
            val bundle = bundleOf("token" to token)
            val navController = findNavController()
            navController.navigate(R.id.login, bundle, navOptions {
                popUpTo(navController.graph.id) { inclusive = true }
            })
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Each branch acts only when the stored orientation actually changes. Configuration
        // changes that keep the orientation therefore do not reload the sponsor image. Any other
        // orientation value leaves the state untouched.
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
                viewModel.closeConnectionToEventChannels()
                val bundle = bundleOf("surveyLink" to event.surveyLink)
                val navController = findNavController()
                navController.navigate(R.id.login, bundle, navOptions {
                    popUpTo(navController.graph.id) { inclusive = true }
                })
            }
            is ConnectionLost, is ConnectionUnstable -> binding.captioningWidget.showReconnecting()
            // Recognition is stopped and DisconnectedState is emitted before the channels are
            // closed and the token is cleared. An empty text is published under the current label
            // before the session is reset.
            SessionClosed -> {
                allowScreenOff()
                binding.captioningWidget.startSpeakerTransition()
                viewModel.stopRecognition()
                updateNavBarIconColorOnDisconnected()
                sessionState.emit(DisconnectedState)
                viewModel.closeConnectionToEventChannels()
                viewModel.clearEventTokenAccessor()
                viewModel.publishText("", viewModel.currentLabel())
                viewModel.resetSession()
            }
            SessionStarted -> keepScreenOn()
            // Reapplies the previously selected language. Nothing happens when no language has
            // been selected.
            SessionResumed -> viewModel.selectedLanguage?.let { onIncomingLanguageSelected(it) }
            else -> AppLogger.warn("unhandled event: $event")
        }
    }

    private fun onEventUpdate(signal: EventUpdateSignals) {
        when (signal) {
            is EventRemoved -> restartToLogin()
            EventDataChanged -> viewModel.reloadEvent()
            EventBrandingChanged -> toolbar?.setEventLogo(
                viewModel.eventAccessor.event.name,
                viewModel.eventAccessor.event.eventLogo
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
                // This flag stops a second navigation to the sponsor page. restartToLogin also
                // sets it, so no sponsor navigation starts once a restart is under way.
                if (!viewModel.isSponsorNavigate) {
                    viewModel.isSponsorNavigate = true
                    viewModel.navigateToSponsor()
                }
            }
            is ErrorDialogRequested -> {
                val title = event.title
                val message = event.message
                // System bars are restored because the hidden-controls state may have removed
                // them, and this screen is left right after.
                viewModel.closeConnectionToEventChannels()
                showSystemBars()
                val bundle = bundleOf("title" to title, "message" to message)
                val navController = findNavController()
                navController.navigate(R.id.login, bundle, navOptions {
                    popUpTo(navController.graph.id) { inclusive = true }
                })
                // The error state is emitted after navigation to login has been requested.
                sessionState.emit(ErrorState(title, message))
            }
            else -> AppLogger.debug("Unused UI events $event")
        }
    }

    private fun onChatOutgoingEvent(data: ChatOutgoingData?) {
        if (data != null) {
            // A null payload is ignored. If the service or its session is absent, the safe-call
            // chain drops the message without sending it.
            viewModel.serviceConnection.service?.session?.send(ChatOutgoingCommand(data))
        }
    }

    private fun onCaptioningLanguageChanged(language: LanguageInfo) {
        modalBottomSheet.close()
        startUiControlDelay()
        // Throws when the service is not bound. By then the sheet has already been closed and the
        // auto-hide timer started.
        val service = viewModel.serviceConnection.service
            ?: throw UninitializedPropertyAccessException("lateinit property service has not been initialized")
        service.changeLanguage(language)
        viewModel.updateEventGettingInterpretedStream(language)
        viewModel.selectedLanguage = language
        viewModel.storeSelectedLanguage(language)
        updateNavBarIconColorOnWidgetClosed(viewModel.shouldUseDarkNavIcons())
        updateLanguageLabel(language)
    }

    // Hides the toolbar and the captioning controls
    private fun showCaptionsControls() {
        TransitionStarter.startFade(binding.container, transitionHelper.hideTransition())
        toolbar.hide()
        // The flag is set before applyLayout and applyOrientationLayout run, so both see the
        // hidden state.
        isControlsHidden = true
        viewStateDelegate.applyLayout()
        applyOrientationLayout()
        hideSystemBars()
    }

    // Brings the toolbar and the captioning controls back
    private fun hideCaptionsControls() {
        // onPause clears resumed before calling this, so in that case the toolbar is shown without
        // reloading the event logo.
        if (resumed) {
            toolbar.show()
            toolbar?.setEventLogo(viewModel.eventAccessor.event.name, viewModel.eventAccessor.event.eventLogo)
        }
        TransitionStarter.startFade(binding.container, transitionHelper.showTransition())
        toolbar.show()
        isControlsHidden = false
        viewStateDelegate.applyLayout()
        applyOrientationLayout()
        showSystemBars()
    }

    /**
     * Any pending auto-hide is cancelled first. Bringing the controls back restarts the delay, so
     * they hide again on their own. Hiding them starts no timer.
     */
    private fun toggleControls() {
        uiControlDelay.remove()
        if (isControlsHidden) {
            hideCaptionsControls()
            startUiControlDelay()
        } else {
            showCaptionsControls()
        }
    }

    /**
     * When the Delayer fires it calls showCaptionsControls, which hides the controls. It runs in
     * the view lifecycle scope, so it cannot fire after the view is destroyed.
     */
    private fun startUiControlDelay() {
        uiControlDelay.enable(viewLifecycleOwner.lifecycleScope)
    }

    private fun onIncomingLanguageSelected(language: LanguageInfo) {
        hideKeyboard()
        startUiControlDelay()
        viewModel.updateEventGettingInterpretedStream(language)
        viewModel.updateLangSelectionTime()
        toolbar.show()
        binding.captioningLanguageList.visibility = View.GONE
        viewModel.selectedLanguage = language
        viewModel.storeSelectedLanguage(language)
        updateNavBarIconColorOnWidgetClosed(viewModel.shouldUseDarkNavIcons())
        updateLanguageLabel(language)
        trackCurrentScreen()
    }

    private fun restartToLogin() {
        viewModel.apply {
            // Setting isSponsorNavigate here makes any later ShowSponsorPage event a no-op while
            // the screen is being left.
            isSponsorNavigate = true
            closeConnectionToEventChannels()
            clearEventTokenAccessor()
        }
        val bundle = bundleOf("restart" to true)
        val navController = findNavController()
        navController.navigate(R.id.login, bundle, navOptions {
            // Popping up to the graph id inclusively clears the whole back stack, so pressing back
            // on the login screen cannot return to this fragment.
            popUpTo(navController.graph.id) { inclusive = true }
        })
    }

    /**
     * Sets the vertical bias of captionsArea in its ConstraintLayout, where 0 means top and 1
     * means bottom. With a sponsor image the bias is 0.7 in landscape and 0.4 in portrait. Without
     * one, captions sit near the bottom in landscape (0.98) and near the top in portrait (0.02).
     */
    private fun setSponsorBannerBias(sponsorAvailable: Boolean, landscape: Boolean) {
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
        // The params object is reassigned so the view picks up the new bias.
        binding.captionsArea.layoutParams = layoutParams
    }

    private fun updateLanguageLabel(language: LanguageInfo) {
        // The speaker transition starts only when the capitalised name differs from the one shown.
        // For example, "english" is displayed as "English", and choosing it again starts no
        // transition.
        if (binding.currentLanguageLabel.text != language.langName.replaceFirstChar {
                it.uppercase()
            }) {
            binding.captioningWidget.startSpeakerTransition()
        }
        binding.currentLanguageLabel.text = language.langName.replaceFirstChar {
            it.uppercase()
        }
    }

    /**
     * Only the two known orientations change the layout. Any other value leaves it as it is.
     */
    private fun applyOrientationLayout() {
        if (viewModel.screenOrientation == VMMain.ScreenOrientation.DefaultPortrait) {
            updateSponsorLogo(showSponsorBanner = false)
        }
        if (viewModel.screenOrientation == VMMain.ScreenOrientation.LeftLandscape) {
            updateSponsorLogo(showSponsorBanner = true)
        }
    }

    private fun updateSponsorLogo(showSponsorBanner: Boolean) {
        if (showSponsorBanner) {
            viewStateDelegate.applyLandscape()
        } else {
            viewStateDelegate.applyPortrait()
        }
        // Orientation-specific images are used only for the fullscreen banner type. When the
        // matching image is missing, the view becomes INVISIBLE, which keeps its space, and the
        // no-sponsor bias is applied.
        if (viewModel.sponsorMessage != null
            && viewModel.isBannerIsFullScreen) {
            val imageUrl =
                if (showSponsorBanner) {
                    viewModel.sponsorMessage?.sponsorCaptionsLandscapeImage
                } else {
                    viewModel.sponsorMessage?.sponsorCaptionsPortraitImage
                }

            if (imageUrl != null) {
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

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    /**
     * Pausing cancels the auto-hide timer and brings the controls and system bars back, so the
     * screen returns with its controls visible.
     */
    override fun onPause() {
        super.onPause()
        resumed = false
        uiControlDelay.remove()
        hideCaptionsControls()
    }

    override fun shouldWeShowConfirmationFragment(): Boolean = true

    override fun showParticipantsList() {}

    override fun stopStreaming() {}
}
