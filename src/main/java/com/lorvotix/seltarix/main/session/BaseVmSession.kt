/*
 * Base view model that each session role extends. It holds the cached room, a role-specific
 * OpenTokSessionService and the user's audio, caption and fullscreen flags. When the room's event
 * has started, construction prepares the service in viewModelScope. The screen then drives
 * connect, toggleConnection, disconnect and stop, and subclasses supply the service hooks, the
 * subtitle controller and the current language. Chat writes, reports and room refreshes go to a
 * VmSessionStateHolder on coroutines. Results reach the screen through five EventData channels,
 * and eventFlow is forwarded into eventBus.
 */
package com.lorvotix.seltarix.main.session

import android.app.Application
import android.os.Build
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.core.Analytics
import app.core.ChatRecord
import app.core.ConnectionEvent
import app.core.DisconnectReason
import app.core.EventBus
import app.core.EventData
import app.core.LanguageSelectionDialog
import app.core.ListUtils
import app.core.NavOptionsFactory
import app.core.Permissions
import app.core.SavedStateDelegates
import app.core.SessionDisconnectListener
import app.core.TabEventType
import app.core.SubtitleStateHolderController
import app.core.VmSessionStateHolder
import app.core.getAvailableSessions
import app.core.getLanguagesInfo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.seltarix.seltarix.R
import com.lorvotix.seltarix.analytics.TrackEvents
import app.core.CacheHolder
import app.core.PreferenceStore
import com.com.lorvotix.seltarix.networking.MqttConnectionManager
import com.lorvotix.seltarix.authorization.interaction.usecase.RoomUseCases
import com.lorvotix.seltarix.authorization.interaction.usecase.SessionUseCases
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.core.utils.getString
import com.lorvotix.seltarix.datastore.models.ModelRoom
import com.lorvotix.seltarix.datastore.models.UserRole
import com.lorvotix.seltarix.main.SessionLoader
import com.lorvotix.seltarix.main.roles.main.ActiveState
import com.lorvotix.seltarix.main.service.OpenTokSessionService
import com.lorvotix.seltarix.rtc.integration.ErrorCode
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import javax.inject.Provider

/**
 * S is the role's own service type. The service stays null until prepareSession returns and
 * becomes null again after disconnect, so every use of it below goes through a null check and does
 * nothing without one.
 */
