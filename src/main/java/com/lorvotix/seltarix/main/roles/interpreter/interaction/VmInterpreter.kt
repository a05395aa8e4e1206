/*
 * Drives the interpreter role's screen state and its session switching on top of the shared
 * publishable-session base. The constructor picks a first incoming language and clears the
 * outgoing one, then passes an Initial state to uiStateLiveData. The two change methods keep the
 * incoming and outgoing languages apart and fetch fresh tokens through two metadata handlers that
 * share one store. They then hand session/token pairs to ServiceInterpreter and leave the session
 * recorded in the matching "Previouse" field. Incoming signals from the service flows are routed
 * by handleSignal into these change methods, into logout and stream handling, or into caption
 * events.
 */
package com.lorvotix.seltarix.main.roles.interpreter.interaction

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.h0
import androidx.lifecycle.p0
import androidx.lifecycle.viewModelScope
import com.com.lorvotix.seltarix.a11y.announceForAccessibility
import com.lorvotix.headsetlistener.HeadsetListener2
import com.lorvotix.seltarix.authorization.interaction.usecase.UseCaseEmiStatisticsLogin
import com.lorvotix.seltarix.authorization.interaction.usecase.UseCaseGetRoom
import com.lorvotix.seltarix.authorization.rest.RestClient
import com.lorvotix.seltarix.core.interfaces.InterpreterComponent
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.core.utils.getAppEntryPointFromViewModel
import com.lorvotix.seltarix.datastore.SessionDataStore
import com.lorvotix.seltarix.datastore.models.Language
import com.lorvotix.seltarix.datastore.models.ModelSession
import com.lorvotix.seltarix.main.AudienceAction
import com.lorvotix.seltarix.main.AppStrings
import com.lorvotix.seltarix.main.InterpreterUiState
import com.lorvotix.seltarix.main.SessionEvent
import com.lorvotix.seltarix.main.roles.interpreter.service.ServiceInterpreter
import com.lorvotix.seltarix.main.roles.interpreter.service.SessionTokenPair
import com.lorvotix.seltarix.main.session.BaseVmPublishableSession
import com.lorvotix.seltarix.main.session.SessionMetadataHandler
import com.lorvotix.seltarix.main.session.SessionMetadataStore
import com.lorvotix.seltarix.main.session.SubtitleSession
import com.lorvotix.seltarix.main.session.SubtitleSessionImpl
import com.lorvotix.seltarix.metadata.interaction.UseCaseSetInterpreterNonSrcInSessionTokenMetadata
import com.lorvotix.seltarix.metadata.interaction.UseCaseSetInterpreterNonSrcOutSessionTokenMetadata
import com.lorvotix.seltarix.qualityanalyzer.QualityAnalyzer
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import com.lorvotix.seltarix.subtitles.CaptionEvent
import com.lorvotix.seltarix.subtitles.SubtitleProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.b1
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * ViewModel logic without UI.
 */
