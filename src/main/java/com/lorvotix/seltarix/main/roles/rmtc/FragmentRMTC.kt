/*
 * Drives the RMTC session screen: it shows the session's QR code, code and PIN, a speak button
 * whose state follows the participants and the microphone, incoming and captions language pickers,
 * live captions and a network quality indicator. The view model's LiveData and flows feed onEvent,
 * onEventUpdate and the microphone and quality collectors, and these update the button or post
 * TabCommunicationEvent and SettingsEvent values. Those values go through tabEvents and
 * settingsEvents, which forward to the shell's channels when they are set and otherwise call
 * onTabEvent and onSettingsEvent directly. Pressing the button either stops streaming or runs the
 * permission launcher, which connects or starts speaking. onCreate registers the dialog result
 * listeners, onViewCreated subscribes and wires the views, and onResume repeats a permission
 * request after a visit to the app's settings page.
 */
package com.lorvotix.seltarix.main.roles.rmtc

import com.lorvotix.seltarix.main.session.SessionController
import com.lorvotix.seltarix.analytics.Analytics
import common.AudioRoute
import com.lorvotix.seltarix.main.BaseSessionFragment
import common.CaptionsAvailable
import common.CaptionsLanguageChosen
import common.ConfirmationEvent
import com.lorvotix.seltarix.core.ui.dialog.showErrorDialog
import app.core.NetworkQualityDialog
import common.EventSession
import common.EventUpdate
import common.EventUpdateSignals
import common.EventsSignal
import common.ForwardedSessionEvent
import com.seltarix.seltarix.databinding.FragmentRmtcBinding
import common.HideSettings
import common.IncomingLanguageChosen
import app.core.LanguageSelectionDialog
import app.core.SessionLanguagesState
import app.core.LoggerHolder as Logger
import common.MasterRedirect
import common.MicrophoneEvents
import common.MicrophoneFailure
import common.MicrophoneLevel
import common.OpenEvent
import common.Participant
import app.core.ParticipantItem
import common.ParticipantJoined
import app.core.ParticipantListEvent
import common.PinChanged
import app.core.QrCodeGenerator
import common.RoleChanged
import common.RoleSignal
import common.SessionConnected
import common.SessionDisconnected
import common.SessionEvents
import common.SessionFinished
import common.SessionFinishedEvent
import common.SessionInfo
import common.SessionInfoRequested
import app.core.SessionMessage
import common.SessionReconnected
import common.SessionRunningChanged
import common.SessionSignals
import common.SessionSwitchListener
import com.lorvotix.seltarix.main.SettingsEvent
import common.SettingsHandled
import common.ShowLanguagePicker
import common.ShowNotice
import android.arch.lifecycle.SingleLiveEvent
import common.SwitchSession
import common.TabCommand
import com.lorvotix.seltarix.main.TabCommunicationEvent
import common.TabCreatedEvent
import com.lorvotix.seltarix.core.utils.FragmentViewBindingProperty
import common.asString
import app.core.autoCleared
import com.lorvotix.seltarix.main.ui.delegates.createProgressDelegate
import common.disableKeepScreenOn
import common.enableKeepScreenOn
import app.core.hasSessionFor
import common.hasFixedLanguages
import common.isCaptionsEnabled
import common.isNetworkQualityEnabled
import app.core.parseLanguages
import app.core.toJson
import app.core.PreferenceUtils
import app.core.NavOptionsFactory
import common.showLanguagePicker
import common.showNetworkQualityDialog

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Build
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
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.google.gson.Gson
import com.seltarix.seltarix.R
import com.lorvotix.seltarix.analytics.ScreenName
import com.lorvotix.seltarix.analytics.TrackEvents
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.core.utils.hide
import com.lorvotix.seltarix.core.utils.isNotNullOrEmpty
import com.lorvotix.seltarix.core.utils.show
import com.lorvotix.seltarix.main.showPermissionsRationale
import com.lorvotix.seltarix.main.session.BaseVmSession
import com.lorvotix.seltarix.main.roles.main.ActiveState
import com.lorvotix.seltarix.main.roles.main.TabCreated
import com.lorvotix.seltarix.main.roles.rmtc.interaction.RmtcViewModel
import com.lorvotix.seltarix.main.roles.rmtc.service.ServiceRmtc
import com.lorvotix.seltarix.main.service.OpenTokSessionService as BaseSessionService
import com.lorvotix.seltarix.main.ui.delegates.LanguageWidgetsDelegate
import com.lorvotix.seltarix.main.ui.delegates.SessionProgress
import com.lorvotix.seltarix.main.ui.languages.DynamicWidgetLanguageList
import com.lorvotix.seltarix.main.ui.languages.WidgetLanguageList
import com.lorvotix.seltarix.main.ui.views.RmtcButtonView
import com.lorvotix.seltarix.main.ui.views.ToolbarView

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Each method below reads and writes the shared viewModel fields (streaming, participants, role,
 * the language and captions flags), and the button's activeState acts as a second record of who is
 * speaking.
 */
