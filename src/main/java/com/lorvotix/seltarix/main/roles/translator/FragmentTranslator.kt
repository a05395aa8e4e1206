package com.lorvotix.seltarix.main.roles.translator

import shared.ErrorEvent
import app.core.EventData
import com.seltarix.seltarix.databinding.FragmentTranslatorBinding
import app.core.HiltFragment
import shared.LanguagePairChanged
import shared.LanguagePairOpened
import shared.LanguageStateEvent
import app.core.LoggerHolder
import shared.MicrophoneController
import shared.ParticipantItem
import shared.ParticipantsListEvent
import shared.PermissionRequestContract
import shared.SessionEndedEvent
import shared.TabCreatedEvent
import shared.TranslatorCallbacks
import app.core.TranslatorViewModel as TranslatorSpeakViewModel
import shared.TranslatorStatus
import app.core.ViewBindingDelegate
import shared.isLanguageInSessions
import shared.normalizeLanguageCode
import shared.orFalse
import com.lorvotix.seltarix.analytics.ScreenName
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.core.utils.hideView
import com.lorvotix.seltarix.core.utils.isValid
import com.lorvotix.seltarix.core.utils.unlockOrientation
import com.lorvotix.seltarix.datastore.models.TranslatorMode
import com.lorvotix.seltarix.main.EventSession
import com.lorvotix.seltarix.main.EventUpdateSignals
import com.lorvotix.seltarix.main.EventsLanguageInOut
import com.lorvotix.seltarix.main.EventsSignal
import com.lorvotix.seltarix.main.TabCommunicationEvent
import com.lorvotix.seltarix.main.roles.main.TabCreated
import com.lorvotix.seltarix.main.roles.translator.audio.ConsecutiveState
import com.lorvotix.seltarix.main.ui.languages.DynamicWidgetLanguageList
import com.lorvotix.seltarix.main.ui.languages.WidgetLanguageList
import com.lorvotix.seltarix.main.ui.views.CaptioningWidget
import com.lorvotix.seltarix.main.ui.views.ToolbarView
import com.lorvotix.seltarix.rtc.integration.audio.CustomAudioDevice
import com.opentok.android.AudioDeviceManager
import com.google.gson.Gson
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class FragmentTranslator : HiltFragment(), TranslatorCallbacks {

    override val screenName: ScreenName = ScreenName.SCREEN_CONTENT

    var toolbar: ToolbarView? = null
    var languageList: WidgetLanguageList? = null
    var dynamicLanguageList: DynamicWidgetLanguageList? = null
    var firstCaptioningWidget: CaptioningWidget? = null
    var secondCaptioningWidget: CaptioningWidget? = null

    var pendingSpeakTarget: SpeakTarget? = null
    var status: TranslatorStatus? = null
    var pendingAudioState: Boolean? = null
    var pendingIndex: Int? = null
    var speakHintDismissed: Boolean = false

    var tabEvents = EventData()
    var uiEvents = EventData()

    val viewModel: VmTranslator by viewModels()
    val speakViewModel: TranslatorSpeakViewModel by viewModels()

    private val binding: FragmentTranslatorBinding by ViewBindingDelegate(FragmentTranslatorBinding::bind)

    /**
     * When the permission request returns, the stored pendingSpeakTarget is replayed through
     * performSpeak. The callback ignores the result, and nothing runs if no target was stored.
     */
    val permissionLauncher = registerForActivityResult(PermissionRequestContract(1)) {
        pendingSpeakTarget?.let { target -> performSpeak(target) }
    }

    fun sendLanguageState() {
        tabEvents.send(
            LanguageStateEvent(viewModel.getSourceLanguage(), viewModel.getLanguages() as ArrayList<LanguageInfo>)
        )
    }

    override fun onSessionEnded(sessionId: String?, extra1: String?, extra2: String?, extra3: String?,
        extra4: String?, extra5: String?, extra6: String?, extra7: String?, extra8: String?) {
        // Only the active session is torn down. The extra arguments are ignored.
        if (viewModel.isActiveSession(sessionId)) {
            viewModel.disconnect()
            tabEvents.send(SessionEndedEvent(sessionId))
        }
    }

    /**
     * The pending value is cleared before it is applied, so each stored state is applied at most
     * once.
     */
    fun applyPendingAudioState() {
        val pending = pendingAudioState
        if (pending != null) {
            pendingAudioState = null
            viewModel.applyAudioState(pending)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        unlockOrientation()
        toolbar.hideView()
        speakViewModel.setSourceLanguage(viewModel.getSourceLanguage())
        speakViewModel.setTargetLanguage(viewModel.getTargetLanguage())
        binding.composeView.setContent {
            TranslatorScreen(this@FragmentTranslator)
        }
        subscribeToEvents()
        tabEvents.send(TabCreatedEvent(TabCreated.TRANSLATOR))
        // speakViewModel outlives the view, so when the view is recreated the flag is already set
        // and is left alone.
        if (!speakViewModel.state.value.isInitialized) {
            speakViewModel.mutableState.update { it.copy(isInitialized = true) }
        }
    }

    private fun subscribeToEvents() {
        tabEvents.observe(viewLifecycleOwner, ::onTabEvent)
        viewModel.sessionEvents.observe(viewLifecycleOwner, ::onEvent)
        viewModel.incomingSignals.observe(viewLifecycleOwner, ::onIncomingSignal)
        viewModel.languagePickerEvents.observe(viewLifecycleOwner, ::onLanguagePickerEvent)
        viewModel.eventUpdates.observe(viewLifecycleOwner, ::onEventUpdate)
        val owner = viewLifecycleOwner
        viewModel.translatorUpdates
            .flowWithLifecycle(owner.lifecycle, Lifecycle.State.STARTED)
            .onEach { }
            .launchIn(owner.lifecycleScope)
        viewLifecycleOwner.lifecycleScope.launch { }
    }

    private fun onTabEvent(event: TabCommunicationEvent) {
    }

    private fun onEvent(event: EventSession) {
    }

    private fun onIncomingSignal(signal: EventsSignal) {
    }

    private fun onLanguagePickerEvent(event: EventsLanguageInOut.Rmtc) {
    }

    private fun onEventUpdate(update: EventUpdateSignals) {
    }

    fun onSessionConnected() {
        // The screen stays on while connected. onConnectionError removes this flag.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        speakViewModel.setConnected(true)

        val vm = viewModel
        // The pair-opened event is sent only when the room is connected. The last argument reports
        // whether any stream is active.
        if (vm.isConnectedToRoom.value.orFalse()) {
            vm.languagePickerEvents.send(
                LanguagePairOpened(vm.getSourceLanguage(), vm.getTargetLanguage(), true, vm.activeStreams.isNotEmpty())
            )
        }
        updateCaptionSubscriptions()

        val session = viewModel
        // The literal text "null" is also treated as no pending code.
        if (session.pendingLanguageCode.isValid() && session.pendingLanguageCode != "null") {
            val target = session.getTargetLanguage()
            // The code is normalized before comparing with the target. The pending code is cleared
            // afterwards, so it is applied once per connection.
            if (target?.code == normalizeLanguageCode(session.pendingLanguageCode)) {
                (session.service as ServiceTranslator?)?.setPendingLanguageActive(true)
            } else {
                (session.service as ServiceTranslator?)?.setPendingLanguageActive(false)
            }
            session.pendingLanguageCode = null
        }
    }

    fun onConnectionError(errorMessage: String?) {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Streams are released before disconnecting.
        viewModel.releaseStreams()
        viewModel.disconnect()

        tabEvents.send(ErrorEvent("Connection Error", errorMessage))
    }

    /**
     * Sends the current participants to the front-end as JSON.
     */
    override fun showParticipantsList() {
        val userMap = viewModel.userMap
        val participants = ArrayList<ParticipantItem>()
        // Each entry becomes (name, id, active flag). An empty map sends an empty JSON array.
        for ((id, user) in userMap) {
            participants.add(ParticipantItem(user.name, id, user.isActive))
        }
        tabEvents.send(ParticipantsListEvent(Gson().toJson(participants)))
    }

    override fun stopStreaming() {
        val target = SpeakTarget.None
        // This is a no-op when nothing is being spoken. The speaking job is cancelled before
        // speech is stopped, and the microphone is disabled.
        if (speakViewModel.state.value.speakTarget != target) {
            val vm = viewModel
            vm.speakingJob?.cancel()
            vm.speakingJob = null
            viewModel.stopSpeaking()
            (viewModel.service as MicrophoneController?)?.setMicrophoneEnabled(false)
            viewModel.isSpeaking = false
            speakViewModel.setSpeakTarget(target)
        }
    }

    fun onSourceLanguageSelected(langInfo: LanguageInfo) {
        languageList?.visibility = View.GONE

        dynamicLanguageList?.visibility = View.GONE

        val vm = viewModel
        val isConnectedToRoom = vm.isConnectedToRoom
        // The previous source is stored before being overwritten, so it still holds the old value.
        vm.setPreviousSourceLanguage(vm.getSourceLanguage())
        vm.setSourceLanguage(langInfo)

        if (vm.settings.translatorMode == TranslatorMode.CAPTIONS_ONLY) {
            val service = vm.service as ServiceTranslator?
            if (service == null || !service.isStarted()) {
                vm.startCaptionsService()
            }
        } else if (isLanguageInSessions(langInfo, vm.settings.sessions) && !isConnectedToRoom.value.orFalse()) {
            vm.joinSession()
        } else {
            // Every other path marks a session join as pending.
            if (!vm.pendingSessionJoin) {
                vm.pendingSessionJoin = true
            }
            if (!isConnectedToRoom.value.orFalse()) {
                if (!isLanguageInSessions(langInfo, vm.settings.sessions)) {
                    if (!vm.isInitializingLanguage) {
                        vm.isInitializingLanguage = true
                        vm.launchLanguageInitialization(langInfo)
                    } else {
                        // Only one language can wait while an initialization runs. A later
                        // selection overwrites an earlier queued one.
                        vm.queuedLanguage = langInfo
                    }
                } else if (vm.pendingSessionJoin) {
                    vm.pendingSessionJoin = false
                    vm.joinSession()
                }
            } else if (!vm.isInitializingLanguage) {
                vm.isInitializingLanguage = true
                vm.launchLanguageInitialization(langInfo)
            } else {
                vm.queuedLanguage = langInfo
            }
        }

        // This is sent after the view model is updated, so the event carries the newly selected
        // source.
        vm.languagePickerEvents.send(LanguagePairChanged(vm.getSourceLanguage(), vm.getTargetLanguage()))

        speakViewModel.setSourceLanguage(langInfo)

        updateCaptionSubscriptions()
    }

    fun onTargetLanguageSelected(langInfo: LanguageInfo) {
        languageList?.visibility = View.GONE

        dynamicLanguageList?.visibility = View.GONE

        viewModel.setTargetLanguage(langInfo)

        speakViewModel.setTargetLanguage(langInfo)

        updateCaptionSubscriptions()
    }

    fun performSpeak(target: SpeakTarget) {
        val state = speakViewModel.state.value
        // Any target other than None or First resolves to the second language. A null language
        // makes the whole call a no-op.
        val language = when (target) {
            SpeakTarget.None -> null
            SpeakTarget.First -> state.firstLanguage
            else -> state.secondLanguage
        }
        if (language != null) {
            val logger = LoggerHolder.logger
            logger.debug(
                "[devuser][mic-timing] t=" + SystemClock.elapsedRealtime() +
                    " 2 performSpeak start (permissions done) target=" + target
            )
            viewModel.setTargetLanguage(language)
            if (state.isConversational) {
                // In conversational mode the lane that becomes active belongs to the language not
                // being spoken. Speaking First activates the second language, and the reverse.
                val otherLanguage = if (target == SpeakTarget.First) state.secondLanguage else state.firstLanguage
                if (otherLanguage != null) {
                    val session = viewModel
                    val langCode = otherLanguage.code
                    val service = session.service as ServiceTranslator?
                    if (service != null) {
                        val lane = service.getLane(langCode)
                        service.activeLanguageCode = langCode
                        val muted = lane.stream.isMuted
                        val laneStates = service.lanes.mapValues { it.value.stream.isMuted }
                        logger.debug("[devuser] conversational cycle language=$langCode muted=$muted lanes=$laneStates")
                        // The capturing flag is mirrored only when the current device is a
                        // CustomAudioDevice.
                        val device = AudioDeviceManager.getAudioDevice() as? CustomAudioDevice
                        // Capture follows the mute flag of the lane for the other language. A
                        // muted lane stops capture. An unmuted lane starts capture only while the
                        // consecutive state is IDLE. Otherwise capture is left unchanged.
                        if (lane.stream.isMuted) {
                            (service.audioCapturer as AudioCapturer?)?.stopCapture()
                            if (device != null) {
                                device.isCapturing = false
                            }
                        } else if (service.consecutiveState() == ConsecutiveState.IDLE) {
                            (service.audioCapturer as AudioCapturer?)?.startCapture()
                            if (device != null) {
                                device.isCapturing = true
                            }
                        }
                    }
                }
            }

            // The state was read before the target changed, so the microphone is enabled only when
            // starting from None. Switching between First and Second keeps the microphone as it
            // is.
            if (state.speakTarget == SpeakTarget.None) {
                (viewModel.service as MicrophoneController?)?.setMicrophoneEnabled(true)
                LoggerHolder.logger.debug(
                    "[devuser][mic-timing] t=" + SystemClock.elapsedRealtime() + " 3 enableMicrophone() requested"
                )
                speakViewModel.onMicrophoneEnabled()
            }

            viewModel.startSpeaking()
            viewModel.isSpeaking = true
            speakViewModel.setSpeakTarget(target)

            // The hint is shown unless it was dismissed. In a relay session it is shown only while
            // the relay hint has not been shown.
            if (!speakHintDismissed &&
                (!viewModel.isRelaySession() || !speakViewModel.state.value.relayHintShown)
            ) {
                speakViewModel.setSpeakHintVisible(true)
            }
        }
    }

    fun updateCaptionSubscriptions() {
        if (viewModel.isCaptioningEnabled()) {
            val state = speakViewModel.state.value
            val firstLanguage = state.firstLanguage
            val secondLanguage = state.secondLanguage
            // If both languages are set but there is no service, nothing is subscribed.
            if (firstLanguage != null && secondLanguage != null) {
                val service = viewModel.service as ServiceTranslator?
                if (service != null) {
                    // Drop every captioning topic before subscribing to the current pair
                    val client = service.webSocketClient
                    val topics = client.captioningTopics
                    LoggerHolder.logger.info("clearAllCaptioningTopics: clearing " + topics.size + " topics")
                    for (topic in topics) {
                        if (client.mqttClient?.isConnected() == true) {
                            client.mqttClient?.unsubscribe(topic)
                        }
                    }
                    topics.clear()
                    if (client.currentTopic.length > 0) {
                        if (client.mqttClient?.isConnected() == true) {
                            client.mqttClient?.unsubscribe(client.currentTopic)
                        }
                    }
                    client.currentTopic = ""
                    service.subscribeToCaptions(firstLanguage)
                    // Equal codes give a single subscription. For example, "en" and "en" subscribe
                    // once.
                    if (secondLanguage.code != firstLanguage.code) {
                        service.addCaptionsLanguage(secondLanguage)
                        return
                    }
                }
            } else {
                // With one language missing, whichever language is set is subscribed through the
                // view model. No topics are cleared first.
                if (firstLanguage != null) {
                    viewModel.subscribeToCaptions(firstLanguage)
                }
                if (secondLanguage != null && secondLanguage.code != firstLanguage?.code) {
                    viewModel.subscribeToCaptions(secondLanguage)
                }
            }
        }
    }

    companion object
}
