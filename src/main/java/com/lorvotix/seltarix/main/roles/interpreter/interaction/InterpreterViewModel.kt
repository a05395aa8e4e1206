package com.lorvotix.seltarix.main.roles.interpreter.interaction

import android.app.Application
import app.core.bindServiceConnection
import android.content.Context
import android.content.Intent
import androidx.core.content.edit
import androidx.lifecycle.viewModelScope
import app.core.CacheHolder
import app.core.EventData
import app.core.LanguageChangedState
import app.core.LanguageListState
import app.core.LanguageState
import android.widget.Toast
import app.core.ConnectionEvent
import app.core.PreferenceStore
import app.core.TokenCache
import app.core.SubtitleStateHolderController
import androidx.lifecycle.SavedStateHandle
import com.com.lorvotix.seltarix.networking.MqttConnectionManager
import com.seltarix.seltarix.R
import com.lorvotix.seltarix.authorization.interaction.usecase.RoomUseCases
import com.lorvotix.seltarix.authorization.interaction.usecase.SessionUseCases
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.main.roles.interpreter.service.ServiceInterpreter
import com.lorvotix.seltarix.main.session.BaseVmPublishableSession
import com.lorvotix.seltarix.main.session.SessionMetadataHandler
import com.lorvotix.seltarix.main.session.SessionViewModel
import com.lorvotix.seltarix.metadata.interaction.SessionTokenMetadataUseCase
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import com.lorvotix.seltarix.subtitles.SpeechSubtitle
import com.lorvotix.seltarix.subtitles.TextSubtitle
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import javax.inject.Provider
import androidx.lifecycle.LiveData
import com.lorvotix.seltarix.main.EventSession
import com.lorvotix.seltarix.main.EventUpdateSignals
import com.lorvotix.seltarix.main.EventsUI
import com.lorvotix.seltarix.main.EventsSubtitles
import com.lorvotix.seltarix.main.roles.main.ActiveState
import com.lorvotix.seltarix.main.session.BaseVmSession.Companion.getPermissions
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

