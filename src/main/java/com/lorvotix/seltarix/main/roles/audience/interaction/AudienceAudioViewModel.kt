/*
 * Holds the audience audio/video session state: it binds the audience video service, forwards the
 * service's signals, session events and audio levels into its own event streams, and connects the
 * service to the session for the current language. On construction it picks the caption language,
 * first from the saved selection and then from the most recent entry in the stored recent-language
 * list, and records the pick at the head of that list. The connection monitor is owned here,
 * handed to the service on connect when no preferences are stored, and stopped in onCleared.
 */
package com.lorvotix.seltarix.main.roles.audience.interaction

import android.app.Application
import android.content.Intent
import androidx.lifecycle.SavedStateHandle
import com.com.lorvotix.seltarix.networking.MqttConnectionManager
import dagger.Lazy
import javax.inject.Provider
import app.core.CacheHolder
import app.core.CaptionStatusEvent
import app.core.ConnectedToSessionEvent
import app.core.ConnectionReadySignal
import app.core.bindServiceConnection
import app.core.SubtitleStateHolderController
import app.core.EventData
import app.core.PreferenceStore
import app.core.SavedStateDelegates
import app.core.SessionEvent
import app.core.VideoAudienceDelegate
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorvotix.seltarix.authorization.interaction.usecase.RoomUseCases
import com.lorvotix.seltarix.authorization.interaction.usecase.SessionUseCases
import com.lorvotix.seltarix.connection.monitor.OpenTokConnectionMonitor
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.main.roles.audience.service.AudienceVideoConnectionManager
import com.lorvotix.seltarix.main.roles.audience.service.ServiceAudienceVideo
import com.lorvotix.seltarix.main.session.SessionViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.lorvotix.seltarix.main.session.BaseVmListenableSession
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterIsInstance

@Instrumented
internal class AudienceAudioViewModel(
    mqttClientProvider: Provider<MqttConnectionManager>,
    subtitleProvider: Lazy<*>,
    headsetListener: CacheHolder,
    sessionDataStorage: PreferenceStore,
    handle: SavedStateHandle,
    application: Application,
    sessionUseCases: SessionUseCases,
    roomUseCases: RoomUseCases,
) : BaseVmListenableSession<ServiceAudienceVideo>(application, handle, sessionDataStorage, headsetListener, subtitleProvider, mqttClientProvider, roomUseCases, sessionUseCases),
    SessionViewModel {
    /**
     * Created from this view model and handles each incoming signal; incomingSignals below
     * re-exposes its stream.
     */
    val signalDelegate: VideoAudienceDelegate = VideoAudienceDelegate(this)

    /**
     * Persisted in the SavedStateHandle, so it survives process recreation; it is false by
     * default.
     */
    var isVideoEnabled: Boolean by SavedStateDelegates.savedState(handle, false)
    val incomingSignals: EventData<IncomingSignal> = signalDelegate.signals
    val captionStatus: EventData<CaptionStatusEvent> = EventData()
    /** The session's events for the screen (VideoSessionEventHandler): streams to show ... */
    val sessionEvents: EventData<SessionEvent> = EventData()

    val connectionMonitor: OpenTokConnectionMonitor = OpenTokConnectionMonitor()
    val monitorState: StateFlow<Int> = connectionMonitor.qualityScoreFlow

    /** The listened streams' audio level, for the screen's level view and wave. */
    val audioLevel: EventData<Float> = EventData()

    /** The bound audience video service (the screen's video controls go to it); null while unbound. */
    val client: ServiceAudienceVideo? get() = service

    /**
     * Launches three collectors in the given scope, then sets the connected callback before
     * starting MQTT.
     */
    override fun attachService(scope: CoroutineScope, sessionService: ServiceAudienceVideo) {
        val audioVideoService = sessionService
        scope.launch {
            // The delegate's onIncomingSignalReceived (IncomingSignalCollector's case 1).
            audioVideoService.incomingSignals.collect { signalDelegate.onIncomingSignalReceived(it) }
        }
        scope.launch {
            audioVideoService.events.filterIsInstance<SessionEvent>().collect { sessionEvents.emit(it) }
        }
        scope.launch { audioVideoService.stateFlow().collect { audioLevel.emit(it) } }
        // A connected session: the screen and the shell mark the connection ready; the screen shows the language.
        audioVideoService.onSessionConnected = {
            navigationEvents.emit(ConnectionReadySignal)
            sessionEvents.emit(ConnectedToSessionEvent(currentLanguage))
        }
        audioVideoService.connectMqtt()
    }

    /**
     * Does nothing while no service is bound.
     */
    override fun activateStream(streamId: String) {
        (service as ServiceAudienceVideo?)?.setStreamEnabled(streamId, true)
    }

    override fun deactivateStream(streamId: String) {
        (service as ServiceAudienceVideo?)?.setStreamEnabled(streamId, false)
    }

    override suspend fun connectAsync(service: ServiceAudienceVideo) {
        val audioVideoService = service

        // The monitor is attached to the service, and to its session when that is an
        // AudienceVideoConnectionManager, only when no preferences are stored.
        if (sessionDataStorage.allPreferences.isNullOrEmpty()) {
            audioVideoService.connectionMonitor = connectionMonitor
            (audioVideoService.session as? AudienceVideoConnectionManager)?.let {
                it.connectionMonitor = connectionMonitor
            }
        }
        // AI reverb is on only for an AI current language; a null language counts as false.
        val checkAiLanguage = currentLanguage?.isAILanguage == true
        (audioVideoService.session as? AudienceVideoConnectionManager)?.let {
            it.setAiReverb(checkAiLanguage)
        }
        // The session id is resolved for the current language, the same value that decides the
        // reverb above.
        val sessionId = getSessionIdForLanguage(currentLanguage)
        audioVideoService.connect(sessionId)
    }

    override suspend fun prepareSession(application: Application): ServiceAudienceVideo {
        return bindServiceConnection(application, Intent(application, ServiceAudienceVideo::class.java))
    }

    override fun onCleared() {
        super.onCleared()
        // Stops monitoring after the base cleanup has run.
        connectionMonitor.stopAllMonitoring()
    }

    /**
     * Moves the language to the front of the stored list. Example: stored [A,B,C,D,E], saving C
     * gives [C,A,B,D,E]; saving a new F gives [F,A,B,C,D,E], then E is dropped. Finding an
     * existing entry depends on LanguageInfo equality.
     */
    fun saveRecentLanguage(languageInfo: LanguageInfo) {
        val sessionStorage = sessionDataStorage
        val recentLanguages = parseLanguages(sessionStorage.previousCaptionsLanguage)
        recentLanguages.remove(languageInfo)
        recentLanguages.add(0, languageInfo)
        // Only the five most recently used languages are kept
        if (recentLanguages.size > 5) {
            recentLanguages.removeAt(recentLanguages.size - 1)
        }
        sessionStorage.setPreviousCaptions(Gson().toJson(recentLanguages))
    }

    /** The delegate hands caption lines to the role's subtitle controller. */
    internal val captions: SubtitleStateHolderController get() = stateHolder

    internal fun updateChatMessages(signal: IncomingSignal.UpdateChatSignalMessages) = updateMessage(signal)

    /**
     * Nothing is torn down here; the collectors from attachService run in the caller's scope.
     */
    override fun detachService(scope: CoroutineScope, service: ServiceAudienceVideo) {
    }

    companion object {
        /**
         * The stored recent languages (JSON). A null result and any parse exception both give an
         * empty list, so malformed storage never blocks construction.
         */
        private fun parseLanguages(json: String?): ArrayList<LanguageInfo> {
            // Null or empty JSON gives an empty list without calling Gson.
            if (json.isNullOrEmpty()) return ArrayList()
            val type = object : TypeToken<ArrayList<LanguageInfo?>?>() {}.type
            return try {
                // Gson yields null for a JSON null, which is mapped to an empty list here.
                Gson().fromJson<ArrayList<LanguageInfo>?>(json, type) ?: ArrayList()
            } catch (e: Exception) {
                ArrayList()
            }
        }

        // Falls back to the "SRC" entry when the code is one of the floor languages but has no own entry
        private fun findLanguage(validLanguages: List<String>?, recentLanguages: ArrayList<LanguageInfo>, langCode: String?): LanguageInfo? {
            // Example: validLanguages ["es"], candidates with no "es" entry but with an "SRC"
            // entry, and code "ES" returns the SRC entry; code "fr" returns null. Null or empty
            // codes return null.
            if (langCode.isNullOrEmpty()) return null
            val isInValid = !validLanguages.isNullOrEmpty() && validLanguages.any { it.equals(langCode, ignoreCase = true) }
            val recentLang = recentLanguages.firstOrNull { it.langCode.equals(langCode, ignoreCase = true) }
            return recentLang ?: if (isInValid) recentLanguages.firstOrNull { it.langCode.equals("SRC", ignoreCase = true) } else null
        }
    }

    /**
     * Runs after every property above is initialized, since it is declared last; saving the pick
     * re-reads and rewrites the stored list.
     */
    init {
        val validLanguages = ArrayList(getLanguages())
        // No caption settings means no floor languages, so the SRC fallback is unavailable.
        val supportedLanguages = room.event.captionSettings?.floorLanguages ?: emptyList()
        val prevLangString = sessionDataStorage.previousCaptionsLanguage
        val recentLanguages: ArrayList<LanguageInfo> = parseLanguages(prevLangString)
        // The most recent stored language's code, the second choice after the saved selection.
        val sourceLang = recentLanguages.firstOrNull()?.langCode
        val savedLangCode: String? =
            sessionDataStorage.prefs.getPreferences()
                .getString("PREFS_LANGUAGE_SELECTION", null)
                .takeIf { it != null && it.isNotEmpty() }
        // Searches the languages from getLanguages, not the recent list; the recent list only
        // supplies the fallback code.
        var selectedLang = findLanguage(supportedLanguages, validLanguages, savedLangCode)
        if (selectedLang == null) {
            selectedLang = findLanguage(supportedLanguages, validLanguages, sourceLang)
        }
        // With no match, the selection and the stored list stay unchanged.
        if (selectedLang != null) {
            selectedCaptionsLangInfo = selectedLang
            saveRecentLanguage(selectedLang)
        }
    }
}
