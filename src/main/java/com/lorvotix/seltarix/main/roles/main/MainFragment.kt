/*
 * Hosts one role-specific session screen inside a ViewPager2, optionally preceded by a chat page,
 * and passes events between the toolbar, dialogs and role screens. The passing goes through
 * LiveData channels on the activity-scoped VMMain. onViewCreated wires the toolbar callbacks to
 * post on tabEventData and settingsEventData, and picks the role screen from the cached room's
 * user role. It then builds the pager adapter and the TabController and starts the controller.
 * Events coming back arrive in onTabEvent, onSettingsEvent and onEventData. viewModel, adapter and
 * tabController are lateinit and set in onViewCreated, so members that read them need it to have
 * run first.
 */
package com.lorvotix.seltarix.main.roles.main

import common.AppModeChanged
import app.core.AutoVolumeChanged
import com.lorvotix.seltarix.main.BaseSessionFragment
import androidx.fragment.app.Fragment
import app.core.EventToken
import app.core.EventTokenError
import common.CaptioningLanguageChanged
import com.seltarix.seltarix.databinding.FragmentMainBinding
import app.core.IncomingLanguageChange as IncomingLanguageChanged
import app.core.LanguageSelectionDialog as LanguageBottomSheet
import common.LanguageSelectionCanceled
import common.LoudspeakerSetting
import com.lorvotix.seltarix.main.ui.fragments.TabsAdapter as MainPagerAdapter
import app.core.MainScreenListener
import app.core.MessageDialog
import app.core.FloorSwitchFlipped
import app.core.QrShareEvent
import app.core.SavedTokenEvent
import common.OrientationChanged
import common.OutgoingLanguageChanged
import common.PanelState
import common.PlayMusicChanged
import common.QrCodeRequested
import common.SettingsReset
import common.TabCommand
import common.TokenData
import com.lorvotix.seltarix.core.utils.FragmentViewBindingProperty

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.core.os.bundleOf
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navOptions
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayoutMediator
import com.seltarix.seltarix.R
import com.lorvotix.seltarix.analytics.ScreenName
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.core.utils.hasContent
import com.lorvotix.seltarix.core.utils.showView
import com.lorvotix.seltarix.core.utils.lockPortrait as lockOrientationPortrait
import com.lorvotix.seltarix.core.utils.showSystemBars
import com.lorvotix.seltarix.core.utils.unlockOrientation
import com.lorvotix.seltarix.datastore.models.UserRole
import com.lorvotix.seltarix.main.roles.audience.FragmentAudienceAudioSession
import com.lorvotix.seltarix.main.roles.audience.FragmentAudienceAudioVideoSession
import com.lorvotix.seltarix.main.roles.audience.service.AudienceVideoConnectionManager
import com.lorvotix.seltarix.main.roles.captions.FragmentCaptionsSolo
import com.lorvotix.seltarix.main.roles.interpreter.FragmentInterpreter
import com.lorvotix.seltarix.main.roles.rmtc.FragmentRMTC
import com.lorvotix.seltarix.main.roles.speaker.FragmentSpeaker
import com.lorvotix.seltarix.main.roles.translator.FragmentTranslator
import com.lorvotix.seltarix.main.SettingsEvent
import com.lorvotix.seltarix.main.SpeakerUpdate
import com.lorvotix.seltarix.main.TabCommunicationEvent
import com.lorvotix.seltarix.main.session.BaseVmSession
import com.lorvotix.seltarix.main.session.SessionController
import com.lorvotix.seltarix.main.ui.delegates.attachDelegate
import com.lorvotix.seltarix.main.ui.delegates.handleConnectionTesting
import com.lorvotix.seltarix.qualityanalyzer.QualityAnalyzer
import com.lorvotix.seltarix.main.ui.fragments.chats.ChatFragment
import shared.VolumeEvent

import kotlin.math.abs

/**
 * Acts as the MainScreenListener by exposing mainScreen and viewModel and by answering
 * stopStreaming, shouldWeShowConfirmationFragment and showParticipantsList.
 */
class MainFragment : BaseSessionFragment(R.layout.fragment_main), MainScreenListener {
    /**
     * Bound to this fragment's view through the delegate, so it is only usable between view
     * creation and view destruction.
     */
    val binding by FragmentViewBindingProperty(FragmentMainBinding::bind)