internal class InterpreterViewModel(
    application: Application,
    handle: SavedStateHandle,
    incomingMetadataUseCase: SessionTokenMetadataUseCase,
    outgoingMetadataUseCase: SessionTokenMetadataUseCase,
    headsetListener: CacheHolder,
    sessionDataStorage: PreferenceStore,
    streamClientHolder: Provider<*>,
    subtitleProvider: dagger.Lazy<*>,
    mqttClientProvider: Provider<MqttConnectionManager>,
    roomUseCases: RoomUseCases,
    sessionUseCases: SessionUseCases
) : BaseVmPublishableSession<ServiceInterpreter>(
    application, handle, headsetListener, sessionDataStorage,
    streamClientHolder, mqttClientProvider, roomUseCases, sessionUseCases
), SessionViewModel {

    val subtitleManager = SubtitleStateHolderController(subtitleProvider, viewModelScope)
    var lastIncomingLanguage: LanguageInfo? = null
    var lastOutgoingLanguage: LanguageInfo? = null

    val languageEvents = EventData<Any>()
    val alertEvents = EventData<Any>()

    val incomingMetadataHolder: SessionMetadataHandler
    val outgoingMetadataHolder: SessionMetadataHandler

    init {
        // Both holders share one cache
        val sessionCache = TokenCache()
        incomingMetadataHolder = SessionMetadataHandler(
            sessionCache,
            incomingMetadataUseCase,
            false
        )
        outgoingMetadataHolder = SessionMetadataHandler(
            sessionCache,
            outgoingMetadataUseCase,
            false
        )
    }

    /**
     * Lazy with no locking, so it must be read from one thread only.
     */
    private val preferences by lazy(LazyThreadSafetyMode.NONE) {
        application.getSharedPreferences(
            "Interpreter's preferences",
            Context.MODE_PRIVATE
        )
    }

    init {
        // roomSessions must not be empty, or first() throws.
        selectedIncomingLangInfo = roomSessions.first()
        selectedOutgoingLangInfo = null
        // && binds tighter than ||, so the flag is true for more than two sessions, or for two
        // with no floor. Floor plus one gives false. Two non-floor sessions give true.
        languageEvents.emit(
            LanguageState(
                currentLanguage,
                selectedOutgoingLangInfo,
                room.sessions.firstOrNull { it.isFloor } == null &&
                    room.sessions.size > 1 ||
                    room.sessions.size > 2,
                availableSessions.isNotEmpty()
            )
        )
        setServiceMuted(false)
        // The loudspeaker preference is reset to false each time this view model is created.
        preferences.edit { putBoolean("use_loudspeaker", false) }
    }

    override fun attachService(
        scope: CoroutineScope,
        service: ServiceInterpreter
    ) {
        scope.launch {
            service.incomingSignals.collect(IncomingSignalHandler(this@InterpreterViewModel))
        }
    }

    override fun detachService(
        scope: CoroutineScope,
        service: ServiceInterpreter
    ) {
        // Each observer runs in its own coroutine, so one suspending does not hold up the others.
        scope.launch { observeConnectionState(service) }
        scope.launch { observePublisherState(service) }
        scope.launch { observeAudioState(service) }
        scope.launch { observeCaptioning(service) }
        scope.launch { observeSubscribers(service) }
    }

    override suspend fun prepareSession(application: Application): ServiceInterpreter {
        return bindServiceConnection(
            application, Intent(application, ServiceInterpreter::class.java)
        )
    }

    override suspend fun connectAsync(service: ServiceInterpreter) {
        // Both holders start empty on every connect. The connect itself is launched, so this
        // returns before it finishes.
        incomingMetadataHolder.clearCache()
        outgoingMetadataHolder.clearCache()
        viewModelScope.launch {
            connectServiceTask(this@InterpreterViewModel, service)
        }
    }

    override val stateHolder: SubtitleStateHolderController get() = subtitleManager

    fun changeOutgoingLanguage(
        languageInfo: LanguageInfo,
        mask: Int
    ) {
        // Bit 0x4 of mask decides notify. For example, mask = 2 gives true, and mask = 4 or 6 gives false.
        val notify = (mask and 0x4) == 0x0
        val service = service ?: return
        // Picking the same outgoing language is ignored only while a session exists. Without one,
        // the state is still posted and the connection toggled.
        if (service.hasSession()) {
            if (selectedOutgoingLangInfo == languageInfo) return
        }
        val previousOutgoing = selectedOutgoingLangInfo
        selectedOutgoingLangInfo = languageInfo
        // Incoming and outgoing may not match. The new incoming is picked in this order: a room
        // session with the previous outgoing code (the pair swaps), then an available session
        // differing from current, then a room session differing from outgoing. The last step
        // throws if none exists.
        if (selectedOutgoingLangInfo == currentLanguage) {
            val pickedNewInLang =
                roomSessions.firstOrNull { it.langCode == previousOutgoing?.langCode }
                    ?: availableSessions.firstOrNull { it.langCode != currentLanguage?.langCode }
                    ?: roomSessions.first { it.langCode != selectedOutgoingLangInfo?.langCode }
            selectedIncomingLangInfo = pickedNewInLang
            val newInLangName = pickedNewInLang.langName
            val announcement = getApplication<Application>().getString(
                R.string.cd_announcement_incoming_session_automatically_changed,
                newInLangName
            )
            getApplication<Application>().showToast(announcement)
        }
        if (service.hasSession()) {
            viewModelScope.launch {
                changeOutgoingLanguageTask(this@InterpreterViewModel, languageInfo, service, notify)
            }
        } else {
            languageEvents.emit(LanguageChangedState(currentLanguage, selectedOutgoingLangInfo))
            toggleConnection()
        }
    }

    fun changeIncomingLanguage(
        languageInfo: LanguageInfo,
        notify: Boolean
    ) {
        lateinit var pickedNewOutLang: LanguageInfo
        val service = service?: return
        // Records whether the outgoing language was switched automatically, for the task below.
        val pickedNewOutLangSelected = Ref.BooleanRef()
        // Captured before currentLanguage changes, so the task still sees the previous incoming
        // language.
        val oldLang = Ref.ObjectRef<LanguageInfo?>().also { it.element = currentLanguage }
        if (currentLanguage == languageInfo) return
        // The outgoing language is moved off the new incoming one. If no candidate exists, the
        // call returns before anything has changed.
        if (languageInfo == selectedOutgoingLangInfo) {
            pickedNewOutLang = availableSessions.firstOrNull {
                it.langCode == currentLanguage?.langCode
            } ?: availableSessions.firstOrNull {
                it.langCode != languageInfo.langCode
            } ?: return
            pickedNewOutLangSelected.element = true
            selectedOutgoingLangInfo = pickedNewOutLang
            val newOutLangName = pickedNewOutLang.langName
            val announcement = getApplication<Application>().getString(
                R.string.cd_announcement_outgoing_session_automatically_changed,
                newOutLangName
            )
            getApplication<Application>().showToast(announcement)
        }
        selectedIncomingLangInfo = languageInfo
        if (service.hasSession()) {
            viewModelScope.launch {
                changeIncomingLanguageTask(
                    this@InterpreterViewModel,
                    languageInfo,
                    pickedNewOutLangSelected,
                    service,
                    notify,
                    oldLang
                )
            }
        } else {
            languageEvents.emit(LanguageChangedState(currentLanguage, selectedOutgoingLangInfo))
        }
    }

    fun emitLanguageState() {
        // A null selection never overwrites the remembered outgoing language.
        if (selectedOutgoingLangInfo != null) lastOutgoingLanguage = selectedOutgoingLangInfo
        languageEvents.emit(
            LanguageListState(
                this@InterpreterViewModel.availableSessions,
                roomSessions.firstOrNull { it.langCode == currentLanguage?.langCode },
                this@InterpreterViewModel.availableSessions.firstOrNull { it.langCode == selectedOutgoingLangInfo?.langCode }
            )
        )
    }

    /** The incoming audio level (the incoming session's streams), from the service. */
    val incomingAudioLevel = EventData<Float>()
    /** The outgoing audio level (this interpreter's publisher), from the service. */
    val outgoingAudioLevel = EventData<Float>()

    /** The service bound now, for the signal handler. */
    internal val interpreterService: ServiceInterpreter? get() = service

    /** A forced exit (host or moderator logout, event ended): the session is disconnected. */
    internal fun forceLogout() {
        disconnect()
    }

    // The service's flows are forwarded each in its own coroutine (detachService launches them).
    // Connected also reaches the screen's session events, whose Connected turns its mic button on.
    private suspend fun observeConnectionState(service: ServiceInterpreter) {
        service.mqttEvents.collect {
            connectionEvents.emit(it)
            if (it == ConnectionEvent.CONNECTED) sessionEventData.emit(EventSession.Connected(currentLanguage, false))
        }
    }

    private suspend fun observePublisherState(service: ServiceInterpreter) {
        service.secondaryVolumeLevel.collect { outgoingAudioLevel.emit(it) }
    }

    private suspend fun observeAudioState(service: ServiceInterpreter) {
        service.volumeLevel.collect { incomingAudioLevel.emit(it) }
    }

    private suspend fun observeCaptioning(service: ServiceInterpreter) {
        // Captions reach the view model as captioning signals (IncomingSignalHandler).
    }

    private suspend fun observeSubscribers(service: ServiceInterpreter) {
        // The service exposes no subscriber list (InterpreterConnectionManager keeps its subscribers).
    }

    /** A final caption line from a captioning signal. */
    internal fun addCaptioningFinal(message: IncomingSignal.CaptionTextMessage) {
        subtitleManager.handle(TextSubtitle(message.captioningText, message.speaker, message.captioningLang))
    }

    /** A partial caption line, replaced by the next one. */
    internal fun addCaptioningPartial(message: IncomingSignal.CaptionTextMessage) {
        subtitleManager.handle(SpeechSubtitle(message.captioningText, message.speaker, message.captioningLang))
    }

    // Members the interpreter screen (FragmentInterpreter) reads, written from its calls, after
    // the speaker view model's. Where the base already does the thing, they return the base's member.

    private val sessionEventData = EventData<EventSession>()
    private val uiEventData = EventData<EventsUI>()
    private val updateSignalData = EventData<EventUpdateSignals>()

    /** What the screen hears from its session (connected, streams, disconnected ...). */
    val sessionEvents: LiveData<EventSession> get() = sessionEventData

    /** The screen's UI events (the base's uiEvents carries Any). */
    fun uiEvents(): LiveData<EventsUI> = uiEventData

    /** The screen's captions channel. */
    val subtitlesEvents = EventData<EventsSubtitles>()

    /** Event updates (languages changed or removed, session closed). */
    val eventUpdates: LiveData<EventUpdateSignals> get() = updateSignalData

    /** The base's connection events, as a flow for the view lifecycle. */
    val connectionState: Flow<ConnectionEvent> get() = eventFlow

    fun incomingLanguage(): LanguageInfo? = currentLanguage

    fun outgoingLanguage(): LanguageInfo? = selectedOutgoingLangInfo

    val incomingLanguages: List<LanguageInfo> get() = roomSessions

    val outgoingLanguages: List<LanguageInfo> get() = availableSessions

    /**
     * The languages on the screen's buttons. Set from the selection when the screen changes a
     * language; the change tasks themselves run later on the service.
     */
    val incomingLanguageFlow = MutableStateFlow(currentLanguage)
    val outgoingLanguageNameFlow = MutableStateFlow(selectedOutgoingLangInfo?.langName)

    /** True while a language picker is open. */
    var isSelectingLanguage = false

    /** The captions language last picked on the screen, the Off and Floor markers included. */
    var selectedLanguageName: LanguageInfo = selectedCaptionsLangInfo

    var isSubtitlesPanelShown = false

    var isSubtitlesButtonVisible = false

    val isCaptioningEnabled: Boolean get() = isCaptionEnabled

    val hasCaptioningLanguages: Boolean get() = getCaptionLanguages().isNotEmpty()

    var isSessionConnected: Boolean
        get() = isConnected
        set(value) {
            isConnected = value
        }

    /** The language captions are shown in ("Off" turns them off); none changes nothing. */
    fun setCaptioningLanguage(language: LanguageInfo?) {
        if (language != null) selectedCaptionsLangInfo = language
    }

    /** Announces this client on a language's channel (none: nothing is sent). */
    fun joinLanguageChannel(language: LanguageInfo?) {
        if (language != null) sendEmiConnected(language)
    }

    /** A null language (picker closed without a choice) changes nothing. */
    fun updateIncomingLanguage(language: LanguageInfo?, notify: Boolean) {
        if (language == null) return
        changeIncomingLanguage(language, notify)
        publishLanguages()
    }

    /** A null language changes nothing; 0 is the default mask of changeOutgoingLanguage (notify true). */
    fun updateOutgoingLanguage(language: LanguageInfo?) {
        if (language == null) return
        changeOutgoingLanguage(language, 0)
        publishLanguages()
    }

    private fun publishLanguages() {
        incomingLanguageFlow.value = currentLanguage
        outgoingLanguageNameFlow.value = selectedOutgoingLangInfo?.langName
    }

    /** Light navigation-bar icons outside fullscreen. */
    fun shouldUseLightNavBar(): Boolean = !isFullscreenMode

    fun requiredPermissions(state: ActiveState): Array<String> = getPermissions(state)

    /** A stream belongs to this screen when it is the one the session streams. */
    fun matchesStream(streamId: String): Boolean = streamId == currentStreamId

    // The video pager's page streams (as SpeakerViewModel's).
    override fun activateStream(streamId: String) = startStreaming(streamId)

    override fun deactivateStream(streamId: String) = stopStreaming(streamId)

    /** The stream list changed: the screen reloads its videos. */
    fun refreshStreams() {
        sessionEventData.emit(EventSession.StreamsChanged)
    }

    private fun Application.showToast(text: String) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }
}
