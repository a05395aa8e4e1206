package com.lorvotix.seltarix.main.roles.rmtc

import common.Analytics
import common.AudioRoute
import common.BaseTabFragment
import common.CaptionsAvailable
import common.CaptionsLanguageChosen
import common.ConfirmationChanged
import common.DialogErrorCommon
import common.DialogNetworkQuality
import common.EventSession
import common.EventUpdate
import common.EventUpdateSignals
import common.EventsSignal
import common.ForwardedSessionEvent
import common.FragmentRmtcBinding
import common.HideSettings
import common.IncomingLanguageChosen
import common.LanguageDefaults
import common.LanguagesState
import common.Logger
import common.MasterRedirect
import common.MicrophoneEvents
import common.MicrophoneFailure
import common.MicrophoneLevel
import common.OpenEvent
import common.Participant
import app.core.ParticipantItem
import common.ParticipantJoined
import common.ParticipantsList
import common.PinChanged
import common.QrCodeBuilder
import common.ResumeCommand
import common.RmtcClickListener
import common.RmtcFlowCollector
import common.RmtcLongClickListener
import common.RmtcResultListener
import common.RoleChanged
import common.RoleSignal
import common.SessionCommand
import common.SessionConnected
import common.SessionDisconnected
import common.SessionEvents
import common.SessionFinished
import common.SessionFinishedEvent
import common.SessionInfo
import common.SessionInfoRequested
import common.SessionMessage
import common.SessionReconnected
import common.SessionRunningChanged
import common.SessionSignals
import common.SessionSwitchListener
import common.SettingsEvent
import common.SettingsHandled
import common.SettingsVisibility
import common.ShowLanguagePicker
import common.ShowNotice
import common.SingleLiveEvent
import common.SwitchSession
import common.TabCommand
import common.TabCommunicationEvent
import common.TabCreatedEvent
import app.core.ViewBindingDelegate
import common.asString
import common.autoCleared
import common.createProgressDelegate
import common.disableKeepScreenOn
import common.enableKeepScreenOn
import common.hasCaptionsSession
import common.hasFixedLanguages
import common.isCaptionsEnabled
import common.isNetworkQualityEnabled
import common.languagesFromJson
import common.languagesToJson
import common.putString
import common.roleName
import common.showLanguagePicker
import common.showNetworkQualityDialog

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.media.AudioManager
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.seltarix.seltarix.R
import com.lorvotix.seltarix.analytics.ScreenName
import com.lorvotix.seltarix.analytics.TrackEvents
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.core.utils.hideView
import com.lorvotix.seltarix.core.utils.isNotEmptyText
import com.lorvotix.seltarix.core.utils.revealView
import com.lorvotix.seltarix.core.utils.setupFragmentInsets
import com.lorvotix.seltarix.main.roles.main.ActiveState
import com.lorvotix.seltarix.main.roles.main.TabCreated
import com.lorvotix.seltarix.main.roles.rmtc.interaction.RmtcViewModel
import com.lorvotix.seltarix.main.roles.rmtc.service.ServiceRmtc
import com.lorvotix.seltarix.main.service.BaseSessionService
import com.lorvotix.seltarix.main.ui.delegates.LanguageWidgetsDelegate
import com.lorvotix.seltarix.main.ui.delegates.SessionProgressDelegate
import com.lorvotix.seltarix.main.ui.languages.DynamicWidgetLanguageList
import com.lorvotix.seltarix.main.ui.languages.WidgetLanguageList
import com.lorvotix.seltarix.main.ui.views.RmtcButtonView
import com.lorvotix.seltarix.main.ui.views.ToolbarView

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class FragmentRMTC : BaseTabFragment(), SessionSwitchListener {
    var toolbar: ToolbarView? = null

    var incomingLanguageList: WidgetLanguageList? = null
    var outgoingLanguageList: DynamicWidgetLanguageList? = null

    var networkDialogShown = false

    var tabEvents: SingleLiveEvent<TabCommunicationEvent> = SingleLiveEvent()

    var settingsEvents: SingleLiveEvent<SettingsEvent> = SingleLiveEvent()

    val viewModel: RmtcViewModel by viewModels()

    val binding by ViewBindingDelegate(FragmentRmtcBinding::bind)

    var progressDelegate: SessionProgressDelegate by autoCleared()

    /**
     * -1 means no reading has arrived yet. It is passed to the dialog if it opens before the first
     * reading.
     */
    var networkQuality = -1

    var networkDialog: DialogNetworkQuality? = null

    var resumePending = false

    val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
        RmtcResultListener(this, 0)
    )

    companion object

    fun postSessionInfo() {
        val customName = viewModel.room.event.customName
        val eventName = if (!customName.isNullOrEmpty()) viewModel.room.event.customName else viewModel.room.event.name
        val link = viewModel.shareLink()
        val isMaster = viewModel.role == "Master"
        val code = viewModel.sessionStorage.getSessionCode()
        val pin = viewModel.sessionStorage.getSessionPin()
        // This is false when there is no service or no session.
        val isStreaming = (viewModel.service as ServiceRmtc?)?.session?.state?.isStreaming == true
        tabEvents.value = SessionInfo(link, isMaster, code, pin, isStreaming, eventName)
    }

    fun endSession() {
        (viewModel.service as ServiceRmtc?)?.session?.stop()
    }

    fun updateSpeaker(speakerName: String?, isBusy: Boolean, streamingByHost: Boolean) {
        if (isBusy) {
            binding.speakerNameView.visibility = View.VISIBLE
            val speakerView = binding.speakerNameView
            val name = asString(speakerName)
            // asString can return the text "null" for a missing name, so that text is shown as
            // "Unknown user".
            speakerView.setName(if (name == "null") "Unknown user" else name)
            // Only a host's button reflects who is streaming. Streaming by a host wins over the
            // check for this user's own label.
            if (viewModel.isHost()) {
                if (streamingByHost) {
                    binding.buttonRmtc.setHostState(RmtcButtonView.ActiveState.HostListeningHost)
                } else if (speakerName == getString(R.string.you_are_streaming)) {
                    binding.buttonRmtc.setHostState(RmtcButtonView.ActiveState.HostActive)
                } else {
                    binding.buttonRmtc.setHostState(RmtcButtonView.ActiveState.HostListening)
                }
            }
            // With fixed languages the language button stays as set elsewhere. Otherwise it is
            // enabled while someone speaks.
            if (!hasFixedLanguages(viewModel.sessionStorage.getFeatures())) {
                setButtonEnabled(true)
            }
            return
        }
        binding.speakerNameView.visibility = View.GONE
    }

    override fun onSwitchSession(
        sessionId: String,
        sessionName: String,
        eventName: String,
        eventType: String,
        language: String,
        role: String,
        userName: String,
        token: String,
        extra: String,
    ) {
        // The current connection is dropped before SwitchSession is posted, and only when the view
        // model accepts the new session id.
        if (viewModel.shouldSwitchTo(sessionId)) {
            viewModel.disconnect()
            tabEvents.value = SwitchSession(sessionId)
        }
    }

    override fun getScreenName(): ScreenName = ScreenName.SCREEN_CONTENT

    fun updateParticipants() {
        toolbar?.participantButton?.setParticipantNumber(viewModel.participants.size)
        // Fewer than two participants means nobody else is present. A non-host's own stream is
        // stopped first and the button disabled. A host's button leaves Disabled or Loading for
        // Enabled, and other host states are kept.
        if (viewModel.participants.size < 2) {
            if (!viewModel.isHost()) {
                if (binding.buttonRmtc.activeState == RmtcButtonView.ActiveState.Active) {
                    stopSpeaking()
                }
                binding.buttonRmtc.setActiveState(RmtcButtonView.ActiveState.Disabled, false)
                updateSpeaker(null, false, false)
                return
            }
            if (binding.buttonRmtc.activeState == RmtcButtonView.ActiveState.Disabled ||
                binding.buttonRmtc.activeState == RmtcButtonView.ActiveState.Loading
            ) {
                binding.buttonRmtc.setActiveState(RmtcButtonView.ActiveState.Enabled, false)
                return
            }
        } else {
            val speaker = viewModel.currentSpeakerName
            // The speaker label is hidden only when nobody is named as speaking and this user is
            // not streaming.
            if (speaker.isNullOrEmpty() && binding.buttonRmtc.activeState != RmtcButtonView.ActiveState.Active) {
                updateSpeaker(null, false, false)
            }
        }
    }

    fun exitConfirmed() {
        // The flag is cleared and broadcast before the back press is dispatched.
        showConfirmation = false
        tabEvents.value = ConfirmationChanged(showConfirmation)
        activity?.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fragment result listeners are registered in onCreate, on the child fragment manager, so
        // dialogs shown with childFragmentManager deliver their buttons here.
        setRmtcFragment(true)
        val fragmentManager = childFragmentManager
        fragmentManager.setFragmentResultListener("DialogPermissionRationale_OK", this, RmtcResultListener(this, 3))
        fragmentManager.setFragmentResultListener("DialogPermissionRationale_CANCEL", this, RmtcResultListener(this, 4))
        fragmentManager.setFragmentResultListener("DialogPermissionRationale_CANCELED", this, RmtcResultListener(this, 5))
        fragmentManager.setFragmentResultListener("DialogErrorCommon_OK", this, RmtcResultListener(this, 6))
        fragmentManager.setFragmentResultListener("DialogErrorCommon_CANCEL", this, RmtcResultListener(this, 1))
        fragmentManager.setFragmentResultListener("DialogSessionHasEnded_OK", this, RmtcResultListener(this, 2))
        // An organizer always starts with the Master role.
        if (viewModel.sessionStorage.isOrganizer()) {
            viewModel.role = "Master"
        }
    }

    override fun onResume() {
        super.onResume()
        // A permission request deferred while the fragment was not resumed is launched once and
        // the flag cleared.
        if (resumePending) {
            resumePending = false
            permissionLauncher.launch(viewModel.requiredPermissions(ActiveState.RMTC))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Analytics.trackEvent(TrackEvents.SELTARIX_NOW)
        setupFragmentInsets(this)
        subscribeToEvents()
        LanguageWidgetsDelegate(
            binding.buttonIncomingLanguage,
            binding.buttonCaptionsLanguage,
            outgoingLanguageList,
            incomingLanguageList,
            this,
            viewModel,
            ::onIncomingLanguageSelected,
            ::languageSelected,
            ::onLanguagePickerShown
        )
        progressDelegate = createProgressDelegate(this, viewModel.sessionEvents, viewModel)
        if (isNetworkQualityEnabled(viewModel.sessionStorage.getFeatures())) {
            observeNetworkQuality()
        }
        showSessionInfo()
        toolbar?.let { bindToolbarButtons(it, settingsEvents) }
        // The button stays in Loading until participant updates move it to another state.
        binding.buttonRmtc.setActiveState(RmtcButtonView.ActiveState.Loading, false)
        binding.buttonIncomingLanguage.setOnClickListener(RmtcClickListener(this, 0))
        binding.buttonCaptionsLanguage.setOnClickListener(RmtcClickListener(this, 1))
        if (isNetworkQualityEnabled(viewModel.sessionStorage.getFeatures())) {
            binding.networkQualityIndicator.setOnClickListener(RmtcClickListener(this, 2))
        } else {
            binding.networkQualityIndicator.visibility = View.GONE
        }
        binding.buttonRmtc.setOnClickListener(RmtcClickListener(this, 3))
        binding.qrCodeView.setOnLongClickListener(RmtcLongClickListener(this))
        val room = viewModel.room
        toolbar?.let {
            val customName = room.event.customName
            it.setName(if (!customName.isNullOrEmpty()) room.event.customName else room.event.name)
            it.backButton.setImageResource(R.drawable.ic_logout_white)
        }
        viewModel.service?.setActive(true)
        tabEvents.value = TabCreatedEvent(TabCreated.RMTC)
        val captioningWidget = binding.captioningWidget
        // The text size is set on the widget and on its renderer. Relayout runs only when the
        // renderer's size differs.
        captioningWidget.textSize = 24.0f
        val renderer = captioningWidget.renderer
        if (renderer.textSize != 24.0f) {
            renderer.textSize = 24.0f
            renderer.relayout()
        }
        // Diarization needs both the captions feature and the event setting.
        binding.captioningWidget.setSpeakerDiarizationEnabled(
            isCaptionsEnabled(viewModel.sessionStorage.getFeatures()) &&
                viewModel.room.event.captions?.diarization == true
        )
    }

    private fun subscribeToEvents() {
        tabEvents.observe(viewLifecycleOwner, ::onTabEvent)
        settingsEvents.observe(viewLifecycleOwner, ::onSettingsEvent)
        viewModel.sessionEvents.observe(viewLifecycleOwner, ::onEvent)
        viewModel.eventSignals.observe(viewLifecycleOwner, ::onEvent)

        val owner = viewLifecycleOwner
        viewModel.microphoneEvents.flowWithLifecycle(owner.lifecycle, Lifecycle.State.STARTED)
            .onEach { event ->
                when (event) {
                    MicrophoneEvents.Started -> {
                        // The button turns Active only when no one else holds the floor, so a
                        // remote speaker's state is not overwritten.
                        if (viewModel.currentSpeakerName.isNullOrEmpty() &&
                            binding.buttonRmtc.activeState != RmtcButtonView.ActiveState.Active
                        ) {
                            binding.buttonRmtc.setActiveState(RmtcButtonView.ActiveState.Active, false)
                            viewModel.streaming = true
                        }
                        val vm = viewModel
                        // Use the loudspeaker only when no headset or bluetooth audio device is in use
                        var speakerOn = true
                        // The view model's audio-route flags are checked first. Only when both are
                        // false are the bluetooth headset profile, the wired headset and A2DP
                        // state asked directly. Any of them keeps the loudspeaker off.
                        if (!vm.bluetoothConnected && !vm.wiredConnected) {
                            val adapter = BluetoothAdapter.getDefaultAdapter()
                            if (adapter == null || !adapter.isEnabled ||
                                adapter.getProfileConnectionState(BluetoothProfile.HEADSET) != BluetoothProfile.STATE_CONNECTED
                            ) {
                                val audioManager = vm.getApplication<Application>()
                                    .getSystemService(Context.AUDIO_SERVICE) as AudioManager
                                if (audioManager.isWiredHeadsetOn || audioManager.isBluetoothA2dpOn) {
                                    speakerOn = false
                                }
                            } else {
                                speakerOn = false
                            }
                        } else {
                            speakerOn = false
                        }
                        vm.setSpeakerphoneOn(speakerOn)
                    }
                    MicrophoneEvents.Stopped -> {
                        // The button goes back to Enabled only if someone else is present and no
                        // one holds the floor. The loudspeaker is switched off in every case.
                        if (viewModel.participants.size > 1 &&
                            viewModel.currentSpeakerName.isNullOrEmpty() &&
                            binding.buttonRmtc.activeState != RmtcButtonView.ActiveState.Enabled
                        ) {
                            binding.buttonRmtc.setActiveState(RmtcButtonView.ActiveState.Enabled, false)
                            viewModel.streaming = false
                        }
                        viewModel.setSpeakerphoneOn(false)
                    }
                    is MicrophoneFailure, MicrophoneEvents.Interrupted, is MicrophoneLevel -> {
                        Logger.log("Unused event: $event")
                    }
                }
            }.launchIn(owner.lifecycleScope)

        viewModel.eventUpdates.observe(viewLifecycleOwner, ::onEventUpdate)

        viewModel.viewModelScope.launch {
            viewModel.dialogEvents.collect(RmtcFlowCollector(this@FragmentRMTC, 0))
        }
        viewModel.viewModelScope.launch {
            viewModel.languageDialogEvents.collect(RmtcFlowCollector(this@FragmentRMTC, 1))
        }
    }

    private fun observeNetworkQuality() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.DESTROYED) {
                viewModel.networkQuality.collectLatest { quality ->
                    networkQuality = quality
                    binding.networkQualityIndicator.setNetworkQuality(quality)
                    networkDialog?.let { dialog ->
                        dialog.networkQuality = quality
                        if (dialog.view != null) {
                            dialog.updateNetworkQuality(quality)
                        }
                    }
                    if (isNetworkQualityEnabled(viewModel.sessionStorage.getFeatures())) {
                        // Poor quality, or no active network at all
                        val isPoor = if (quality < 1 || quality >= 50) {
                            val connectivityManager =
                                context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                            connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork) == null
                        } else {
                            true
                        }
                        // networkDialogShown keeps a lasting poor connection from reopening the
                        // dialog on every reading. It is cleared only by the dialog's dismiss
                        // listener, so the dialog can appear again after it is closed.
                        if (!networkDialogShown && isPoor) {
                            networkDialogShown = true
                            val current = networkDialog
                            if (current != null) {
                                if (current.dialog?.isShowing != true) {
                                    showNetworkDialog()
                                }
                            } else {
                                showNetworkDialog()
                            }
                        }
                    }
                }
            }
        }
    }

    fun onTabEvent(event: TabCommunicationEvent) {
        when (event) {
            is IncomingLanguageChosen -> onIncomingLanguageSelected(event.language)
            is CaptionsLanguageChosen -> {
                viewModel.captionsLanguagePending = true
                applyLanguage(event.language, false)
            }
            ShowLanguagePicker -> showLanguagePicker(
                this,
                viewModel.captionsPending,
                viewModel.languageConfirmed,
                viewModel.languageOptions,
                ::stopCaptions,
                ::onIncomingLanguageSelected
            )
            is RoleChanged -> {
                val vm = viewModel
                vm.role = event.role
                // RoleSignal(false) is sent only when there are participants to receive it.
                // RoleUpdated is always sent.
                if (vm.participants.size > 0) {
                    vm.sendSignal(RoleSignal(false))
                }
                vm.sendSignal(SessionSignals.RoleUpdated)
            }
            TabCommand.RefreshSession -> {
                (viewModel.service as ServiceRmtc?)?.session?.send(SessionCommand.Refresh)
            }
            TabCommand.StopStreaming -> stopStreaming()
            is SessionRunningChanged -> viewModel.service?.setActive(event.running)
            TabCommand.RequestSessionInfo -> postSessionInfo()
            TabCommand.ShowNetworkQuality -> showNetworkDialog()
            else -> Logger.log("Unhandled TabCommunicationEvent $event")
        }
    }

    fun onSettingsEvent(event: SettingsEvent) {
        if (event is SessionInfoRequested) {
            postSessionInfo()
            settingsEvents.value = SettingsHandled
        } else {
            Logger.log("Event not used in Seltarix NOW event $event")
        }
    }

    fun onEvent(event: EventSession) {
        when (event) {
            is SessionConnected -> onSessionConnected()
            is SessionReconnected -> onSessionConnected()
            is SessionDisconnected -> {
                viewModel.stopAudio()
                disableKeepScreenOn(this)
                showSessionError(event.message)
            }
            SessionEvents.IncomingSessionChangeFailed -> {
                showSessionError(getString(R.string.error_cant_change_incoming_session))
            }
            SessionEvents.OutgoingSessionChangeFailed -> {
                showSessionError(getString(R.string.error_cant_change_outgoing_session))
            }
            is ShowNotice -> revealView(binding.notice)
            SessionEvents.SessionEnded -> {
                // The screen may sleep again, and both tabs and settings are told before the
                // session is finished.
                disableKeepScreenOn(this)
                updateNavBarIconColorOnDisconnected()
                tabEvents.value = TabCommand.Disconnected
                settingsEvents.value = SettingsHandled
                viewModel.finishSession()
            }
            SessionEvents.Pending -> {
                // nothing to do
            }
            SessionEvents.ResumeRequested -> {
                (viewModel.service as ServiceRmtc?)?.session?.send(ResumeCommand)
            }
            SessionEvents.ConnectionFailed -> {
                (viewModel.service as ServiceRmtc?)?.session?.restart()
            }
            SessionEvents.ConnectionLost -> {
                (viewModel.service as ServiceRmtc?)?.session?.restart()
            }
            SessionEvents.PermissionsRequired -> {
                permissionLauncher.launch(viewModel.requiredPermissions(ActiveState.RMTC))
            }
            is HideSettings -> settingsEvents.value = SettingsVisibility(false)
            is SessionMessage -> tabEvents.value = ForwardedSessionEvent(event.message)
            SessionEvents.StreamingStopped -> {
                binding.buttonRmtc.setActiveState(RmtcButtonView.ActiveState.Disabled, false)
                viewModel.streaming = false
                setButtonEnabled(true)
            }
            SessionEvents.SpeakerReleased -> {
                // A participant's button is disabled, and a host's button listens only when others
                // remain. Any other role keeps its button state, but streaming is still cleared.
                if (viewModel.role == "Participant") {
                    binding.buttonRmtc.setActiveState(RmtcButtonView.ActiveState.Disabled, false)
                } else if (viewModel.role == "Master") {
                    if (viewModel.participants.size > 1) {
                        binding.buttonRmtc.setActiveState(RmtcButtonView.ActiveState.HostListening, false)
                    } else {
                        binding.buttonRmtc.setActiveState(RmtcButtonView.ActiveState.Enabled, false)
                    }
                }
                viewModel.streaming = false
                setButtonEnabled(true)
            }
            is ParticipantJoined -> {
                // Moderator entries are skipped, and so are records missing an id, name or host
                // flag. A joining id that is already present replaces the earlier entry.
                if (event.role != "UI_MODERATOR") {
                    val id = event.id
                    val name = event.name
                    val isHost = event.isHost
                    if (id != null && name != null && isHost != null) {
                        viewModel.participants[asString(id)] = Participant(asString(name), null, isHost)
                    }
                }
            }
            SessionEvents.StreamRestartRequested -> {
                (viewModel.service as ServiceRmtc?)?.restartStream()
            }
            is AudioRoute -> {
                val vm = viewModel
                vm.bluetoothConnected = event.bluetooth
                viewModel.wiredConnected = event.wired
            }
            is PinChanged -> binding.textPin.text = event.pin
            is SessionFinishedEvent -> {
                // The service is finished before any disconnect, and disconnect runs only when the
                // service still reports a connection. The export name joins event name and session
                // id, for example "Expo_42". A null code or pin becomes the text "null".
                if (event.finished) {
                    val vm = viewModel
                    vm.service?.finish()
                    val service = vm.service
                    if (service != null && (service as BaseSessionService).isConnected()) {
                        vm.disconnect()
                    }
                    val customName = viewModel.room.event.customName
                    // The custom event name wins when it is set and not empty. Otherwise the event
                    // name is used.
                    val eventName = if (!customName.isNullOrEmpty()) viewModel.room.event.customName else viewModel.room.event.name
                    val name = "${eventName}_${viewModel.sessionId}"
                    val code = viewModel.sessionStorage.getSessionCode()
                    val pin = viewModel.sessionStorage.getSessionPin()
                    tabEvents.value = SessionFinished(name, code.toString(), pin.toString())
                } else {
                    viewModel.continueSession()
                }
            }
            else -> Logger.log("Unused event:$event")
        }
    }

    fun onEvent(signal: EventsSignal) {
        if (signal is MasterRedirect) {
            tabEvents.value = OpenEvent("FROM_MASTER", "")
        } else {
            Logger.log("Unhandled EventsSignal $signal")
        }
    }

    fun onEventUpdate(update: EventUpdateSignals?) {
        if (update == EventUpdate.CaptionsUpdated) {
            // Every combination of the pending and active flags ends with all three caption flags
            // reset. So a CaptionsUpdated update acts on a pending language only once.
            if (!viewModel.captionsActive && viewModel.captionsLanguagePending) {
                viewModel.startCaptions(viewModel.sourceLanguage)
            } else if (viewModel.captionsActive && viewModel.captionsLanguagePending) {
                viewModel.restartCaptions()
                viewModel.startCaptions(viewModel.sourceLanguage)
            } else {
                viewModel.restartCaptions()
            }
            viewModel.captionsActive = false
            viewModel.captionsLanguagePending = false
            viewModel.captionsPending = false
        } else if (update == EventUpdate.CaptionRolesUpdated) {
            val roles = viewModel.room.event.captions?.roles
            viewModel.captionsAllowed = roles != null && roles.contains(roleName(viewModel.room.userRole))
        } else {
            Logger.log("Unused event update: $update")
        }
    }

    fun stopCaptions() {
    }

    fun onLanguagePickerShown() {
    }

    fun showSessionInfo() {
        val vm = viewModel
        // A 250 by 250 code is built from the share link and kept on the view model.
        val builder = QrCodeBuilder(viewModel.shareLink())
        builder.width = 250
        builder.height = 250
        vm.qrCode = builder.build()
        binding.qrCodeView.setQrCode(viewModel.qrCode)
        binding.textCode.text = viewModel.sessionStorage.getSessionCode()
        binding.textPin.text = viewModel.sessionStorage.getSessionPin()
    }

    fun languageSelected(info: LanguageInfo) {
        viewModel.setSelectedLanguage(info)
        hideView(outgoingLanguageList)
        hideView(incomingLanguageList)
        val context = requireContext()
        val view = requireView()
        // The soft keyboard is closed after a pick from the language lists.
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        updateNavBarIconColorOnWidgetClosed(viewModel.navBarState())
        trackCurrentScreen()
        binding.buttonIncomingLanguage.setLanguage(info.langName, info.flagUrl)
        viewModel.trackLanguageChange(info)
        applyLanguage(info, true)
    }

    override fun showParticipantsList() {
        val userMap = viewModel.participants
        val gson = Gson()
        val items = ArrayList<ParticipantItem>()
        // The list follows the participant map's iteration order and is sent as a JSON array.
        for ((id, participant) in userMap) {
            items.add(ParticipantItem(participant.name, id, participant.isHost))
        }
        val json = gson.toJson(items)
        tabEvents.value = ParticipantsList(json)
    }

    override fun stopStreaming() {
        // This does nothing unless this user is streaming. The speaker label is hidden only when
        // it shows this user's own streaming text, so a remote speaker's name stays.
        if (binding.buttonRmtc.activeState == RmtcButtonView.ActiveState.Active ||
            binding.buttonRmtc.activeState == RmtcButtonView.ActiveState.HostActive
        ) {
            binding.buttonRmtc.setActiveState(RmtcButtonView.ActiveState.Enabled, false)
            stopSpeaking()
            viewModel.streaming = false
            setButtonEnabled(true)
            if (binding.speakerNameView.visibility == View.VISIBLE) {
                val nameView = binding.speakerNameView.nameView
                if (nameView.text.equals(nameView.context.getString(R.string.you_are_streaming))) {
                    binding.speakerNameView.visibility = View.GONE
                    binding.speakerNameView.setName("")
                }
            }
        }
    }

    fun applyLanguage(language: LanguageInfo?, userSelected: Boolean) {
        if (language != null) {
            val name = language.langName
            if (!name.isNullOrEmpty()) {
                // Only a language that arrives from another tab is saved here, along with the
                // history of earlier languages.
                if (!userSelected) {
                    val previous = viewModel.sourceLanguage
                    // Nothing is stored while the source language is still the NONE default.
                    if (previous.langCode != LanguageDefaults.NONE.langCode) {
                        val storage = viewModel.sessionStorage
                        val list = languagesFromJson(
                            storage.prefs.get().getString("PREFS_LANGUAGE_PREVIOUS_CAPTIONS_RMTC", null)
                        )
                        if (!list.contains(previous)) {
                            list.add(previous)
                            // At most three earlier caption languages are stored, and the list is
                            // changed only when the previous language is not already in it.
                            if (list.size > 3) {
                                list.removeAt(3)
                            }
                            putString(storage.prefs, "PREFS_LANGUAGE_PREVIOUS_CAPTIONS_RMTC", languagesToJson(list))
                        }
                    }
                    viewModel.saveLanguage(language)
                }
                viewModel.sourceLanguage = language
                val vm = viewModel
                // Captions start only for a language picked by the user that has a captions
                // session. In every other case the captions language is changed.
                if (hasCaptionsSession(language, vm.room.sessions) && userSelected) {
                    vm.startCaptions(language)
                } else {
                    vm.changeCaptionsLanguage(language, false, true)
                }
                val button = binding.buttonCaptionsLanguage
                val langName = language.langName
                button.labelView.text = langName
                button.iconView.drawable.setTint(button.context.getColor(R.color.iconTint))
                binding.captioningWidget.reset()
                Analytics.setCaptionsActive(true)
            }
        }
    }

    /**
     * The button is disabled and the connection dropped before the error dialog is shown.
     */
    fun showSessionError(message: String?) {
        binding.buttonRmtc.setActiveState(RmtcButtonView.ActiveState.Disabled, false)
        viewModel.disconnect()
        val dialog = DialogErrorCommon()
        dialog.arguments = Bundle()
        dialog.setSingleButton(true)
        dialog.setMessage(message)
        dialog.show(childFragmentManager, DialogErrorCommon::class.java.name)
        updateNavBarIconColorOnDisconnected()
    }

    fun onSessionConnected() {
        enableKeepScreenOn(this)
        updateNavBarIconColorOnConnected()
        val vm = viewModel
        if (hasFixedLanguages(vm.sessionStorage.getFeatures())) {
            // The languages state is published only for fixed-language sessions. Its last flag is
            // true when any language is available.
            vm.languageEvents.value = LanguagesState(
                vm.currentLanguage(),
                vm.sessionLanguages(),
                true,
                !vm.availableLanguages.isEmpty()
            )
        }
        // An explicitly chosen source language wins over the view model's current language. The
        // NONE default means none was chosen.
        val language = if (viewModel.sourceLanguage.langCode != LanguageDefaults.NONE.langCode) {
            viewModel.sourceLanguage
        } else {
            viewModel.currentLanguage()
        }
        if (language != null) {
            (viewModel.service as ServiceRmtc?)?.setLanguage(language)
        }
        val session = viewModel
        // A pending code is used once and then cleared. The text "null" counts as no code. A saved
        // code is used only when there is no pending one, and it is kept.
        if (isNotEmptyText(session.pendingLanguageCode) && session.pendingLanguageCode != "null") {
            session.onLanguageRestored(session.currentLanguage()?.langCode == asString(session.pendingLanguageCode))
            session.pendingLanguageCode = null
        } else if (isNotEmptyText(session.savedLanguageCode)) {
            session.onLanguageRestored(session.currentLanguage()?.langCode == asString(session.savedLanguageCode))
        }
        binding.captioningWidget.resume()
        // Caption availability is announced only when captions are enabled and diarization is on.
        if (isCaptionsEnabled(viewModel.sessionStorage.getFeatures())) {
            if (viewModel.room.event.captions?.diarization == true) {
                tabEvents.value = CaptionsAvailable("RMTC")
            }
        }
    }

    fun onIncomingLanguageSelected(info: LanguageInfo) {
        hideView(incomingLanguageList)
        // Choosing the language already in use does nothing. Otherwise the old language is
        // reported as disconnected before the new one is selected and saved. Confirmation is reset
        // until the new language is confirmed again.
        if (info.langCode != viewModel.currentLanguage()?.langCode) {
            viewModel.sendLanguageEvent("clientDisconnected", viewModel.currentLanguage())
            viewModel.languageConfirmed = false
            viewModel.setSelectedLanguage(info)
            viewModel.saveLanguage(info)
            binding.buttonIncomingLanguage.setLanguage(info.langName, info.flagUrl)
            updateNavBarIconColorOnWidgetClosed(viewModel.navBarState())
            trackCurrentScreen()
            viewModel.trackLanguageChange(info)
        }
    }

    fun stopSpeaking() {
        viewModel.stopSpeaking()
    }

    fun showNetworkDialog() {
        val current = networkDialog
        if (current != null) {
            val shownDialog = current.dialog
            if (shownDialog != null && shownDialog.isShowing) {
                return
            }
        }
        val dialogFragment = showNetworkQualityDialog(this, networkQuality)
        // Clearing the flag on dismiss lets the next poor reading show the dialog again.
        dialogFragment.dialog?.setOnDismissListener {
            networkDialogShown = false
        }
        networkDialog = dialogFragment
    }

    fun setButtonEnabled(enabled: Boolean) {
        binding.buttonIncomingLanguage.isEnabled = enabled
        if (enabled) {
            binding.languageOverlay.visibility = View.INVISIBLE
            return
        }
        binding.languageOverlay.visibility = View.VISIBLE
    }
}
