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

internal class SpeakerViewModel(
    application: Application,
    handle: SavedStateHandle,
    metadataUseCase: SessionTokenMetadataUseCase,
    private val pollingApiService: dagger.Lazy<OkHttpPollingProvider>,
    headsetListener: CacheHolder,
    ud: Provider<*>,
    sessionDataStorage: PreferenceStore,
    subtitleProvider: dagger.Lazy<*>,
    restClient: Provider<MqttConnectionManager>,
    roomUseCases: RoomUseCases,
    clientUseCases: SessionUseCases
) : BaseVmPublishableSession<ServiceSpeaker>(
    application,
    handle,
    headsetListener,
    sessionDataStorage,
    ud,
    restClient,
    roomUseCases,
    clientUseCases
) {

    /**
     * sessionModel comes from the base class, whose constructor runs before this property is
     * initialised.
     */
    val classroomDelegate: SpeakerInteractionController =
        SpeakerInteractionController(this, room.event.uiType, sessionDataStorage)

    /** Subtitle view model */
    override val stateHolder: SubtitleStateHolderController =
        SubtitleStateHolderController(subtitleProvider, viewModelScope)

    /** Language data */
    val languageSelection: MutableLiveData<LanguageSelectionState> = MutableLiveData<LanguageSelectionState>()

    val captionsState = classroomDelegate.micStateFlow

    val statusState = classroomDelegate.streamingStateFlow

    val lobbyState = classroomDelegate.visibilityStateFlow

    /**
     * This is the controller's camera flow, which also carries caption status and EventUpdated
     * values, not only stream availability.
     */
    val eventState = classroomDelegate.cameraStateFlow

    val streamingState: MutableLiveData<Int> = MutableLiveData()

    /** The bound service, for the interaction controller (the base keeps it protected). */
    internal val speakerService: ServiceSpeaker? get() = service

    /** Whether the event runs polls (EventCollectorAdapter fetches the running poll on connect). */
    internal val isPollingEnabled: Boolean get() = room.event.isPollingEnabled

    /** A caption line for the subtitles (SpeakerInteractionController's captioning signals). */
    internal fun showCaption(subtitle: Subtitle) = stateHolder.handle(subtitle)

    /** The listened language is now [language] (EventCollectorAdapter on connect/disconnect). */
    internal fun updateLanguageProperties(language: LanguageInfo?) {
        currentLanguageCode = language?.langCode ?: ""
    }

    val sessionFetcher: SessionMetadataHandler = SessionMetadataHandler(interaction = metadataUseCase, cacheEnabled = true)

    /**
     * NONE skips synchronisation, so the first access must not race across threads.
     */
    private val preferences by lazy(LazyThreadSafetyMode.NONE) {
        PreferenceManager.getDefaultSharedPreferences(application)
    }

    init {
        // first() throws NoSuchElementException if languages is empty.
        selectedIncomingLangInfo = getLanguages().first()
        prevSelectedIncomingLangInfo = currentLanguage
        // The selector is enabled only with more than one language; a single language gives false.
        languageSelection.postValue(LanguageSelectionState(currentLanguage, getLanguages().size > 1))
        setServiceMuted(false)
        // The loudspeaker preference is reset to false every time this view model is created.
        preferences.edit { putBoolean("use_loudspeaker", false) }
    }

    override fun attachService(vmCoroutineScope: CoroutineScope, service: ServiceSpeaker) {
        // The speaker needs no extra setup here.
    }

    override fun onDisconnect() {
        // The language active before the last change is restored before the base disconnect
        // handling runs.
        selectedIncomingLangInfo = prevSelectedIncomingLangInfo
        super.onDisconnect()
    }

    override fun detachService(vmCoroutineScope: CoroutineScope, service: ServiceSpeaker) {
        vmCoroutineScope.launch { service.sessionEvents.collect(EventCollectorAdapter(0, this@SpeakerViewModel)) }
        vmCoroutineScope.launch { service.incomingSignals.collect(EventCollectorAdapter(1, classroomDelegate)) }
        vmCoroutineScope.launch { service.transcriptions.collect { stateHolder.handle(it) } }
        vmCoroutineScope.launch {
            service.outgoingLanguages.collect {
                languageSelection.postValue(LanguageSelectionState(currentLanguage, it.size > 1))
            }
        }
        vmCoroutineScope.launch { service.publishingState.collect { streamingState.postValue(it) } }
    }

    fun fetchRunningPoll() {
        viewModelScope.launch {
            pollingApiService.get().getRunningPoll()
        }
    }

    fun changeIncomingLanguage(langInfo: LanguageInfo) {
        // With no service, the change is dropped and neither language field is touched.
        val speaker = service ?: return
        // The previous language is recorded before the new one is set, so onDisconnect can roll
        // back to it.
        prevSelectedIncomingLangInfo = currentLanguage
        selectedIncomingLangInfo = langInfo
        // When connected, the language is switched in place; otherwise a new connection is
        // started.
        if (speaker.isConnected()) {
            viewModelScope.launch {
                speaker.selectLanguage(langInfo)
            }
            return
        }
        connect()
    }

    override suspend fun connectAsync(service: ServiceSpeaker) {
        // The token cache is cleared before fetching, so this connection does not reuse a cached
        // token.
        sessionFetcher.clearCache()
        connectionEvents.postValue(ConnectionEvent.CONNECTING)
        // If no session matches, error() throws IllegalStateException after CONNECTING has already
        // been posted.
        val listenSession = findSessionForLanguage(currentLanguage)
            ?: error("Can't find session with language code: ${currentLanguage?.langCode}")
        val streamToken = sessionFetcher.getUpdatedSessionToken(listenSession, null)
        // The speaker's connection manager (SpeakerConnectionManager, which ConnectSpeakerAction
        // builds and connects with the classroom flag, language, session id and token) is outside
        // the build, so the service is not connected yet.
        Timber.w("speaker connect to ${listenSession.streamSessionId} (classroom=${classroomDelegate.classroom}, token ${streamToken.length} chars): no speaker connection manager in the build")
    }

    override suspend fun prepareSession(application: Application): ServiceSpeaker =
        bindServiceAndAwait(application, Intent(application, ServiceSpeaker::class.java))

    fun selectStreamingOption(option: StreamingOption) {
        val value = option.name
        // Analytics is logged only when enabled, with the option's enum name as the value.
        run {
            val bundle = Bundle()
            bundle.putString("value", value)
            Analytics.logEvent("event_streaming_option_selected", bundle)
        }
        // Video is requested only for AudioAndVideo. The second argument is true here, while the
        // SyncSpeakerData signal passes false.
        classroomDelegate.startStreaming(option == StreamingOption.AudioAndVideo, true)
    }
}