    /**
     * Navigation arguments; update and updateMessage are read once, in onViewCreated, to decide
     * whether to show the message dialog.
     */
    private val args by navArgs<MainFragmentArgs>()

    override lateinit var mainScreen: Fragment
    override lateinit var viewModel: VMMain
    internal lateinit var tabController: TabController
    internal lateinit var adapter: MainPagerAdapter
    internal lateinit var backPressCallback: OnBackPressedCallback
    private lateinit var userRole: UserRole
    /**
     * Holds the mode the user asked for while the confirmation dialog is open; the OK result
     * listener posts this value, so it must be set before the dialog is shown.
     */
    private var pendingBetaMode = true

    override val screenName = ScreenName.SCREEN_CONTENT

    /**
     * Posts OrientationChanged only when the stored orientation actually changes. Example: going
     * from portrait to landscape stores LeftLandscape and posts OrientationChanged(true); a second
     * landscape configuration posts nothing. Orientations other than portrait and landscape are
     * ignored.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val sender = viewModel.tabEventData

        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                if (viewModel.screenOrientation != VMMain.ScreenOrientation.DefaultPortrait) {
                    viewModel.screenOrientation = VMMain.ScreenOrientation.DefaultPortrait
                    sender.postValue(OrientationChanged(false))
                }
            }

            Configuration.ORIENTATION_LANDSCAPE -> {
                if (viewModel.screenOrientation != VMMain.ScreenOrientation.LeftLandscape) {
                    viewModel.screenOrientation = VMMain.ScreenOrientation.LeftLandscape
                    sender.postValue(OrientationChanged(true))
                }
            }

            else -> {
            }
        }
    }

    /** The shell's pages are shown again: the panel is open (the captions tab may be added). */
    override fun onStart() {
        super.onStart()
        // Uses value rather than postValue, so onTabEvent sets isPanelOpened at once on the main
        // thread, before any posted event arrives.
        viewModel.tabEventData.value = PanelState.Opened
    }

