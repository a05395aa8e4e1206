/*
 * Drives the RMTC role's screen. It obtains ServiceRmtc with an Intent and listens to its
 * connection, subtitle, audio and signal flows in attachService. It connects the service through
 * connectService to the room session that matches the selected incoming language, after refreshing
 * that session's token or the floor session's token. The room, the selected incoming, outgoing and
 * captions languages and the pending-change flags are state shared by the language methods, which
 * either apply a change at once or defer it depending on whether the service is connected. As
 * chairperson, subtitles are appended to a transcript kept under the session token, and an
 * inactivity timer follows the service's connectionEnabled flow.
 */
package com.lorvotix.seltarix.main.roles.rmtc.interaction

import android.app.Application
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.preference.PreferenceManager
import android.text.Html
import android.text.SpannableStringBuilder
import androidx.lifecycle.viewModelScope
import app.core.AppLogger
import app.core.SubtitleStateHolderController
import app.core.ChangeLanguage
import app.core.ConnectionEvent
import app.core.EventData
import app.core.CacheHolder
import app.core.LanguageListState
import app.core.RmtcEvent
import app.core.LanguageSelectionDialog
import app.core.PreferenceUtils
import app.core.parseLanguage
import app.core.PreferenceStore
import app.core.SessionLanguagesState
import com.lorvotix.seltarix.subtitles.Subtitle
import com.lorvotix.seltarix.subtitles.TextSubtitle
import androidx.lifecycle.SavedStateHandle
import com.com.lorvotix.seltarix.networking.MqttConnectionManager
import com.com.lorvotix.seltarix.networking.captioning.OkHttpCaptioningProvider
import com.com.lorvotix.seltarix.networking.dynamic_language.OkHttpDynamicLanguageProvider
import javax.inject.Provider
import app.core.bindServiceConnection
import app.core.hasSessionFor
import app.core.parseLanguages
import app.core.toJson
import app.core.toLoginError
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import com.google.gson.Gson
import com.lorvotix.seltarix.analytics.Analytics
import common.EventSession
import common.EventUpdateSignals
import common.EventsSignal
import common.MicrophoneEvents
import common.Participant
import common.ParticipantJoined
import common.PinChanged
import common.SessionConnected
import common.SessionDisconnected
import common.SessionReconnected
import com.lorvotix.seltarix.authorization.interaction.usecase.RoomUseCases
import com.lorvotix.seltarix.authorization.interaction.usecase.SessionUseCases
import com.lorvotix.seltarix.connection.monitor.OpenTokConnectionMonitor
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.core.utils.isNotNullOrEmpty
import com.lorvotix.seltarix.main.roles.rmtc.service.RmtcConnectAction
import com.lorvotix.seltarix.main.roles.rmtc.service.RmtcConnectionManager
import com.lorvotix.seltarix.main.roles.rmtc.service.ServiceRmtc
import com.lorvotix.seltarix.main.session.BaseVmPublishableSession
import com.lorvotix.seltarix.main.session.SessionMetadataHandler
import app.core.StorageProvider
import com.lorvotix.seltarix.datastore.models.ModelSession
import com.lorvotix.seltarix.metadata.interaction.SessionTokenMetadataUseCase
import com.newrelic.agent.android.instrumentation.Instrumented
import java.util.Timer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import com.lorvotix.seltarix.core.roomlist.RoomListProcessor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Most constructor arguments go straight to BaseVmPublishableSession. The two metadata use cases
 * feed the incoming and outgoing token handlers, and subtitleProvider feeds captionState.
 */
