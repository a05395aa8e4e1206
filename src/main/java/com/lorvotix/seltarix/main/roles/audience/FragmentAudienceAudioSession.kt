package com.lorvotix.seltarix.main.roles.audience

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.core.LanguageSelectionDialog
import app.core.EmptyEvent
import app.core.EventData
import app.core.NetworkQualityDialog
import app.core.SponsorData
import app.core.TabEventType
import common.CaptioningLanguageEvent
import common.SubtitlesStateEvent
import com.lorvotix.seltarix.analytics.ScreenName
import com.lorvotix.seltarix.connection.monitor.models.ConnectionState
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.core.utils.FragmentViewBindingProperty
import com.lorvotix.seltarix.main.BaseSessionFragment
import com.lorvotix.seltarix.main.databinding.FragmentAudienceAudioBinding
import com.lorvotix.seltarix.main.roles.audience.interaction.AudienceSessionViewModel
import com.lorvotix.seltarix.main.roles.main.ActiveState
import com.lorvotix.seltarix.main.session.BaseVmSession
import com.lorvotix.seltarix.main.ui.buttons.ButtonSubtitles
import com.lorvotix.seltarix.main.ui.fragments.chats.VmChat
import com.lorvotix.seltarix.main.ui.languages.WidgetLanguageList
import com.lorvotix.seltarix.main.ui.views.ToolbarView
import com.seltarix.seltarix.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Audience screen for an audio-only event: the language button, mute, captions and the audio
 * level. The session's events reach it through the split-out handlers (SessionEventHandler,
 * AudienceEventHandler, AudienceSignalHandler, EventsSignalHandler, AudioLevelHandler ...), each
 * bound to this fragment; MainFragment hands it the shell's toolbar, language list and the shared
 * tab and settings channels.
 */
class FragmentAudienceAudioSession : BaseSessionFragment(R.layout.fragment_audience_audio) {

    companion object {

        private const val SPONSOR_DETAIL_SHOW_DELAY_MILLIS: Long = 500

        private const val INTERPRETATION_LANGUAGE_REQUEST_DELAY_MILLIS: Long = 3000
    }

    var toolbar: ToolbarView? = null
    var languageList: WidgetLanguageList? = null
    var settingsEventData: MutableLiveData<Any>? = null
    var tabEventData: MutableLiveData<Any>? = null

    internal val chatViewModel: AudienceSessionViewModel by viewModels()
    internal lateinit var viewChatModel: VmChat
    internal val binding by FragmentViewBindingProperty(FragmentAudienceAudioBinding::bind)

    /** What this screen tells the shell (tab channel) and the settings panel (settings channel). */
    internal val eventFlow = EventData<Any>()
    internal val settingsFlow = EventData<Any>()

    private var networkQualityDialog: NetworkQualityDialog? = null
    private var captionsRequested = false
    internal var autoStartPending = false
    private var isMuted = false

    private var dialogStyle = 0

