/*
 * A view model for the translator role that binds to ServiceTranslator, picks the floor or
 * language session to join, fetches its token and starts the connection, then relays the service's
 * flows into its own flows and EventData for the screen. A chosen language is looked up in
 * room.sessions, and when it has none a session is requested from the dynamic language provider.
 * Those requests run one at a time, guarded by outgoingLanguageInFlight, with a single
 * pendingLanguage slot drained after each reply. When the outgoing language has its own session, a
 * secondary connection is opened through TranslatorConnectionManager. A Timer countdown driven by
 * the service's isAloneInSession flow puts a timestamp into timeoutFlow after 15 minutes, and
 * recent selections are kept as two three-entry lists in preferences.
 */
package com.lorvotix.seltarix.main.roles.translator

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.lifecycle.viewModelScope
import com.com.lorvotix.seltarix.networking.MqttConnectionManager
import com.com.lorvotix.seltarix.networking.captioning.OkHttpCaptioningProvider
import com.com.lorvotix.seltarix.networking.dynamic_language.EntityRtcSession
import com.com.lorvotix.seltarix.networking.dynamic_language.PinCodeData
import com.com.lorvotix.seltarix.networking.dynamic_language.OkHttpDynamicLanguageProvider as DynamicLanguageProvider
import com.google.gson.Gson
import com.lorvotix.seltarix.authorization.interaction.usecase.RoomUseCases
import com.lorvotix.seltarix.authorization.interaction.usecase.SessionUseCases
import com.lorvotix.seltarix.connection.monitor.OpenTokConnectionMonitor
import com.lorvotix.seltarix.core.language.LanguageListModel
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.core.utils.isFloorSelected
import com.lorvotix.seltarix.core.utils.floorLanguageCode
import com.lorvotix.seltarix.datastore.models.ModelSession
import com.lorvotix.seltarix.datastore.models.TranslatorMode
import com.lorvotix.seltarix.datastore.models.UserRole
import com.lorvotix.seltarix.main.roles.translator.audio.ConsecutiveState
import com.lorvotix.seltarix.main.session.SessionMetadataHandler as SessionTokenProvider
import com.lorvotix.seltarix.main.session.BaseVmPublishableSession as SessionViewModel
import com.lorvotix.seltarix.metadata.interaction.SessionTokenMetadataUseCase
import com.lorvotix.seltarix.rtc.integration.ErrorCode
import app.core.Action
import app.core.ConnectionEvent
import app.core.ConnectionEvent as ConnectionStatus
import app.core.EventData
import app.core.CacheHolder
import app.core.LanguageListState as LanguageListChanged
import app.core.LanguageListType
import app.core.SessionCommand.LanguageUnavailable
import app.core.LanguageChangedState as LanguagesSelected
import app.core.LoggerHolder.logger as Logger
import app.core.SessionCommand
import app.core.SessionCredentials
import app.core.SessionLanguagesState as SessionDataInit
import app.core.PreferenceStore
import androidx.lifecycle.SavedStateHandle
import app.core.SubtitleStateHolderController as SubscriptionHandle
import app.core.bindServiceConnection as awaitServiceBinding
import app.core.hasSessionFor as hasSessionForLanguage
import app.core.parseLanguages as jsonToModelLanguageList
import app.core.toJson
import app.core.PreferenceUtils
import app.core.parseLanguage as selectionModelToLanguageListModel
import app.core.toModelSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import java.util.Timer
import javax.inject.Provider

/**
 * Constructor arguments that are not kept as properties go to the base class or to field
 * initializers; the captioning and dynamic language providers are dagger.Lazy, so each is created
 * only on its first get().
 */
