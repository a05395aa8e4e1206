/*
 * Speaker-side session ViewModel that binds to ServiceSpeaker, turns its event, state, volume and
 * level flows into LiveData, and passes classroom and streaming concerns to
 * VmSpeakerClassroomDelegate. Raw connection events are first rewritten to carry the currently
 * selected language, then handled by onEvent, which reports connect and disconnect statistics and
 * fetches any running poll. The selected and previously selected language fields are shared state:
 * changeLanguage, the reconnect path and close all read or roll them back. A language change
 * either swaps the session token and subtitles on a connected service or starts a fresh connect.
 */
package com.lorvotix.seltarix.main.roles.speaker.interaction

import android.app.Application
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.lorvotix.headsetlistener.HeadsetListener
import com.lorvotix.seltarix.analytics.AnalyticsTracker
import com.lorvotix.seltarix.analytics.TrackEvents
import com.lorvotix.seltarix.authorization.interaction.usecase.UseCaseEmiStatisticsLogin
import com.lorvotix.seltarix.authorization.interaction.usecase.UseCaseGetRoom
import com.lorvotix.seltarix.authorization.rest.RestClient
import com.lorvotix.seltarix.core.interfaces.InterpreterComponent
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.core.utils.getAppEntryPointFromViewModel
import com.lorvotix.seltarix.datastore.SessionDataStore
import com.lorvotix.seltarix.main.AudienceAction
import com.lorvotix.seltarix.main.ConnectionState
import com.lorvotix.seltarix.main.EventSession
import com.lorvotix.seltarix.main.EventsClassroomUI
import com.lorvotix.seltarix.main.PollState
import com.lorvotix.seltarix.main.RoomState
import com.lorvotix.seltarix.main.session.SessionLanguageState
import com.lorvotix.seltarix.main.roles.speaker.StreamingOption
import com.lorvotix.seltarix.main.roles.speaker.service.ServiceSpeaker
import com.lorvotix.seltarix.main.session.BaseVmPublishableSession
import com.lorvotix.seltarix.main.session.SessionMetadataHandler
import com.lorvotix.seltarix.main.session.SubtitleSession
import com.lorvotix.seltarix.main.session.SubtitleSessionImpl
import com.lorvotix.seltarix.main.ui.delegates.CaptioningDelegate
import com.lorvotix.seltarix.metadata.interaction.UseCaseSetSpeakerNonSrcSessionTokenMetadata
import com.lorvotix.seltarix.qualityanalyzer.QualityAnalyzer
import com.lorvotix.seltarix.rtc.integration.models.ChatOutgoingData
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import com.lorvotix.seltarix.subtitles.SubtitleProvider
import com.lorvotix.seltarix.voting.Polling
import com.newrelic.agent.android.instrumentation.Instrumented
import dagger.Lazy
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Most dependencies go straight to the base session class; polling and subtitles stay lazy so they
 * are not created until first used.
 */
