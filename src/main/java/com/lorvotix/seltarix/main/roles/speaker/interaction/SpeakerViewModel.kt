/*
 * Holds the speaker screen's state on top of BaseVmPublishableSession: it binds ServiceSpeaker,
 * connects it for the selected language and turns the service's flows into LiveData and flows the
 * screen observes. prepareSession binds the service and attachService hands it to
 * SpeakerInteractionController. detachService launches the collectors, passing session events and
 * incoming signals through EventCollectorAdapter. connectAsync looks up the current language's
 * session and its stream token before starting it. Language choice is kept as a current and a
 * previous selection, so disconnect reporting and onDisconnect can fall back to the earlier one;
 * the remaining members keep the screen's mic, hand, camera, caption and chat flags.
 */
package com.lorvotix.seltarix.main.roles.speaker.interaction

import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.core.content.edit
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.core.CacheHolder
import timber.log.Timber
import app.core.PreferenceStore
import com.com.lorvotix.seltarix.networking.MqttConnectionManager
import com.lorvotix.seltarix.voting.OkHttpPollingProvider
import javax.inject.Provider
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import com.lorvotix.seltarix.authorization.interaction.usecase.RoomUseCases
import com.lorvotix.seltarix.authorization.interaction.usecase.SessionUseCases
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.main.roles.speaker.StreamingOption
import com.lorvotix.seltarix.main.roles.speaker.service.ConnectSpeakerAction
import com.lorvotix.seltarix.main.roles.speaker.service.ServiceSpeaker
import com.lorvotix.seltarix.main.session.BaseVmPublishableSession
import com.lorvotix.seltarix.main.session.SessionMetadataHandler
import com.lorvotix.seltarix.metadata.interaction.SessionTokenMetadataUseCase
import com.lorvotix.seltarix.analytics.Analytics
import app.core.ConnectionEvent
import com.lorvotix.seltarix.main.LanguageSelectionState
import app.core.SubtitleStateHolderController
import app.core.bindServiceConnection as bindServiceAndAwait
import com.lorvotix.seltarix.subtitles.Subtitle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import android.content.Context
import androidx.lifecycle.LiveData
import app.core.EventData
import app.core.HandRaiseChange
import com.lorvotix.seltarix.analytics.AnalyticsTracker
import com.lorvotix.seltarix.analytics.TrackEvents
import com.lorvotix.seltarix.datastore.models.Language
import com.lorvotix.seltarix.datastore.models.ModelRoom
import com.lorvotix.seltarix.main.EventSession
import com.lorvotix.seltarix.main.EventUpdateSignals
import com.lorvotix.seltarix.main.EventsUI
import com.lorvotix.seltarix.main.LifecycleEvent
import com.lorvotix.seltarix.main.PollState
import com.lorvotix.seltarix.main.roles.main.ActiveState
import com.lorvotix.seltarix.main.session.BaseVmSession.Companion.getPermissions
import com.lorvotix.seltarix.main.session.SessionViewModel
import com.lorvotix.seltarix.rtc.integration.models.ChatOutgoingData
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