class VmTranslator internal constructor(
    app: Application,
    handle: SavedStateHandle,
    metadataInteractionUseCase: SessionTokenMetadataUseCase,
    headsetListener: CacheHolder,
    managePredefinedLanguagesUseCase: Provider<*>,
    sessionDataStorage: PreferenceStore,
    subtitleProvider: dagger.Lazy<*>,
    mqttClientProvider: Provider<MqttConnectionManager>,
    roomUseCases: RoomUseCases,
    private val captioningApiService: dagger.Lazy<OkHttpCaptioningProvider>,
    private val provideDynamicLanguageProvider: dagger.Lazy<DynamicLanguageProvider>,
    sessionUseCases: SessionUseCases,
) : SessionViewModel<ServiceTranslator>(
    app,
    handle,
    headsetListener,
    sessionDataStorage,
    managePredefinedLanguagesUseCase,
    mqttClientProvider,
    roomUseCases,
    sessionUseCases,
) {
    /** Cleared by ResetTimerTask when the countdown runs out. */
    @JvmField
    var timeoutScheduled: Boolean = false
    /**
     * While true, updateTimeoutState only cancels a running countdown and never starts one.
     */
    private var timeoutDisabled: Boolean = false
    /**
     * When set, the next successful reply in sendLanguageAndDrainPending clears it and reconnects
     * to the current language once.
     */
    var isReady = false
    /**
     * True for the whole run of a sendLanguageAndDrainPending chain, pending items included; while
     * it holds, setOutgoingLanguage queues into pendingLanguage instead of launching a second
     * request.
     */
    internal var outgoingLanguageInFlight = false
    /**
     * One slot only: choosing A, then B and C while A's request runs leaves C here, so C is sent
     * after A and B is never sent.
     */
    internal var pendingLanguage: LanguageInfo? = null
    /**
     * The outgoing language still waiting for its session; a successful reply with the same
     * langCode clears it and opens the second incoming connection, and a failed reply also clears
     * it.
     */
    private var outgoingLanguage: LanguageInfo? = null
    var pendingConnect = false
    var isStarted = false
    var pinJob: Job? = null

    /** The screen's speaking run (FragmentTranslator.stopStreaming cancels it). */
    var speakingJob: Job? = null

    /** A language code that waits for the connection (FragmentTranslator.onSessionConnected applies it once). */
    var pendingLanguageCode: String? = null

    /**
     * Caches tokens, but connectAsync clears the cache before asking for any token.
     */
    private val sessionController: SessionTokenProvider = SessionTokenProvider(
        interaction = metadataInteractionUseCase,
        cacheEnabled = true,
    )
    /**
     * Receives every subtitle item that attachService collects from the service.
     */
    override val stateHolder: SubscriptionHandle = SubscriptionHandle(
        subtitleProvider,
        viewModelScope,
    )
    /**
     * Carries SessionDataInit, LanguagesSelected and LanguageListChanged states to the screen.
     */
    val sessionDataChanged = EventData<Any>()

    /**
     * Has no buffer: while a collector is present each emit waits for it, and with no collector
     * the item is dropped.
     */
    val serviceEventsFlow = MutableSharedFlow<Any>()
    /**
     * Eight extra slots let the relays in attachService keep going past a slow collector; a ninth
     * unread item makes emit suspend.
     */
    val languageSelectFlow = MutableSharedFlow<LanguageInfo>(extraBufferCapacity = 8)
    val sessionStateFlow = MutableSharedFlow<SessionCommand>(extraBufferCapacity = 8)
    val connectingFlow = MutableSharedFlow<Any>(extraBufferCapacity = 8)
    /**
     * The time in milliseconds when the countdown last ran out; 0 means it has not run out yet.
     */
    val timeoutFlow: MutableStateFlow<Long> = MutableStateFlow(0L)

    /**
     * Starts true until connectAsync sets it from the room's mode and the event flag, ignoring the
     * feature toggle.
     */
    private val _consecutiveModeIsEnabled = MutableStateFlow(true)

    val consecutiveModeIsEnabled = _consecutiveModeIsEnabled
    /**
     * Set by connectAsync; attachService reads it once to decide whether to relay
     * isConversationalRecording.
     */
    private val _conversationalModeIsEnabled = MutableStateFlow(false)
    val conversationalModeIsEnabled = _conversationalModeIsEnabled
    val commandFlow = EventData<Any>()
    /**
     * Created on first use; NONE means no locking, so the first read must not race across threads.
     */
    private val preferences: Lazy<SharedPreferences> =
        lazy(LazyThreadSafetyMode.NONE) {
            app.getSharedPreferences(
                "prefs",
                Context.MODE_PRIVATE,
            )
        }
    /**
     * 900,000 ms, that is 15 minutes alone in the session before onTimeout runs.
     */
    private val timeoutMillis: Long = 900_000L
    /**
     * A cancelled java.util.Timer can't schedule again, so updateTimeoutState makes a new one for
     * each countdown.
     */
    private var timer: Timer = Timer()

    /**
     * The floor language the user chose, if any; recheckListeningFloorForOutgoing falls back to
     * the event's floor language while it is null.
     */
    var floorSelection: LanguageInfo? = null

    /** The alone-in-session countdown ran out (ResetTimerTask): the screen gets the time it did. */
    fun onTimeout() {
        // ResetTimerTask runs on the Timer's own thread, so the value is set from the main
        // dispatcher instead.
        viewModelScope.launch(Dispatchers.Main) {
            timeoutFlow.value = System.currentTimeMillis()
        }
    }

    @Suppress("UnusedPrivateProperty")
    private var lastRequestId: String = ""

    @Suppress("UnusedPrivateProperty")
    private var lastSessionId: String = ""

    /**
     * Shared with the service and its connection manager in connectAsync, and stopped in
     * onCleared.
     */
    private val connectionMonitor: OpenTokConnectionMonitor = OpenTokConnectionMonitor()

    init {
        // Incoming starts at the first language from getLanguages() (null if there are none), and
        // outgoing starts empty.
        selectedIncomingLangInfo = getLanguages().firstOrNull()
        selectedOutgoingLangInfo = null

        val currentLanguage = currentLanguage
        val selectedOutgoing = selectedOutgoingLangInfo

        // With a floor session present, one more session is needed to count as an additional language
        val hasAdditionalLanguage = room.sessions.any { it.isFloor }.let {
            room.sessions.size > (if (it) 2 else 1)
        }

        sessionDataChanged.emit(
            SessionDataInit(
                currentLanguage,
                selectedOutgoing,
                hasAdditionalLanguage,
                availableSessions.isNotEmpty(),
            ),
        )

        // The two modes that attachService also switches to loudspeaker store true; every other
        // mode unmutes the service and stores false.
        if (room.translatorMode == TranslatorMode.AUDIO_AND_CAPTIONS ||
            room.translatorMode == TranslatorMode.CONSECUTIVE
        ) {
            preferences.value.edit { putBoolean("use_loudspeaker", true) }
        } else {
            setServiceMuted(false)
            preferences.value.edit { putBoolean("use_loudspeaker", false) }
        }

        // The PIN is fetched only when captions are not the only mode and the user is not a
        // translator.
        if (room.translatorMode != TranslatorMode.CAPTIONS_ONLY &&
            room.userRole != UserRole.TRANSLATOR
        ) {
            getPinData()
        }
    }

    /**
     * The event's PIN, fetched once the screen opens; a new PIN later comes as a signal
     * (IncomingSignal.NewPinGenerated). A failed request leaves the stored PIN as it is.
     */
    private suspend fun requestPinData() {
        val response = provideDynamicLanguageProvider.get().getPin()
        // With no data the function returns and the stored PIN stays as it was.
        val pinData = response.data as PinCodeData? ?: return
        sessionDataStorage.setPin(pinData.pinCode)
    }

    /**
     * Runs in viewModelScope, so the request is cancelled if the view model is cleared first.
     */
    private fun getPinData() {
        viewModelScope.launch {
            requestPinData()
        }
    }

    /** The outgoing language is heard through its own session, not the incoming one (a second incoming connection). */
    fun isRelaySession(): Boolean {
        // Gives false when the outgoing language has no session; gives true when it has one that
        // the current language does not share, including when the current language has none.
        val outgoing = findSessionForLanguage(selectedOutgoingLangInfo) ?: return false
        return outgoing.id != findSessionForLanguage(currentLanguage)?.id
    }

    /**
     * Captions-only mode joins the floor session and never opens a secondary connection, as
     * connectAsync shows.
     */
    val isCaptionsOnly: Boolean
        get() = room.translatorMode == TranslatorMode.CAPTIONS_ONLY

    /**
     * Suspends until the bound ServiceTranslator is returned for an Intent that targets it.
     */
    override suspend fun prepareSession(application: Application): ServiceTranslator =
        awaitServiceBinding<ServiceTranslator>(
            application,
            Intent(
                application,
                ServiceTranslator::class.java,
            ),
        )

    /**
     * Stores the selection as JSON, then puts it at the front of both the "now" and "later" recent
     * lists, each capped at three entries.
     */
    fun saveLanguageSelection(languageInfo: LanguageInfo) {
        val json = Gson().toJson(languageInfo)
        val storage = sessionDataStorage
        PreferenceUtils.putString(storage.prefs, "PREFS_LANGUAGE_SELECTION_NOW", json)

        val storagePreferences = storage.prefs
        val nowJson = storagePreferences
            .getPreferences()
            .getString("PREFS_LANGUAGE_PREVIOUS_NOW", null)
        val nowPrevious = jsonToModelLanguageList(nowJson)
        // The model is read back from the value just stored, so both lists get the same form of
        // the selection.
        val selectedLangModel = selectionModelToLanguageListModel(storage.getLanguageSelectionNow())
        // Example: [fr, de, it] plus a new es gives [es, fr, de, it], and removing index 3 leaves
        // [es, fr, de]; a language already in the list leaves the order unchanged.
        if (!nowPrevious.contains(selectedLangModel)) {
            nowPrevious.add(0, selectedLangModel)
            if (nowPrevious.size > 3) {
                nowPrevious.removeAt(3)
            }
        }
        val newNowJson = nowPrevious.toJson()
        // SharedPreferences.apply writes to disk in the background; the in-memory value changes at
        // once.
        storagePreferences.getPreferences().edit().apply {
            putString("PREFS_LANGUAGE_PREVIOUS_NOW", newNowJson)
            apply()
        }

        val laterJson = sessionDataStorage.getPreviousLanguagesLater()
        val laterPrevious = jsonToModelLanguageList(laterJson)
        if (!laterPrevious.contains(selectedLangModel)) {
            laterPrevious.add(0, selectedLangModel)
            if (laterPrevious.size > 3) {
                laterPrevious.removeAt(3)
            }
        }
        sessionDataStorage.setPreviousLanguagesLater(laterPrevious.toJson())
    }

    /**
     * The order is: announce the pair, point the manager at the outgoing session id (null while it
     * has no session), recheck the floor, then either open the second connection or request a
     * session.
     */
    fun setOutgoingLanguage(langInfo: LanguageInfo) {
        selectedOutgoingLangInfo = langInfo
        sessionDataChanged.emit(
            LanguagesSelected(currentLanguage, selectedOutgoingLangInfo),
        )
        val session = findSessionForLanguage(langInfo)

        val service = this.service
        if (service != null) {
            val sessionId = session?.streamSessionId
            val manager = service.connectionManager as TranslatorConnectionManager?
            if (manager != null) {
                manager.selectedListeningSessionId = sessionId
            }
        }
        recheckListeningFloorForOutgoing(langInfo)

        val lang = langInfo
        // A language that already has a session needs no request; otherwise one request runs at a
        // time and later choices wait in pendingLanguage.
        if (hasSessionForLanguage(lang, room.sessions)) {
            outgoingLanguage = null
            connectSecondIncomingIfNeeded(lang)
        } else {
            outgoingLanguage = lang
            if (!outgoingLanguageInFlight) {
                outgoingLanguageInFlight = true
                viewModelScope.launch {
                    sendLanguageAndDrainPending(lang)
                }
            } else {
                pendingLanguage = lang
            }
        }
    }

    /**
     * Both picks are matched by langCode and become null when nothing matches.
     */
    fun updateIncomingLanguageState() {
        val event = LanguageListChanged(
            availableSessions,
            getLanguages().firstOrNull { it.langCode == currentLanguage?.langCode },
            availableSessions.firstOrNull { it.langCode == selectedOutgoingLangInfo?.langCode },
        )
        sessionDataChanged.emit(event)
    }

    @Suppress("LogMessageLengthLimit")
    fun recheckListeningFloorForOutgoing(selectedOutgoing: LanguageInfo) {
        // A user-chosen floor takes precedence over the event's floor language; for example, floor
        // "en" with outgoing "en" makes the service listen to the floor.
        val floorLang = if (isFloorSelected(floorSelection)) {
            floorLanguageCode(floorSelection)
        } else {
            room.event.currentFloorLanguage.toString()
        }
        val isListeningFloor = floorLang == selectedOutgoing.langCode
        Logger.debug(
            "recheckListeningFloorForOutgoing: outgoing=${selectedOutgoing.langCode} " +
                "floorLang=$floorLang listenFloor=$isListeningFloor",
        )
        // Does nothing until a service is bound.
        service?.setListeningFloor(isListeningFloor)
    }

    /**
     * Reaches the manager only through a bound service; it does nothing without one.
     */
    fun setSecondaryAudioMuted(isMuted: Boolean) {
        val service = this.service ?: return
        val manager = service.connectionManager as TranslatorConnectionManager?
        manager?.setSecondaryAudioMuted(isMuted)
    }

    fun subscribeToLanguageCaptions(languageInfo: LanguageInfo) {
        Logger.debug("VmTranslator.subscribeToLanguageCaptions: ${languageInfo.langCode}")
        service?.attachCaptionLanguage(languageInfo)
    }

    /**
     * Fed by the service's isAloneInSession flow. A true value starts the countdown only if none
     * is running, so true at 0 and again at 5 minutes still fires at 15. A false value cancels a
     * running countdown.
     */
    fun updateTimeoutState(isTimeout: Boolean) {
        if (timeoutDisabled) {
            Logger.info("updateTimeoutState false")
            if (timeoutScheduled) {
                timer.cancel()
                timeoutScheduled = false
            }
        } else {
            Logger.info("updateTimeoutState $isTimeout")
            if (isTimeout) {
                if (!timeoutScheduled) {
                    timer = Timer()
                    timer.schedule(ResetTimerTask(this), timeoutMillis)
                    timeoutScheduled = true
                }
            } else {
                if (timeoutScheduled) {
                    timer.cancel()
                    timeoutScheduled = false
                }
            }
        }
    }

    /**
     * Returns a new mutable copy of the stored list.
     */
    fun getLanguageList(): List<LanguageListModel> {
        val json = sessionDataStorage.prefs.getPreferences().getString("PREFS_LANGUAGE_LIST", "")
        // A missing or empty stored list gives an empty result. (LanguageListModel carries no hidden
        // flag, so every stored entry is kept.)
        val clients: List<LanguageListModel> = if (json.isNullOrEmpty()) {
            ArrayList()
        } else {
            // Gson reads the list with the element type from LanguageListType, since a bare List
            // class would lose the element type.
            Gson().fromJson<List<LanguageListModel>>(json, LanguageListType().type)!!
        }
        return clients
            .toMutableList()
    }

    /**
     * Every relay is launched as a child of the given scope, so all of them stop when that scope
     * is cancelled.
     */
    override fun attachService(scope: CoroutineScope, service: ServiceTranslator): Unit = scope.run {
        val translatorService = service

        if (room.translatorMode == TranslatorMode.AUDIO_AND_CAPTIONS ||
            room.translatorMode == TranslatorMode.CONSECUTIVE
        ) {
            // Matches the loudspeaker preference that init stores for these two modes.
            translatorService.setUseLoudSpeaker(true)
        }

        launch {
            translatorService.connectionState.collect { serviceEventsFlow.emit(it) }
        }
        launch {
            translatorService.languageChanges.collect { languageSelectFlow.emit(it) }
        }
        launch {
            translatorService.sessionCommands.collect { sessionStateFlow.emit(it) }
        }
        launch {
            // Drives the countdown directly instead of passing through a flow.
            translatorService.isAloneInSession.collect { updateTimeoutState(it) }
        }
        launch {
            translatorService.connectingEvents.collect { connectingFlow.emit(it) }
        }
        launch {
            translatorService.subtitles.collect { stateHolder.handle(it) }
        }

        // Consecutive states are relayed only when the mode or the event asks for it and the
        // feature toggle is true; a missing toggle counts as false.
        if (room.translatorMode == TranslatorMode.CONSECUTIVE || room.event.consecutiveTranslation == true) {
            val toggle = sessionDataStorage.getFeatureToggles()["consecutiveTranslation"] as Boolean?
            if (toggle ?: false) {
                launch {
                    translatorService.consecutiveState.collect { state ->
                        commandFlow.emit(state)
                    }
                }
            }
        }
        // The flag is read as it stands when this runs; a later change neither starts nor stops
        // this relay.
        if (_conversationalModeIsEnabled.value) {
            launch {
                translatorService.isConversationalRecording.collect { recording ->
                    commandFlow.emit(recording)
                }
            }
        }
    }

    override fun detachService(scope: CoroutineScope, service: ServiceTranslator) {
        // The translator role needs no extra service subscriptions
    }

    /**
     * Picks the session, fetches its token, sets the service modes, clears the service's recording
     * and playback state, hands over the connect action, starts the connection, and then may open
     * a secondary connection for the outgoing language.
     */
    override suspend fun connectAsync(service: ServiceTranslator) {
        val translatorService = service
        sessionController.clearCache()
        // CONNECTING is posted first, so an error posted by the lookups below follows it on the
        // bus.
        eventBus.post(ConnectionStatus.CONNECTING)
        val session: ModelSession
        // Captions-only mode joins the first floor session whatever the current language is; any
        // other mode needs a session for the current language.
        if (room.translatorMode == TranslatorMode.CAPTIONS_ONLY) {
            session = room.sessions.firstOrNull { it.isFloor }
                ?: run {
                    Logger.e("Can't find floor session for CAPTIONS_ONLY mode")
                    eventBus.post(
                        ConnectionEvent.Error(
                            ErrorCode.UnknownError,
                            "No floor session available",
                        ),
                    )
                    return
                }
        } else {
            session = findSessionForLanguage(currentLanguage)
                ?: run {
                    val langId = currentLanguage?.langCode
                    val sessionLangs = room.sessions.map { it.language.code }
                    Logger.e("Can't find session for language: $langId — sessions: $sessionLangs")
                    eventBus.post(
                        ConnectionEvent.Error(
                            ErrorCode.UnknownError,
                            "Language session not available: ${currentLanguage?.langCode}",
                        ),
                    )
                    return
                }
        }
        val token = sessionController.getUpdatedSessionToken(session, null)
        // Both the room's mode and the event flag count; the service gets consecutive mode only
        // when the toggle also allows it.
        val isConsecutiveParticipate = room.translatorMode == TranslatorMode.CONSECUTIVE ||
            room.event.consecutiveTranslation == true
        val toggleStateRead =
            sessionDataStorage.getFeatureToggles()["consecutiveTranslation"] as Boolean? ?: false
        Logger.debug(
            "[jdoe] connectService: translatorMode=${room.translatorMode} " +
                "event.consecutiveTranslation=${room.event.consecutiveTranslation} isConsecutive=$isConsecutiveParticipate " +
                "consecutiveToggle=$toggleStateRead → setConsecutiveMode=${isConsecutiveParticipate && toggleStateRead}",
        )
        translatorService.setConsecutiveMode(isConsecutiveParticipate && toggleStateRead)
        _consecutiveModeIsEnabled.value = isConsecutiveParticipate
        // Example: AUDIO_AND_CAPTIONS with consecutiveTranslation null gives true; CONSECUTIVE
        // mode, or any event with consecutiveTranslation true, gives false.
        val isConversationalParticipate =
            (
                room.translatorMode == TranslatorMode.AUDIO_AND_CAPTIONS ||
                    room.translatorMode == TranslatorMode.CAPTIONS_ONLY
                ) &&
                room.event.consecutiveTranslation != true
        Logger.debug(
            "[jdoe] connectService: isConversational=$isConversationalParticipate event.consecutiveTranslation=${room.event.consecutiveTranslation}",
        )
        translatorService.isConversational = isConversationalParticipate
        // Players and recording state from an earlier connection are stopped and reset, so nothing
        // carries over into this one.
        for (holder in translatorService.audioPlayers.values) {
            holder.controller.stop()
        }
        translatorService.audioPlayers.clear()
        translatorService.pendingRecording = null
        translatorService.pendingTranslation = null
        translatorService.recordingProgress.set(null)
        translatorService.consecutiveState.value = ConsecutiveState.IDLE
        translatorService.isConversationalRecording.value = false

        _conversationalModeIsEnabled.value = isConversationalParticipate
        // The service and its manager get the same monitor instance, which onCleared stops.
        translatorService.connectionMonitor = connectionMonitor

        (translatorService.connectionManager as? TranslatorConnectionManager)?.connectionMonitor =
            connectionMonitor

        translatorService.prepareIncoming(
            // TranslatorActionDispatcher's connect case (kind 2), moved into the service as its
            // connect: the dispatcher's picker cases need the screen, outside the build.
            Action {
                translatorService.connect(
                    currentLanguage,
                    session.streamSessionId,
                    token,
                )
            },
        )
        // startConnection comes after prepareIncoming, so the connect action with this session and
        // token is already in place.
        translatorService.startConnection()
        if (room.translatorMode == TranslatorMode.CAPTIONS_ONLY) return
        val outgoingSession = findSessionForLanguage(selectedOutgoingLangInfo)
        // No second connection is needed when the outgoing language has no session or shares the
        // incoming one.
        if (outgoingSession == null || outgoingSession.id == session.id) return
        // The secondary session gets its own token, also taken from the cache that was cleared at
        // the start.
        val audioToken = sessionController.getUpdatedSessionToken(outgoingSession, null)
        (translatorService.connectionManager as TranslatorConnectionManager?)
            ?.connectSecondary(SessionCredentials(outgoingSession.streamSessionId, audioToken))
    }

    /**
     * Returns silently without a bound service or a current language; with a connected service it
     * reruns connectAsync, otherwise it calls the base class's connect().
     */
    fun connectToLanguage() {
        val service = this.service ?: return
        val info = currentLanguage ?: return
        // Captions-only mode skips this check because connectAsync uses the floor session instead.
        if (room.translatorMode != TranslatorMode.CAPTIONS_ONLY && findSessionForLanguage(info) == null) {
            Logger.e("connectToLanguage: no session for ${info.langCode}, aborting")
            eventBus.post(
                ConnectionEvent.Error(
                    ErrorCode.UnknownError,
                    "Language session not available: ${info.langCode}",
                ),
            )
            return
        }
        // The selection is saved before connecting, so it stays saved even if the connection
        // fails.
        saveLanguageSelection(info)
        if (service.isConnected()) {
            viewModelScope.launch {
                connectAsync(service)
            }
            return
        }
        connect()
    }

    /**
     * Lets non-suspending callers send a command; with eight buffer slots, emit returns at once
     * unless the buffer is full.
     */
    fun emit(command: SessionCommand) {
        viewModelScope.launch {
            sessionStateFlow.emit(command)
        }
    }

    /**
     * The countdown is cancelled here as well, so no onTimeout can follow a cleared view model.
     */
    override fun onCleared() {
        super.onCleared()
        connectionMonitor.stopAllMonitoring()
        timer.cancel()
        timeoutScheduled = false
    }

    /**
     * Like sendLanguageAndDrainPending but with no queue or reconnect: an existing session returns
     * at once, and a reply without a session sends LanguageUnavailable.
     */
    suspend fun provisionIfNeeded(receivedLang: LanguageInfo) {
        if (hasSessionForLanguage(receivedLang, room.sessions)) return

        val response = (provideDynamicLanguageProvider.get() as DynamicLanguageProvider)
            .sendDynamicLanguage(receivedLang.langCode, receivedLang.isOnlyTranslated)
        val entity = response.data as EntityRtcSession?
        if (entity != null) {
            val model = entity.toModelSession()

            val sessions = room.sessions.toMutableList()
            // A session with the same id is removed first, so a repeated reply replaces the old
            // copy instead of adding a second one.
            sessions.removeAll { it.id == model.id }
            sessions.add(model)
            room.sessions = sessions

            availableSessions.add(receivedLang)
            return
        }
        emit(LanguageUnavailable)
    }

    /**
     * Runs one request, applies its result, then calls itself for the queued language after 100
     * ms. Example: A in flight, C queued: A's reply is handled, C is sent, and the flag clears
     * only when C's reply finds the slot empty.
     */
    suspend fun sendLanguageAndDrainPending(lang: LanguageInfo) {
        // A language offered only as translated captions is added as such (captions/languages/add/translated).
        val response = (provideDynamicLanguageProvider.get() as DynamicLanguageProvider)
            .sendDynamicLanguage(lang.langCode, lang.isOnlyTranslated)
        val entity = response.data as EntityRtcSession?
        if (entity != null) {
            val model = entity.toModelSession()

            val sessions = room.sessions.toMutableList()
            sessions.removeAll { it.id == model.id }
            sessions.add(model)
            room.sessions = sessions

            // isReady makes the first successful reply reconnect to the current language and save
            // the new language as the selection.
            if (isReady) {
                isReady = false
                connectToLanguage()
                saveLanguageSelection(lang)
            }

            availableSessions.add(lang)
            if (outgoingLanguage?.langCode == lang.langCode) {
                outgoingLanguage = null
                connectSecondIncomingIfNeeded(lang)
            }
        } else {
            // On failure the waiting outgoing language is dropped and the screen gets
            // LanguageUnavailable.
            outgoingLanguage = null
            emit(LanguageUnavailable)
        }

        val pending = pendingLanguage
        if (pending == null) {
            outgoingLanguageInFlight = false
            return
        }
        pendingLanguage = null
        // The 100 ms wait comes before the next request in the chain.
        delay(100)
        sendLanguageAndDrainPending(pending)
    }

    /**
     * Opens a secondary connection only when both languages have sessions and they differ; it
     * returns silently without a service.
     */
    fun connectSecondIncomingIfNeeded(receivedLang: LanguageInfo) {
        val service = this.service ?: return

        val currentSession = findSessionForLanguage(currentLanguage) ?: return
        val receivedSession = findSessionForLanguage(receivedLang) ?: return

        if (currentSession.id != receivedSession.id) {
            viewModelScope.launch {
                // The token is fetched in a coroutine because getUpdatedSessionToken suspends; the
                // connect call is skipped if the manager is not a TranslatorConnectionManager.
                val token = sessionController.getUpdatedSessionToken(receivedSession, null)
                (service.connectionManager as TranslatorConnectionManager?)
                    ?.connectSecondary(SessionCredentials(receivedSession.streamSessionId, token))
            }
        }
    }
}