@Instrumented
class VmSpeaker(
    app: Application,
    handle: SavedStateHandle,
    setSessionTokenMetadata: UseCaseSetSpeakerNonSrcSessionTokenMetadata,
    pollingApiService: Lazy<Polling>,
    headsetListener: HeadsetListener,
    qAnalyzerProvider: Provider<QualityAnalyzer>,
    sessionDataStorage: SessionDataStore,
    subtitleProvider: Lazy<SubtitleProvider>,
    restClient: Provider<RestClient>,
    getRoom: UseCaseGetRoom,
    emiLogin: UseCaseEmiStatisticsLogin,
) : BaseVmPublishableSession<ServiceSpeaker>(
    app,
    handle,
    headsetListener,
    sessionDataStore = sessionDataStorage,
    qualityAnalyzerProvider = qAnalyzerProvider,
    restClient = restClient,
    getRoomUseCase = getRoom,
    emiStatisticsUseCase = emiLogin,
),
    CaptioningDelegate {

    /**
     * get() is called only from fetchRunningPoll, and only when polling is enabled for the event.
     */
    private val pollingApi: Lazy<Polling> = pollingApiService

    /**
     * Both holders start as empty LiveData and are replaced by setIncomingSignals and
     * setChatMessageFlow with instances supplied by the caller.
     */
    private var incomingSignals: MutableLiveData<IncomingSignal> = MutableLiveData()
    private var chatMessages: MutableLiveData<ChatOutgoingData> = MutableLiveData()

    /**
     * Property initializers run in declaration order after the base constructor, so roomModel must
     * already be available here. Passing this lets the delegate act on the ViewModel.
     */
    private val classroomDelegate = VmSpeakerClassroomDelegate(
        viewModel = this,
        classroomSettings = roomModel.event.classroomSettings,
        sessionDataStorage = sessionDataStorage,
    )

    override val sessionHandler: SubtitleSession =
        SubtitleSessionImpl(lazySubtitleProvider = subtitleProvider, scope = viewModelScope)

    /**
     * Set once in init to Ready. Nothing else in this class writes to it.
     */
    val sessionUiState = MutableLiveData<SessionLanguageState>()

    val classroomEvents: LiveData<EventsClassroomUI> = classroomDelegate.classroomEvents
    val roomStates: LiveData<RoomState> = classroomDelegate.roomStates
    val connectionStates: LiveData<ConnectionState> = classroomDelegate.connectionStates
    val speakerEvents: LiveData<AudienceAction> = classroomDelegate.speakerEvents
    val pollStates = MutableLiveData<PollState>()

    /**
     * The handler is reset at the start of every connectService call, so metadata is rebuilt for
     * each new connection.
     */
    private val metadataHandler = SessionMetadataHandler(
        setSessionTokenMetadata = setSessionTokenMetadata,
        isParticipant = true,
    )

    /**
     * LazyThreadSafetyMode.NONE gives no synchronisation, so the first access must not race across
     * threads. That first access is in init, through resetLoudspeakerPreference.
     */
    val preferences: SharedPreferences by lazy(LazyThreadSafetyMode.NONE) {
        getAppEntryPointFromViewModel(InterpreterComponent::class.java).storageComponent().sharedPreferences()
    }

    /**
     * Read from the delegate at each use, so connect and the Connected rewrite reflect the latest
     * streaming choice.
     */
    private val isStreaming get() = classroomDelegate.isStreaming

    init {
        // first() throws NoSuchElementException on an empty list, so construction requires at
        // least one language.
        val auxLang = getAllLanguages().first()
        selectedIncomingLangInfo = auxLang
        // Starting prev equal to selected means an early reconnect or close refers to the same
        // language.
        prevSelectedIncomingLangInfo = selectedIncomingLangInfo

        sessionUiState.value = SessionLanguageState.Ready(
            langInfo = selectedIncomingLangInfo,
            isLanguageChangeEnabled = getAllLanguages().size > 1,
        )

        resetLoudspeakerPreference()
    }

    override suspend fun findService(application: Application): ServiceSpeaker = ServiceSpeaker.obtain(application)

    /**
     * Each flow is collected in its own coroutine, so a slow collector does not hold up the
     * others. Events are rewritten by transformActionInstance before onEvent sees them.
     */
    override fun CoroutineScope.initServiceSubscriptions(service: ServiceSpeaker) {
        launch {
            service.eventFlow
                .map { transformActionInstance(it) }
                .collect(this@VmSpeaker::onEvent)
        }
        launch { service.stateFlow.collect(serviceStates::emit) }
        launch { service.volumeFlow.collect(volumeLiveData::setValue) }
        launch { service.levelFlow.collect(levelLiveData::setValue) }
        launch { classroomDelegate.observeService(service) }
    }

    override fun CoroutineScope.onServiceDisconnected(service: ServiceSpeaker) {
        // no-op
    }

    /**
     * metadataHandler.reset() must come first so buildMetadata starts from a clean state. A
     * missing session throws IllegalStateException through error().
     */
    override suspend fun connectService(service: ServiceSpeaker) {
        metadataHandler.reset()
        sessionEvents.value = EventSession.Connecting
        val session = findSession(selectedIncomingLangInfo)
            ?: error("Can't find session with language code: ${selectedIncomingLangInfo?.code}")
        val metadata = metadataHandler.buildMetadata(session)
        // The streaming flag and token are sampled at this moment, so a later change needs a new
        // connect or updateSession.
        service.connect(isStreaming, session.token, metadata, selectedIncomingLangInfo)
    }

    fun resetLoudspeakerPreference() {
        setAudioActive(false)
        preferences.edit {
            putBoolean("use_loudspeaker", false)
        }
    }

    override fun onLanguageChanged(languageInfo: LanguageInfo) {
        // not supported for speaker
    }

    fun resetClassroom() {
        classroomDelegate.reset()
    }

    /**
     * Connected, Disconnected and Reconnected are replaced by variants carrying the current
     * selectedIncomingLangInfo. Connected also carries the streaming flag. Notification keeps
     * every field except a resolved payload, and every other event passes through unchanged.
     */
    private fun transformActionInstance(action: EventSession): EventSession = when (action) {
        is EventSession.Connected -> EventSession.ConnectedWithLanguage(selectedIncomingLangInfo, isStreaming)
        is EventSession.Disconnected -> EventSession.DisconnectedWithLanguage(selectedIncomingLangInfo)
        is EventSession.Reconnected -> EventSession.ReconnectedWithLanguage(selectedIncomingLangInfo)
        is EventSession.Notification ->
            action.copy(payload = resolvePayload(action.payload))

        else -> action
    }

    private fun onEvent(action: EventSession) {
        when (action) {
            is EventSession.ConnectedWithLanguage -> {
                sendEmiConnected(langInfo = selectedIncomingLangInfo)
                // Recording the connected language as prev makes it the one reported as
                // disconnected on the next reconnect.
                prevSelectedIncomingLangInfo = selectedIncomingLangInfo
                fetchRunningPoll()
            }

            is EventSession.ReconnectedWithLanguage -> {
                // On reconnect, the language that was live before is reported as disconnected
                // before the current one is reported as connected. This matters when
                // changeLanguage moved prev and selected apart.
                sendDisconnectData(
                    reason = "clientDisconnected",
                    disconnectedLangInfo = prevSelectedIncomingLangInfo,
                )
                sendEmiConnected(langInfo = selectedIncomingLangInfo)
                prevSelectedIncomingLangInfo = selectedIncomingLangInfo
            }
            else -> { }
        }
        // Every event is published, including ones that matched no branch, and only after the side
        // effects above.
        sessionEvents.value = action
    }

    fun setVolume(volume: Float) {
        // The safe call makes this, and the other service controls below, a no-op while no service
        // is bound.
        service?.setVolume(volume)
    }

    fun setIncomingSignals(chatFlow: MutableLiveData<IncomingSignal>) {
        this.incomingSignals = chatFlow
    }

    fun setChatMessageFlow(chatMessagesFlow: MutableLiveData<ChatOutgoingData>) {
        this.chatMessages = chatMessagesFlow
    }

    fun pauseStreaming() {
        service?.pauseStreaming()
    }

    fun resumeStreaming() {
        service?.resumeStreaming()
    }

    fun switchCamera() {
        service?.switchCamera()
        AnalyticsTracker.trackEvent(TrackEvents.STREAMING_SWITCH_CAMERA_BTN_CLICK)
    }

    override fun close() {
        // Rolls back a selection that never reached a ConnectedWithLanguage event before the base
        // class closes.
        selectedIncomingLangInfo = prevSelectedIncomingLangInfo
        super.close()
    }

    override fun onStreamingOptionSelected(option: StreamingOption) {
        AnalyticsTracker.trackStreamingOption(option.name)
        classroomDelegate.onStreamingOptionSelected(option)
    }

    override fun onStopRequested() {
        AnalyticsTracker.trackEvent(TrackEvents.STREAMING_OPTION_SELECTION_CANCELLED)
        classroomDelegate.onStopRequested()
    }

    fun clearSelection() {
        classroomDelegate.clearSelection()
    }

    fun disableAudio() {
        service?.setAudioEnabled(false)
    }

    fun enableAudio() {
        service?.setAudioEnabled(true)
    }

    fun disableCamera() {
        service?.setCameraEnabled(false)
        AnalyticsTracker.trackEvent(TrackEvents.STREAMING_DISABLE_CAMERA_BTN_CLICK)
    }

    fun enableCamera() {
        service?.setCameraEnabled(true)
        AnalyticsTracker.trackEvent(TrackEvents.STREAMING_ENABLE_CAMERA_BTN_CLICK)
    }

    fun changeLanguage(langInfo: LanguageInfo) {
        // With no bound service, nothing changes, not even the language fields.
        val serviceBinder = service ?: return
        // save previously selected language
        prevSelectedIncomingLangInfo = selectedIncomingLangInfo
        // change new selected language
        selectedIncomingLangInfo = langInfo

        // A connected service keeps its connection and only swaps session and subtitles. Otherwise
        // connect() leads to connectService, which uses the new selected language.
        if (serviceBinder.isConnected) {
            changeIncomingLanguageIfConnected(serviceBinder, langInfo)
        } else {
            connect()
        }
    }

    /**
     * Switching to the "SRC" code needs the token of the previously selected language's session
     * for source subtitles. For example, going from "EN" to "SRC" passes the EN session token to
     * changeSourceSubtitles, while "EN" to "DE" passes the DE token to changeSubtitles.
     */
    fun changeIncomingLanguageIfConnected(serviceSpeaker: ServiceSpeaker, newLangInfo: LanguageInfo) {
        viewModelScope.launch {
            val prevSelectedLangSessionToken =
                if (newLangInfo.code == "SRC") {
                    val prevSelectedLangSession = findSession(prevSelectedIncomingLangInfo)
                        ?: error("Can't find session with language code: ${prevSelectedIncomingLangInfo?.code}")
                    prevSelectedLangSession.token
                } else {
                    null
                }

            val selectedLangSession = findSession(newLangInfo)
                ?: error("Can't find session with language code: ${newLangInfo.code}")

            // change session token in service
            val selectedLangSessionToken = selectedLangSession.token
            // SessionChanged is emitted before updateSession, and only when the handler reports a
            // different session than the one it last saw.
            if (metadataHandler.hasSessionChanged(selectedLangSession)) {
                sessionEvents.value = EventSession.SessionChanged
            }
            val metadata = metadataHandler.buildMetadata(selectedLangSession)
            serviceSpeaker.updateSession(
                selectedLangSessionToken,
                metadata,
            )

            // change subtitles task in service
            if (newLangInfo.code == "SRC") {
                // In this branch the token is never null, because findSession failing already
                // threw. The check satisfies the nullable type.
                if (prevSelectedLangSessionToken != null) {
                    serviceSpeaker.changeSourceSubtitles(prevSelectedLangSessionToken, newLangInfo)
                }
            } else {
                serviceSpeaker.changeSubtitles(selectedLangSessionToken, newLangInfo)
            }
        }
    }

    /**
     * getOrNull turns any failure of the request into NoPoll. Active receives true when the user
     * has not yet voted, for example hasVoted false gives Active(true).
     */
    fun fetchRunningPoll() {
        if (!roomModel.event.pollingEnabled) {
            return
        }
        viewModelScope.launch {
            val result = pollingApi.get().getRunningPoll().getOrNull()
            pollStates.value = if (result != null) {
                PollState.Active(!result.hasVoted)
            } else {
                PollState.NoPoll
            }
        }
    }
}
