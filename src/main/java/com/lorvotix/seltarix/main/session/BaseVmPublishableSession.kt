package com.lorvotix.seltarix.main.session

import app.core.AnalyticsTracker
import app.core.ApplicationScope
import app.core.CacheHolder
import app.core.EventLiveData
import app.core.LanguageUpdate
import app.core.PreferenceStore
import app.core.PublishingService
import app.core.StreamListener
import app.core.StreamTracker
import app.core.getAvailableSessions
import app.core.getLanguagesInfo
import app.core.lazyPrimitiveOf
import app.core.primitiveOf

import android.app.Application
import android.content.Context

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.seltarix.seltarix.R
import com.com.lorvotix.seltarix.networking.MqttConnectionManager
import com.lorvotix.seltarix.analytics.TrackEvents
import com.lorvotix.seltarix.authorization.interaction.usecase.RoomUseCases
import com.lorvotix.seltarix.authorization.interaction.usecase.SessionUseCases
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.datastore.models.Language
import com.lorvotix.seltarix.datastore.models.ModelSession
import com.lorvotix.seltarix.main.LanguageUpdateState

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

import javax.inject.Provider

/**
 * Publisher-side session. It tracks incoming, outgoing and captions selections and reports removed
 * languages.
 */
internal abstract class BaseVmPublishableSession internal constructor(
    application: Application,
    handle: SavedStateHandle,
    headsetListener: CacheHolder,
    sessionDataStorage: PreferenceStore,
    streamClientHolder: Provider<*>,
    restClient: Provider<MqttConnectionManager>,
    roomUseCases: RoomUseCases,
    sessionUseCases: SessionUseCases,
) : BaseVmSession(
    application, handle, sessionDataStorage, headsetListener, restClient, roomUseCases, sessionUseCases
), StreamListener {

    init {
        // The instance is not kept
        StreamTracker()
    }

    var selectedIncomingLangInfo: LanguageInfo? by handle.lazyPrimitiveOf<LanguageInfo>()
    var prevSelectedIncomingLangInfo: LanguageInfo? by handle.lazyPrimitiveOf<LanguageInfo>()
    var selectedOutgoingLangInfo: LanguageInfo? by handle.lazyPrimitiveOf<LanguageInfo>()
    /**
     * Video flags persist in the SavedStateHandle and default to false.
     */
    private var isIncomingVideoEnabled: Boolean by handle.primitiveOf(false)
    private var isOutgoingVideoEnabled: Boolean by handle.primitiveOf(false)

    var currentStreamId: String? = null
    /**
     * Takes eventName's value at construction and is not updated when eventName changes later.
     */
    private var activeStreamId: String? = eventName

    /**
     * With no replay or buffer, emit suspends until every subscriber receives the value. Values
     * emitted with no subscriber are dropped.
     */
    private val _streamEvents = MutableSharedFlow<Any>()
    val streamEvents = _streamEvents.asSharedFlow()

    val _publishingEvents = EventLiveData<Any>()

    override val currentLanguage get() = selectedIncomingLangInfo

    init {
        // Collection lasts until the view model is cleared.
        viewModelScope.launch { collectIncomingStreams() }
    }

    override fun stopStreaming(streamId: String) {
        (service as PublishingService?)?.showMessage(streamId, false)
    }

    fun startStreaming(streamId: String) {
        (service as PublishingService?)?.showMessage(streamId, true)
    }

    override fun onStreamStart(streamId: String) {
        (service as PublishingService?)?.showMessage(streamId, true)
    }

    fun onLanguagesUpdated(
        removedListeningLanguages: ArrayList<Language>,
        removedCaptionLanguages: List<LanguageInfo>?,
        isFloorSpaceRoom: Boolean,
        context: Context
    ) {
        // Both lists are rebuilt from the updated room before removals are compared.
        availableLanguages = getLanguagesInfo(room)
        availableSessions = getAvailableSessions(room).toMutableList()

        var isSpeakingRemoved = false
        var isListeningRemoved = false
        var isCaptionRemoved = false

        var updateMessage = context.getString(R.string.event_updated)

        removedListeningLanguages.forEach { removedLanguage ->
            if (currentLanguage?.langCode == removedLanguage.code) {
                // It's current language
                isListeningRemoved = true
                updateMessage = context.getString(R.string.language_removed, removedLanguage.name)
            }
            if (selectedOutgoingLangInfo?.langCode == removedLanguage.code) {
                // It's current language
                isSpeakingRemoved = true
                updateMessage = context.getString(R.string.language_removed, removedLanguage.name)
            }
            // A removed listening language that is also the captions language sets the captions
            // flag without changing the message.
            if (selectedCaptionsLangInfo.langCode == removedLanguage.code) {
                isCaptionRemoved = true
            }
        }
        // Runs last, so a captions-removed message overrides a listening or speaking message.
        removedCaptionLanguages?.forEach { removedLanguage ->
            if (selectedCaptionsLangInfo.langCode == removedLanguage.langCode) {
                isCaptionRemoved = true
                updateMessage = context.getString(R.string.captioning_removed, removedLanguage.langName)
            }
        }
        when {
            // Only one event is sent. Priority is both, then speaking, then listening, then
            // captions.
            isSpeakingRemoved && isListeningRemoved -> _errorEvents.send(LanguageUpdate(
                LanguageUpdateState.OUTGOING_INCOMING, updateMessage
            ))

            isSpeakingRemoved -> _errorEvents.send(LanguageUpdate(
                LanguageUpdateState.OUTGOING, updateMessage
            ))

            isListeningRemoved -> _errorEvents.send(LanguageUpdate(
                    if (isCaptionRemoved) LanguageUpdateState.LANGUAGE_CAPTIONS else LanguageUpdateState.LANGUAGE,
                    if (isFloorSpaceRoom) context.getString(R.string.flor_audio_removed) else updateMessage
            ))

            isCaptionRemoved -> _errorEvents.send(LanguageUpdate(LanguageUpdateState.CAPTIONING, updateMessage))
        }
    }

    fun findSessionForLanguage(info: LanguageInfo?): ModelSession? {
        return room.sessions.find { it.language.code == info?.langCode }
    }

    fun onMicButtonClick() {
        (service as PublishingService?)?.reset()
        // Tracked even when no service is bound.
        AnalyticsTracker.track(TrackEvents.MIC_BUTTON_CLICK)
    }

    fun updateAutoVolumeActiveLanguageFromSelection() {
        // ApplicationScope outlives the view model, and earlier runs are not cancelled, so calls
        // may overlap.
        ApplicationScope.launch { autoVolumeActiveLanguageFromSelection() }
    }

    /**
     * Speaking is stopped and mute cleared before the base class disconnects.
     */
    override fun disconnect() {
        (service as PublishingService?)?.stopSpeaking()
        (service as PublishingService?)?.setMuted(false)
        super.disconnect()
    }

}
