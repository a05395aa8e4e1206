package com.lorvotix.seltarix.main.roles.speaker.interaction

import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.core.content.edit
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.core.CacheHolder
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
import com.lorvotix.seltarix.main.roles.speaker.service.ConnectServiceAction
import com.lorvotix.seltarix.main.roles.speaker.service.ServiceSpeaker
import com.lorvotix.seltarix.main.session.BaseVmPublishableSession
import com.lorvotix.seltarix.main.session.SessionMetadataHandler
import com.lorvotix.seltarix.metadata.interaction.SessionTokenMetadataUseCase
import common.Analytics
import common.AnalyticsSettings
import app.core.ConnectionEvent
import common.LanguageSelectionState
import app.core.SubtitleStateHolderController
import app.core.bindServiceConnection as bindServiceAndAwait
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
        SpeakerInteractionController(this, sessionModel.event.areContentUrlsActivated, sessionDataStorage)

    /** Subtitle view model */
    override val stateHolder: SubtitleStateHolderController =
        SubtitleStateHolderController(subtitleProvider, viewModelScope)

    /** Language data */
    val languageSelection: MutableLiveData<LanguageSelectionState> = MutableLiveData()

    val captionsState = classroomDelegate.micStateFlow

    val statusState = classroomDelegate.streamingStateFlow

    val lobbyState = classroomDelegate.visibilityStateFlow

    /**
     * This is the controller's camera flow, which also carries caption status and EventUpdated
     * values, not only stream availability.
     */
    val eventState = classroomDelegate.cameraStateFlow

    val streamingState: MutableLiveData<Int> = MutableLiveData()

    val sessionFetcher: SessionMetadataHandler = SessionMetadataHandler(interaction = metadataUseCase, cacheEnabled = true)

    /**
     * NONE skips synchronisation, so the first access must not race across threads.
     */
    private val preferences by lazy(LazyThreadSafetyMode.NONE) {
        PreferenceManager.getDefaultSharedPreferences(application)
    }

    init {
        // first() throws NoSuchElementException if languages is empty.
        selectedIncomingLangInfo = languages.first()
        prevSelectedIncomingLangInfo = currentLanguage
        // The selector is enabled only with more than one language; a single language gives false.
        languageSelection.postValue(LanguageSelectionState(currentLanguage, languages.size > 1))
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
        if (speaker.isSpeakerConnected()) {
            viewModelScope.launch {
                speaker.changeIncomingLanguageIfConnected(langInfo, this@SpeakerViewModel)
            }
            return
        }
        connect()
    }

    override suspend fun connectServiceInternal(service: ServiceSpeaker) {
        // The token cache is cleared before fetching, so this connection does not reuse a cached
        // token.
        sessionFetcher.clearCache()
        connectionEvents.postValue(ConnectionEvent.CONNECTING)
        // If no session matches, error() throws IllegalStateException after CONNECTING has already
        // been posted.
        val listenSession = findSessionByLanguage(currentLanguage)
            ?: error("Can't find session with language code: ${currentLanguage?.langCode}")
        val streamToken = sessionFetcher.getUpdatedSessionToken(listenSession, null)
        service.runInService(
            ConnectServiceAction(
                service,
                classroomDelegate.classroom,
                currentLanguage,
                listenSession.streamSessionId,
                streamToken
            )
        )
    }

    override suspend fun bindService(application: Application) =
        bindServiceAndAwait(application, Intent(application, ServiceSpeaker::class.java))

    fun selectStreamingOption(option: StreamingOption) {
        val value = option.name
        // Analytics is logged only when enabled, with the option's enum name as the value.
        if (AnalyticsSettings.enabled) {
            val bundle = Bundle()
            bundle.putString("value", value)
            Analytics.logEvent("event_streaming_option_selected", bundle)
        }
        // Video is requested only for AudioAndVideo. The second argument is true here, while the
        // SyncSpeakerData signal passes false.
        classroomDelegate.startStreaming(option == StreamingOption.AudioAndVideo, true)
    }
}
