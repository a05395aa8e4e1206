/*
 * Listener-side session base that chooses which incoming language to follow, stores that choice in
 * saved state and preferences, and switches auto volume on the bound service. At creation, init
 * clears the selection and then picks a language. Captions-only rooms with several languages
 * always get the list. Other rooms try a deep-link code, then the last saved code, then fall back
 * to the list, and a room with at most one language takes its first entry. Results go out on
 * _sessionEvents, _languageEvents or connectionEvents, and removals reported through
 * onLanguagesUpdated go out on errorEvents.
 */
package com.lorvotix.seltarix.main.session

import app.core.CacheHolder
import app.core.EventData
import app.core.LanguageChangedEvent
import app.core.LanguageMatch
import app.core.SavedLanguageMatch
import app.core.LanguageSelectedEvent
import app.core.LanguageUpdate
import app.core.LanguagesListEvent
import app.core.NoLanguagesEvent
import app.core.PreferenceStore
import app.core.SessionChangedEvent
import app.core.SubtitleService
import app.core.SubtitleStateHolderController
import app.core.getLanguagesInfo
import app.core.SavedStateDelegates

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager

import com.seltarix.seltarix.R
import com.lorvotix.seltarix.authorization.interaction.usecase.RoomUseCases
import com.lorvotix.seltarix.authorization.interaction.usecase.SessionUseCases
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.datastore.models.Language
import com.lorvotix.seltarix.datastore.models.UserRole
import com.lorvotix.seltarix.main.LanguageUpdateState
import com.lorvotix.seltarix.main.service.OpenTokSessionService

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.com.lorvotix.seltarix.networking.MqttConnectionManager
import dagger.Lazy
import javax.inject.Provider

