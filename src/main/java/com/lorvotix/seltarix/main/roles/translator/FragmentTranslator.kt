/*
 * Runs the translator screen: a Compose screen backed by two fragment-scoped view models,
 * VmTranslator for the session, service, connection and language lists, and the speak view model
 * for what the screen shows (both languages, the speaking side, conversational and consecutive
 * mode). Events the screen raises go onto tabEvents and uiEvents, whose observers pass them on to
 * the shell's tabEventData and settingsEventData. The shell's picker answers come back on
 * tabEventData. A language choice updates the session first, then the screen state, then the
 * caption subscriptions, which read the pair from the screen state. Speaking goes from
 * permissionLauncher to performSpeak, which picks the language by side and, in conversational or
 * consecutive mode, activates the other language's lane.
 */
package com.lorvotix.seltarix.main.roles.translator

import com.lorvotix.seltarix.main.session.SessionController
import shared.ErrorEvent
import androidx.activity.result.contract.ActivityResultContracts
import app.core.EventData
import app.core.IncomingLanguageChange
import app.core.LanguagePickerEvent
import com.seltarix.seltarix.databinding.FragmentTranslatorBinding
import com.lorvotix.seltarix.main.BaseSessionFragment
import shared.LanguagePairChanged
import shared.LanguagePairOpened
import shared.LanguageStateEvent
import app.core.LoggerHolder
import app.core.ParticipantItem
import app.core.ParticipantListEvent
import shared.SessionEndedEvent
import common.TabCreatedEvent
import app.core.TranslatorViewModel as TranslatorSpeakViewModel
import com.lorvotix.seltarix.core.utils.FragmentViewBindingProperty
import app.core.hasSessionFor
import shared.normalizeLanguageCode
import com.lorvotix.seltarix.analytics.ScreenName
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.core.utils.hideView
import com.lorvotix.seltarix.core.utils.hasContent
import com.lorvotix.seltarix.core.utils.unlockOrientation
import com.lorvotix.seltarix.datastore.models.TranslatorMode
import com.lorvotix.seltarix.main.EventSession
import com.lorvotix.seltarix.main.EventUpdateSignals
import com.lorvotix.seltarix.main.TabCommunicationEvent
import com.lorvotix.seltarix.main.roles.main.TabCreated
import com.lorvotix.seltarix.main.roles.translator.audio.ConsecutiveState
import com.lorvotix.seltarix.main.ui.languages.DynamicWidgetLanguageList
import com.lorvotix.seltarix.main.ui.languages.WidgetLanguageList
import com.lorvotix.seltarix.main.ui.views.CaptioningWidget
import com.lorvotix.seltarix.main.ui.views.ToolbarView
import com.lorvotix.seltarix.rtc.integration.audio.AdvancedAudioDevice
import app.core.NavigatorHandle
import com.seltarix.seltarix.R
import androidx.lifecycle.viewModelScope
import com.opentok.android.AudioDeviceManager
import com.google.gson.Gson
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class FragmentTranslator : BaseSessionFragment(R.layout.fragment_translator) {

    override val screenName: ScreenName = ScreenName.SCREEN_CONTENT

    override fun shouldWeShowConfirmationFragment(): Boolean = showConfirmation

    /** The screen's session, as the shell stops it before leaving. */
    override val session: SessionController get() = viewModel

    /**
     * Views the screen hides or feeds. Each may be null, and every use goes through a safe call,
     * so a view that is not set is skipped.
     */
    var toolbar: ToolbarView? = null
    var languageList: WidgetLanguageList? = null
    var dynamicLanguageList: DynamicWidgetLanguageList? = null
    var firstCaptioningWidget: CaptioningWidget? = null
    var secondCaptioningWidget: CaptioningWidget? = null

    /**
     * The side waiting on the permission dialog. The launcher's callback speaks for it once the
     * dialog returns; null means nothing is waiting.
     */
    var pendingSpeakTarget: SpeakTarget? = null
    /**
     * A muted value held back until applyPendingAudioState passes it to the session and clears it.
     */
    var pendingAudioState: Boolean? = null
    var pendingIndex: Int? = null
    /**
     * While false, performSpeak may show the speak hint.
     */
    var speakHintDismissed: Boolean = false
    /** The side the shell's picker was opened for (TranslatorActionDispatcher's pickerTarget): 1 the first language, 2 the second. */
    var pickerTarget: Int? = null

    /**
     * Everything emitted here reaches onTabEvent and is also copied onto the shell's tabEventData.
     */
    var tabEvents = EventData<TabCommunicationEvent>()
    /**
     * Everything emitted here is copied onto the shell's settingsEventData.
     */
    var uiEvents = EventData<Any>()

    // The shell's channels: what the screen reports goes on to them.
    var settingsEventData: MutableLiveData<Any>? = null
    var tabEventData: MutableLiveData<Any>? = null

    val viewModel: VmTranslator by viewModels()
    val speakViewModel: TranslatorSpeakViewModel by viewModels()

    private val binding: FragmentTranslatorBinding by FragmentViewBindingProperty(FragmentTranslatorBinding::bind)

    /**
     * Registered when the fragment is constructed, because the Activity Result API requires
     * registration before the fragment is created.
     */
    val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        pendingSpeakTarget?.let { target -> performSpeak(target) }
    }

    /**
     * Sends the incoming language and a copy of the session's language list, so the event does not
     * share the view model's list.
     */
    fun sendLanguageState() {
        tabEvents.emit(
            LanguageStateEvent(viewModel.selectedIncomingLangInfo, ArrayList(viewModel.getLanguages()))
        )
    }

    fun onSessionEnded(sessionId: String?, extra1: String?, extra2: String?, extra3: String?,
        extra4: String?, extra5: String?, extra6: String?, extra7: String?, extra8: String?) {
        // Acts only when the ended session is the stream session of the current language. If no
        // session matches that language, the left side is null and matches only a null sessionId.
        if (viewModel.findSessionForLanguage(viewModel.currentLanguage)?.streamSessionId == sessionId) {
            viewModel.disconnect()
            tabEvents.emit(SessionEndedEvent(sessionId))
        }
    }

    fun applyPendingAudioState() {
        // The field is cleared before the call, so each pending value is applied once.
        val pending = pendingAudioState
        if (pending != null) {
            pendingAudioState = null
            viewModel.setServiceMuted(pending)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        unlockOrientation()
        toolbar?.let(::hideView)
        // Seeds the screen state with the session's languages before the Compose content reads it.
        speakViewModel.setSourceLanguage(viewModel.selectedIncomingLangInfo)
        speakViewModel.setTargetLanguage(viewModel.selectedOutgoingLangInfo)
        binding.composeView.setContent {
            TranslatorScreen(this@FragmentTranslator)
        }
        // The subscriptions come before TabCreatedEvent so that the forwarding observer on
        // tabEvents is already in place to relay it to the shell.
        subscribeToEvents()
        tabEvents.emit(TabCreatedEvent(TabCreated.TRANSLATOR))
        if (!speakViewModel.state.value.hasRequestedInitialPicker) {
            speakViewModel.state.update { NavigatorHandle.copy(it, null, null, false, false, null, null, null, null, null, null, false, null, 0L, 0L, null, 0L, false, false, false, false, false, false, false, false, 0xFFFFFDF) }
        }
    }

    /**
     * Every observer and collector is tied to the view's lifecycle, so all of them stop when the
     * view is destroyed and are added again when it is recreated.
     */
    private fun subscribeToEvents() {
        tabEvents.observe(viewLifecycleOwner, ::onTabEvent)
        tabEvents.observe(viewLifecycleOwner) { tabEventData?.value = it }
        uiEvents.observe(viewLifecycleOwner) { settingsEventData?.value = it }
        // The return path of openLanguagePicker. Of everything arriving on the shell's channel,
        // only IncomingLanguageChange is acted on.
        tabEventData?.observe(viewLifecycleOwner) { if (it is IncomingLanguageChange) onPickerLanguage(it.languageInfo) }
        viewModel.connectionEvents.observe(viewLifecycleOwner, ::onEvent)
        viewModel.uiEvents.observe(viewLifecycleOwner, ::onIncomingSignal)
        viewModel.sessionDataChanged.observe(viewLifecycleOwner, ::onLanguagePickerEvent)
        viewModel.navigationEvents.observe(viewLifecycleOwner, ::onEventUpdate)
        val owner = viewLifecycleOwner
        // This flow is collected only while the view is at least STARTED.
        viewModel.serviceEventsFlow
            .flowWithLifecycle(owner.lifecycle, Lifecycle.State.STARTED)
            .onEach { }
            .launchIn(owner.lifecycleScope)
        // TranslatorFlowCollector's conversational case: the session's mode becomes the screen's.
        viewModel.conversationalModeIsEnabled
            .onEach { on -> speakViewModel.state.update { NavigatorHandle.copy(it, null, null, false, false, null, null, null, null, null, null, false, null, 0L, 0L, null, 0L, false, false, on, false, false, false, false, false, 264241151) } }
            .launchIn(owner.lifecycleScope)
        // TranslatorFlowCollector's consecutive cases: the session's consecutive mode (3) and the
        // cycle's state (0: IDLE and BUFFERING reset the progress) become the screen's.
        viewModel.consecutiveModeIsEnabled
            .onEach { on -> speakViewModel.state.update { NavigatorHandle.copy(it, null, null, false, false, null, null, null, null, null, null, false, null, 0L, 0L, null, 0L, false, on, false, false, on, on, false, false, if (on && !it.isConsecutiveMode) 216006655 else 266338303) } }
            .launchIn(owner.lifecycleScope)
        // Only ConsecutiveState values are taken. Each one is copied into the screen state, and
        // any value other than PLAYING also resets the speak view model's state.
        viewModel.commandFlow.observe(viewLifecycleOwner) { state ->
            if (state !is ConsecutiveState) return@observe
            speakViewModel.state.update { NavigatorHandle.copy(it, null, null, false, false, null, null, null, null, null, null, false, null, 0L, 0L, state, 0L, false, false, false, false, false, false, false, false, 268173311) }
            if (state != ConsecutiveState.PLAYING) speakViewModel.resetState()
        }
        // RouteCaptioning's panes: a caption line shows in the pane of its language.
        viewModel.subtitles
            .onEach { line ->
                val state = speakViewModel.state.value
                // The first language is matched first, case-insensitively. If both sides share a
                // code, only the first pane shows the line. A line matching neither side is
                // dropped.
                when {
                    line.language.equals(state.firstLanguage?.langCode, ignoreCase = true) -> firstCaptioningWidget?.showSubtitle(line)
                    line.language.equals(state.secondLanguage?.langCode, ignoreCase = true) -> secondCaptioningWidget?.showSubtitle(line)
                }
            }
            .launchIn(owner.lifecycleScope)
        viewLifecycleOwner.lifecycleScope.launch { }
    }

    private fun onTabEvent(event: TabCommunicationEvent) {
    }

    private fun onEvent(event: Any) {
    }

    private fun onIncomingSignal(signal: Any) {
    }

    private fun onLanguagePickerEvent(event: Any) {
    }

    private fun onEventUpdate(update: Any) {
    }

    /**
     * Keeps the screen on while the session is connected; onConnectionError clears the flag again.
     */
    fun onSessionConnected() {
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        speakViewModel.setSessionReady(true)

        val vm = viewModel
        // The pair is announced only when connected. The last argument is true when the connection
        // manager has at least one subscriber.
        if (vm.isConnected) {
            vm.sessionDataChanged.emit(
                LanguagePairOpened(vm.selectedIncomingLangInfo, vm.selectedOutgoingLangInfo, true, vm.service?.connectionManager?.subscribers.orEmpty().isNotEmpty())
            )
        }
        updateCaptionSubscriptions()

        val session = viewModel
        // A pending code stored as the text "null" counts as absent. The code is cleared
        // afterwards, so it is handled once per connection.
        if (session.pendingLanguageCode.hasContent() && session.pendingLanguageCode != "null") {
            val target = session.selectedOutgoingLangInfo
            // The pending code is normalized before it is compared. It marks the pending language
            // active only when it equals the outgoing language's code; otherwise it marks it
            // inactive.
            if (target?.langCode == normalizeLanguageCode(session.pendingLanguageCode)) {
                session.service?.setPendingLanguageActive(true)
            } else {
                session.service?.setPendingLanguageActive(false)
            }
            session.pendingLanguageCode = null
        }
    }

    fun onConnectionError(errorMessage: String?) {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Pauses the stream before disconnecting. The error then reaches the shell through the
        // tabEvents forwarding.
        viewModel.pauseStream()
        viewModel.disconnect()

        tabEvents.emit(ErrorEvent("Connection Error", errorMessage))
    }

    /**
     * Sends the current participants to the front-end as JSON.
     */
    override fun showParticipantsList() {
        // With no service or no connection manager the map is empty, so the event carries the JSON
        // "[]".
        val userMap = viewModel.service?.connectionManager?.subscribers.orEmpty()
        val participants = ArrayList<ParticipantItem>()
        for ((id, user) in userMap) {
            // Each subscriber becomes one item holding its name, its map key as the id, and
            // whether its audio is subscribed.
            participants.add(ParticipantItem(user.participantName, id, user.isSubscribedToAudio))
        }
        tabEvents.emit(ParticipantListEvent(Gson().toJson(participants)))
    }

    override fun stopStreaming() {
        val target = SpeakTarget.None
        // Does nothing while no side is speaking. Otherwise it undoes performSpeak: it cancels the
        // speaking job, toggles the mic through the same onMicButtonClick call, disables the
        // microphone, clears the recording flag and sets the target back to None.
        if (speakViewModel.state.value.activeSpeakTarget != target) {
            val vm = viewModel
            vm.speakingJob?.cancel()
            vm.speakingJob = null
            viewModel.onMicButtonClick()
            viewModel.service?.setMicrophoneEnabled(false)
            viewModel.isRecording = false
            speakViewModel.setSpeakTarget(target)
        }
    }

    fun onSourceLanguageSelected(langInfo: LanguageInfo) {
        languageList?.visibility = View.GONE

        dynamicLanguageList?.visibility = View.GONE

        val vm = viewModel
        // The previous language is saved before the new one overwrites it.
        vm.prevSelectedIncomingLangInfo = vm.selectedIncomingLangInfo
        vm.selectedIncomingLangInfo = langInfo

        // In captions-only rooms, selecting a language only makes sure the service is running, and
        // connects when it is missing or not started.
        if (vm.room.translatorMode == TranslatorMode.CAPTIONS_ONLY) {
            val service = vm.service
            if (service == null || !service.isStarted()) {
                vm.connect()
            }
        } else if (hasSessionFor(langInfo, vm.room.sessions) && !vm.isConnected) {
            vm.connectToLanguage()
        } else {
            if (!vm.pendingConnect) {
                vm.pendingConnect = true
            }
            // Here either a connection exists or the language has no session yet. At most one
            // language send runs at a time. For example, if the user picks A and then B while A's
            // send is running, B is stored as pendingLanguage and replaces any earlier queued
            // choice.
            if (!vm.isConnected) {
                if (!hasSessionFor(langInfo, vm.room.sessions)) {
                    if (!vm.outgoingLanguageInFlight) {
                        vm.outgoingLanguageInFlight = true
                        vm.viewModelScope.launch { vm.sendLanguageAndDrainPending(langInfo) }
                    } else {
                        vm.pendingLanguage = langInfo
                    }
                } else if (vm.pendingConnect) {
                    vm.pendingConnect = false
                    vm.connectToLanguage()
                }
            } else if (!vm.outgoingLanguageInFlight) {
                vm.outgoingLanguageInFlight = true
                vm.viewModelScope.launch { vm.sendLanguageAndDrainPending(langInfo) }
            } else {
                vm.pendingLanguage = langInfo
            }
        }

        // Sent for every branch above, carrying the pair as it is after the change.
        vm.sessionDataChanged.emit(LanguagePairChanged(vm.selectedIncomingLangInfo, vm.selectedOutgoingLangInfo))

        speakViewModel.setSourceLanguage(langInfo)

        // Comes after the screen state is updated, because the caption subscriptions read the
        // languages from it.
        updateCaptionSubscriptions()
    }

    /**
     * TranslatorActionDispatcher's picker cases: while no side speaks, the shell's picker for one
     * side (1 the first, 2 the second) with that side's language, without the other side's.
     */
    fun openLanguagePicker(target: Int) {
        val state = speakViewModel.state.value
        if (state.activeSpeakTarget != SpeakTarget.None) return
        pickerTarget = target
        // For example, target 2 makes the second language the current one and passes the first
        // language's code as the other side.
        val (current, other) = if (target == 1) state.firstLanguage to state.secondLanguage else state.secondLanguage to state.firstLanguage
        val title = getString(if (target == 1) R.string.select_i_speak_language else R.string.select_you_speak_language)
        // The event's languages, then the supported ones it lacks (the stored list): choosing one adds it to the event.
        val languages = viewModel.getLanguages().let { own -> own + viewModel.getLanguageList().filter { s -> own.none { it.langCode == s.code } }.map { LanguageInfo(it.code, it.name, it.localNames, it.isAi, it.onlyTranslated) } }
        // Goes straight onto the shell's channel rather than through tabEvents.
        tabEventData?.value = LanguagePickerEvent(current, languages, null, title, other?.langCode)
    }

    /** The shell's picker answered (FragmentTranslatorHandleLanguageEvent): the side it was opened for takes the language. */
    private fun onPickerLanguage(language: LanguageInfo) {
        // The side's recent-language list is updated before the selection runs. An answer with no
        // side recorded changes nothing.
        when (pickerTarget) {
            1 -> { speakViewModel.pushRecentLanguage1(language.langCode); onSourceLanguageSelected(language) }
            2 -> { speakViewModel.pushRecentLanguage2(language.langCode); onTargetLanguageSelected(language) }
        }
        // Cleared in every case, so a later answer without a new openLanguagePicker call is
        // ignored.
        pickerTarget = null
    }

    fun onTargetLanguageSelected(langInfo: LanguageInfo) {
        languageList?.visibility = View.GONE

        dynamicLanguageList?.visibility = View.GONE

        // Order matters as in onSourceLanguageSelected: session first, then screen state, then
        // captions.
        viewModel.setOutgoingLanguage(langInfo)

        speakViewModel.setTargetLanguage(langInfo)

        updateCaptionSubscriptions()
    }

    fun performSpeak(target: SpeakTarget) {
        val state = speakViewModel.state.value
        // None speaks nothing, First uses the first language, and any other target uses the
        // second.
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
            // The spoken language becomes the session's outgoing language before the lanes and
            // microphone are touched.
            viewModel.setOutgoingLanguage(language)
            if (state.isConversationalMode || state.isConsecutiveMode) {
                // In conversational and consecutive mode the lane that becomes active belongs to the
                // language not being spoken. Speaking First activates the second language, and the
                // reverse.
                val otherLanguage = if (target == SpeakTarget.First) state.secondLanguage else state.firstLanguage
                if (otherLanguage != null) {
                    val langCode = otherLanguage.langCode
                    val service = viewModel.service
                    if (service != null) {
                        val lane = service.getLane(langCode)
                        // The other language's lane is made active before its publishing state is
                        // read.
                        service.activeLaneId = langCode
                        // A lane counts as muted when its publisher is not sending audio.
                        val muted = !lane.publisher.audioPublishing
                        val laneStates = service.lanes.mapValues { !it.value.publisher.audioPublishing }
                        logger.debug("[devuser] conversational cycle language=$langCode muted=$muted lanes=$laneStates")
                        // Capture is the app's own audio device's (AdvancedAudioDevice).
                        val device = AudioDeviceManager.getAudioDevice() as? AdvancedAudioDevice
                        // Capture stops for a muted lane. It restarts for a publishing lane only
                        // when the consecutive state is IDLE; otherwise it is left as it is.
                        if (!lane.publisher.audioPublishing) {
                            device?.stopCapturer()
                        } else if (service.consecutiveState.value == ConsecutiveState.IDLE) {
                            device?.startCapturer()
                        }
                    }
                }
            }

            // The microphone is switched on only when no side was speaking before, so switching
            // sides leaves it as it is.
            if (state.activeSpeakTarget == SpeakTarget.None) {
                viewModel.service?.setMicrophoneEnabled(true)
                LoggerHolder.logger.debug(
                    "[devuser][mic-timing] t=" + SystemClock.elapsedRealtime() + " 3 enableMicrophone() requested"
                )
            }

            viewModel.onMicButtonClick()
            viewModel.isRecording = true
            speakViewModel.setSpeakTarget(target)

            // The hint shows unless the user dismissed it. In a relay session it shows only until
            // the relay hint has been shown.
            if (!speakHintDismissed &&
                (!viewModel.isRelaySession() || !speakViewModel.relayHintShown)
            ) {
                speakViewModel.setSpeakHintVisible(true)
            }
        }
    }

    /**
     * Nothing happens unless captions are enabled for the session.
     */
    fun updateCaptionSubscriptions() {
        if (viewModel.isCaptionEnabled) {
            val state = speakViewModel.state.value
            val firstLanguage = state.firstLanguage
            val secondLanguage = state.secondLanguage
            // With both languages known and a service present, every existing captioning
            // subscription is dropped and the pair is subscribed again. With no service, nothing
            // changes.
            if (firstLanguage != null && secondLanguage != null) {
                val service = viewModel.service
                if (service != null) {
                    // Drop every captioning topic before subscribing to the current pair
                    val client = service.webSocketClient
                    val topics = client.subscribedTopics
                    LoggerHolder.logger.info("clearAllCaptioningTopics: clearing " + topics.size + " topics")
                    for (topic in topics) {
                        // Unsubscribing happens only while the MQTT client is connected, but the
                        // topic set is cleared either way.
                        if (client.mqttClient?.isConnected() == true) {
                            client.mqttClient?.unsubscribe(topic as String)
                        }
                    }
                    topics.clear()
                    if (client.captioningTopic.length > 0) {
                        if (client.mqttClient?.isConnected() == true) {
                            client.mqttClient?.unsubscribe(client.captioningTopic)
                        }
                    }
                    // Reset so that the subscriptions below start from no captioning topic.
                    client.captioningTopic = ""
                    service.subscribeToCaptions(firstLanguage)
                    // When both sides share a code, for example en and en, only one subscription
                    // is made.
                    if (secondLanguage.langCode != firstLanguage.langCode) {
                        service.addCaptionsLanguage(secondLanguage)
                        return
                    }
                }
            } else {
                // When one side is unset, each known language is subscribed through the view
                // model. If only the second is set, it is subscribed because its code cannot equal
                // a null first code.
                if (firstLanguage != null) {
                    viewModel.subscribeToLanguageCaptions(firstLanguage)
                }
                if (secondLanguage != null && secondLanguage.langCode != firstLanguage?.langCode) {
                    viewModel.subscribeToLanguageCaptions(secondLanguage)
                }
            }
        }
    }

    companion object
}