abstract class BaseVmSession<S : OpenTokSessionService> internal constructor(
    private val app: Application,
    handle: SavedStateHandle,
    protected val sessionDataStorage: PreferenceStore,
    headsetListener: CacheHolder,
    val mqttClientProvider: Provider<MqttConnectionManager>,
    private val joinUseCase: RoomUseCases,
    private val leaveUseCase: SessionUseCases
) : AndroidViewModel(app), SessionDisconnectListener, SessionController {
    /**
     * Set in the init coroutine and cleared by disconnect. Nothing in this class sets it again, so
     * connect, pause, resume and the setters do nothing after a disconnect.
     */
    var service: S? = null
        protected set
    /**
     * Receives each event collected from eventFlow in init, and DISCONNECTED directly from
     * onDisconnect.
     */
    protected val eventBus = EventBus()
    protected val eventFlow = MutableSharedFlow<ConnectionEvent>()
    /**
     * The running connectAsync call. connect cancels the previous one before it starts another,
     * and onDisconnect cancels it before it tears down.
     */
    private var connectJob: Job? = null
    val navigationEvents = EventData<Any>()
    val disconnectEvents = EventData<Any>()
    val connectionEvents = EventData<Any>()
    val uiEvents = EventData<Any>()
    val errorEvents = EventData<Any>()

    var isConnected = false
    var isConnecting = false
    /**
     * Read and reset by disconnect, so it suppresses exactly one "clientDisconnected" report.
     */
    protected var skipDisconnectLog = false
    var isServiceBound = false

    var isMuted = false
    var isRecording = false
    protected var isStreaming = false
    var isCaptionEnabled = false
    var isCaptionRunning = false
    /**
     * Kept in the SavedStateHandle, so it is restored with the view model's saved state. The init
     * observer on "isFullscreenMode" pushes its changes into the service.
     */
    var isFullscreenMode: Boolean by SavedStateDelegates.savedState(handle, false)
    var isPendingReconnect = false
    protected var isReconnecting = false
    /**
     * Read once at construction. A missing cached room throws IllegalArgumentException here,
     * before any other property is set. updateEventInfo may replace it later.
     */
    var room: ModelRoom = sessionDataStorage.cachedRoom
        ?: throw IllegalArgumentException(
            "currentRoom not set — UseCaseGetRoom must be called before navigating to session",
        )
    var sourceLanguage: LanguageInfo = LanguageSelectionDialog.sourceLanguage
    /** The captions language chosen; captions are off until one is. */
    var selectedCaptionsLangInfo: LanguageInfo = LanguageSelectionDialog.offCaptionsLanguage
    var currentLanguageCode = ""
    internal var eventName: String = ""

    protected val sessionCache = HashMap<String, Any>()

    internal var sessionRole: String = ""
    /**
     * isMaster compares this value with "Master", so the default "Participant" is never a master.
     */
    protected var userRole: String = "Participant"

    /**
     * Computed from the room at construction, so a room replaced later by updateEventInfo does not
     * change it. getSessionLanguages returns it unless a subclass overrides either one.
     */
    internal open val roomSessions: List<LanguageInfo> = getLanguagesInfo(room)
    internal var availableSessions: MutableList<LanguageInfo> = ArrayList(getAvailableSessions(room))

    /**
     * Defers reading the abstract stateHolder until first use. During the base constructor a
     * subclass's overriding property has not yet been initialized.
     */
    protected val lazyStateHolder = lazy { stateHolder }

    /** The chat database, usage logs and event info of the session. */
    private val sessionState = VmSessionStateHolder(app, sessionDataStorage, joinUseCase, leaveUseCase)

    /**
     * Runs in viewModelScope from init. The service it returns is stored before attachService sees
     * it.
     */
    protected abstract suspend fun prepareSession(app: Application): S
    protected abstract fun attachService(scope: CoroutineScope, service: S)
    protected abstract fun detachService(scope: CoroutineScope, service: S)
    /** The role's subtitle controller: the caption lines its screens show. */
    protected abstract val stateHolder: SubtitleStateHolderController
    abstract val currentLanguage: LanguageInfo?
    protected abstract suspend fun connectAsync(service: S)

    /** The caption lines as they arrive, and the latest one (CloseCaptionFragment's). */
    val subtitles get() = stateHolder.subtitles
    val subtitleHistory get() = stateHolder.subtitleHistory

    /** Told when the session's screen stops; the listening session reverts its language choice. */
    internal open fun activityStopped() {
    }

    init {
        // A null value counts as not fullscreen.
        handle.getLiveData<Boolean>("isFullscreenMode").observeForever { fullscreen ->
            setFullscreen(fullscreen == true)
        }
        // The session is prepared only for an event that has started. Otherwise the screen is told
        // the tab is inactive and nothing connects.
        // Once the role's service is bound, the session and role subscriptions run in
        // viewModelScope; connecting is left to the screen.
        if (room.event.isStarted) {
            // The coroutine stores the service first, so the attach and detach hooks and any
            // method they call see a non-null service.
            viewModelScope.launch {
                val boundService = prepareSession(app)
                service = boundService
                attachService(this, boundService)
                detachService(this, boundService)
            }
        } else {
            navigationEvents.emit(TabEventType.INACTIVE)
        }
        // A missing event name becomes "".
        eventName = room.event.name ?: ""
        val captioningRole = NavOptionsFactory.toCaptionRole(room.userRole)
        // Captions are enabled only when the event's caption roles include the user's mapped role.
        // Missing settings or roles give false.
        isCaptionEnabled = room.event.captionSettings?.roles?.contains(captioningRole) == true
        // True only when the stored status string is exactly "RUNNING". A missing key reads as
        // null, which gives false.
        isCaptionRunning = sessionDataStorage.prefs.getPreferences()
            .getString("PREFS_CAPTION_STATUS", null) == "RUNNING"
        // Collects for the lifetime of viewModelScope and reposts each emitted event to eventBus.
        viewModelScope.launch {
            eventFlow.collect { event -> eventBus.post(event) }
        }
    }

    fun setFullscreen(fullscreen: Boolean) {
        service?.let {
            (it as OpenTokSessionService).isFullscreen = fullscreen
        }
    }

    val isServiceRunning: Boolean
        get() {
            // With no service, the session counts as not running.
            service?.let { return (it as OpenTokSessionService).hasSession() }
            return false
        }

    internal fun onDeeplinkDisconnect() {
        Analytics.track(TrackEvents.DISCONNECT_BECAUSE_OF_DEEPLINK)
        // Analytics is tracked before the screen is told about the DEEPLINK reason.
        disconnectEvents.emit(DisconnectReason.DEEPLINK)
    }

    internal fun purgeChatDatabase() {
        viewModelScope.launch(Dispatchers.IO) {
            // Runs on the IO dispatcher so the database work stays off the main thread.
            sessionState.clearDatabase()
        }
    }

    fun sendChatData(data: ChatRecord) {
        viewModelScope.launch(Dispatchers.IO) {
            sessionState.insertChatData(data)
        }
    }

    // Hook for subclasses, called before the session is stopped.
    override fun onBeforeStop() {
    }

    /**
     * Order: the subclass hook, then release, then a full disconnect only if the service still
     * reports a session. STOPPED is emitted in every case, including when there is no service.
     */
    fun stop() {
        onBeforeStop()
        service?.release()
        if (isServiceRunning) {
            disconnect()
        }
        disconnectEvents.emit(DisconnectReason.STOPPED)
    }

    /** The user asks to leave (a back press, a leave button): the screen's BackPressDelegate asks to confirm. */
    fun logout() {
        Analytics.track(TrackEvents.LOGOUT_BTN_CLICK)
        // Nothing is stopped here. Leaving happens only when the screen later calls
        // stopAndDisconnect.
        disconnectEvents.emit(SessionLoader.ShowConfirmation)
    }

    /** The confirmed leave: the session stops, then the BackPressDelegate finishes the exit (survey, login). */
    fun stopAndDisconnect() {
        // The screen receives STOPPED from stop first and Exit second.
        stop()
        disconnectEvents.emit(SessionLoader.Exit)
    }

    /** A partner app's deep link (as the login stores it): its source, and the package and activity to return to. */
    val deepLinkSource: String? get() = storedString("PREFS_SELTARIX_SOURCE")
    val returnPackage: String? get() = storedString("PREFS_SELTARIX_PACKAGE_NAME")
    val returnActivity: String? get() = storedString("PREFS_SELTARIX_PACKAGE_ACTIVITY")

    /**
     * Returns null when the key was never stored.
     */
    private fun storedString(key: String) = sessionDataStorage.prefs.getPreferences().getString(key, null)

    /**
     * Clears only the return target. The deep link source is cleared separately by
     * clearDeepLinkSource.
     */
    fun clearReturnApp() {
        sessionDataStorage.setPackageName(null)
        sessionDataStorage.setPackageActivity(null)
    }

    fun clearDeepLinkSource() = sessionDataStorage.setSourceFromDeepLink(null)

    /** An RMTC whose audio is live asks, on leaving, about the captions (DialogLeaveWithCaptionsMessage). */
    fun isRmtcView() = room.userRole == UserRole.RMTC

    /**
     * isStreaming is set only by subclasses, so this reflects their stream state.
     */
    fun isAudioActive() = isStreaming

    /** That dialog's answer: the screen stays out of fullscreen when [returnFullscreenDisabled]. */
    fun emitFullscreenEvent(returnFullscreenDisabled: Boolean) {
        // For example, true gives isFullscreenMode false and false gives true. The saved state
        // then keeps that value.
        isFullscreenMode = !returnFullscreenDisabled
    }

    fun sendEmiConnected(languageInfo: LanguageInfo) {
        val currentService = service
        // The report is skipped only when a service exists and is not playing by mobile. With no
        // service yet, it is still sent.
        if (currentService != null && !currentService.isPlayingByMobile()) return
        viewModelScope.launch {
            sessionState.sendEmiConnected(languageInfo)
        }
    }

    fun sendOpenTokConnErrorData() {
        viewModelScope.launch {
            sessionState.sendOpenTokConnErrorData()
        }
    }

    protected fun sendUserStreamRejectData() {
        viewModelScope.launch {
            sessionState.sendUserStreamRejectData()
        }
    }

    fun sendLogoutData() {
        viewModelScope.launch {
            sessionState.sendLogoutData()
        }
    }

    internal fun sendDisconnectData(disconnectReason: String, language: LanguageInfo?) {
        viewModelScope.launch {
            sessionState.sendDisconnectData(disconnectReason, language)
        }
    }

    internal fun isDifferentSession(userToken: String?): Boolean {
        // True whenever the stored token and the given one differ. This includes a null argument
        // against a stored token.
        return sessionDataStorage.getToken() != userToken
    }

    override fun onCleared() {
        super.onCleared()
        // Disconnects only while a service exists. That disconnect also sends the
        // "clientDisconnected" report unless the skip flag is set.
        if (service != null) {
            disconnect()
        }
    }

    internal fun clearChatData() {
        viewModelScope.launch(Dispatchers.IO) {
            sessionState.clearChatData()
        }
    }

    override fun onDisconnect() {
        // Observers hear DISCONNECTED before the pending connect is cancelled and the service is
        // torn down.
        eventBus.post(ConnectionEvent.DISCONNECTED)
        connectJob?.cancel()
        disconnect()
    }

    internal fun setServiceMuted(isMuted: Boolean) {
        service?.let {
            (it as OpenTokSessionService).setUseLoudSpeaker(isMuted)
        }
    }

    internal fun resumeStream() {
        // The flag is set before resume, and cleared before pause below, so the service sees the
        // new state when it acts.
        service?.streamActive = true
        service?.resume()
    }

    internal fun pauseStream() {
        service?.streamActive = false
        service?.pause()
    }

    internal fun connect() {
        // Without room sessions or a service there is nothing to connect, and the call returns
        // silently.
        if (room.sessions.isEmpty()) return
        service?.let { s ->
            connectJob?.cancel()
            connectJob = viewModelScope.launch {
                connectAsync(s)
            }
        }
    }

    internal fun toggleConnection() {
        val s = service ?: return
        // The service's hasSession decides the direction, not isConnected, and each branch tracks
        // its own analytics event after acting.
        if ((s as OpenTokSessionService).hasSession()) {
            disconnect()
            Analytics.track(TrackEvents.DISCONNECT_TO_STREAM_BTN_CLICK)
        } else {
            connect()
            Analytics.track(TrackEvents.CONNECT_TO_STREAM_BTN_CLICK)
        }
    }

    override fun disconnect() {
        // A disconnect that was already reported skips the log once.
        if (skipDisconnectLog) {
            skipDisconnectLog = false
        } else {
            sendDisconnectData("clientDisconnected", currentLanguage)
        }
        // Disconnects, then stops the session, then drops the service. After this, connect and the
        // stream calls find no service.
        service?.let { (it as OpenTokSessionService).disconnect() }
        service?.let { (it as OpenTokSessionService).stopSession() }
        service = null
        sessionState.setConnectionState(false)
    }

    internal fun setLanguage(languageInfo: LanguageInfo) {
        service?.selectLanguage(languageInfo)
    }

    open fun getSessionLanguages(): List<LanguageInfo> = roomSessions

    /**
     * The languages offered for choice: those not marked disabled.
     */
    internal fun getVisibleLanguages(): ArrayList<LanguageInfo> {
        return ArrayList(
            getLanguages().filter { it.isEnabled }
        )
    }

    open fun getLanguages(): List<LanguageInfo> {
        // With captions turned on, the JSON list stored under "PREFS_LANGUAGE_LIST" is parsed, and
        // a missing or empty string gives an empty list. Otherwise the enabled session languages
        // are copied with false as the third argument and passed through ListUtils.distinct.
        return if (sessionDataStorage.getCaptionTurnedOn() == true) {
            sessionDataStorage.prefs.getPreferences().getString("PREFS_LANGUAGE_LIST", "")?.let { data ->
                if (data.isNotEmpty()) {
                    Gson().fromJson<List<LanguageInfo>>(data, object : TypeToken<List<LanguageInfo>>() {}.type)!!
                } else ArrayList()
            } ?: ArrayList()
        } else {
            ArrayList(
                ListUtils.distinct(
                    getSessionLanguages()
                        .filter { it.isEnabled }
                        .mapTo(ArrayList()) {
                            LanguageInfo(it.langCode, it.langName, false, it.languageKey)
                        }
                )
            )
        }
    }

    protected fun getErrorMessage(errorCode: ErrorCode): String {
        return getString(
            if (errorCode == ErrorCode.SubscriberLimitExceeded) R.string.error_subscribers_limit_exceeded
            else R.string.error_cant_connect_to_event
        )
    }

    internal fun updateEventInfo() {
        viewModelScope.launch {
            // A room fetched again replaces the session's room; a failed request keeps it.
            sessionState.updateEventInfo()?.let { room = it }
        }
    }

    protected fun updateMessage(signal: IncomingSignal.UpdateChatSignalMessages) {
        viewModelScope.launch(Dispatchers.IO) {
            sessionState.updateChatSignalMessages(signal)
        }
    }

    protected fun getSessionIdForLanguage(languageInfo: LanguageInfo?): String {
        // Matches a session by language code. With no match, an empty string is returned.
        return room.sessions.find { it.language.code == languageInfo?.langCode }?.streamSessionId ?: ""
    }

    internal fun isMaster() = userRole == "Master"

    fun getCaptionLanguages(): ArrayList<LanguageInfo> {
        return getCaptionLanguagesInternal()
    }

    internal fun getCaptionLanguagesWithSource(): ArrayList<LanguageInfo> {
        // A fresh list from the builder, so inserting at index 0 puts the off option ahead of the
        // floor entry without touching other callers' lists.
        val languages = getCaptionLanguagesInternal()
        languages.add(0, LanguageSelectionDialog.offCaptionsLanguage)
        return languages
    }

    /**
     * Builds caption choices from endpoints whose mode is "translated" or "transcribed", each named
     * through languageNames. Endpoints with no matching name are left out. Example: endpoints de,
     * en, fr, floor languages ["en"], and showFloorCaptions true give floor, SRC (English),
     * French, German.
     */
    private fun getCaptionLanguagesInternal(): ArrayList<LanguageInfo> {
        val languageNames = room.event.captionSettings?.languageNames
        val possibleLanguages = ArrayList<LanguageInfo>()
        var sourceLanguageCode = ""

        val captioning = room.event.captionSettings
        // A source code is taken only when there is exactly one floor language. With zero or
        // several floor languages no SRC entry is made.
        if (captioning?.floorLanguages?.size == 1) {
            sourceLanguageCode = room.event.captionSettings!!.floorLanguages!![0]
        }

        // The map results are discarded. The chain runs only to fill possibleLanguages.
        room
            .event
            .captionSettings
            ?.languageEndpoints
            ?.filter { endpoint ->
                endpoint.mode == "translated" || endpoint.mode == "transcribed"
            }
            ?.map { endpoint ->
                languageNames
                    ?.filter { it.code == endpoint.languageCode }
                    ?.map { language ->
                        val branchInfo = LanguageInfo(language.code, language.name)
                        // Skips a language already added under its own code, using LanguageInfo
                        // equality.
                        if (!possibleLanguages.contains(branchInfo)) {
                            // "SRC" marks the single floor (source) language.
                            if (sourceLanguageCode == language.code) {
                                possibleLanguages.add(LanguageInfo("SRC", language.name))
                            } else {
                                possibleLanguages.add(
                                    LanguageInfo(branchInfo.langCode, branchInfo.langName)
                                )
                            }
                        }
                    }
            }

        if (possibleLanguages.size > 1) {
            // Sorted by display name. The SRC entry sorts under its language's name.
            possibleLanguages.sortBy { it.langName }
        }

        val includeFloor = room.event.captionSettings?.showFloorCaptions == true
        if (includeFloor) {
            // Added after sorting, so the floor entry always comes first.
            possibleLanguages.add(0, LanguageSelectionDialog.floorLanguage)
        }
        return possibleLanguages
    }

    internal fun getChatEvents(): EventData<IncomingSignal> {
        return sessionState.chatEvents
    }

    companion object {
        /**
         * Matches by LanguageInfo equality, not only by code.
         */
        fun isLanguageSelected(languageCode: LanguageInfo, list: ArrayList<LanguageInfo>) =
            list.contains(languageCode)

        fun getPermissions(state: ActiveState): Array<String> {
            // There are three API bands: 31–32, 33 and up, and below 31. Each band groups the
            // ActiveState ordinals the same way.
            val sdkInt = Build.VERSION.SDK_INT
            if (sdkInt >= 31 && sdkInt < 33) {
                // Maps by ordinal, so reordering ActiveState changes the permissions chosen. Any
                // ordinal above 7 throws NoWhenBranchMatchedException.
                return when (state.ordinal) {
                    0 -> Permissions.DEFAULT_API_31
                    1, 3, 4, 5 -> Permissions.PRIMARY_API_31
                    2, 6, 7 -> Permissions.SECONDARY_API_31
                    else -> throw NoWhenBranchMatchedException()
                }
            } else if (sdkInt >= 33) {
                return when (state.ordinal) {
                    0 -> Permissions.DEFAULT_API_33
                    1, 3, 4, 5 -> Permissions.PRIMARY_API_33
                    2, 6, 7 -> Permissions.SECONDARY_API_33
                    else -> throw NoWhenBranchMatchedException()
                }
            } else {
                return when (state.ordinal) {
                    0 -> Permissions.DEFAULT_LEGACY
                    1, 3, 4, 5 -> Permissions.PRIMARY_LEGACY
                    2, 6, 7 -> Permissions.SECONDARY_LEGACY
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }
    }
}