    override fun onStop() {
        super.onStop()
        // These posts are delivered later on the main thread; with postValue, several values
        // posted before delivery reach observers only as the latest one.
        viewModel.tabEventData.postValue(TabCommand.ScreenStopped)
        viewModel.settingsEventData.postValue(SettingsReset)
        // VMMain outlives this fragment because it is activity-scoped, so these flags are cleared
        // here to keep the next visible instance from inheriting panel, restoring or reconnecting
        // state.
        viewModel.isPanelOpened = false
        viewModel.pendingMessage = ""
        viewModel.isRestoring = false
        viewModel.isReconnecting = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so the role screens and this shell share the same instance and
        // the same event channels.
        viewModel = ViewModelProvider(requireActivity())[VMMain::class.java]
        with(binding) {
            // The chat database is kept only when keepChatDatabase was set; the flag is cleared at
            // once, so it protects a single view creation.
            if (!viewModel.keepChatDatabase) viewModel.purgeChatDatabase()
            viewModel.keepChatDatabase = false
            updateRequiredMargins(containerFragmentSession, containerToolbar)
            val sharedEvents = viewModel.tabEventData
            val sharedSettings = viewModel.settingsEventData
            val sharedUIState = viewModel.eventTokenData

            // All three observers are tied to viewLifecycleOwner and stop receiving events when
            // this view is destroyed.
            sharedEvents.observe(viewLifecycleOwner, ::onTabEvent)

            sharedSettings.observe(viewLifecycleOwner, ::onSettingsEvent)

            sharedUIState.observe(viewLifecycleOwner, ::onEventData)

            toolbarMainActivity.apply {
                // The double-bang requires a cached room whenever this view is created; without
                // one, view creation ends with a NullPointerException.
                currentUserRole = viewModel.preferences.cachedRoom!!.userRole
                currentToken = viewModel.preferences.token

                // The toolbar's cancel posts the same leave command as the two cancel handlers
                // further down, tagged with the leave button as its control element.
                onCancelClicked = {
                    sharedEvents.postValue(
                        TabCommand.leave(
                            com.lorvotix.seltarix.analytics.control.ControlElement.LEAVE_LIVE_EVENT_BUTTON
                        )
                    )
                }

                // Maps the toolbar's Boolean onto the two LoudspeakerSetting values.
                onLoudspeakerChanged = {
                    if (it) {
                        sharedSettings.postValue(LoudspeakerSetting.On)
                    } else {
                        sharedSettings.postValue(LoudspeakerSetting.Off)
                    }
                }

                onPlayMusicChanged = { enabled ->
                    sharedSettings.postValue(PlayMusicChanged(enabled))
                }

                onAutoVolumeChanged = { enabled ->
                    sharedSettings.postValue(AutoVolumeChanged(enabled))
                }

                // Both lambda arguments are ignored; the request carries whatever token the
                // toolbar holds at click time.
                onQrCodeClicked = { _, _ ->
                    sharedSettings.postValue(
                        QrCodeRequested(toolbarMainActivity.currentToken)
                    )
                }

                // For video participants the mode change waits for confirmation, and tab
                // interaction is disabled until one of the two result listeners below runs.
                // cancelActionId is 1 when the beta mode is wanted and 0 otherwise, because
                // Boolean.compareTo(false) gives those values. Other roles, and a null cached
                // room, post AppModeChanged at once.
                onAppModeChangeRequested = { role ->
                    // The captions-only card asks for the beta (captions) mode.
                    val wantsBetaMode = role == UserRole.CAPTIONS_ONLY
                    when (viewModel.preferences.cachedRoom?.userRole) {
                        UserRole.PARTICIPANT_HAS_VIDEO -> {
                            setTabControllerEnabled(false)
                            pendingBetaMode = wantsBetaMode
                            ConfirmDoubleActionDialog(
                                getString(R.string.DIALOG_TURN_IN_BETA_TITLE),
                                confirmationMessage = getString(R.string.DIALOG_TURN_IN_VIDEO_FAIL_INFO),
                                cancelActionId = wantsBetaMode.compareTo(false),
                                resultRequest = "DialogChangeModeConfirmation"
                            ).show(childFragmentManager, "MainFragment")
                        }
                        else -> {
                            sharedEvents.postValue(AppModeChanged(betaMode = wantsBetaMode))
                        }
                    }
                }
            }

            // Registered on childFragmentManager, the same manager the confirmation dialog is
            // shown on; the key begins with the resultRequest name given to that dialog.
            childFragmentManager.setFragmentResultListener(
                "DialogChangeModeConfirmation_OK",
                viewLifecycleOwner
            ) { _, _ ->
                sharedEvents.postValue(AppModeChanged(betaMode = pendingBetaMode))
                // Re-enables the interaction that was turned off when the dialog opened.
                setTabControllerEnabled(true)
            }

            // Canceling only restores interaction, so the mode stays unchanged and pendingBetaMode
            // keeps its stale value until the next request.
            childFragmentManager.setFragmentResultListener(
                "DialogChangeModeConfirmation_CANCELED",
                viewLifecycleOwner
            ) { _, _ ->
                setTabControllerEnabled(true)
            }


            // The toolbar's settings button opens the settings panel (set up once the session connects).
            containerFragmentSession.settingsButton.setOnClickListener { showView(toolbarMainActivity) }
            // The panel's connection test runs the quality analyzer and shows its progress and result.
            viewModel.qualityAnalyzers?.let { handleConnectionTesting(it.get() as QualityAnalyzer, toolbarMainActivity) }

            // The language list's cancel leaves the event the same way the toolbar does.
            loadingSessionProgress.setOnCancelClicked {
                sharedEvents.postValue(TabCommand.leave(com.lorvotix.seltarix.analytics.control.ControlElement.LEAVE_LIVE_EVENT_BUTTON))
            }

            logicIndicatorAudioOnly.setOnCancelClicked {
                sharedEvents.postValue(TabCommand.leave(com.lorvotix.seltarix.analytics.control.ControlElement.LEAVE_LIVE_EVENT_BUTTON))
            }

            // A missing token gives null, and then the token check is skipped instead of failing
            // view creation. The token is checked for the stored room's role.
            val currentToken = try {
                viewModel.preferences.token?.let { token ->
                    TokenData(token, viewModel.preferences.cachedRoom!!.userRole)
                }
            } catch (e: Exception) {
                null
            }
            // The check runs only when both a token and a cached room could be read.
            if (currentToken != null) {
                viewModel.checkTokenInternal(currentToken.eventUri, currentToken.userRole)
            }

            // Example: update is true and updateMessage has no content, so the fixed English text
            // is shown. isCancelable ends up false because the second assignment wins.
            if (args.update) {
                val msg = if (args.updateMessage.hasContent()) {
                    args.updateMessage
                } else {
                    "We have updated configuration of event"
                }
                MessageDialog().apply {
                    arguments = Bundle()
                    isCancelable = true
                    messageText = msg
                    isCancelable = false
                }.show(
                    childFragmentManager,
                    MessageDialog::class.java.name
                )
            }
            // One-shot flag: it is consumed here, so the login report is skipped for this creation
            // only.
            if (viewModel.skipLoginReport) {
                viewModel.skipLoginReport = false
            } else {
                viewModel.sendLoginToEmi()
            }

            // Each role screen gets the toolbar container, the shell's list and indicator views
            // and the shared event channels. MODERATOR and ROUTING have no screen and end view
            // creation with NotImplementedError.
            mainScreen = when (viewModel.preferences.cachedRoom!!.userRole) {
                UserRole.PARTICIPANT_AUDIO_ONLY -> FragmentAudienceAudioSession().also { session ->
                    session.toolbar = containerFragmentSession
                    session.languageList = loadingSessionProgress
                    session.settingsEventData = viewModel.settingsEventData
                    session.tabEventData = viewModel.tabEventData
                }

                UserRole.PARTICIPANT_HAS_VIDEO -> FragmentAudienceAudioVideoSession().also { session ->
                    session.arguments = Bundle()
                    session.toolbar = containerFragmentSession
                    session.languageList = loadingSessionProgress
                    session.settingsEventData = viewModel.settingsEventData
                    session.tabEventData = viewModel.tabEventData
                }

                UserRole.CAPTIONS_ONLY -> FragmentCaptionsSolo().also { solo ->
                    solo.arguments = Bundle()
                    solo.toolbar = containerFragmentSession
                    solo.tabEventData = viewModel.tabEventData
                }

                // The shell's event channels carry every screen's events; these screens take
                // them under their own event types.
                UserRole.INTERPRETER -> FragmentInterpreter.newInstance(
                    containerFragmentSession,
                    loadingSessionProgress,
                    logicIndicatorAudioOnly,
                    viewModel.settingsEventData as MutableLiveData<SettingsEvent>,
                    viewModel.tabEventData as MutableLiveData<TabCommunicationEvent>
                )

                // Same wiring as the interpreter, but the tab channel is handed over typed for
                // speaker updates.
                UserRole.SPEAKER -> FragmentSpeaker.newInstance(
                    containerFragmentSession,
                    loadingSessionProgress,
                    logicIndicatorAudioOnly,
                    viewModel.settingsEventData as MutableLiveData<SettingsEvent>,
                    viewModel.tabEventData as MutableLiveData<SpeakerUpdate>
                )

                // RMTC uses both shell lists, incoming languages on loadingSessionProgress and
                // outgoing ones on logicIndicatorAudioOnly.
                UserRole.RMTC -> FragmentRMTC().also { rmtc ->
                    rmtc.toolbar = containerFragmentSession
                    rmtc.incomingLanguageList = loadingSessionProgress
                    rmtc.outgoingLanguageList = logicIndicatorAudioOnly
                    rmtc.settingsEventData = viewModel.settingsEventData
                    rmtc.tabEventData = viewModel.tabEventData
                }

                // The translator's second list is its dynamic list on logicIndicatorAudioOnly.
                UserRole.TRANSLATOR -> FragmentTranslator().also { translator ->
                    translator.toolbar = containerFragmentSession
                    translator.languageList = loadingSessionProgress
                    translator.dynamicLanguageList = logicIndicatorAudioOnly
                    translator.settingsEventData = viewModel.settingsEventData
                    translator.tabEventData = viewModel.tabEventData
                }

                UserRole.MODERATOR -> throw NotImplementedError()
                UserRole.ROUTING -> throw NotImplementedError()
            }

            // The role screen's back presses and the leave buttons go through its BackPressDelegate,
            // over the shell's widgets; what it sends the shell (the survey's link) comes on its view
            // model's navigation events, and its last back press reaches the shell's callback below.
            backPressCallback = requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
                onEvent(SavedTokenEvent(viewModel.preferences.token))
            }
            // Runs each time the role screen's view is created or destroyed. The delegate is
            // attached only when the view exists and the screen's session is a BaseVmSession.
            // Navigation events are observed with the role screen's own view owner, so they stop
            // with that view.
            mainScreen.viewLifecycleOwnerLiveData.observe(viewLifecycleOwner) { owner ->
                val session = if (owner != null) getSessionInfo() as? BaseVmSession<*> else null
                if (owner != null && session != null) {
                    (mainScreen as BaseSessionFragment).attachDelegate(session, toolbarMainActivity, loadingSessionProgress, logicIndicatorAudioOnly, session.room)
                    session.navigationEvents.observe(owner, ::onEvent)
                }
            }

            // The chat page goes first when shouldShowChat allows it, and the role screen is added
            // under a tab name taken from the role.
            adapter = MainPagerAdapter(this@MainFragment)
            getAdapter().run {
                if (shouldShowChat()) addFragment(ChatFragment(), FRAGMENT_CHAT, 0)
                addFragment(
                    mainScreen,
                    when (viewModel.preferences.cachedRoom!!.userRole) {
                        UserRole.PARTICIPANT_AUDIO_ONLY -> "AudienceAudio"
                        UserRole.PARTICIPANT_HAS_VIDEO -> "AudienceVideo"
                        UserRole.CAPTIONS_ONLY -> "UI_CAPTIONING"
                        UserRole.INTERPRETER -> "Interpreter"
                        UserRole.SPEAKER -> "Speaker"
                        UserRole.RMTC -> "RMTC"
                        UserRole.TRANSLATOR -> "Translator"
                        UserRole.MODERATOR -> "Moderator"
                        UserRole.ROUTING -> "Routing"
                    },
                    -1
                )
            }

            // The controller receives the orientation and system-bar helpers as function
            // references, so it can call them without holding this fragment's methods directly.
            tabController = TabController(
                this,
                getAdapter(),
                requireContext(),
                mainScreen,
                lifecycleScope,
                viewModel.preferences.cachedRoom!!,
                viewModel.database,
                ::unlockPortrait,
                ::lockPortrait,
                ::decorShow
            )

            // Make swiping between pages less sensitive by scaling the inner RecyclerView's touch slop.
            val recyclerViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView")
            // Both fields are private and looked up by name; getDeclaredField throws
            // NoSuchFieldException if a library version lacks them.
            recyclerViewField.isAccessible = true
            val recyclerView = recyclerViewField.get(viewPager2) as RecyclerView
            val touchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop")
            touchSlopField.isAccessible = true
            val touchSlop = touchSlopField.get(recyclerView) as Int
            // Example: a slop of 10 px becomes 80 px, so a drag must travel eight times as far
            // before paging starts.
            touchSlopField.set(recyclerView, touchSlop * 8)

            viewPager2.adapter = getAdapter()
            // Fades pages by distance from the centre: position 0 is fully opaque, 0.5 is half
            // transparent, and ±1 (off screen) is invisible.
            viewPager2.setPageTransformer { page, position ->
                page.alpha = 1f - abs(position)
            }
            // Every page change is reported to the controller, which owns the tab state.
            viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    tabController.onPageSelected(position)
                }
            })
            // attach links the tab strip to the pager; each tab's look comes from the controller.
            TabLayoutMediator(tabLayout, viewPager2) { tab, position ->
                tabController.configureTab(tab, position)
            }.attach()

            // Example: with chat at index 0, the start position is 1, which is the role screen
            // added after it. Without chat, the controller selects the main screen itself.
            val chatIndex = getAdapter().tabNames.indexOf(FRAGMENT_CHAT)
            if (chatIndex >= 0) {
                tabController.setStartPosition(chatIndex + 1)
            } else {
                tabController.selectMainScreen(true)
            }
            tabController.start()

            // Chat rows are watched only when the chat page exists; the database Flow becomes
            // LiveData tied to this view, and each emission goes to the controller.
            if (shouldShowChat()) {
                viewModel.database.chatDao().observeChatData().asLiveData()
                    .observe(viewLifecycleOwner) { chats ->
                        tabController.onChatsUpdated(chats)
                    }
            }
        }
    }

    /**
     * Tab interaction is the inverse of control visibility: showing the controls disables the
     * controller, and hiding them enables it. The translator never shows the session container.
     * The tab strip is shown only when there is more than one page, and page swiping follows
     * isVisible.
     */
    fun setControlsVisible(isVisible: Boolean) {
        setTabControllerEnabled(!isVisible)
        if (isVisible) {
            if (mainScreen is FragmentTranslator) {
                binding.containerFragmentSession.visibility = View.GONE
            } else {
                binding.containerFragmentSession.visibility = View.VISIBLE
            }
            if (getAdapter().fragments.size > 1) {
                binding.tabLayout.visibility = View.VISIBLE
            }
        } else {
            binding.tabLayout.visibility = View.GONE
            binding.containerFragmentSession.visibility = View.GONE
        }
        binding.viewPager2.isUserInputEnabled = isVisible
    }

    /**
     * Only Opened changes state; isPanelOpened goes back to false in onStop, not on Closed.
     */
    fun onPanelStateChanged(state: PanelState) {
        when (state) {
            PanelState.Opened -> viewModel.isPanelOpened = true
            PanelState.Closed -> {
            }
        }
    }

    fun postDeferredAction(newState: Boolean) {
        // The task is posted to the main looper only while the panel is open, no fake drag is
        // running and the parent manager has not saved its state; otherwise the request is
        // dropped.
        if (viewModel.isPanelOpened && !binding.viewPager2.isFakeDragging && !parentFragmentManager.isStateSaved) {
            Handler(Looper.getMainLooper()).post(CaptionsOnTask(this, newState))
        }
    }

    /**
     * Any open sheet is dismissed first so at most one is shown. For incoming audio the sheet's
     * own incomingCallback handles a pick; otherwise onCaptioningLanguageChanged does.
     */
    fun showLanguageSelector(
        selectedLanguage: LanguageInfo,
        languageList: List<LanguageInfo>,
        isIncomingAudioLanguage: Boolean
    ) {
        dismissModalSheet()
        val modalBottomSheet = LanguageBottomSheet(
            ::onIncomingLanguageChanged,
            ::onOutgoingLanguageChanged,
            ::onCaptioningLanguageChanged,
            ::onCanceled
        )
        modalBottomSheet.selectedLanguageName = if (isIncomingAudioLanguage) {
            requireContext().getString(R.string.dialog_audio_incoming_language)
        } else {
            requireContext().getString(R.string.dialog_captioning_incoming_language)
        }
        modalBottomSheet.iconResId = -1
        modalBottomSheet.setupAdapter(
            null,
            if (isIncomingAudioLanguage) modalBottomSheet.incomingCallback else ::onCaptioningLanguageChanged,
            selectedLanguage,
            languageList,
            false,
        )
        // The tag is this class's simple name, which is the tag dismissModalSheet looks up in the
        // same parentFragmentManager.
        modalBottomSheet.show(
            parentFragmentManager,
            javaClass.simpleName,
        )
    }

    override fun shouldWeShowConfirmationFragment(): Boolean {
        return showConfirmation
    }

    override fun showParticipantsList() {
    }

    /**
     * The sheet's callbacks each close the sheet and post the chosen language as a tab event for
     * the role screens; onCanceled posts without dismissing.
     */
    internal fun onIncomingLanguageChanged(languageInfo: LanguageInfo) {
        dismissModalSheet()
        viewModel.tabEventData.postValue(IncomingLanguageChanged(languageInfo))
    }

    internal fun onOutgoingLanguageChanged(languageInfo: LanguageInfo) {
        dismissModalSheet()
        viewModel.tabEventData.postValue(OutgoingLanguageChanged(languageInfo))
    }

    internal fun onCaptioningLanguageChanged(languageInfo: LanguageInfo) {
        dismissModalSheet()
        viewModel.tabEventData.postValue(CaptioningLanguageChanged(languageInfo))
    }

    internal fun onCanceled() {
        viewModel.tabEventData.postValue(LanguageSelectionCanceled)
    }

    override fun stopStreaming() {
        viewModel.tabEventData.postValue(TabCommand.StopStreaming)
    }

    internal fun dismissModalSheet() {
        // Does nothing when no fragment carries the tag.
        parentFragmentManager
            .findFragmentByTag(MainFragment::class.java.simpleName)
            ?.let { (it as DialogFragment).dismiss() }
    }

    private fun getAdapter(): MainPagerAdapter = adapter

    /**
     * Session of the current role screen, if it has one.
     */
    fun getSessionInfo(): SessionController? {
        // mainScreen is a mutable overridden property, so Kotlin cannot smart-cast it and each
        // branch casts explicitly.
        return when (mainScreen) {
            is FragmentSpeaker -> (mainScreen as FragmentSpeaker).session
            is FragmentInterpreter -> (mainScreen as FragmentInterpreter).session
            is FragmentAudienceAudioSession -> (mainScreen as FragmentAudienceAudioSession).session
            is FragmentAudienceAudioVideoSession -> (mainScreen as FragmentAudienceAudioVideoSession).session
            is FragmentCaptionsSolo -> (mainScreen as FragmentCaptionsSolo).session
            is FragmentRMTC -> (mainScreen as FragmentRMTC).session
            is FragmentTranslator -> (mainScreen as FragmentTranslator).session
            else -> null
        }
    }

    /**
     * Disables tabs and releases the orientation lock, then opens login with the title and
     * message. popUpTo the graph root inclusive clears the back stack, so Back cannot return to
     * this screen.
     */
    fun navigateToLoginWithError(title: String, message: String) {
        dismissModalSheet()
        setTabControllerEnabled(false)
        unlockOrientation()
        val args = bundleOf(
            "title" to title,
            "message" to message
        )
        val navController = findNavController()
        navController.navigate(
            R.id.login,
            args,
            navOptions { popUpTo(navController.graph.id) { inclusive = true } }
        )
    }

    internal fun setTabControllerEnabled(isInteractionEnabled: Boolean) {
        // Only the controller's flag changes here; pager swiping is handled separately in
        // setControlsVisible.
        tabController.isInteractionEnabled = isInteractionEnabled
    }

    private fun shouldShowChat(): Boolean {
        val viewModelInner = viewModel
        // Example: a SPEAKER never gets chat; an audio-only participant gets it only when the
        // event grants audience chat access.
        return (viewModelInner.preferences.cachedRoom!!.userRole == UserRole.PARTICIPANT_AUDIO_ONLY ||
                viewModelInner.preferences.cachedRoom!!.userRole == UserRole.PARTICIPANT_HAS_VIDEO ||
                viewModelInner.preferences.cachedRoom!!.userRole == UserRole.CAPTIONS_ONLY) &&
                viewModelInner.preferences.cachedRoom!!.event.audienceAccessToChat
    }

    /**
     * The shell acts on the panel's state and on what the role screens report to it
     * (SubscribeToEventsHandler); the role screens act on the other tab events.
     */
    private fun onTabEvent(event: Any?) {
        // Null events are ignored, PanelState is handled by the shell, and any other event goes to
        // a new SubscribeToEventsHandler built for this fragment.
        if (event is PanelState) onPanelStateChanged(event) else if (event != null) SubscribeToEventsHandler(this)(event)
    }

    /** A role screen's view-model events, as the shell's tab events. */
    internal fun onEvent(event: Any?) = onTabEvent(event)

    /** The QR dialog's PIN reset and floor switch are reported on the view model's dialog events. */
    internal fun resetPin() {
        // Assigns value directly, which LiveData permits only on the main thread.
        viewModel.events.value = QrShareEvent.resetPin
    }

    internal fun flowSwitchFlipped(enabled: Boolean) {
        viewModel.events.value = FloorSwitchFlipped(enabled)
    }

    /** The panel's music switch reaches the video listener's session (its melody while nobody publishes), the event's music block (VolumeEvent) disables it; the role screens act on the other settings events. */
    private fun onSettingsEvent(event: Any?) {
        // VolumeEvent updates the toolbar's music block. PlayMusicChanged reaches a session only
        // when the main screen is the video audience screen and its client session is an
        // AudienceVideoConnectionManager; otherwise the safe-cast chain yields null and nothing
        // happens.
        if (event is VolumeEvent) binding.toolbarMainActivity.backgroundMusicBlocked = event.blocked
        if (event is PlayMusicChanged) ((mainScreen as? FragmentAudienceAudioVideoSession)?.viewModel?.client?.session as? AudienceVideoConnectionManager)?.setBackgroundMusicEnabled(event.enabled)
    }

    /** A failed repeated token check leaves the session for login with its message. */
    private fun onEventData(event: EventToken) {
        if (event is EventTokenError) {
            // A missing title becomes an empty string, while the message is passed as is.
            navigateToLoginWithError(event.title ?: "", event.message)
        }
    }

    /**
     * These three wrappers exist so the TabController can be handed plain function references to
     * the orientation and system-bar utilities.
     */
    private fun unlockPortrait() {
        unlockOrientation()
    }

    private fun lockPortrait() {
        lockOrientationPortrait()
    }

    private fun decorShow() {
        showSystemBars()
    }

    companion object {
        /**
         * Used both as the chat page's tab name when adding it and for finding its index
         * afterwards, so the two must stay the same value.
         */
        private const val FRAGMENT_CHAT = "Chat"
    }
}