class VmInterpreter(
    app: Application,
    handle: p0,
    setNonSrcInSessionTokenMetadata: UseCaseSetInterpreterNonSrcInSessionTokenMetadata,
    setNonSrcOutSessionTokenMetadata: UseCaseSetInterpreterNonSrcOutSessionTokenMetadata,
    headsetListener: HeadsetListener2,
    sessionDataStorage: SessionDataStore,
    qAnalyzerProvider: javax.inject.Provider<QualityAnalyzer>,
    subtitleProvider: dagger.a<SubtitleProvider>,
    restClient: javax.inject.Provider<RestClient>,
    getRoom: UseCaseGetRoom,
    emiLogin: UseCaseEmiStatisticsLogin,
) : BaseVmPublishableSession<ServiceInterpreter>(
    app,
    handle,
    headsetListener,
    sessionDataStorage,
    qAnalyzerProvider,
    restClient,
    getRoom,
    emiLogin,
) {
    /**
     * Shares viewModelScope, so subtitle work started through it is tied to this ViewModel's
     * lifetime.
     */
    private val subtitleSession = SubtitleSessionImpl(subtitleProvider, viewModelScope)

    override fun getSubtitleSession(): SubtitleSession = subtitleSession

    private val uiStateLiveData = h0<InterpreterUiState>()
    fun getUiStateLiveData(): h0<InterpreterUiState> = uiStateLiveData

    private val eventLiveData = h0<AudienceAction>()
    fun getEventLiveData(): h0<AudienceAction> = eventLiveData

    /**
     * Both fields are set by rememberIncomingLanguage, rememberOutgoingLanguage or a moderator
     * switch signal, and are read to find the session to leave after a connected language change;
     * reading either before it is set throws UninitializedPropertyAccessException.
     */
    lateinit var incomingLanguagesPreviouse: LanguageInfo
    lateinit var outgoingLanguagesPreviouse: LanguageInfo

    /**
     * Resolved on first access through the InterpreterComponent entry point. Thread-safety mode
     * NONE assumes first access happens on one thread; init reaches it through resetLoudspeaker,
     * so it is resolved during construction.
     */
    private val preferencesLazy: Lazy<SharedPreferences> = lazy(
        LazyThreadSafetyMode.NONE
    ) {
        val appEntryPoint = getAppEntryPointFromViewModel(
            this,
            InterpreterComponent::class.java,
        )
        appEntryPoint.preferencesHolder().getSharedPreferences()
    }
    private val preferences get() = preferencesLazy.value

    /**
     * One store is passed to both handlers below, so incoming and outgoing token lookups work
     * against the same cached metadata.
     */
    private val sessionMetadataStore = SessionMetadataStore()

    /**
     * Fetches tokens for the session the interpreter listens to; the outgoing handler below does
     * the same for the session it speaks into.
     */
    private val incomingMetadataHandler = SessionMetadataHandler(
        sessionMetadataStore,
        setNonSrcInSessionTokenMetadata,
        false,
    )

    private val outgoingMetadataHandler = SessionMetadataHandler(
        sessionMetadataStore,
        setNonSrcOutSessionTokenMetadata,
        false,
    )

    /**
     * Order matters: the incoming language must be set before the Initial state reads it, and the
     * outgoing one is cleared so the interpreter starts with no outgoing choice. The last Initial
     * argument is true when at least one outgoing language exists.
     */
    init {
        setSelectedIncomingLangInfo(getIncomingLanguages().firstOrNull())
        getCurrentIncomingLangInfo()?.code

        setSelectedOutgoingLangInfo(null)

        uiStateLiveData.n(
            InterpreterUiState.Initial(
                getCurrentIncomingLangInfo(),
                getSelectedOutgoingLangInfo(),
                hasMultipleSessions(),
                !getOutgoingLanguages().isEmpty(),
            ),
        )

        resetLoudspeaker()
    }

    private fun getContext(): Context = getApplication<Application>()

    /**
     * Example: sessions [floor, en, de] give floor present and 3 > 2, so true; [floor, en] gives
     * false; [en, de] with no floor gives 2 > 1, so true.
     */
    fun hasMultipleSessions(): Boolean {
        // A floor session is not counted as a separate language session.
        return if (getRoom().sessions.any { it.isFloor }) {
            getRoom().sessions.size > 2
        } else {
            getRoom().sessions.size > 1
        }
    }

    /**
     * Records the current outgoing choice first, so a later changeOutgoingLanguage can leave that
     * session. The selected entries are looked up by code in the lists, giving null when the code
     * is absent.
     */
    fun emitLanguageSelection() {
        rememberOutgoingLanguage()
        uiStateLiveData.n(
            InterpreterUiState.LanguageSelection(
                getOutgoingLanguages(),
                getIncomingLanguages().firstOrNull { it.code == getCurrentIncomingLangInfo()?.code },
                getOutgoingLanguages().firstOrNull { it.code == getSelectedOutgoingLangInfo()?.code },
            ),
        )
    }

    fun rememberIncomingLanguage() {
        // Requires an incoming language to be selected; with none, the non-null assertion throws
        // NullPointerException.
        incomingLanguagesPreviouse = getCurrentIncomingLangInfo()!!
    }

    fun rememberOutgoingLanguage() {
        // When nothing is selected, the earlier remembered value is kept.
        getSelectedOutgoingLangInfo()?.let { outgoingLanguagesPreviouse = it }
    }

    /**
     * Selecting the current incoming language does nothing. If the new incoming equals the
     * selected outgoing, the outgoing is moved away first. Example: incoming en, outgoing de, user
     * picks de; outgoing becomes en if en is an outgoing language, else the first outgoing
     * language whose code is not de. If neither exists, the method returns before changing
     * anything.
     */
    fun changeIncomingLanguage(languageInfo: LanguageInfo, changeLang: Boolean = false) {
        val service = getServiceOrNull() ?: return
        var changedOutgoingLanguage = false
        var previouseLang = getCurrentIncomingLangInfo()

        if (getCurrentIncomingLangInfo() != languageInfo) {
            if (languageInfo == getSelectedOutgoingLangInfo()) {
                val newSelectedLanguage = getOutgoingLanguages().firstOrNull { lang ->
                    lang.code == getCurrentIncomingLangInfo()?.code
                } ?: getOutgoingLanguages().firstOrNull { lang ->
                    lang.code != languageInfo.code
                } ?: return
                changedOutgoingLanguage = true
                setSelectedOutgoingLangInfo(newSelectedLanguage)
                val message = getApplication<Application>().getString(
                    AppStrings.cd_announcement_outgoing_session_automatically_changed,
                    newSelectedLanguage.name,
                )
                announceForAccessibility(getApplication<Application>(), message)
            }
            setSelectedIncomingLangInfo(languageInfo)
            // When disconnected, only the UI is told; the service is updated on the next connect
            // through connectService.
            if (service.isConnected()) {
                viewModelScope.launch {
                    // Both sessions must exist for the chosen codes; the exception is thrown
                    // inside the launched coroutine, not to the caller.
                    val incomingSession = findSessionForLanguage(languageInfo)
                        ?: throw IllegalStateException("Can't find IN-session with language code: ${languageInfo.code}")
                    val outgoingSession = findSessionForLanguage(getSelectedOutgoingLangInfo())
                        ?: throw IllegalStateException("Can't find OUT-session with language code: ${getSelectedOutgoingLangInfo()?.code}")

                    // UpdatingToken is sent only when at least one handler reports it needs a new
                    // token, before either fetch starts.
                    if (incomingMetadataHandler.needsNewToken(incomingSession) ||
                        outgoingMetadataHandler.needsNewToken(outgoingSession)
                    ) {
                        sessionEvents.n(SessionEvent.UpdatingToken)
                    }
                    // The two token fetches run concurrently on the b1.b() context and are awaited
                    // in order, incoming then outgoing.
                    val newMetaInLang = async(b1.b()) {
                        incomingMetadataHandler.getUpdatedSessionToken(incomingSession)
                    }
                    val newMetaOutLang = async(b1.b()) {
                        outgoingMetadataHandler.getUpdatedSessionToken(outgoingSession)
                    }

                    val metaInLang = newMetaInLang.await()
                    val metaOutLang = newMetaOutLang.await()

                    // Swap path: the service gets new incoming, new outgoing and the old incoming
                    // language together. previouseLang was read before
                    // setSelectedIncomingLangInfo, so it holds the language being replaced; a null
                    // there throws at the assertion.
                    if (changedOutgoingLanguage) {
                        val languageInfo1 = getSelectedOutgoingLangInfo()?.let {
                            LanguageInfo(
                                it.code,
                                it.name,
                            )
                        }
                        if (languageInfo1 != null) {
                            service.switchLanguages(
                                languageInfo,
                                languageInfo1,
                                previouseLang!!,
                            )
                            service.changeIncomingSession(
                                SessionTokenPair(incomingSession.sessionId, metaInLang),
                                SessionTokenPair(outgoingSession.sessionId, metaOutLang),
                            )
                        }
                    } else {
                        // Non-swap path: after joining the new sessions, the session of
                        // incomingLanguagesPreviouse is left, which requires that field to have
                        // been set earlier.
                        service.setIncomingLanguage(languageInfo)
                        service.changeIncomingSession(
                            SessionTokenPair(incomingSession.sessionId, metaInLang),
                            SessionTokenPair(outgoingSession.sessionId, metaOutLang),
                        )
                        val florSession = findSessionForLanguage(incomingLanguagesPreviouse)
                        florSession?.sessionId?.let { token ->
                            service.leaveSession(token)
                        }
                    }
                    // Only the moderator switch path in handleSignal passes changeLang = true.
                    if (changeLang) {
                        service.notifyLanguageChanged()
                    }
                }
            } else {
                uiStateLiveData.n(InterpreterUiState.LanguagesChanged(getCurrentIncomingLangInfo(), getSelectedOutgoingLangInfo()))
            }
        }
    }

    /**
     * With changeLang true, the selection and collision handling are skipped and only the sessions
     * are changed for languageInfo. Otherwise an unchanged choice on a connected service returns
     * early, while on a disconnected one it still updates the UI.
     */
    fun changeOutgoingLanguage(languageInfo: LanguageInfo, changeLang: Boolean = false, audio: Boolean = false) {
        val service = getServiceOrNull() ?: return

        if (!changeLang) {
            if (service.isConnected() && getSelectedOutgoingLangInfo() == languageInfo) {
                return
            }
            val previousOutgoing = getSelectedOutgoingLangInfo()
            setSelectedOutgoingLangInfo(languageInfo)
            // Collision example: incoming de, outgoing en, user picks de as outgoing. Incoming
            // becomes the incoming-list entry with code en (the previous outgoing). Failing that,
            // it is the first outgoing language whose code is not de. Failing that, it is the
            // first incoming language whose code is not de. That last lookup uses first, so it
            // throws NoSuchElementException when no such language exists.
            if (getSelectedOutgoingLangInfo() == getCurrentIncomingLangInfo()) {
                var newSelectedLang = getIncomingLanguages().firstOrNull { lang ->
                    lang.code == previousOutgoing?.code
                }
                newSelectedLang = newSelectedLang
                    ?: getOutgoingLanguages().firstOrNull { lang ->
                        lang.code != getCurrentIncomingLangInfo()?.code
                    }
                newSelectedLang = newSelectedLang
                    ?: getIncomingLanguages().first { lang ->
                        lang.code != getSelectedOutgoingLangInfo()?.code
                    }
                setSelectedIncomingLangInfo(newSelectedLang)
                val message = getApplication<Application>().getString(
                    AppStrings.cd_announcement_incoming_session_automatically_changed,
                    newSelectedLang.name,
                )
                announceForAccessibility(getApplication<Application>(), message)
            }
        }

        if (service.isConnected()) {
            viewModelScope.launch {
                val incomingSession = findSessionForLanguage(getCurrentIncomingLangInfo())
                    ?: throw IllegalStateException("Can't find IN-session with language code: ${getCurrentIncomingLangInfo()?.code}")
                // Falls back to an empty session when the language has none.
                val outgoingSession = findSessionForLanguage(languageInfo) ?: ModelSession(
                    0,
                    "",
                    "",
                    Language(languageInfo.name, languageInfo.code),
                    false,
                    "",
                    emptyList(),
                )
                    ?: throw IllegalStateException("Can't find OUT-session with language code: ${languageInfo.code}")

                // Same token flow as changeIncomingLanguage: notify if either handler needs a new
                // token, then fetch both concurrently.
                if (incomingMetadataHandler.needsNewToken(incomingSession) ||
                    outgoingMetadataHandler.needsNewToken(outgoingSession)
                ) {
                    sessionEvents.n(SessionEvent.UpdatingToken)
                }

                val newMetaInLang = async(b1.b()) {
                    incomingMetadataHandler.getUpdatedSessionToken(incomingSession)
                }
                val newMetaOutLang = async(b1.b()) {
                    outgoingMetadataHandler.getUpdatedSessionToken(outgoingSession)
                }

                val metaInLang = newMetaInLang.await()
                val metaOutLang = newMetaOutLang.await()
                // Order: switch the outgoing session, record the new outgoing language, then leave
                // the session of outgoingLanguagesPreviouse, which must have been set earlier.
                service.changeOutgoingSession(
                    SessionTokenPair(
                        incomingSession.sessionId,
                        metaInLang,
                    ),
                    SessionTokenPair(
                        outgoingSession.sessionId,
                        metaOutLang,
                    ),
                )
                service.setOutgoingLanguage(languageInfo)

                val florSession = findSessionForLanguage(outgoingLanguagesPreviouse)
                florSession?.sessionId?.let { token ->
                    service.leaveSession(token)
                }
                // audio is true only when called from a moderator switch signal.
                if (audio) {
                    service.notifyLanguageChanged()
                }
            }
        } else {
            // Disconnected: the UI gets both current languages and the base class is told through
            // onLanguagesChanged.
            uiStateLiveData.n(InterpreterUiState.LanguagesChanged(getCurrentIncomingLangInfo(), getSelectedOutgoingLangInfo()))
            onLanguagesChanged()
        }
    }

    override suspend fun createService(application: Application): ServiceInterpreter {
        return ServiceInterpreter.create(application)
    }

    /**
     * Each flow is collected in its own coroutine in the caller's scope, so a collect that
     * suspends indefinitely does not hold up the others; all stop when that scope is cancelled.
     */
    override fun CoroutineScope.initServiceSubscriptions(service: ServiceInterpreter) {
        launch { service.getSignals().collect { handleSignal(it) } }
        launch { service.getErrors().collect { handleRtcError(it) } }
        launch { service.getSessions().collect { registerSession(it) } }
        launch { service.getBackgroundMode().collect { setBackgroundMode(it) } }
        launch { service.getConnectionStatus().collect { handleConnectionStatusChanged(it) } }
    }

    override fun CoroutineScope.initSignalServiceSubscriptions(service: ServiceInterpreter) {
        launch { service.subscribeToSignals() }
    }

    /**
     * Routes each service signal to UI events, service calls or the language change methods;
     * unmatched signal types only reach the else branch.
     */
    private fun handleSignal(signal: IncomingSignal) {
        when (signal) {
            is IncomingSignal.ModeratorUpdateStreamBlockedState -> {
                // The service is updated first; with no service the block state is still passed to
                // eventLiveData.
                getServiceOrNull()?.setStreamBlocked(signal.sessionId, signal.isBlocked)
                if (signal.isBlocked) {
                    emitStreamBlocked()
                } else {
                    emitStreamUnblocked()
                }
            }

            is IncomingSignal.ModeratorSwitchLanguages -> {
                // The switch notice goes out only if either code differs. Names are uppercased
                // with Locale.ROOT, and a code missing from its list yields an empty string.
                if (signal.incomingLanguage != getCurrentIncomingLangInfo()?.code || signal.outgoingLanguage != getSelectedOutgoingLangInfo()?.code) {
                    val incomingLangInfo = getIncomingLanguages().firstOrNull { lang ->
                        lang.code == signal.incomingLanguage
                    }
                    val outgoingLangInfo = getOutgoingLanguages().firstOrNull { lang ->
                        lang.code == signal.outgoingLanguage
                    }

                    eventLiveData.n(
                        AudienceAction.LanguagesSwitched(
                            incomingLangInfo?.name?.uppercase(
                                Locale.ROOT,
                            ) ?: "",
                            outgoingLangInfo?.name?.uppercase(Locale.ROOT) ?: "",
                        ),
                    )
                }

                // The current incoming language is stored before changing, so the non-swap path of
                // changeIncomingLanguage leaves that session. The non-null assertion requires a
                // current incoming language.
                if (signal.incomingLanguage != getCurrentIncomingLangInfo()?.code) {
                    incomingLanguagesPreviouse = getCurrentIncomingLangInfo()!!
                    val incomingLanguage = getIncomingLanguages().firstOrNull { lang ->
                        lang.code == signal.incomingLanguage
                    }
                    if (incomingLanguage != null) {
                        changeIncomingLanguage(incomingLanguage, changeLang = true)
                    }
                }

                // Same for outgoing: a selected outgoing language is required by the assertion.
                // changeLang stays false, so collision handling runs, and audio = true makes the
                // service call notifyLanguageChanged.
                if (signal.outgoingLanguage != getSelectedOutgoingLangInfo()?.code) {
                    outgoingLanguagesPreviouse = getSelectedOutgoingLangInfo()!!
                    val outgoingLanguage = getOutgoingLanguages().firstOrNull { lang ->
                        lang.code == signal.outgoingLanguage
                    }
                    if (outgoingLanguage != null) {
                        changeOutgoingLanguage(outgoingLanguage, audio = true)
                    }
                }
            }

            is IncomingSignal.ModeratorMutesOrUnmutesAudio -> {
                // The event goes out before the service re-reads its mute state.
                if (signal.hasAudio) {
                    eventLiveData.n(AudienceAction.AudioUnmuted)
                } else {
                    eventLiveData.n(AudienceAction.AudioMuted)
                }

                getServiceOrNull()?.updateMuteState()
            }

            is IncomingSignal.HostForceLogout -> {
                // All three logout-type signals disconnect through forceLogout before posting
                // their event; they differ only in the strings shown.
                forceLogout()
                val title = getContext().getString(AppStrings.logged_out_host_title)
                val msg = getContext().getString(AppStrings.logged_out)
                eventLiveData.n(AudienceAction.LoggedOut(title, msg))
            }

            is IncomingSignal.ModeratorForceLogout -> {
                forceLogout()
                eventLiveData.n(
                    AudienceAction.LoggedOut(
                        getContext().getString(AppStrings.logged_out_support_title),
                        getContext().getString(AppStrings.logged_out),
                    ),
                )
            }

            is IncomingSignal.EventEnded -> {
                forceLogout()
                eventLiveData.n(
                    AudienceAction.EventEnded(
                        getContext().getString(AppStrings.logged_out_event_ended_title),
                        getContext().getString(AppStrings.logged_out_event_ended),
                    ),
                )
            }
            is IncomingSignal.CaptionStatusMessage -> {
                eventLiveData.n(AudienceAction.CaptioningStatus(signal.captioningEnabled))
            }

            is IncomingSignal.EventUpdated -> {
                eventLiveData.n(AudienceAction.EventUpdated)
            }

            is IncomingSignal.FlorLanguageChangeMessage -> {
                handleFlorLanguageChange(signal)
            }

            is IncomingSignal.CaptionTextMessage -> {
                addCaptioning(signal)
            }

            else -> {
                // Other signal types are only logged.
                timber.log.a.a.a("Unhandled IncomingSignal $signal")
            }
        }
    }

    /**
     * Turns audio off and stores false under "use_loudspeaker"; apply writes asynchronously, so a
     * read right after sees the in-memory value.
     */
    fun resetLoudspeaker() {
        setAudioActive(false)
        val editor = preferences.edit()
        editor.putBoolean("use_loudspeaker", false)
        editor.apply()
    }

    private fun forceLogout() {
        disconnectSession2()
    }

    private fun emitStreamBlocked() {
        eventLiveData.n(AudienceAction.StreamBlocked)
    }

    private fun emitStreamUnblocked() {
        eventLiveData.n(AudienceAction.StreamUnblocked)
    }

    /**
     * Clearing both caches first makes the token fetches below ask for fresh tokens. The method
     * returns once the coroutine is launched, before service.connect runs. A missing incoming
     * session throws; a missing outgoing session ends the coroutine quietly without connecting.
     */
    override suspend fun connectService(service: ServiceInterpreter) {
        // Drop cached session metadata before connecting.
        incomingMetadataHandler.clearCache()
        outgoingMetadataHandler.clearCache()
        viewModelScope.launch {
            sessionEvents.n(SessionEvent.Connecting)
            val incomingSession = findSessionForLanguage(getCurrentIncomingLangInfo())
                ?: throw IllegalStateException("Can't find IN-session with language code: ${getCurrentIncomingLangInfo()?.code}")
            val outgoingSession = findSessionForLanguage(getSelectedOutgoingLangInfo()) ?: return@launch
            val metaInLang = async(b1.b()) {
                incomingMetadataHandler.getUpdatedSessionToken(incomingSession)
            }
            val metaOutLang = async(b1.b()) {
                outgoingMetadataHandler.getUpdatedSessionToken(outgoingSession)
            }

            service.connect(
                SessionTokenPair(
                    incomingSession.sessionId,
                    metaInLang.await(),
                ),
                SessionTokenPair(
                    outgoingSession.sessionId,
                    metaOutLang.await(),
                ),
                getCurrentIncomingLangInfo(),
                getSelectedOutgoingLangInfo(),
            )
        }
    }

    /**
     * Acts only when the listening language offers original audio; the stream plays when the
     * message's target code matches that language and stops otherwise.
     */
    fun handleFlorLanguageChange(message: IncomingSignal.FlorLanguageChangeMessage) {
        val currentCode = getCurrentListeningLangInfo()?.code
        if (getCurrentListeningLangInfo()?.offersOriginalAudio() == true) {
            if (message.toLanguage.code == currentCode) {
                startStream()
            } else {
                stopStream()
            }
        }
    }

    private fun addCaptioning(message: IncomingSignal.CaptionTextMessage) {
        // Any captioningType other than the exact string "FINAL" is emitted as a Partial event.
        if (message.captioningType == "FINAL") {
            // Launched in viewModelScope, so emissions keep their order and end when the ViewModel
            // is cleared.
            viewModelScope.launch {
                getCaptionEvents().emit(
                    CaptionEvent.Final(
                        message.captioningText,
                        message.speaker,
                        message.captioningLang,
                    ),
                )
            }
        } else {
            viewModelScope.launch {
                getCaptionEvents().emit(
                    CaptionEvent.Partial(
                        message.captioningText,
                        message.speaker,
                        message.captioningLang,
                    ),
                )
            }
        }
    }

    /**
     * Selection is handled by the change methods above, so this override does nothing.
     */
    override fun onLanguageSelected(languageInfo: LanguageInfo) = Unit
}