@Instrumented
internal class RmtcViewModel(
    application: Application,
    handle: SavedStateHandle,
    incomingMetadataInteractor: SessionTokenMetadataUseCase,
    outgoingMetadataInteractor: SessionTokenMetadataUseCase,
    headsetListener: CacheHolder,
    settingsRepository: Provider<*>,
    sessionDataStorage: PreferenceStore,
    subtitleProvider: dagger.Lazy<*>,
    mqttClientProvider: Provider<MqttConnectionManager>,
    roomAuth: RoomUseCases,
    val captioningApiService: dagger.Lazy<OkHttpCaptioningProvider>,
    val provideDynamicLanguageProvider: dagger.Lazy<OkHttpDynamicLanguageProvider>,
    sessionAuth: SessionUseCases
) : BaseVmPublishableSession<ServiceRmtc>(
    application,
    handle,
    headsetListener,
    sessionDataStorage,
    settingsRepository,
    mqttClientProvider,
    roomAuth,
    sessionAuth
) {

    var bitmap: Bitmap? = null
    /**
     * True while timeoutTimer has a task scheduled; updateTimeoutState reads it so that a second
     * activation does not schedule a second task.
     */
    var timeoutEnabled = false
    /**
     * When set, updateTimeoutState treats every call as a deactivation and cancels any running
     * timeout.
     */
    var guard = false
    var isPinRequested = false
    var isQrCodeVisible = false
    /**
     * Latched by selectLanguage while connected and consumed by the next selectLanguage call made
     * while not connected.
     */
    var pendingFloorUpdate = false
    var pendingIncomingChange = false
    /**
     * Lets the connected branch of selectLanguage run only once for the life of this view model.
     */
    var languageInitStarted = false
    var isCaptionsVisible = false
    var isRtlText = false

    /**
     * Refreshes the token of the session being joined. connectService clears its cache before each
     * connection, so every connect asks for a new token.
     */
    val incomingSessionTrigger = SessionMetadataHandler(
        interaction = incomingMetadataInteractor,
        cacheEnabled = true
    )
    /**
     * Refreshes the floor session's token for the target language's name when a non-floor session
     * is joined.
     */
    val outgoingSessionTrigger = SessionMetadataHandler(
        interaction = outgoingMetadataInteractor,
        cacheEnabled = true
    )

    val captionState = SubtitleStateHolderController(subtitleProvider, viewModelScope)
    val uiEventsRMTC = EventData<Any>()
    /**
     * Has no replay and no buffer, so an event emitted while nothing collects is dropped. emit()
     * below launches the suspending emit so that callers need not suspend.
     */
    val events = MutableSharedFlow<RmtcEvent>()
    val secondaryEvents = EventData<Any>()
    val lastSubtitleText = ""
    /**
     * LazyThreadSafetyMode.NONE does no locking. The init block makes the first read, during
     * construction.
     */
    val preferences: Lazy<SharedPreferences> = lazy(LazyThreadSafetyMode.NONE) {
        PreferenceManager.getDefaultSharedPreferences(getApplication<Application>())
    }
    /**
     * 1,800,000 ms / 60,000 = 30 minutes before RunTimerTask runs.
     */
    val timeoutDelayMs = 1800000L
    /**
     * A fresh Timer is created on each activation, because a cancelled java.util.Timer cannot
     * schedule again.
     */
    var timeoutTimer = Timer()
    var lastSpeakerName = ""
    var lastCaptionText = ""
    /**
     * Handed to the service and its manager in connectService, and stopped in onCleared.
     */
    val connectionMonitor = OpenTokConnectionMonitor()
    val connectionState = connectionMonitor.connectionStateFlow

    init {
        // Incoming audio defaults to the first language offered, and captions start off.
        selectedIncomingLangInfo = getLanguages().firstOrNull()
        selectedCaptionsLangInfo = LanguageSelectionDialog.offCaptionsLanguage

        val lastLanguage = selectedIncomingLangInfo
        val floorLanguage = selectedOutgoingLangInfo

        // Example: with a floor session and 3 sessions, 3 > 2 makes the secondary volume visible.
        // With no floor session, 2 sessions are enough, because 2 > 1.
        val hasPrimarySession = room.sessions
            .firstOrNull { it.isFloor } != null
        val secondaryVolumeVisible = if (hasPrimarySession) {
            room.sessions.size > 2
        } else {
            room.sessions.size > 1
        }

        uiEventsRMTC.setValue(
            SessionLanguagesState(
                lastLanguage,
                floorLanguage,
                secondaryVolumeVisible,
                getVisibleLanguages().isNotEmpty()
            )
        )

        // Auto volume starts off, and the loudspeaker preference is reset to false each time this
        // view model is created.
        updateAutoVolumeActiveLanguage(false)
        val editor = preferences.value.edit()
        editor.putBoolean("use_loudspeaker", false)
        editor.apply()

        // Sets isPinRequested once the room is known; see checkForPinIfRequired.
        viewModelScope.launch { checkForPinIfRequired() }
    }

    /**
     * Nothing is undone here. The collectors started in attachService live in the scope the caller
     * passed.
     */
    override fun detachService(scope: CoroutineScope, service: ServiceRmtc) {}

    fun updateAudioSource(enabled: Boolean) {
        // Does nothing until a service is bound.
        val rmtcService = service ?: return
        // The service hands the switch to its manager's auto-volume handler. Enabled switches to
        // the source, disabled switches to the secondary session.
        if (enabled) {
            rmtcService.switchToSourceAudio()
        } else {
            rmtcService.switchToSecondaryAudio()
        }
    }

    /**
     * Incoming audio and captions both move to the new language, and the old incoming language is
     * kept as the previous one.
     */
    fun changeLanguage(langInfo: LanguageInfo) {
        prevSelectedIncomingLangInfo = selectedIncomingLangInfo
        selectedIncomingLangInfo = langInfo
        selectedCaptionsLangInfo = langInfo

        // When hasSessionFor reports a room session for the language and the service is not
        // connected, the change is applied at once. Otherwise it goes through selectLanguage as an
        // incoming-only change, which applies it only once the service is not connected.
        if (hasSessionFor(langInfo, room.sessions)
            && !isOnline()
        ) {
            applyLanguageChange()
        } else {
            selectLanguage(langInfo, true, false)
        }
    }

    /**
     * Call order matters: caches are cleared, CONNECTING is emitted, the target session is
     * resolved, tokens are refreshed and written into room, and only then is the session started.
     * No session for the selected incoming language throws IllegalStateException.
     */
    suspend fun connectService(service: ServiceRmtc) {
        incomingSessionTrigger.clearCache()
        outgoingSessionTrigger.clearCache()

        connectionEvents.emit(ConnectionEvent.CONNECTING)

        val targetSession = findSessionForLanguage(selectedIncomingLangInfo)
            ?: throw IllegalStateException(
                "Can't find session with language code: ${selectedIncomingLangInfo?.langCode}"
            )

        val updatedIncomingToken = incomingSessionTrigger.getUpdatedSessionToken(targetSession, null)
        // Joining the floor stores the refreshed token on the floor session. Joining a language
        // session refreshes the floor session's token for that language's name instead. If there
        // is no floor session, room is left as it was and the service gets no room update.
        if (targetSession.isFloor) {
            updateRoomSessions(updatedIncomingToken)
            service.updateRoomInfo(room)
        } else {
            room.sessions.firstOrNull { it.isFloor }?.let { primarySession ->
                val updatedOutgoingToken = outgoingSessionTrigger
                    .getUpdatedSessionToken(primarySession, targetSession.language.name)
                updateRoomSessions(updatedOutgoingToken)
                service.updateRoomInfo(room)
            }
        }

        // The monitor is attached before startSession so that it sees the connection from its
        // start.
        service.connectionMonitor = connectionMonitor
        (service.session as? RmtcConnectionManager)?.setConnectionMonitor(connectionMonitor)
        // Both branches connect with the incoming token refreshed for the target session.
        service.startSession(
            RmtcConnectAction(
                service,
                selectedIncomingLangInfo,
                targetSession.streamSessionId,
                updatedIncomingToken
            )
        )
        // Sent only after startSession has been given the connect action.
        service.sendConnectPayload()
    }

    private fun updateRoomSessions(updatedToken: String) {
        // Every floor session gets the token; other sessions are copied over unchanged into a new
        // room value.
        room = room.copy(
            sessions = room.sessions.map { session ->
                if (session.isFloor) ModelSession.withStreamSessionToken(session, updatedToken) else session
            }
        )
    }

    fun applyLanguageChange() {
        // With no bound service, nothing happens and the selection is not saved.
        val rmtcService = service
        if (rmtcService != null) {
            selectedIncomingLangInfo?.let { saveLanguageSelection(it) }
            // A service that is not connected goes through the base connect() instead of a
            // reconnect.
            if (!rmtcService.isConnected()) {
                connect()
                return
            }
            val language = selectedIncomingLangInfo
            if (language != null) {
                viewModelScope.launch {
                    // Restores the language captured when the call was made, in case it changed
                    // before the coroutine ran.
                    selectedIncomingLangInfo = language
                    connectService(rmtcService)
                }
            }
        }
    }

    fun emit(event: RmtcEvent): Job {
        // Returns the launched Job so that a caller can wait for delivery.
        return viewModelScope.launch { events.emit(event) }
    }

    fun selectLanguage(info: LanguageInfo, changeIncoming: Boolean, updateFloor: Boolean) {
        // Pending flags only latch on. A later call passing false never clears them. Only the
        // branch where `isOnline()` is false resets them, right before applying each
        // change.
        if (!pendingIncomingChange) {
            pendingIncomingChange = changeIncoming
        }
        if (!pendingFloorUpdate) {
            pendingFloorUpdate = updateFloor
        }
        // Example while connected: the first call sets languageInitStarted and applies only the
        // new incoming language and, if requested, the floor language. Later connected calls only
        // latch the flags, and a later call while not connected applies them.
        if (!isOnline()) {
            if (pendingFloorUpdate) {
                pendingFloorUpdate = false
                applyFloorLanguage(selectedOutgoingLangInfo)
            }
            if (pendingIncomingChange) {
                pendingIncomingChange = false
                applyLanguageChange()
            }
        } else if (!languageInitStarted) {
            languageInitStarted = true
            // Captured before the launch so that the coroutine uses the flag as it was at call
            // time.
            val updateFloorNow = pendingFloorUpdate
            viewModelScope.launch {
                selectedIncomingLangInfo = info
                if (updateFloorNow) {
                    applyFloorLanguage(selectedOutgoingLangInfo)
                }
            }
        }
    }

    override suspend fun connectAsync(service: ServiceRmtc) {
        // The base class's connect path ends in connectService.
        connectService(service)
    }

    fun refreshLanguages() {
        val visibleLanguages = getVisibleLanguages()
        // Incoming is matched against every language, outgoing only against the visible ones.
        // Either is null when its code is not found.
        val incoming = getLanguages().firstOrNull { it.langCode == selectedIncomingLangInfo?.langCode }
        val outgoing = visibleLanguages.firstOrNull { it.langCode == selectedOutgoingLangInfo?.langCode }
        uiEventsRMTC.setValue(LanguageListState(visibleLanguages, incoming, outgoing))
    }

    /**
     * Puts the stored token and PIN into the link as query parameters.
     */
    fun buildLoginLink(): String {
        val storage = sessionDataStorage
        return "https://login.example/loginlink?token=${storage.getToken()}&pin=${storage.getPin()}"
    }

    override suspend fun prepareSession(app: Application): ServiceRmtc =
        bindServiceConnection(app, Intent(app, ServiceRmtc::class.java))

    fun setInitialLanguage() {
        val storage = sessionDataStorage
        if (storage.getLanguageSelectionNow().isNotNullOrEmpty()) {
            // The last matching entry is taken
            val langInfo = getVisibleLanguages().lastOrNull { it.langCode == parseLanguage(storage.getLanguageSelectionNow()).langCode }
            // While connected, the saved language is emitted as stored, provided it has both a
            // name and a code. While not connected, only a visible language with the saved code is
            // emitted. Every other case just redraws the language list.
            if (isOnline()) {
                val savedLanguage = parseLanguage(storage.getLanguageSelectionNow())
                if (!savedLanguage.langName.isNullOrEmpty()
                    && !savedLanguage.langCode.isNullOrEmpty()
                ) {
                    emit(ChangeLanguage(savedLanguage))
                } else {
                    refreshLanguages()
                }
            } else if (langInfo != null) {
                emit(ChangeLanguage(langInfo))
            } else {
                refreshLanguages()
            }
        } else {
            refreshLanguages()
        }
    }

    fun setFloorLanguage() {
        // Skips the event's floor language only when the room has a floor session and the event's
        // caption settings ask for manual floor selection.
        if (isFloor()) {
            val captions = room.event.captionSettings
            if (captions?.manualFloorLanguageSelection == true) return
        }
        viewModelScope.launch { setFloorLanguageAsync() }
    }

    fun storeSubtitle(subtitle: Subtitle) {
        val storage = sessionDataStorage
        // Only a chairperson's session writes captions.
        if (storage.isChairperson()) {
            // The first subtitle empties the stored transcript once per view model.
            if (!isCaptioningStarted) {
                viewModelScope.launch { clearCaptioningDataAndRestart() }
                isCaptioningStarted = true
            }

            if (subtitle is TextSubtitle) {
                val text = subtitle.text
                // A switch of text direction first writes a line break. isRtlText starts false, so
                // the first right-to-left subtitle also triggers it.
                if (isRtlText != isRtl(text)) {
                    isRtlText = isRtl(text)
                    val blankText = SpannableStringBuilder("\n")
                    storage.getToken()?.let { token ->
                        viewModelScope.launch {
                            storeCaptionsData(token, blankText)
                        }
                    }
                }

                val spannable = SpannableStringBuilder()
                val speakerName = subtitle.speaker
                // A speaker header is written only when the speaker changes. Example: lines from
                // A, A, then B give headers before the first A and before B.
                if (lastSpeakerName != speakerName) {
                    lastSpeakerName = speakerName
                    spannable.append("\n")
                    spannable.append("[$lastSpeakerName]:\n")
                }
                // Flag 0 is Html.FROM_HTML_MODE_LEGACY, so the subtitle text is parsed as HTML
                // before being stored.
                spannable.append(Html.fromHtml(text, 0))
                // Without a stored token, the caption is not stored.
                storage.getToken()?.let { token ->
                    viewModelScope.launch {
                        storeCaptionsData(token, spannable)
                    }
                }
            }
        }
    }

    // Right-to-left when the first character has a strong RTL direction
    private fun isRtl(text: String): Boolean {
        if (text.isEmpty()) return false
        // Only the first character counts. A line that starts with a digit or punctuation counts
        // as left-to-right.
        val directionality = Character.getDirectionality(text[0])
        return directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT ||
            directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC
    }

    fun savePreviousCaptionLanguage(languageInfo: LanguageInfo) {
        val storage = sessionDataStorage
        // Keeps the three most recent captions languages, newest first. Example: [B, C, D] plus A
        // gives [A, B, C]; [B, C, D] plus C gives [C, B, D].
        val updated = parseLanguages(
            storage.prefs.getPreferences().getString("PREFS_LANGUAGE_PREVIOUS_CAPTIONS_RMTC", null)
        )
        updated.remove(languageInfo)
        updated.add(0, languageInfo)
        if (updated.size > 3) updated.removeAt(3)
        val json = updated.toJson()
        PreferenceUtils.putString(storage.prefs, "PREFS_LANGUAGE_PREVIOUS_CAPTIONS_RMTC", json)
    }

    fun saveLanguageSelection(languageInfo: LanguageInfo) {
        val json = Gson().toJson(languageInfo)
        val storage = sessionDataStorage
        // The new selection is written before the history is updated.
        PreferenceUtils.putString(storage.prefs, "PREFS_LANGUAGE_SELECTION_NOW", json)
        val prefs = storage.prefs
        val updated = parseLanguages(prefs.getPreferences().getString("PREFS_LANGUAGE_PREVIOUS_NOW", null))
        // Read back after the write above. Unlike the captions history, an entry already present
        // is left where it is rather than moved to the front.
        val previousLanguage = parseLanguage(storage.getLanguageSelectionNow())
        if (!updated.contains(previousLanguage)) {
            updated.add(0, previousLanguage)
            // The history is capped at three entries by dropping the fourth.
            if (updated.size > 3) updated.removeAt(3)
        }
        PreferenceUtils.putString(prefs, "PREFS_LANGUAGE_PREVIOUS_NOW", updated.toJson())
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the monitor shared with the service and any pending timeout task.
        connectionMonitor.stopAllMonitoring()
        timeoutTimer.cancel()
    }

    fun updateTimeoutState(isActive: Boolean) {
        // While not guarded, an active call starts one 30-minute RunTimerTask and repeated active
        // calls are ignored. An inactive call cancels the task.
        if (!guard) {
            AppLogger.e("updateTimeoutState $isActive")
            if (!isActive) {
                if (timeoutEnabled) {
                    timeoutTimer.cancel()
                    timeoutEnabled = false
                }
            } else if (!timeoutEnabled) {
                timeoutTimer = Timer()
                timeoutTimer.schedule(
                    RunTimerTask(this), timeoutDelayMs
                )
                timeoutEnabled = true
            }
        } else {
            AppLogger.e("updateTimeoutState false")
            if (timeoutEnabled) {
                timeoutTimer.cancel()
                timeoutEnabled = false
            }
        }
    }

    /**
     * Captions state for the base class, backed by captionState.
     */
    override val stateHolder: SubtitleStateHolderController
        get() = captionState

    override fun attachService(scope: CoroutineScope, service: ServiceRmtc) {
        // Each service flow is collected in its own coroutine in the caller's scope. Connection
        // events are forwarded as they are and then mapped to screen events.
        scope.launch { service.connectionState.collect { connectionEvents.emit(it); onConnectionEvent(it) } }
        // Every subtitle goes through storeSubtitle, which keeps only a chairperson's text
        // subtitles.
        scope.launch { service.subtitles.collect { storeSubtitle(it) } }
        scope.launch { service.autoVolumeState.collect { updateAudioSource(it) } }
        // connectionEnabled drives the inactivity timer.
        scope.launch { service.connectionEnabled.collect { updateTimeoutState(it) } }
        scope.launch { service.sessionEvents.collect { emit(it) } }
        // The manager's events: the floor's participants as they join (the screen's ParticipantJoined).
        scope.launch { service.inputFlow.collect { if (it is ParticipantJoined) sessionEvents.emit(it) } }
        // The manager's signals (IncomingSignalCollector's branches): a new PIN is kept and shown, a floor
        // language change re-picks the audio source, a forced logout or the event's end closes the
        // session and the shell leaves for the login.
        scope.launch { service.audioEvents.collect { signal -> when (signal) {
            is IncomingSignal.NewPinGenerated -> { sessionDataStorage.setPin(signal.newPin); sessionEvents.emit(PinChanged(signal.newPin)) }
            is IncomingSignal.FlorLanguageChangeMessage -> updateAudioSource(selectedIncomingLangInfo?.langCode == signal.toLanguage.code)
            is IncomingSignal -> signal.toLoginError(getApplication())?.let { stop(); navigationEvents.emit(it) }
        } } }
    }

    // What the calls above name and neither session base has (written from these callers).

    /** Auto volume on or off in the connected manager. */
    private fun updateAutoVolumeActiveLanguage(active: Boolean) {
        (service?.session as RmtcConnectionManager?)?.setAutoVolumeEnabled(active)
    }

    /** Whether the role's service holds a connected session. */
    private fun isOnline(): Boolean = service?.isConnected() == true

    /** Whether this user speaks from the floor: the room has a floor session. */
    private fun isFloor(): Boolean = room.sessions.any { it.isFloor }

    /** The outgoing (floor) language: kept, and handed to the service, which switches to it. */
    private fun applyFloorLanguage(language: LanguageInfo?) {
        // The outgoing language is stored even when null. The service is told only about a
        // non-null language, and the list is redrawn either way.
        selectedOutgoingLangInfo = language
        if (language != null) service?.onLanguageChanged(language)
        refreshLanguages()
    }

    /** The event's current floor language, when it is one of the languages offered. */
    private suspend fun setFloorLanguageAsync() {
        // Nothing changes when the event has no current floor language or its code is not among
        // the visible languages.
        val code = room.event.currentFloorLanguage ?: return
        getVisibleLanguages().firstOrNull { it.langCode == code }?.let { applyFloorLanguage(it) }
    }

    /** A PIN-protected event whose PIN is not stored yet asks for it (isPinRequested). */
    private fun checkForPinIfRequired() {
        // True only when the event has a PIN and none is stored for this session.
        isPinRequested = !room.event.pinCode.isNullOrEmpty() && sessionDataStorage.getPin().isNullOrEmpty()
    }

    /** Whether this session's transcript was cleared since the captions started (storeSubtitle). */
    var isCaptioningStarted = false

    /** The transcript store kept for the session's token (the transcript download reads it), the one StorageProvider keeps. */
    private val transcriptStore by lazy { StorageProvider().getStorage(getApplication()) }

    private suspend fun clearCaptioningDataAndRestart() {
        // Emptying means saving an empty string under the session token.
        sessionDataStorage.getToken()?.let { transcriptStore.saveValue(it, "") }
    }

    private suspend fun storeCaptionsData(token: String, text: CharSequence) {
        // The text is appended and then the matching room entry is stamped with today's date as
        // day.month.year.
        transcriptStore.appendTranscript(token, text.toString())
        // The room's saved entry gets the transcript's date: its share sheet shows the transcript row with it.
        val rooms = RoomListProcessor.fromJson(sessionDataStorage.roomListJson)
        // Only the saved room whose token matches is stamped. With no match, the room list is not
        // rewritten.
        rooms.firstOrNull { it.token == token }?.let {
            it.captionUpdated = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(Date())
            sessionDataStorage.roomListJson = RoomListProcessor.toJson(rooms)
        }
    }

    // What the screen (FragmentRMTC) reads and neither session base has, written from its uses.

    /** The session storage: the screen reads the code, PIN and organizer flag from it. */
    val sessionStorage: PreferenceStore get() = sessionDataStorage

    /** The bound RMTC service, null until bound. */
    val rmtcService: ServiceRmtc? get() = service

    /** This user's role in the RMTC session: "Master" (the host) or "Participant". */
    var role: String
        get() = userRole
        set(value) { userRole = value }

    /** Whether this user streams into the session (the base's isStreaming, whose setter has the plain name). */
    @set:JvmName("setStreamingFlag")
    var streaming: Boolean
        get() = isStreaming
        set(value) { isStreaming = value }

    /** The session's participants by connection id, and who holds the floor. */
    val participants = LinkedHashMap<String, Participant>()
    var currentSpeakerName: String? = null
    var bluetoothConnected = false
    var wiredConnected = false
    var captionsPending = false
    var captionsActive = false
    var captionsLanguagePending = false
    var captionsAllowed = false
    var languageConfirmed = false
    var pendingLanguageCode: String? = null

    /** The code of the language saved for the session (saveLanguageSelection), if any. */
    val savedLanguageCode: String?
        get() = sessionDataStorage.getLanguageSelectionNow()?.let { parseLanguage(it).langCode }

    /**
     * Recomputed from getVisibleLanguages on every read.
     */
    val languageOptions: List<LanguageInfo> get() = getVisibleLanguages()

    val sessionEvents = EventData<EventSession>()
    val eventSignals = EventData<EventsSignal>()
    val eventUpdates = EventData<EventUpdateSignals>()
    val progressEvents = EventData<com.lorvotix.seltarix.main.EventSession>()
    /**
     * With one slot of extra buffer, tryEmit from startSpeaking and stopSpeaking can succeed
     * without suspending while a collector is slow.
     */
    val microphoneEvents = MutableSharedFlow<MicrophoneEvents>(extraBufferCapacity = 1)
    val dialogEvents = MutableSharedFlow<String>()
    val languageDialogEvents = MutableSharedFlow<LanguageInfo>()
    val networkQuality = connectionMonitor.qualityScoreFlow

    /** The service's connection states as the screen's session events. */
    private fun onConnectionEvent(event: ConnectionEvent) {
        // CONNECTED also turns the microphone on. DISCONNECTED goes to progressEvents rather than
        // sessionEvents. CONNECTING and any other state are ignored here.
        when (event) {
            ConnectionEvent.CONNECTED -> { sessionEvents.emit(SessionConnected); startSpeaking() }
            ConnectionEvent.RESUMED -> sessionEvents.emit(SessionReconnected)
            ConnectionEvent.DISCONNECTED -> progressEvents.emit(com.lorvotix.seltarix.main.EventSession.Disconnected)
            is ConnectionEvent.Error -> sessionEvents.emit(SessionDisconnected(event.message))
            else -> {}
        }
    }

    fun setSpeakerphoneOn(on: Boolean) {
        // Has no effect until a service is bound.
        service?.setUseLoudSpeaker(on)
    }

    /** A signal to the session, through the service's input. */
    fun sendSignal(signal: Any) {
        // tryEmit does not suspend, so this can be called from non-suspending screen code.
        service?.inputFlow?.tryEmit(signal)
    }

    fun startCaptions(language: LanguageInfo) {
        selectedCaptionsLangInfo = language
        // The captions topic is switched to the new language's code for this event.
        isCaptionRunning = true
        // The picked language's captions topic (as the listening roles' services subscribe theirs).
        service?.webSocketClient?.updateCaptioningTopic(language.langCode, room.event.id)
    }

    fun restartCaptions() {
        // Only clears the running flag; the language and topic stay as they were.
        isCaptionRunning = false
    }

    /** A new captions language; captions run unless it is the off entry. */
    fun changeCaptionsLanguage(language: LanguageInfo, save: Boolean, restart: Boolean) {
        selectedCaptionsLangInfo = language
        if (save) savePreviousCaptionLanguage(language)
        // Without restart, the running flag keeps its value. With restart, picking the off entry
        // stops captions and any other language runs them.
        if (restart) isCaptionRunning = language != LanguageSelectionDialog.offCaptionsLanguage
    }

    /** The restored language is confirmed when it is the one the session connected to. */
    fun onLanguageRestored(confirmed: Boolean) {
        languageConfirmed = confirmed
    }

    /** Connected, the RMTC speaks (the screen's button turns Active); its button's stop is stopSpeaking. */
    fun startSpeaking() {
        // The service's microphone is enabled before the screen is told that speaking started.
        service?.updateMicEnabled(true)
        microphoneEvents.tryEmit(MicrophoneEvents.Started)
    }

    fun stopSpeaking() {
        // Streaming is cleared before the microphone is turned off and the screen is told.
        streaming = false
        service?.updateMicEnabled(false)
        microphoneEvents.tryEmit(MicrophoneEvents.Stopped)
    }

    fun trackLanguageChange(info: LanguageInfo) {
        // Logs the language code under the "language" key of a "language_change" event.
        Analytics.logEvent("language_change", android.os.Bundle().apply { putString("language", info.langCode) })
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
