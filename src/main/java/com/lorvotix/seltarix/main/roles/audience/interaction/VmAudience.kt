/*
 * Drives the audio-only audience screen. createSession makes a ServiceAudience, connectService
 * joins a session, and chat, start/stop and pre-disconnect calls are forwarded to whatever service
 * getService returns. On construction it picks a starting language: a non-empty persisted locale
 * is tried first, then the newest recent language, each resolved by findLanguageInfo against
 * buildLanguageList and the room's caption languages. Every language change rewrites the recents
 * list in session storage.
 */
package com.lorvotix.seltarix.main.roles.audience.interaction

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.lorvotix.headsetlistener.HeadsetListener2
import com.lorvotix.seltarix.authorization.interaction.usecase.UseCaseEmiStatisticsLogin
import com.lorvotix.seltarix.authorization.interaction.usecase.UseCaseGetRoom
import com.lorvotix.seltarix.authorization.rest.RestClient
import com.lorvotix.seltarix.connection.monitor.OpenTokConnectionMonitor
import com.lorvotix.seltarix.core.CoreUtils
import com.lorvotix.seltarix.core.interfaces.SessionDataStorage
import com.lorvotix.seltarix.core.language.LanguageUtils
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.datastore.SessionDataStore
import com.lorvotix.seltarix.main.AudienceAction
import com.lorvotix.seltarix.main.AudienceState
import com.lorvotix.seltarix.main.roles.audience.service.ServiceAudience
import com.lorvotix.seltarix.main.session.BaseVmListenableSession
import com.lorvotix.seltarix.rtc.integration.models.ChatOutgoingData
import com.lorvotix.seltarix.subtitles.SubtitleProvider
import dagger.Lazy
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * ViewModel for the audience role, backed by [ServiceAudience] bound using [connectService].
 */