internal class SpeakerViewModel(
    application: Application,
    handle: SavedStateHandle,
    metadataUseCase: SessionTokenMetadataUseCase,
    private val pollingApiService: dagger.Lazy<OkHttpPollingProvider>,
    headsetListener: CacheHolder,
    streamClientHolder: Provider<*>,
    sessionDataStorage: PreferenceStore,
    subtitleProvider: dagger.Lazy<*>,
    mqttClientProvider: Provider<MqttConnectionManager>,
    roomUseCases: RoomUseCases,
    clientUseCases: SessionUseCases
) : BaseVmPublishableSession<ServiceSpeaker>(
    application,
    handle,
    headsetListener,
    sessionDataStorage,
    streamClientHolder,
    mqttClientProvider,
    roomUseCases,
    clientUseCases
), SessionViewModel {

    /**
     * Built during construction from room.event.uiType; it receives the service only through
     * attachService.
     */
    val classroomDelegate: SpeakerInteractionController =
        SpeakerInteractionController(this, room.event.uiType, sessionDataStorage)

    /** Subtitle view model */
    override val stateHolder: SubtitleStateHolderController =
        SubtitleStateHolderController(subtitleProvider, viewModelScope)

    /** Language data */
    val languageSelection: MutableLiveData<LanguageSelectionState> = MutableLiveData<LanguageSelectionState>()

    /**
     * These four alias the controller's LiveData, so the screen sees what EventCollectorAdapter
     * posts. eventState is cameraStateFlow, which carries StreamAvailability and
     * CaptionStatusEvent values, and lobbyState is visibilityStateFlow, which receives every
     * incoming signal.
     */
    val captionsState = classroomDelegate.micStateFlow

    val statusState = classroomDelegate.streamingStateFlow

    val lobbyState = classroomDelegate.visibilityStateFlow

    val eventState = classroomDelegate.cameraStateFlow

    /**
     * Fed from the service's publishingState by a collector launched in detachService.
     */
    val streamingState: MutableLiveData<Int> = MutableLiveData()

    /** The bound service, for the interaction controller (the base keeps it protected). */
    internal val speakerService: ServiceSpeaker? get() = service

    /** Whether the event runs polls (EventCollectorAdapter fetches the running poll on connect). */
    internal val isPollingEnabled: Boolean get() = room.event.isPollingEnabled

    /** A caption line for the subtitles (SpeakerInteractionController's captioning signals). */
    internal fun showCaption(subtitle: Subtitle) = stateHolder.handle(subtitle)

    /** The listened language is now [language] (EventCollectorAdapter on connect/disconnect). */
    internal fun updateLanguageProperties(language: LanguageInfo?) {
        // A null language sets the code to an empty string.
        currentLanguageCode = language?.langCode ?: ""
    }

    val sessionFetcher: SessionMetadataHandler = SessionMetadataHandler(interaction = metadataUseCase, cacheEnabled = true)

    /**
     * NONE skips locking around the first access; the first init block and setAudioOutput read
     * this value.
     */
    private val preferences by lazy(LazyThreadSafetyMode.NONE) {
        PreferenceManager.getDefaultSharedPreferences(application)
    }

    init {
        // first() throws NoSuchElementException when getLanguages() is empty, so construction
        // needs at least one language. The picker flag is true only with two or more languages.
        selectedIncomingLangInfo = getLanguages().first()
        prevSelectedIncomingLangInfo = currentLanguage
        languageSelection.postValue(LanguageSelectionState(currentLanguage, getLanguages().size > 1))
        // Each new view model starts unmuted and with the use_loudspeaker preference off, whatever
        // was stored before.
        setServiceMuted(false)
        preferences.edit { putBoolean("use_loudspeaker", false) }
    }

    /**
     * The controller's setup is launched, not awaited, so this returns before onServiceBound
     * finishes.
     */
    override fun attachService(vmCoroutineScope: CoroutineScope, service: ServiceSpeaker) {
        // The interaction controller takes the service and learns whether this is a classroom.
        vmCoroutineScope.launch { classroomDelegate.onServiceBound(service) }
    }

    override fun onDisconnect() {
        // The previous selection is restored before the base disconnect runs, which undoes a
        // pending change made by changeIncomingLanguage.
        selectedIncomingLangInfo = prevSelectedIncomingLangInfo
        super.onDisconnect()
    }

    override fun detachService(vmCoroutineScope: CoroutineScope, service: ServiceSpeaker) {
        // Each flow gets its own coroutine in the given scope and ends with that scope.
        // sessionEvents is collected twice: the adapter handles connection events, and the last
        // collector forwards only LifecycleEvent values.
        vmCoroutineScope.launch { service.sessionEvents.collect(EventCollectorAdapter(0, this@SpeakerViewModel)) }
        vmCoroutineScope.launch { service.incomingSignals.collect(EventCollectorAdapter(1, classroomDelegate)) }
        vmCoroutineScope.launch { service.transcriptions.collect { stateHolder.handle(it) } }
        vmCoroutineScope.launch {
            service.outgoingLanguages.collect {
                // Only the size of the outgoing list is used: more than one entry enables the
                // picker, and the language shown stays currentLanguage.
                languageSelection.postValue(LanguageSelectionState(currentLanguage, it.size > 1))
            }
        }
        vmCoroutineScope.launch { service.publishingState.collect { streamingState.postValue(it) } }
        vmCoroutineScope.launch { service.sessionEvents.collect { if (it is LifecycleEvent) publisherEventFlow.emit(it) } }
    }

    /** The running poll, as VmSpeaker mapped it: the screen's polls button counts it. */
    val pollStates = MutableLiveData<PollState>()

    fun fetchRunningPoll() {
        viewModelScope.launch {
            // getOrNull turns a failed request into null, which maps to NoPoll like having no
            // running poll. A running poll the user has not voted on gives PollState.Active(true).
            val result = pollingApiService.get().getRunningPoll().getOrNull()
            pollStates.value = if (result != null) PollState.Active(!result.hasVoted) else PollState.NoPoll
        }
    }

    fun changeIncomingLanguage(langInfo: LanguageInfo) {
        // Without a bound service the request is dropped and both selections stay unchanged.
        val speaker = service ?: return
        prevSelectedIncomingLangInfo = currentLanguage
        selectedIncomingLangInfo = langInfo
        // When connected, the service switches language in place; otherwise connect() starts a
        // session, and its connectAsync looks up the session for the new language.
        if (speaker.isConnected()) {
            viewModelScope.launch {
                speaker.selectLanguage(langInfo)
            }
            return
        }
        connect()
    }

    override suspend fun connectAsync(service: ServiceSpeaker) {
        // The metadata cache is cleared and CONNECTING is posted before the lookup. If no session
        // matches the language, error() throws IllegalStateException naming the language code.
        sessionFetcher.clearCache()
        connectionEvents.postValue(ConnectionEvent.CONNECTING)
        val listenSession = findSessionForLanguage(currentLanguage)
            ?: error("Can't find session with language code: ${currentLanguage?.langCode}")
        val streamToken = sessionFetcher.getUpdatedSessionToken(listenSession, null)
        // The speaker's connection manager, which ConnectSpeakerAction builds and connects with
        // the classroom flag, language, session id and token.
        service.startSession(
            ConnectSpeakerAction(service, classroomDelegate.classroom, currentLanguage, listenSession.streamSessionId, streamToken)
        )
    }

    override suspend fun prepareSession(application: Application): ServiceSpeaker =
        bindServiceAndAwait(application, Intent(application, ServiceSpeaker::class.java))

    fun selectStreamingOption(option: StreamingOption) {
        // The option's enum name is logged as the value of event_streaming_option_selected. Video
        // is requested only for AudioAndVideo, and the second flag is true here, unlike the false,
        // false restart in EventCollectorAdapter.
        val value = option.name
        run {
            val bundle = Bundle()
            bundle.putString("value", value)
            Analytics.logEvent("event_streaming_option_selected", bundle)
        }
        classroomDelegate.startStreaming(option == StreamingOption.AudioAndVideo, true)
    }

    // --- The screen's members (FragmentSpeaker's calls). Mute, raise hand and the camera switch
    // go to the service and its connection manager; the rest (the mic button's publishing events,
    // audio levels) is kept here as the screen's state.

    private val sessionEventData = EventData<EventSession>()
    private val uiEventData = EventData<EventsUI>()
    private val updateSignalData = EventData<EventUpdateSignals>()
    private val incomingLevelData = MutableLiveData<Float>()
    private val outgoingLevelData = MutableLiveData<Float>()
    private val captioningEventData = MutableLiveData<ConnectionEvent>()
    private val informMessageData = MutableLiveData<String>()
    private val hostPresenceData = MutableLiveData<Boolean>()
    private val sessionClosedData = EventData<Boolean>()
    /**
     * This flow has no replay and 16 extra buffer slots. tryEmit fails only when a subscriber is
     * 16 values behind, and with no subscriber each event is dropped.
     */
    private val publisherEventFlow = MutableSharedFlow<LifecycleEvent>(extraBufferCapacity = 16)
    private val subtitleData = MutableLiveData<Subtitle>()
    private var chatMessages: MutableLiveData<ChatOutgoingData> = MutableLiveData()
    private var incomingChat: MutableLiveData<IncomingSignal> = MutableLiveData()

    private var loadedLanguages: List<LanguageInfo> = emptyList()
    private var captioningMessageText = ""
    private var captionsActive = false
    private var captionsAvailable = false
    private var captioningRoleAllowed = false
    private var sessionClosed = false
    private var cameraActive = false
    private var microphoneActive = false
    private var raisedHand = false
    private var loudspeaker = false
    private var languageListOpen = false
    private var zoom = 1f
    /**
     * Holds the wall-clock millis of the last touch, set by registerUserInteraction; it stays 0
     * until then.
     */
    private var lastInteraction = 0L

    init {
        // This block sits after subtitleData's declaration because property initializers and init
        // blocks run in source order; that way the collector writes to an initialized field.
        viewModelScope.launch { subtitles.collect { subtitleData.value = it } }
    }

    fun sessionData(): ModelRoom = room

    fun sessionEvents(): LiveData<EventSession> = sessionEventData

    fun uiEvents(): LiveData<EventsUI> = uiEventData

    fun updateSignals(): LiveData<EventUpdateSignals> = updateSignalData

    fun incomingLevel(): LiveData<Float> = incomingLevelData

    fun outgoingLevel(): LiveData<Float> = outgoingLevelData

    fun captioningEvents(): MutableLiveData<ConnectionEvent> = captioningEventData

    fun informMessages(): LiveData<String> = informMessageData

    fun hostPresence(): LiveData<Boolean> = hostPresenceData

    fun sessionClosedEvents(): LiveData<Boolean> = sessionClosedData

    fun publisherEvents(): Flow<LifecycleEvent> = publisherEventFlow

    fun subtitles(): LiveData<Subtitle> = subtitleData

    fun subtitleFlow(): Flow<Subtitle> = subtitles

    override fun disconnect() = super.disconnect()

    fun startSession() = connect()

    fun isSessionConnected(): Boolean = isConnected

    fun isNewToken(token: String): Boolean = isDifferentSession(token)

    fun prepareToExit() = onDeeplinkDisconnect()

    fun refreshEvent() = updateEventInfo()

    fun clearSession() {
        // Empties the session cache and the chat data together.
        sessionCache.clear()
        clearChatData()
    }

    /** The session is connected (the service's CONNECTED): the screen's Connected turns its mic and hand on. */
    fun onConnected() {
        isConnected = true
        // Set through value, synchronously; EventCollectorAdapter calls this on CONNECTED after it
        // has launched the poll request.
        sessionEventData.value = EventSession.Connected(currentLanguage, false)
    }

    fun onDisconnected() {
        // The mic and camera flags reset, so the toggles start from off after a reconnect;
        // raisedHand keeps its value.
        isConnected = false
        microphoneActive = false
        cameraActive = false
        sessionEventData.value = EventSession.Disconnected
    }

    fun setSessionClosed(closed: Boolean) {
        sessionClosed = closed
        // Only true is published to observers; false just updates the flag.
        if (closed) sessionClosedData.value = true
    }

    /**
     * For example, an event named Town Hall listened in en gives Town Hall/en; with no language,
     * the part after the slash is empty.
     */
    fun connectionInfo(): String = "${room.event.name}/${currentLanguage?.langCode ?: ""}"

    fun reportDisconnect(message: String, info: String) {
        Timber.i("speaker disconnected ($info): $message")
        // The disconnect is sent with currentLanguage, whereas EventCollectorAdapter reports the
        // stored previous language.
        sendDisconnectData(message, currentLanguage)
    }

    fun requiredPermissions(state: ActiveState): Array<String> = getPermissions(state)

    fun registerUserInteraction() {
        lastInteraction = System.currentTimeMillis()
    }

    fun isFullscreen(): Boolean = isFullscreenMode

    fun incomingLanguage(): LanguageInfo? = currentLanguage

    fun incomingLanguages(): List<LanguageInfo> = getLanguages()

    fun changeLanguage(language: LanguageInfo) = changeIncomingLanguage(language)

    fun setLanguageListOpen(open: Boolean) {
        languageListOpen = open
    }

    fun applyLoadedLanguages(languages: List<LanguageInfo>) {
        loadedLanguages = languages
    }

    fun refreshLanguageState() {
        // Sets value directly, unlike the postValue calls in init and detachService.
        languageSelection.value = LanguageSelectionState(currentLanguage, getLanguages().size > 1)
    }

    fun updateLanguages(
        incomingLanguages: List<Language>,
        captioningLanguages: List<LanguageInfo>?,
        muted: Boolean,
        context: Context,
    ) {
        // The list is copied into a new ArrayList before the base receives it; the picker flag is
        // recomputed afterwards.
        onLanguagesUpdated(ArrayList(incomingLanguages), captioningLanguages, muted, context)
        refreshLanguageState()
    }

    // Captions

    fun isCaptionsEnabledForEvent(): Boolean = room.event.captionsEnabled

    /**
     * Null settings or null names count as no captions, the same as an empty list.
     */
    fun hasCaptions(): Boolean = room.event.captionSettings?.languageNames?.isNotEmpty() == true

    /**
     * Returns the inverse of setCaptionsAvailable, so captions stay hidden until that is set to
     * true.
     */
    fun isCaptionsHidden(): Boolean = !captionsAvailable

    fun setCaptionsAvailable(available: Boolean) {
        captionsAvailable = available
    }

    fun isCaptioningActive(): Boolean = captionsActive

    fun setCaptionsActive(active: Boolean) {
        captionsActive = active
    }

    fun setCaptioningEnabled(enabled: Boolean) {
        isCaptionEnabled = enabled
    }

    fun setCaptioningRoleAllowed(allowed: Boolean) {
        captioningRoleAllowed = allowed
    }

    fun captioningLanguages(languageNames: List<Language>?): List<LanguageInfo> =
        languageNames.orEmpty().map { LanguageInfo(it.code, it.name) }

    fun isLanguageAvailable(language: LanguageInfo, languages: List<LanguageInfo>): Boolean =
        languages.contains(language)

    fun selectedCaptioningLanguage(): LanguageInfo = selectedCaptionsLangInfo

    fun saveCaptioningLanguage(language: LanguageInfo) {
        selectedCaptionsLangInfo = language
    }

    fun setCaptioningLanguage(language: LanguageInfo) {
        selectedCaptionsLangInfo = language
        // Unlike saveCaptioningLanguage, this also marks captioning as running; stopCaptioning
        // clears only that flag and keeps the language.
        isCaptionRunning = true
    }

    fun stopCaptioning() {
        isCaptionRunning = false
    }

    fun captioningInfo(): LanguageInfo = selectedCaptionsLangInfo

    fun availableCaptions(): List<LanguageInfo> = getCaptionLanguages()

    fun captioningMessage(): String = captioningMessageText

    fun setCaptioningMessage(message: String) {
        captioningMessageText = message
    }

    // Audio, publishing and video

    // The screen's mute: what the speaker publishes (the service's SetMuted), as VmSpeaker's
    // enableAudio/disableAudio.
    fun setAudioEnabled(enabled: Boolean) = speakerService?.setMuted(!enabled)

    /**
     * Goes through the base's setServiceMuted, unlike setAudioEnabled, which calls the service
     * directly and does nothing while no service is bound.
     */
    @JvmName("setMutedFromSettings")
    fun setMuted(muted: Boolean) = setServiceMuted(muted)

    fun onHostMuteChanged() {
        Timber.d("speaker: host changed the mute state")
    }

    fun setAudioOutput(useLoudspeaker: Boolean) {
        loudspeaker = useLoudspeaker
        // The choice is stored under use_loudspeaker, the key that the first init block resets to
        // false.
        preferences.edit { putBoolean("use_loudspeaker", useLoudspeaker) }
    }

    fun toggleAudioOutput() = setAudioOutput(!loudspeaker)

    // The screen's mic button: what the speaker publishes follows it (the service's SetMuted).
    fun toggleMicrophone() {
        // Mic on means unmuted: toggling from off sets microphoneActive true, unmutes the service
        // and emits PublishingStarted. The event is emitted even when no service is bound.
        microphoneActive = !microphoneActive
        setAudioEnabled(microphoneActive)
        publisherEventFlow.tryEmit(
            if (microphoneActive) LifecycleEvent.PublishingStarted else LifecycleEvent.PublishingStopped,
        )
    }

    fun startPublishing() {
        // startPublishing and stopPublishing change only the flag and the event, not the service's
        // mute state.
        microphoneActive = true
        publisherEventFlow.tryEmit(LifecycleEvent.PublishingStarted)
    }

    fun stopPublishing() {
        microphoneActive = false
        publisherEventFlow.tryEmit(LifecycleEvent.PublishingStopped)
    }

    fun toggleRaiseHand() {
        // The flag flips first; HandRaiseChange is sent only when a service and its session exist.
        raisedHand = !raisedHand
        speakerService?.session?.executeStateChange(HandRaiseChange(raisedHand))
    }

    fun isCameraOn(): Boolean = cameraActive

    fun setCameraActive(active: Boolean) {
        cameraActive = active
    }

    fun switchCamera() {
        // The analytics event is tracked even when no service is bound.
        speakerService?.switchCamera()
        AnalyticsTracker.trackEvent(TrackEvents.STREAMING_SWITCH_CAMERA_BTN_CLICK)
    }

    fun setZoom(scale: Float) {
        zoom = scale
    }

    fun isVideoEnabled(): Boolean = isIncomingVideoEnabled

    fun toggleVideo() {
        isIncomingVideoEnabled = !isIncomingVideoEnabled
    }

    // Start video streams with the camera (the streaming option with video); stopping is stopVideoPublishing.
    fun setVideoPublishing(enabled: Boolean) {
        // Turning video on goes through selectStreamingOption, so it also logs the analytics event
        // and starts audio with video; false only clears the flag.
        isOutgoingVideoEnabled = enabled
        if (enabled) selectStreamingOption(StreamingOption.AudioAndVideo)
    }

    fun stopVideoPublishing() {
        isOutgoingVideoEnabled = false
        // The flag is cleared before the controller stops streaming.
        classroomDelegate.stopStreaming()
    }

    /**
     * subscribeToVideo, resumeVideo and activateStream all call startStreaming with the same
     * stream id, and pauseVideo and deactivateStream both call stopStreaming.
     */
    fun subscribeToVideo(streamId: String) = startStreaming(streamId)

    fun pauseVideo(streamId: String) = stopStreaming(streamId)

    fun resumeVideo(streamId: String) = startStreaming(streamId)

    override fun activateStream(streamId: String) = startStreaming(streamId)

    override fun deactivateStream(streamId: String) = stopStreaming(streamId)

    // Chat

    /** The speaker may type in the event's chat unless the event turns that off. */
    fun isChatEnabled(): Boolean = !room.event.disableSpeakerTypeEventChat

    fun setChatMessageFlow(messages: MutableLiveData<ChatOutgoingData>) {
        // Replaces the held LiveData; observers of the earlier instance are not moved to the new
        // one.
        chatMessages = messages
    }

    fun setIncomingChatFlow(signals: MutableLiveData<IncomingSignal>) {
        incomingChat = signals
    }
}