    /** The permission answer is not read: the session connects with the language already chosen. */
    internal val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            chatViewModel.connect()
        }

    override val screenName: ScreenName
        get() = ScreenName.SCREEN_CONTENT

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so the chat state is shared with the chat tab.
        viewChatModel = ViewModelProvider(requireActivity())[VmChat::class.java]
        viewChatModel.setChatUserRole("_audience")

        eventFlow.observe(viewLifecycleOwner) { tabEventData?.value = it }
        settingsFlow.observe(viewLifecycleOwner) { settingsEventData?.value = it }

        val owner = FragmentAudienceAudioSession::class.java
        // The handlers take the view model's event channels (EventData<Any>): the connection
        // events and the chosen language go to the session handler, the language updates
        // (errorEvents) to the audience handler.
        val onSession = SessionEventHandler(1, this, owner, "onEvent", "onEvent(Lapp/core/SessionEvent;)V", 0)
        val onChange = AudienceEventHandler(1, this, owner, "onEvent", "onEvent(Lapp/core/ChangeEvent;)V", 0)
        val onSignal = AudienceSignalHandler(1, this, owner, "onEvent", "onEvent(Lapp/core/AudienceSignal;)V", 0)
        val onEventsSignal = EventsSignalHandler(1, this, owner, "onEvent", "onEvent(Lapp/core/EventsSignal;)V", 0)
        with(chatViewModel) {
            connectionEvents.observe(viewLifecycleOwner) { onSession(it) }
            _sessionEvents.observe(viewLifecycleOwner) { onSession(it) }
            errorEvents.observe(viewLifecycleOwner) { onChange(it) }
            uiEvents.observe(viewLifecycleOwner) { onSignal(it) }
            navigationEvents.observe(viewLifecycleOwner) { onEventsSignal(it) }
        }
        val onChat = AudienceChatHandler(1, this, owner, "onChatOutgoingEvent", "onChatOutgoingEvent(Lcom/lorvotix/seltarix/rtc/integration/models/ChatOutgoingData;)V", 0)
        viewChatModel._chatMessageFlow.observe(viewLifecycleOwner) { onChat(it) }
        val onTabCommunication = TabCommunicationHandler(1, this, owner, "onTabEvent", "onTabEvent(Lapp/core/TabCommunicationEvent;)V", 0)
        val onCaptionsTab = CaptionsStateHandler(1, this, owner, "onTabEvent", "onTabEvent(Lapp/core/TabEvent;)V", 0)
        tabEventData?.observe(viewLifecycleOwner) { event ->
            when (event) {
                TabEventType.SHOWN, TabEventType.HIDDEN -> onCaptionsTab(event)
                null -> Unit
                else -> onTabCommunication(event)
            }
        }
        val onSettings = InterpreterEventHandler(1, this, owner, "onSettingsEvent", "onSettingsEvent(Lapp/core/InterpreterEvent;)V", 0)
        settingsEventData?.observe(viewLifecycleOwner) { event ->
            if (event != null) onSettings(event)
        }

        binding.languageButton.setOnClickListener { onTabCommunication(EmptyEvent.DEFAULT) }
        binding.muteButton.onToggleMuted = { isMuted = true; applyMuteState() }
        binding.muteButton.onToggleUnMuted = { isMuted = false; applyMuteState() }
        binding.captionsButton.onToggleSubtitlesOn = { showCaptionsDialog() }
        binding.captionsButton.onToggleSubtitlesOff = { turnOffCaptions(); eventFlow.value = SubtitlesStateEvent(false) }
        binding.networkQualityIndicator.setOnClickListener { showNetworkQualityDialog() }

        viewLifecycleOwner.lifecycleScope.launch { observeNetworkQuality() }
        viewLifecycleOwner.lifecycleScope.launch { onConnectedToSession() }
        lifecycleScope.launch { showSponsoredDataInCC(this) }
        // As the video screen does once its captions run: captions are on offer (the button shows once connected).
        if (chatViewModel.isCaptionEnabled) eventFlow.value = TabEventType.SHOWN
        updateCaptionState()
    }

    /**
     * A connected session switches its stream to the chosen channel; otherwise the permissions are
     * asked first and the answer connects it with the chosen language.
     */
    fun handleLanguageSelection(languageInfo: LanguageInfo) {
        chatViewModel.selectedIncomingLangInfo = languageInfo
        languageList?.lastSelectedLanguage = languageInfo
        if (chatViewModel.isConnected) {
            chatViewModel.setLanguage(languageInfo)
        } else {
            permissionLauncher.launch(BaseVmSession.getPermissions(ActiveState.Audience))
        }
    }

    fun onIncomingLanguageSelected(languageInfo: LanguageInfo) {
        handleLanguageSelection(languageInfo)
    }

    /** Shows a language on the button without switching to it; grey while it is not yet joined. */
    fun selectLanguage(languageInfo: LanguageInfo, withGreyColor: Boolean) {
        languageList?.lastSelectedLanguage = languageInfo
        updateLanguageButton(languageInfo.langName, languageInfo.isAILanguage())
        binding.languageButton.alpha = if (withGreyColor) 0.5f else 1f
    }

    fun updateLanguageButton(name: String, isAiLanguage: Boolean) {
        binding.languageButton.setLanguage(name, isAiLanguage)
        binding.languageButton.alpha = 1f
    }

    fun updateCaptionState() {
        updateCaptionButton(if (chatViewModel.isCaptionRunning) chatViewModel.currentLanguageCode else "Off")
    }

    fun updateCaptionButton(language: String) {
        binding.captionsButton.setSubtitlesState(
            if (language == "Off") ButtonSubtitles.Subtitles.Off else ButtonSubtitles.Subtitles.On
        )
    }

    fun turnOffCaptions() {
        chatViewModel.isCaptionRunning = false
        updateCaptionState()
    }

    fun stopCaptions() {
        turnOffCaptions()
    }

    /** The captions picker (the shell's captioning dialog): a pick switches captions to it, Off stops them. */
    fun showCaptionsDialog() {
        LanguageSelectionDialog({}, {}, ::onCaptionLanguageSelected, {}).also {
            it.showCaptions(
                chatViewModel.selectedCaptionsLangInfo,
                getString(R.string.dialog_captioning_incoming_language),
                chatViewModel.getCaptionLanguagesWithSource(),
            )
        }.show(childFragmentManager, LanguageSelectionDialog::class.java.name)
    }

    private fun onCaptionLanguageSelected(language: LanguageInfo) {
        chatViewModel.selectedCaptionsLangInfo = language
        chatViewModel.isCaptionRunning = language != LanguageSelectionDialog.offCaptionsLanguage
        updateCaptionState()
        // Captions on: the service takes the language's captions and the shell adds its captions
        // tab (as the video screen tells it); off: the shell removes it.
        if (chatViewModel.isCaptionRunning) chatViewModel.client?.changeLanguage(language)
        eventFlow.value = if (chatViewModel.isCaptionRunning) CaptioningLanguageEvent(false) else SubtitlesStateEvent(false)
    }

    private fun showNetworkQualityDialog() {
        if (networkQualityDialog?.dialog?.isShowing == true) return
        networkQualityDialog = NetworkQualityDialog().also {
            // The dialog opens with the last score, as the video screen's does.
            it.score = dialogStyle
            it.showNow(childFragmentManager, NetworkQualityDialog::class.java.name)
        }
    }

    /** Sends the mute button's state to the service (a mute survives a change of channel). */
    fun applyMuteState() {
        chatViewModel.setServiceMuted(isMuted)
    }

    fun onPageShown() {
        updateCaptionState()
    }

    override fun showParticipantsList() {}

    override fun shouldWeShowConfirmationFragment(): Boolean = chatViewModel.isConnected

    override val session get() = chatViewModel

    override fun stopStreaming() {
        chatViewModel.stop()
    }

    /**
     * A newer score cancels work still running for the previous one, because collectLatest
     * restarts the block.
     */
    private suspend fun observeNetworkQuality() {
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            chatViewModel.monitorState
            .collectLatest { networkQuality ->
                dialogStyle = networkQuality
                binding.networkQualityIndicator.setNetworkQuality(networkQuality)
                networkQualityDialog?.run {
                    score = networkQuality
                    // The status is pushed only once the dialog has a view; before that, only the
                    // delegate value is set.
                    view?.let {
                        updateConnectionStatus(networkQuality)
                    }
                }
                // Nothing is offered while the connection monitor has measured nothing, whatever
                // the score.
                if (chatViewModel.connectionMonitor.connectionStateFlow.value != ConnectionState.UNKNOWN) {
                    // Offer captions once when the score is in 1..49 or there is no active network.
                    if (networkQuality in (1 until 50) || context?.let {
                            // This whole expression is null when there is no context, no
                            // ConnectivityManager or no active network, and each of these counts
                            // as "no network".
                            val connectivityManager = (it.getSystemService(Context.CONNECTIVITY_SERVICE)
                                    as? ConnectivityManager)
                            connectivityManager?.let {
                                connectivityManager.getNetworkCapabilities(
                                    connectivityManager.activeNetwork)
                            } } == null) {
                        // The flag is set before the dialog is shown, so later emissions skip this
                        // block.
                        if (!captionsRequested) {
                            captionsRequested = true
                            // The captions dialog is shown unless the network quality dialog is currently
                            // on screen.
                            networkQualityDialog?.let {
                                it.dialog?.let {
                                    if (!it.isShowing) {
                                        showCaptionsDialog()
                                    }
                                } ?: run {
                                    showCaptionsDialog()
                                }
                            } ?: run {
                                showCaptionsDialog()
                            }
                        }
                    }
                }
            }
        }
    }

    private suspend fun showSponsoredDataInCC(scope: CoroutineScope) {
        // The sponsor data waits 500 ms before it is published.
        delay(SPONSOR_DETAIL_SHOW_DELAY_MILLIS)
        scope.launch {
            // A StateFlow does not notify collectors again for a value equal to the current one.
            eventFlow.value = SponsorData(
                chatViewModel.room.event.sponsorLinks,
                // Shown in the captions while captions run.
                chatViewModel.isCaptionRunning
            )
        }
    }

    private suspend fun onConnectedToSession() {
        // autoStartPending stays true for 3 s after connecting.
        delay(INTERPRETATION_LANGUAGE_REQUEST_DELAY_MILLIS)
        autoStartPending = false
    }
}