class VmAudience(
    app: Application,
    handle: SavedStateHandle,
    headsetListener: HeadsetListener2,
    sessionDataStorage: SessionDataStore,
    subtitleProvider: Lazy<SubtitleProvider>,
    restClient: Provider<RestClient>,
    getRoom: UseCaseGetRoom,
    private val emiLogin: UseCaseEmiStatisticsLogin,
) : BaseVmListenableSession<ServiceAudience>(
    app = app,
    handle = handle,
    sessionDataStorage = sessionDataStorage,
    headsetListener = headsetListener,
    subtitleProvider = subtitleProvider,
    restClient = restClient,
    getRoom = getRoom,
    emiLogin = emiLogin,
) {
    /**
     * Built before the init block runs, so liveState can read from it. It is handed the bound
     * service in initSignalServiceSubscriptions.
     */
    private val delegate: VmAudienceDelegate = VmAudienceDelegate(this)
    val liveState: LiveData<AudienceState> = delegate.getLiveState()
    val actions = MutableLiveData<AudienceAction>()

    // Pre-select language based on persisted preference and room captions
    init {
        val audienceLangs = buildLanguageList()
        val captions = getRoomSnapshot().event.captions
        val enabledLanguages = captions?.languages ?: emptyList()

        // onLanguageChanged stores recents newest first, so the first parsed entry is the language
        // picked last. With an empty store this is null and that lookup returns null.
        val persistedLang = LanguageUtils.parseLanguages(sessionDataStorage.getRecentLanguages())
                .firstOrNull()
                ?.code
        val persistedLocale = sessionDataStorage.getPersistedLocale()?.takeIf { it.isNotEmpty() }

        // Example: the persisted locale "de" has no entry of its own, but "de" is a caption
        // language, so the "SRC" entry is chosen. Only when the locale lookup gives null, for
        // instance an absent locale, is the recent code tried.
        val defaultInfo = findLanguageInfo(enabledLanguages, audienceLangs, persistedLocale)
                ?: findLanguageInfo(enabledLanguages, audienceLangs, persistedLang)

        // select it and record it as recently used
        defaultInfo?.let { selected ->
            setSelectedLanguage(selected)
            // Also moves the choice to the front of the recents, so later lookups of the newest
            // recent language find it first.
            onLanguageChanged(selected)
        }
    }

    /**
     * Declared after init, so it is assigned only once the block above has run. Inside init, the
     * name refers to the constructor parameter instead. connectionMonitor is likewise not yet set
     * during init.
     */
    val sessionDataStorage: SessionDataStorage = sessionDataStorage
    private val connectionMonitor = OpenTokConnectionMonitor()
    
    // Expose quality score flow of the connection monitor
    val qualityScore = connectionMonitor.qualityScoreFlow

    override suspend fun createSession(application: Application): ServiceAudience {
        return ServiceAudience.create(application)
    }

    override fun CoroutineScope.initSignalServiceSubscriptions(service: ServiceAudience) {
        // The delegate's work runs in a coroutine launched in this scope, while initSignalService
        // below is called directly without waiting for it.
        launch {
            delegate.onServiceBound(service)
        }
        service.initSignalService()
    }

    override suspend fun connectService(service: ServiceAudience) {
        // Start OpenTok connection monitoring if active MediaType is OT
        if (CoreUtils.isOpenTok(sessionDataStorage.getMediaType())) {
            service.setConnectionMonitor(connectionMonitor)
        }

        // An empty name means no session was found for the default language, which triggers the
        // floor fallback below.
        val sessionId = findSessionName(createDefaultLanguage())
        val defaultInfo = createDefaultLanguage()
        service.setLanguageFlag(defaultInfo?.languageFlag == true)
        if (sessionId.isEmpty()) {
            // Picks the first room session flagged as floor. If there is none, nothing is joined.
            val fallback = getRoomSnapshot().sessions
                .firstOrNull { it.isFloor }
                ?.sessionId
            if (fallback != null) {
                Timber.d("connectService: sessionId empty, falling back to floor session $fallback")
                service.joinSession(fallback)
            }
        } else {
            service.joinSession(sessionId)
        }
    }

    fun sendChatMessage(data: ChatOutgoingData) =
        delegate.sendChatMessage(data)

    fun requestStart() {
        // With no service bound, the safe call drops the request silently.
        getService()?.requestStart()
    }

    fun requestStop() {
        getService()?.requestStop()
    }

    override fun onPreDisconnect() {
        getService()?.prepareDisconnect()
    }

    /**
     * Base cleanup runs first, then monitoring stops and the delegate is released.
     */
    override fun onCleared() {
        super.onCleared()
        connectionMonitor.stopAllMonitoring()
        delegate.onCleared()
    }

    override fun onLanguageChanged(languageInfo: LanguageInfo) {
        // keep at most five recently used languages, newest first
        val items = LanguageUtils.parseLanguages(getSessionStorage().getRecentLanguages())
        // Removing before inserting keeps each language once: with recents [A,B,C], choosing C
        // gives [C,A,B].
        items.remove(languageInfo)
        items.add(0, languageInfo)
        // Drops only the last entry. With five stored, a new language F makes six, and the oldest
        // one falls off.
        if (items.size > 5) items.removeAt(items.size - 1)
        getSessionStorage().setRecentLanguages(
            LanguageUtils.serializeLanguages(items),
        )
    }

    // Helper to find language by locale code using case-insensitive match,
    // falling back to the source language when the code is enabled for captions
    private fun findLanguageInfo(
        enabled: List<String>?,
        langs: List<LanguageInfo>,
        locale: String?,
    ): LanguageInfo? {
        // Null or empty codes never match, so a missing preference can be passed in directly.
        if (locale.isNullOrEmpty()) return null
        val isEnabled = enabled?.any { it.equals(locale, ignoreCase = true) } == true
        // A case-insensitive code match wins regardless of captions. The "SRC" entry is returned
        // only for a code that has no entry of its own but appears among the enabled caption
        // languages, e.g. "fr".
        return langs.firstOrNull { it.code.equals(locale, ignoreCase = true) }
            ?: if (isEnabled) {
                langs.firstOrNull { it.code.equals("SRC", ignoreCase = true) }
            } else {
                null
            }
    }
}