class FragmentRMTC : BaseSessionFragment(R.layout.fragment_rmtc), SessionSwitchListener {
    /**
     * The class never assigns this. Every use goes through a safe call, so while it is null the
     * margins, toolbar buttons, event name and participant count are all skipped.
     */
    var toolbar: ToolbarView? = null

    /**
     * The class never assigns this or the outgoing list. Both go to LanguageWidgetsDelegate in
     * onViewCreated and are hidden again after a language pick.
     */
    var incomingLanguageList: WidgetLanguageList? = null
    var outgoingLanguageList: DynamicWidgetLanguageList? = null

    /**
     * A latch that lets the poor-quality check open the dialog only once. It is cleared again only
     * by the dialog's dismiss listener in showNetworkDialog.
     */
    var networkDialogShown = false

    /**
     * Events this screen raises for the shell. subscribeToEvents gives it one observer, which
     * forwards each value to tabEventData, or to onTabEvent when there is no shell channel.
     */
    var tabEvents: SingleLiveEvent<TabCommunicationEvent> = SingleLiveEvent()

    /**
     * Settings events raised here, routed the same way as tabEvents but through settingsEventData
     * and onSettingsEvent.
     */
    var settingsEvents: SingleLiveEvent<SettingsEvent> = SingleLiveEvent()

    // The shell's channels: what the screen reports goes on to them, and comes back with the shell's own events.
    var settingsEventData: MutableLiveData<Any>? = null
    /**
     * subscribeToEvents checks both channels only once, so a channel assigned after onViewCreated
     * is never observed and never receives forwarded events.
     */
    var tabEventData: MutableLiveData<Any>? = null

    /**
     * The view model is scoped to this fragment through viewModels(). It holds the session
     * service, the participants map, the role and all language and captions state.
     */
    internal val viewModel: RmtcViewModel by viewModels()

    /**
     * Built from the fragment's view with FragmentRmtcBinding::bind, so every method that touches
     * it needs the view to exist.
     */
    val binding: FragmentRmtcBinding by FragmentViewBindingProperty(FragmentRmtcBinding::bind)

    /**
     * Assigned in onViewCreated from the view model's progress events.
     */
    var progressDelegate: SessionProgress by autoCleared(this)

    /**
     * Holds the last value from the quality flow, and -1 until the first value arrives. A dialog
     * opened before any reading is therefore created with -1.
     */
    var networkQuality = -1

    /**
     * The last dialog fragment that was created. It is kept after dismissal, so the code checks
     * its dialog's isShowing rather than null to avoid stacking a second dialog.
     */
    var networkDialog: NetworkQualityDialog? = null

    /**
     * Set when the rationale's OK sends the user to the settings page. onResume clears it and asks
     * for the permissions again, once.
     */
    var resumePending = false