abstract class BaseVmListenableSession<S : OpenTokSessionService> internal constructor(
    application: Application,
    handle: SavedStateHandle,
    sessionDataStorage: PreferenceStore,
    headsetListener: CacheHolder,
    subtitleProvider: Lazy<*>,
    mqttClientProvider: Provider<MqttConnectionManager>,
    roomUseCases: RoomUseCases,
    sessionUseCases: SessionUseCases,
) : BaseVmSession<S>(
    application, handle, sessionDataStorage, headsetListener, mqttClientProvider, roomUseCases, sessionUseCases
) {
    /**
     * Backed by the SavedStateHandle, but init sets it to null every time the view model is
     * created, so a restored value never carries into the start-up choice.
     */
    var selectedIncomingLangInfo: LanguageInfo? by SavedStateDelegates.savedState<LanguageInfo?>(handle, null)
    /**
     * changeOutgoingLanguage records the language in use just before a switch here, and
     * activityStopped copies it back into the selection.
     */
    var prevSelectedIncomingLangInfo: LanguageInfo? by SavedStateDelegates.savedState<LanguageInfo?>(handle, null)

    private val subtitleController = SubtitleStateHolderController(subtitleProvider, viewModelScope)

    val _languageEvents = EventData<Any>()

    val _sessionEvents = EventData<LanguageSelectedEvent>()

    /**
     * Reads the saved-state selection directly, so currentLanguage and selectedIncomingLangInfo
     * never differ.
     */
    override val currentLanguage get() = selectedIncomingLangInfo

    override val roomSessions get() = incomingLanguages

    override val stateHolder get() = subtitleController

    /**
     * Built from the room once at construction and replaced only by refreshIncomingLanguages; init
     * makes its start-up choice from this first list.
     */
    var incomingLanguages = getLanguagesInfo(room)
        private set

    /**
     * Default shared preferences holding "use_loudspeaker" and "use_autovolume";
     * LazyThreadSafetyMode.NONE does no locking on first access.
     */
    private val streamingPrefs: SharedPreferences by lazy(LazyThreadSafetyMode.NONE) {
        PreferenceManager.getDefaultSharedPreferences(getApplication<Application>())
    }

    /**
     * Holds the evaluation started by updateAutoVolumeActiveLanguageFromSelection; each new call
     * cancels the previous one first, so only the latest selection decides the volume.
     */
    private var autoVolumeJob: Job? = null

    init {
        selectedIncomingLangInfo = null
        prevSelectedIncomingLangInfo = null
        // Observers get a null selection first, so any earlier choice is dropped before a new one
        // arrives.
        _sessionEvents.emit(LanguageSelectedEvent(null))
        // Handle language selection on init of listener connection
        when {
            incomingLanguages.size > 1 -> {
                // Captions-only sessions always show the list of languages
                if (room.userRole == UserRole.CAPTIONS_ONLY) {
                    // In captions-only rooms the deep link is cleared without being read.
                    sessionDataStorage.setDeepLinkLanguage(null)
                    _languageEvents.emit(LanguagesListEvent(incomingLanguages))
                } else {
                    // Handle deep link for language selection
                    val savedDeepLinkLang = sessionDataStorage.prefs.getPreferences()
                        .getString("PREFS_SELTARIX_DEEP_LINK_LANG", null)
                    // The stored deep link is read before this call, so it can only affect this
                    // one start-up.
                    sessionDataStorage.setDeepLinkLanguage(null)
                    // Priority 1: Deep link language selection
                    val deepLinkMatch = when {
                        savedDeepLinkLang.isNullOrEmpty() -> LanguageMatch.NoSavedLanguage
                        else -> {
                            // The deep-link code is compared ignoring case, so a stored "EN"
                            // matches a language coded "en"; the saved manual choice further down
                            // is compared exactly.
                            val match = incomingLanguages.find { it.langCode.equals(savedDeepLinkLang, ignoreCase = true) }
                            if (match != null) LanguageMatch.LanguageMatched(match) else LanguageMatch.NoMatch
                        }
                    }

                    when (deepLinkMatch) {
                        is LanguageMatch.LanguageMatched -> {
                            val deepLinkLang = deepLinkMatch.language
                            selectedIncomingLangInfo = deepLinkLang
                            saveSelectedLanguage(deepLinkLang)
                            _sessionEvents.emit(LanguageSelectedEvent(deepLinkLang))
                            // Runs after init returns; initialLanguageSync ends at once when the
                            // room does not allow audience auto volume.
                            viewModelScope.launch { initialLanguageSync(selectedIncomingLangInfo) }
                        }
                        is LanguageMatch.NoMatch -> {
                            _languageEvents.emit(LanguagesListEvent(incomingLanguages))
                        }
                        is LanguageMatch.NoSavedLanguage -> {
                            // Priority 2: Previous manual selection
                            val savedLangId = sessionDataStorage.prefs.getPreferences().getString(
                                "PREFS_LANGUAGE_SELECTION", null
                            )
                            val languageMatch = when {
                                // Example: a saved "de" in a room offering only "en" and "fr"
                                // gives NoMatch, and the list is shown.
                                savedLangId.isNullOrEmpty() -> SavedLanguageMatch.NoMatch
                                else -> {
                                    val findLanguage = incomingLanguages.find { languageInfo ->
                                        languageInfo.langCode == savedLangId
                                    }
                                    if (findLanguage != null) SavedLanguageMatch.LanguageMatched(
                                        findLanguage
                                    ) else SavedLanguageMatch.NoMatch
                                }
                            }

                            when (languageMatch) {
                                is SavedLanguageMatch.LanguageMatched -> {
                                    this@BaseVmListenableSession.selectedIncomingLangInfo =
                                        languageMatch.language
                                    saveSelectedLanguage(languageMatch.language)
                                    // Unlike the deep-link branch, a restored manual choice is
                                    // reported through connectionEvents, not _sessionEvents.
                                    connectionEvents.emit(LanguageChangedEvent(languageMatch.language))
                                    viewModelScope.launch { initialLanguageSync(selectedIncomingLangInfo) }
                                }
                                is SavedLanguageMatch.NoMatch -> {
                                    // Priority 3: Show selection screen
                                    _languageEvents.emit(LanguagesListEvent(incomingLanguages))
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                // Covers zero or one language. NoLanguagesEvent is sent even when a single
                // language is then selected automatically, and with an empty list nothing is
                // selected but the sync still runs.
                sessionDataStorage.setDeepLinkLanguage(null)
                _languageEvents.emit(NoLanguagesEvent)
                incomingLanguages.firstOrNull()?.let {
                    selectedIncomingLangInfo = it
                    saveSelectedLanguage(it)
                    _sessionEvents.emit(LanguageSelectedEvent(it))
                }
                viewModelScope.launch { initialLanguageSync(null) }
            }
        }
        // Each construction unmutes the service and turns the loudspeaker preference off,
        // whichever branch was taken above.
        resetAudioOutput()
    }

    fun resetAudioOutput() {
        setServiceMuted(false)
        streamingPrefs.edit { putBoolean("use_loudspeaker", false) }
    }

    fun onLanguagesUpdated(
        removedListeningLanguages: ArrayList<Language>,
        removedCaptionLanguages: List<LanguageInfo>?,
        isFloorSpaceRoom: Boolean,
        context: Context
    ) {
        // The list is refreshed first, but the removal checks below use only the lists passed in.
        refreshIncomingLanguages()

        var updateMessage = context.getString(R.string.event_updated)

        var isListeningLanguageRemoved = false
        var isSubtitleRemoved = false

        // The captions check runs first, so if both the selected captions and the listening
        // language are removed, the listening message wins. Example: both "es" removed gives
        // LANGUAGE_CAPTIONS with the language_removed text.
        removedCaptionLanguages?.forEach { removedLang ->
            if (selectedCaptionsLangInfo.langCode == removedLang.langCode) {
                updateMessage = context.getString(R.string.captioning_removed, removedLang.langName)
                isSubtitleRemoved = true
            }
        }

        removedListeningLanguages.forEach { removedLanguage ->
            if (currentLanguage?.langCode == removedLanguage.code) {
                updateMessage = context.getString(R.string.language_removed, removedLanguage.name)
                isListeningLanguageRemoved = true
            }
        }
        when {
            // In floor-space rooms the message is replaced by the flor_audio_removed string; if
            // nothing selected was removed, no event is sent.
            isListeningLanguageRemoved -> errorEvents.emit(LanguageUpdate(
                if (isSubtitleRemoved) LanguageUpdateState.LANGUAGE_CAPTIONS else LanguageUpdateState.LANGUAGE,
                if (isFloorSpaceRoom) context.getString(R.string.flor_audio_removed) else updateMessage
            ))
            isSubtitleRemoved -> errorEvents.emit(LanguageUpdate(LanguageUpdateState.CAPTIONING, updateMessage))
        }
    }

    fun changeOutgoingLanguage(langInfo: LanguageInfo) {
        // Returns without any change when no service is bound.
        val subtitleService = service as SubtitleService? ?: return
        subtitleService.setMuteState(false)
        saveSelectedLanguage(langInfo)
        // The previous language is captured before the selection is replaced, so activityStopped
        // can roll back to it.
        prevSelectedIncomingLangInfo = currentLanguage
        selectedIncomingLangInfo = langInfo
        if ((subtitleService as OpenTokSessionService).isConnected()) {
            // A connected service switches in place using the session id for the new language;
            // otherwise a fresh connect() picks up the new selection.
            subtitleService.onLanguageChanged(getSessionIdForLanguage(langInfo), langInfo)
        } else {
            connect()
        }
    }

    /**
     * Stored under "PREFS_LANGUAGE_SELECTION", the key init reads as its second choice.
     */
    fun saveSelectedLanguage(langInfo: LanguageInfo) {
        val prefs = sessionDataStorage.prefs.getPreferences()
        val langId = langInfo.langCode
        prefs.edit { putString("PREFS_LANGUAGE_SELECTION", langId.toString()) }
    }

    fun onSessionChanged(event: SessionChangedEvent) {
        val currentLanguage = this.currentLanguage
        val isAutoVolumeActive = currentLanguage?.autoVolumeEnabled() == true
        // The flags are taken before eventName is changed; the auto-volume one depends on the
        // language, the other on whether its room session is active.
        val isAutoVolumeActiveLanguage = isLanguageActiveInSession(currentLanguage)

        val languageId = event.session.language.code
        // eventName is updated even when the room disallows auto volume.
        eventName = languageId

        if (!room.event.audienceAccessToAutoVolumeAllowed) {
            // When the room disallows auto volume, it is switched off only if the current
            // language's session is inactive; otherwise it stays as it was.
            if (!isAutoVolumeActiveLanguage) resetVolume()
            return
        }
        // Auto volume feature enabled by event:
        val autoVolPref = streamingPrefs.getBoolean("use_autovolume", true)
        val isActiveLanguage = currentLanguage?.langCode == languageId
        // Example: a language without auto volume whose session is active turns auto volume on.
        // With auto volume on, it stays on only if the event is for the current language and
        // "use_autovolume" is true.
        when {
            !isAutoVolumeActive && isAutoVolumeActiveLanguage -> applyAutoVolume()

            !isAutoVolumeActive && !isAutoVolumeActiveLanguage -> resetVolume()

            isAutoVolumeActive && isActiveLanguage && autoVolPref -> applyAutoVolume()

            else -> resetVolume()
        }
    }

    override fun activityStopped() {
        // The selection is rolled back before the base class handles the stop.
        selectedIncomingLangInfo = prevSelectedIncomingLangInfo
        super.activityStopped()
    }

    fun isLanguageActiveInSession(currentLanguage: LanguageInfo?): Boolean {
        // Returns false when no room session matches the current language's code.
        return room.sessions.find { it.language.code == currentLanguage?.langCode }?.isActive ?: false
    }

    fun updateAutoVolumeActiveLanguageFromSelection() {
        // Does nothing, and leaves any running job alone, when the room does not allow audience
        // auto volume.
        if (!room.event.audienceAccessToAutoVolumeAllowed) return
        autoVolumeJob?.cancel()
        autoVolumeJob = viewModelScope.launch { autoVolumeActiveLanguageFromSelection() }
    }

    fun refreshIncomingLanguages() {
        // Only replaces the list; the current selection is not checked against it.
        incomingLanguages = getLanguagesInfo(room)
    }

    /**
     * The language picked at start is kept for the service to connect with; auto volume follows
     * the selection.
     */
    private suspend fun initialLanguageSync(language: LanguageInfo?) {
        if (!room.event.audienceAccessToAutoVolumeAllowed) return
        autoVolumeActiveLanguageFromSelection()
    }

    /**
     * Auto volume on while the current language's session is active and the setting allows it,
     * otherwise off.
     */
    private suspend fun autoVolumeActiveLanguageFromSelection() {
        if (isLanguageActiveInSession(currentLanguage) && streamingPrefs.getBoolean("use_autovolume", true)) {
            applyAutoVolume()
        } else {
            resetVolume()
        }
    }

    /** Auto volume is the connection manager's: the listening service switches it on or off. */
    private fun applyAutoVolume() {
        (service as SubtitleService?)?.setAutoVolumeEnabled(true)
    }

    /**
     * Counterpart of applyAutoVolume; does nothing while no service is bound.
     */
    private fun resetVolume() {
        (service as SubtitleService?)?.setAutoVolumeEnabled(false)
    }
}