    /**
     * Registered as a property initializer, so the registration happens while the fragment is
     * constructed, before it is created, which registerForActivityResult requires.
     */
    val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        // A missing RECORD_AUDIO, Bluetooth or phone-state entry counts as denied. From API 31 all
        // five must be granted; below that, only audio decides.
        val audio = result["android.permission.RECORD_AUDIO"] ?: false
        val granted = if (Build.VERSION.SDK_INT >= 31) {
            // Each short name gets the "android.permission." prefix. Example on API 33:
            // RECORD_AUDIO granted but BLUETOOTH_CONNECT denied gives false, so the rationale is
            // shown instead of connecting.
            audio && listOf("BLUETOOTH", "BLUETOOTH_SCAN", "BLUETOOTH_CONNECT", "READ_PHONE_STATE")
                .all { result["android.permission.$it"] == true }
        } else {
            audio
        }
        // Connected already (taken off air by its button), the RMTC speaks again; otherwise it connects.
        if (granted) { if (viewModel.rmtcService?.hasSession() == true) viewModel.startSpeaking() else viewModel.connect() } else showPermissionsRationale(result)
    }

    companion object

    /**
     * Builds the share payload. The event's displayName is used unless it is null or empty, in
     * which case name is used. The streaming flag is true only when the service has a session and
     * the view model reports streaming; a null service gives false.
     */
    fun postSessionInfo() {
        val customName = viewModel.room.event.displayName
        val eventName = if (!customName.isNullOrEmpty()) viewModel.room.event.displayName else viewModel.room.event.name
        val link = viewModel.buildLoginLink()
        val isMaster = viewModel.role == "Master"
        val code = viewModel.sessionStorage.getSessionCode()
        val pin = viewModel.sessionStorage.getPin()
        val isStreaming = viewModel.rmtcService?.hasSession() == true && viewModel.streaming
        tabEvents.value = SessionInfo(link, isMaster, code, pin, isStreaming, eventName)
    }

    /**
     * Does nothing when the service or its session is null.
     */
    fun endSession() {
        viewModel.rmtcService?.session?.requestStop()
    }

    /**
     * When isBusy is true, shows the speaker banner and, for a master, picks the host button
     * state: streamingByHost comes first, then a name equal to the local "you are streaming"
     * string, then listening. When isBusy is false, it only hides the banner and leaves the button
     * unchanged.
     */
    fun updateSpeaker(speakerName: String?, isBusy: Boolean, streamingByHost: Boolean) {
        if (isBusy) {
            binding.speakerNameView.visibility = View.VISIBLE
            val speakerView = binding.speakerNameView
            val name = asString(speakerName)
            // A name that reads "null" after asString is shown as "Unknown user".
            speakerView.setName(if (name == "null") "Unknown user" else name)
            if (viewModel.isMaster()) {
                if (streamingByHost) {
                    binding.buttonRmtc.setHostState(RmtcButtonView.ActiveState.HostListeningHost)
                } else if (speakerName == getString(R.string.you_are_streaming)) {
                    binding.buttonRmtc.setHostState(RmtcButtonView.ActiveState.HostActive)
                } else {
                    binding.buttonRmtc.setHostState(RmtcButtonView.ActiveState.HostListening)
                }
            }
            // Events without fixed languages re-enable the incoming language button whenever
            // someone is speaking.
            if (!hasFixedLanguages(viewModel.room.event)) {
                setButtonEnabled(true)
            }
            return
        }
        binding.speakerNameView.visibility = View.GONE
    }

    /**
     * Of all the parameters, only sessionId is read. A switch to the same session is ignored;
     * otherwise the current one is disconnected before the shell is told to switch.
     */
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
        if (viewModel.isDifferentSession(sessionId)) {
            viewModel.disconnect()
            tabEvents.value = SwitchSession(sessionId)
        }
    }

    override val screenName: ScreenName get() = ScreenName.SCREEN_CONTENT

    /**
     * Reports the base class's showConfirmation flag, which exitConfirmed clears.
     */
    override fun shouldWeShowConfirmationFragment(): Boolean = showConfirmation

    /** The screen's session, as the shell stops it before leaving. */
    override val session: SessionController get() = viewModel

    /**
     * With fewer than two participants, a non-master stops its own stream if the button is Active,
     * then disables the button and hides the banner. A master instead moves a Disabled or Loading
     * button to Enabled, and any other state is kept. With two or more participants, the banner is
     * hidden only when nobody is named as speaker and the button is not Active. Example: a
     * participant alone with an Active button gets stopSpeaking, then Disabled.
     */
    fun updateParticipants() {
        toolbar?.participantButton?.setParticipantNumber(viewModel.participants.size)
        if (viewModel.participants.size < 2) {
            if (!viewModel.isMaster()) {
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
            if (speaker.isNullOrEmpty() && binding.buttonRmtc.activeState != RmtcButtonView.ActiveState.Active) {
                updateSpeaker(null, false, false)
            }
        }
    }

    /**
     * Clears the flag before posting, so ConfirmationEvent carries false, then triggers the
     * activity's back handling.
     */
    fun exitConfirmed() {
        setShowConfirmation(false)
        tabEvents.value = ConfirmationEvent(showConfirmation)
        activity?.onBackPressed()
    }

    /**
     * Listeners are registered on childFragmentManager with this fragment as lifecycle owner.
     * Apart from the rationale's OK, every registered key ends in exitConfirmed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rmtcFragment = true
        val fragmentManager = childFragmentManager
        // The rationale's OK opens this app's settings page, with the request deferred to the next
        // resume; every other button confirms the exit.
        fragmentManager.setFragmentResultListener("DialogPermissionRationale_OK", this) { _, _ ->
            resumePending = true
            // Uri.fromParts("package", name, null) yields the "package:" URI that the
            // application-details settings action needs to open this app's page.
            startActivity(Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.fromParts("package", context?.packageName, null)))
        }
        fragmentManager.setFragmentResultListener("DialogPermissionRationale_CANCEL", this) { _, _ -> exitConfirmed() }
        fragmentManager.setFragmentResultListener("DialogPermissionRationale_CANCELED", this) { _, _ -> exitConfirmed() }
        fragmentManager.setFragmentResultListener("DialogErrorCommon_OK", this) { _, _ -> exitConfirmed() }
        fragmentManager.setFragmentResultListener("DialogErrorCommon_CANCEL", this) { _, _ -> exitConfirmed() }
        fragmentManager.setFragmentResultListener("DialogSessionHasEnded_OK", this) { _, _ -> exitConfirmed() }
        // The Master role is applied on every onCreate, before any view or observer exists, so
        // later role checks already see it.
        if (viewModel.sessionStorage.isChairperson()) {
            viewModel.role = "Master"
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs only after the rationale's OK; an ordinary resume requests nothing.
        if (resumePending) {
            resumePending = false
            permissionLauncher.launch(BaseVmSession.getPermissions(ActiveState.RMTC))
        }
    }

    /**
     * Observers are attached before TabCreatedEvent and the other posts further down, so those
     * posts already have a receiver.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Analytics.logEvent(TrackEvents.SELTARIX_NOW)
        toolbar?.let { updateRequiredMargins(binding.root, it) }
        subscribeToEvents()
        // The three callbacks passed here handle an incoming pick, an outgoing pick and the picker
        // being shown.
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
        progressDelegate = createProgressDelegate(viewModel.progressEvents, viewModel)
        // The collector is started only for events with network quality enabled; otherwise the
        // indicator is hidden further below.
        if (isNetworkQualityEnabled(viewModel.room.event)) {
            observeNetworkQuality()
        }
        showSessionInfo()
        toolbar?.let { bindToolbarButtons(it, settingsEvents) }
        toolbar?.participantButton?.visibility = View.VISIBLE
        // The button starts in Loading until participant or microphone events move it.
        binding.buttonRmtc.setActiveState(RmtcButtonView.ActiveState.Loading, false)
        binding.buttonIncomingLanguage.setOnClickListener { onTabEvent(ShowLanguagePicker) }
        // The captions picker (the shell's captioning dialog): a pick applies the language.
        binding.buttonCaptionsLanguage.setOnClickListener {
            // Of the four callbacks, only the third does anything: the picked captions language is
            // applied as a user selection.
            LanguageSelectionDialog({}, {}, { applyLanguage(it, true) }, {}).also {
                it.showCaptions(
                    viewModel.selectedCaptionsLangInfo,
                    getString(R.string.dialog_captioning_incoming_language),
                    viewModel.getCaptionLanguagesWithSource(),
                )
            }.show(childFragmentManager, LanguageSelectionDialog::class.java.name)
        }
        if (isNetworkQualityEnabled(viewModel.room.event)) {
            binding.networkQualityIndicator.setOnClickListener { showNetworkDialog() }
        } else {
            binding.networkQualityIndicator.visibility = View.GONE
        }
        // The button stops this user's stream, or asks for the permissions that start it.
        binding.buttonRmtc.setOnClickListener {
            viewModel.onMicButtonClick()
            // onMicButtonClick runs before the streaming check, whichever branch follows.
            if (viewModel.streaming) stopStreaming() else permissionLauncher.launch(BaseVmSession.getPermissions(ActiveState.RMTC))
        }
        // A long press on the code shares the session: its link, code and PIN go to the shell.
        binding.qrCodeView.setOnLongClickListener {
            postSessionInfo()
            true
        }
        val room = viewModel.room
        toolbar?.let {
            val customName = room.event.displayName
            it.setName(if (!customName.isNullOrEmpty()) room.event.displayName else room.event.name)
            it.backButton.setImageResource(R.drawable.ic_logout_white)
        }
        // Marks the stream active as soon as the view exists; SessionRunningChanged later sets it
        // from the shell.
        viewModel.rmtcService?.streamActive = true
        tabEvents.value = TabCreatedEvent(TabCreated.RMTC)
        val captioningWidget = binding.captioningWidget
        // The widget and its adapter each hold a text size. The adapter is rebound only when its
        // size differs, which avoids a redraw when it already matches.
        captioningWidget.captionTextSize = 24.0f
        val renderer = captioningWidget.adapter
        if (renderer.textSize != 24.0f) {
            renderer.textSize = 24.0f
            renderer.notifyDataSetChanged()
        }
        // Diarization is turned on only when captions are enabled and captionSettings says so.
        // Null settings give false.
        binding.captioningWidget.setSpeakerDiarizationEnabled(
            isCaptionsEnabled(viewModel.room.event) &&
                viewModel.room.event.captionSettings?.diarization == true
        )
    }

    private fun subscribeToEvents() {
        // One observer each (a SingleLiveEvent reaches one): the shell's channel, whose events reach the handler, or without a shell the handler.
        tabEvents.observe(viewLifecycleOwner) { val shell = tabEventData; if (shell != null) shell.value = it else onTabEvent(it) }
        settingsEvents.observe(viewLifecycleOwner) { val shell = settingsEventData; if (shell != null) shell.value = it else onSettingsEvent(it) }
        // The shell channels carry Any, so only values of the expected type reach the handlers and
        // anything else is dropped.
        tabEventData?.observe(viewLifecycleOwner) { if (it is TabCommunicationEvent) onTabEvent(it) }
        settingsEventData?.observe(viewLifecycleOwner) { if (it is SettingsEvent) onSettingsEvent(it) }
        viewModel.sessionEvents.observe(viewLifecycleOwner, ::onEvent)
        viewModel.eventSignals.observe(viewLifecycleOwner, ::onEvent)

        val owner = viewLifecycleOwner
        // flowWithLifecycle stops collecting when the view drops below STARTED and resumes when it
        // is started again.
        viewModel.microphoneEvents.flowWithLifecycle(owner.lifecycle, Lifecycle.State.STARTED)
            .onEach { event ->
                when (event) {
                    MicrophoneEvents.Started -> {
                        // The button turns Active and streaming is set only when nobody else is
                        // named as speaker and the button is not already Active.
                        if (viewModel.currentSpeakerName.isNullOrEmpty() &&
                            binding.buttonRmtc.activeState != RmtcButtonView.ActiveState.Active
                        ) {
                            binding.buttonRmtc.setActiveState(RmtcButtonView.ActiveState.Active, false)
                            viewModel.streaming = true
                        }
                        val vm = viewModel
                        // Use the loudspeaker only when no headset or bluetooth audio device is in use
                        var speakerOn = true
                        // The loudspeaker stays on only if the view model has no Bluetooth or
                        // wired flag, the adapter is absent, off or has no connected headset
                        // profile, and AudioManager reports no wired headset or A2DP. Example: a
                        // connected Bluetooth headset profile alone turns it off.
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
                        // Returning the button to Enabled needs another participant and no named
                        // speaker, but the speakerphone is switched off on every stop.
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
                        // These microphone events are logged and otherwise ignored.
                        Logger.log("Unused event: $event")
                    }
                }
            }.launchIn(owner.lifecycleScope)

        viewModel.eventUpdates.observe(viewLifecycleOwner, ::onEventUpdate)

        // Each collect suspends until cancelled, so the two streams need separate coroutines. Both
        // stop below STARTED and restart on return.
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.dialogEvents.collect { showSessionError(it) }
            }
        }
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.languageDialogEvents.collect { onIncomingLanguageSelected(it) }
            }
        }
    }

    /**
     * collectLatest handles each reading in turn: it stores the value, updates the indicator,
     * pushes the score to any dialog (and refreshes its status only when its view exists), then
     * runs the poor-quality check.
     */
    private fun observeNetworkQuality() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.networkQuality.collectLatest { quality ->
                    networkQuality = quality
                    binding.networkQualityIndicator.setNetworkQuality(quality)
                    networkDialog?.let { dialog ->
                        dialog.score = quality
                        if (dialog.view != null) {
                            dialog.updateConnectionStatus(quality)
                        }
                    }
                    if (isNetworkQualityEnabled(viewModel.room.event)) {
                        // Poor quality, or no active network at all
                        val isPoor = if (quality < 1 || quality >= 50) {
                            val connectivityManager =
                                context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                            connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork) == null
                        } else {
                            true
                        }
                        // Once set, the flag stops further automatic dialogs until the dismiss
                        // listener clears it.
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

    /**
     * Handles events from the shell, or this screen's own events when there is no shell channel.
     * Types it does not handle are logged.
     */
    fun onTabEvent(event: TabCommunicationEvent) {
        when (event) {
            is IncomingLanguageChosen -> onIncomingLanguageSelected(event.language)
            is CaptionsLanguageChosen -> {
                // The pending flag tells onEventUpdate to start captions in the new language once
                // the CaptionsUpdated update arrives.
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
                // RoleSignal(false) is sent only when at least one participant is known;
                // RoleUpdated is always sent after the role is stored.
                vm.role = event.role
                if (vm.participants.size > 0) {
                    vm.sendSignal(RoleSignal(false))
                }
                vm.sendSignal(SessionSignals.RoleUpdated)
            }
            TabCommand.RefreshSession -> {
                viewModel.updateEventInfo()
            }
            TabCommand.StopStreaming -> stopStreaming()
            is SessionRunningChanged -> viewModel.rmtcService?.streamActive = event.running
            TabCommand.RequestSessionInfo -> postSessionInfo()
            TabCommand.ShowNetworkQuality -> showNetworkDialog()
            else -> Logger.log("Unhandled TabCommunicationEvent $event")
        }
    }

    /**
     * Answers a session info request and then posts SettingsHandled on the same channel.
     */
    fun onSettingsEvent(event: SettingsEvent) {
        if (event is SessionInfoRequested) {
            postSessionInfo()
            settingsEvents.value = SettingsHandled
        } else {
            Logger.log("Event not used in Seltarix NOW event $event")
        }
    }

    /**
     * Handles session events from the view model, mapping each one to button state,
     * keep-screen-on, reconnects, error dialogs or a tab event for the shell.
     */
    fun onEvent(event: EventSession) {
        when (event) {
            is SessionConnected -> onSessionConnected()
            is SessionReconnected -> onSessionConnected()
            is SessionDisconnected -> {
                // The stream is paused before showSessionError disables the button, disconnects
                // and shows the message.
                viewModel.pauseStream()
                disableKeepScreenOn(this)
                showSessionError(event.message)
            }
            SessionEvents.IncomingSessionChangeFailed -> {
                showSessionError(getString(R.string.error_cant_change_incoming_session))
            }
            SessionEvents.OutgoingSessionChangeFailed -> {
                showSessionError(getString(R.string.error_cant_change_outgoing_session))
            }
            is ShowNotice -> binding.notice.show()
            SessionEvents.SessionEnded -> {
                // Keep-screen-on is released and the shell told Disconnected before the view model
                // is stopped.
                disableKeepScreenOn(this)
                updateNavBarIconColorOnDisconnected()
                tabEvents.value = TabCommand.Disconnected
                settingsEvents.value = SettingsHandled
                viewModel.stop()
            }
            SessionEvents.Pending -> {
                // nothing to do
            }
            SessionEvents.ResumeRequested -> {
                viewModel.resumeStream()
            }
            SessionEvents.ConnectionFailed -> {
                // A failed connection retries straight away through connect; a lost connection
                // below does the same.
                viewModel.connect()
            }
            SessionEvents.ConnectionLost -> {
                viewModel.connect()
            }
            SessionEvents.PermissionsRequired -> {
                permissionLauncher.launch(BaseVmSession.getPermissions(ActiveState.RMTC))
            }
            is HideSettings -> settingsEvents.value = SettingsEvent.ControlsVisible(false)
            is SessionMessage -> tabEvents.value = ForwardedSessionEvent(event.message)
            SessionEvents.StreamingStopped -> {
                // Unlike SpeakerReleased, this always disables the main button but re-enables the
                // language button.
                binding.buttonRmtc.setActiveState(RmtcButtonView.ActiveState.Disabled, false)
                viewModel.streaming = false
                setButtonEnabled(true)
            }
            SessionEvents.SpeakerReleased -> {
                // A participant's button is disabled. A master's button becomes HostListening when
                // others are present, or Enabled when alone. Any other role keeps its button state
                // but still clears streaming.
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
                // Moderator joins are skipped, as are joins with a null id, name or host flag.
                // Entries are keyed by asString(id), so a repeat join with the same id replaces
                // the stored participant.
                if (event.role != "UI_MODERATOR") {
                    val id = event.id
                    val name = event.name
                    val isHost = event.isHost
                    if (id != null && name != null && isHost != null) {
                        viewModel.participants[asString(id)] = Participant(asString(name), null, isHost)
                        updateParticipants()
                    }
                }
            }
            SessionEvents.StreamRestartRequested -> {
                viewModel.resumeStream()
            }
            is AudioRoute -> {
                viewModel.bluetoothConnected = event.bluetooth
                viewModel.wiredConnected = event.wired
            }
            is PinChanged -> binding.textPin.text = event.pin
            is SessionFinishedEvent -> {
                // A finished session leaves and disconnects when still connected, then reports a
                // name built as display-or-event name, underscore, session id. Example: "Board"
                // and id "42" give "Board_42". An unfinished one resumes the stream.
                if (event.finished) {
                    val vm = viewModel
                    vm.rmtcService?.leave()
                    val service = vm.rmtcService
                    if (service != null && (service as BaseSessionService).isConnected()) {
                        vm.disconnect()
                    }
                    val customName = viewModel.room.event.displayName
                    val eventName = if (!customName.isNullOrEmpty()) viewModel.room.event.displayName else viewModel.room.event.name
                    val name = "${eventName}_${viewModel.sessionStorage.getSessionId()}"
                    val code = viewModel.sessionStorage.getSessionCode()
                    val pin = viewModel.sessionStorage.getPin()
                    // code and pin go through toString() before being posted.
                    tabEvents.value = SessionFinished(name, code.toString(), pin.toString())
                } else {
                    viewModel.resumeStream()
                }
            }
            else -> Logger.log("Unused event:$event")
        }
    }

    /**
     * Only MasterRedirect is acted on, by asking the shell to open with the "FROM_MASTER" origin;
     * other signals are logged.
     */
    fun onEvent(signal: EventsSignal) {
        if (signal is MasterRedirect) {
            tabEvents.value = OpenEvent("FROM_MASTER", "")
        } else {
            Logger.log("Unhandled EventsSignal $signal")
        }
    }

    /**
     * On CaptionsUpdated: when captions are inactive and a language is pending, they start; when
     * active and pending, they restart and then start in the source language; otherwise they only
     * restart. All three captions flags are then cleared, whichever branch ran.
     */
    fun onEventUpdate(update: EventUpdateSignals?) {
        if (update == EventUpdate.CaptionsUpdated) {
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
            val roles = viewModel.room.event.captionSettings?.roles
            // Captions are allowed only when the event lists roles and these include the user's
            // mapped role. Null roles give false.
            viewModel.captionsAllowed = roles != null && roles.contains(NavOptionsFactory.toCaptionRole(viewModel.room.userRole))
        } else {
            Logger.log("Unused event update: $update")
        }
    }

    fun stopCaptions() {
    }

    fun onLanguagePickerShown() {
    }

    /**
     * Encodes the login link into a 250 by 250 QR bitmap, which is stored on the view model and
     * shown beside the session code and PIN.
     */
    fun showSessionInfo() {
        val builder = QrCodeGenerator(viewModel.buildLoginLink())
        builder.width = 250
        builder.height = 250
        viewModel.bitmap = builder.generate()
        binding.qrCodeView.setQrCode(viewModel.bitmap)
        binding.textCode.text = viewModel.sessionStorage.getSessionCode()
        binding.textPin.text = viewModel.sessionStorage.getPin()
    }

    /**
     * Changes the language, hides both lists and the keyboard, updates tracking and the button
     * label, then applies the same language to captions as a user selection.
     */
    fun languageSelected(info: LanguageInfo) {
        viewModel.changeLanguage(info)
        outgoingLanguageList.hide()
        incomingLanguageList.hide()
        val context = requireContext()
        val view = requireView()
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        updateNavBarIconColorOnWidgetClosed(viewModel.isConnected)
        trackCurrentScreen()
        binding.buttonIncomingLanguage.setLanguage(info.langName, info.isAILanguage)
        viewModel.trackLanguageChange(info)
        applyLanguage(info, true)
    }

    /**
     * Serialises the participants to JSON with Gson, one item per map entry in the map's iteration
     * order, and sends the JSON to the shell.
     */
    override fun showParticipantsList() {
        val userMap = viewModel.participants
        val gson = Gson()
        val items = ArrayList<ParticipantItem>()
        for ((id, participant) in userMap) {
            items.add(ParticipantItem(participant.name, id, participant.isHost))
        }
        val json = gson.toJson(items)
        tabEvents.value = ParticipantListEvent(json)
    }

    /**
     * Acts only while this user is streaming (Active or HostActive). The banner is cleared only
     * when it shows the local "you are streaming" text, so another speaker's name stays.
     */
    override fun stopStreaming() {
        if (binding.buttonRmtc.activeState == RmtcButtonView.ActiveState.Active ||
            binding.buttonRmtc.activeState == RmtcButtonView.ActiveState.HostActive
        ) {
            binding.buttonRmtc.setActiveState(RmtcButtonView.ActiveState.Enabled, false)
            stopSpeaking()
            viewModel.streaming = false
            setButtonEnabled(true)
            if (binding.speakerNameView.visibility == View.VISIBLE) {
                val nameView = binding.speakerNameView.nameLabel
                if (nameView.text.equals(nameView.context.getString(R.string.you_are_streaming))) {
                    binding.speakerNameView.visibility = View.GONE
                    binding.speakerNameView.setName("")
                }
            }
        }
    }

    /**
     * A null language or an empty name changes nothing. A shell-chosen language first records the
     * previous source language, unless it is the dialog's default, and saves the selection; a
     * user-chosen one skips both steps.
     */
    fun applyLanguage(language: LanguageInfo?, userSelected: Boolean) {
        if (language != null) {
            val name = language.langName
            if (!name.isNullOrEmpty()) {
                if (!userSelected) {
                    val previous = viewModel.sourceLanguage
                    if (previous.langCode != LanguageSelectionDialog.sourceLanguage.langCode) {
                        val storage = viewModel.sessionStorage
                        val list = parseLanguages(
                            storage.prefs.getPreferences().getString("PREFS_LANGUAGE_PREVIOUS_CAPTIONS_RMTC", null)
                        )
                        // The history holds at most three languages, and the oldest is dropped
                        // first. Example: [A,B,C] plus D becomes [A,B,C,D], then [B,C,D]. A
                        // language already in the list is not added again.
                        if (!list.contains(previous)) {
                            list.add(previous)
                            if (list.size > 3) {
                                list.removeAt(0)
                            }
                            PreferenceUtils.putString(storage.prefs, "PREFS_LANGUAGE_PREVIOUS_CAPTIONS_RMTC", list.toJson())
                        }
                    }
                    viewModel.saveLanguageSelection(language)
                }
                viewModel.sourceLanguage = language
                val vm = viewModel
                // Captions start directly only for a user selection that has a matching session;
                // every other case changes the captions language in place.
                if (hasSessionFor(language, vm.room.sessions) && userSelected) {
                    vm.startCaptions(language)
                } else {
                    vm.changeCaptionsLanguage(language, false, true)
                }
                val button = binding.buttonCaptionsLanguage
                val langName = language.langName
                button.labelView.text = langName
                button.iconView.drawable.setTint(button.context.getColor(R.color.iconTint))
                binding.captioningWidget.hideCaptions()
                Analytics.setCaptionsEnabled(true)
            }
        }
    }

    /**
     * Disables the button and disconnects before the error dialog appears, so every error leaves
     * the screen disconnected. A null message is passed on as it is.
     */
    fun showSessionError(message: String?) {
        binding.buttonRmtc.setActiveState(RmtcButtonView.ActiveState.Disabled, false)
        viewModel.disconnect()
        showErrorDialog { setMessage(message) }
        updateNavBarIconColorOnDisconnected()
    }

    /**
     * Runs on both connect and reconnect. It keeps the screen on, pushes fixed-language state,
     * sends the service the active language and settles any language restore.
     */
    fun onSessionConnected() {
        enableKeepScreenOn(this)
        updateNavBarIconColorOnConnected()
        val vm = viewModel
        if (hasFixedLanguages(vm.room.event)) {
            vm.uiEventsRMTC.value = SessionLanguagesState(
                vm.currentLanguage,
                vm.selectedOutgoingLangInfo,
                true,
                !vm.availableSessions.isEmpty()
            )
        }
        // A source language that differs from the dialog's default takes precedence over the
        // current language. A null result sends nothing to the service.
        val language = if (viewModel.sourceLanguage.langCode != LanguageSelectionDialog.sourceLanguage.langCode) {
            viewModel.sourceLanguage
        } else {
            viewModel.currentLanguage
        }
        if (language != null) {
            viewModel.rmtcService?.onLanguageChanged(language)
        }
        val session = viewModel
        // A pending code, which must not be empty or the text "null", is checked and then cleared.
        // Otherwise a saved code is checked and kept, so it is checked again on the next connect.
        if (session.pendingLanguageCode.isNotNullOrEmpty() && session.pendingLanguageCode != "null") {
            session.onLanguageRestored(session.currentLanguage?.langCode == asString(session.pendingLanguageCode))
            session.pendingLanguageCode = null
        } else if (session.savedLanguageCode.isNotNullOrEmpty()) {
            session.onLanguageRestored(session.currentLanguage?.langCode == asString(session.savedLanguageCode))
        }
        binding.captioningWidget.resumeFollow()
        if (isCaptionsEnabled(viewModel.room.event)) {
            if (viewModel.room.event.captionSettings?.diarization == true) {
                // Captions availability is announced only when both captions and diarization are
                // enabled.
                tabEvents.value = CaptionsAvailable("RMTC")
            }
        }
    }

    /**
     * Picking the current language again only hides the list. A new one first sends
     * clientDisconnected for the old language, then resets confirmation and switches.
     */
    fun onIncomingLanguageSelected(info: LanguageInfo) {
        incomingLanguageList.hide()
        if (info.langCode != viewModel.currentLanguage?.langCode) {
            viewModel.sendDisconnectData("clientDisconnected", viewModel.currentLanguage)
            viewModel.languageConfirmed = false
            viewModel.changeLanguage(info)
            viewModel.saveLanguageSelection(info)
            binding.buttonIncomingLanguage.setLanguage(info.langName, info.isAILanguage)
            updateNavBarIconColorOnWidgetClosed(viewModel.isConnected)
            trackCurrentScreen()
            viewModel.trackLanguageChange(info)
        }
    }

    fun stopSpeaking() {
        viewModel.stopSpeaking()
    }

    /**
     * Returns while an earlier dialog is showing. Otherwise it creates a new dialog with the last
     * stored quality and replaces networkDialog with it.
     */
    fun showNetworkDialog() {
        val current = networkDialog
        if (current != null) {
            val shownDialog = current.dialog
            if (shownDialog != null && shownDialog.isShowing) {
                return
            }
        }
        val dialogFragment = showNetworkQualityDialog(this, networkQuality)
        dialogFragment.dialog?.setOnDismissListener {
            // The fragment's own listener, replaced here, removed the fragment after a back press or
            // an outside tap (else the closed dialog shows again when the screen restarts).
            dialogFragment.onDismiss(it)
            // Clearing the latch lets the next poor reading open the dialog again.
            networkDialogShown = false
        }
        networkDialog = dialogFragment
    }

    /**
     * The overlay is made INVISIBLE rather than GONE when enabling, so it keeps its layout space;
     * disabling shows it over the language button.
     */
    fun setButtonEnabled(enabled: Boolean) {
        binding.buttonIncomingLanguage.isEnabled = enabled
        if (enabled) {
            binding.languageOverlay.visibility = View.INVISIBLE
            return
        }
        binding.languageOverlay.visibility = View.VISIBLE
    }
}
