/*
 * Speaker-side session base that keeps the listening, speaking and captions choices and the video
 * flags, and connects stream events to the bound service. Each stream call becomes a
 * ListViewContract.showMessage call, with true for start and false for stop. onLanguagesUpdated
 * rebuilds availableSessions from the room and compares the removed languages with the current
 * choices. It then sends a single LanguageUpdate on errorEvents, and when speaking is removed the
 * listening-and-captions detail is not reported separately.
 */
package com.lorvotix.seltarix.main.session

import app.core.Analytics
import app.core.CacheHolder
import app.core.EventData
import app.core.LanguageUpdate
import app.core.PreferenceStore
import app.core.ListViewContract
import app.core.SavedStateDelegates
import app.core.StreamListener
import app.core.getAvailableSessions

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
import com.lorvotix.seltarix.main.service.OpenTokSessionService

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

import javax.inject.Provider

abstract class BaseVmPublishableSession<S : OpenTokSessionService> internal constructor(
    application: Application,
    handle: SavedStateHandle,
    headsetListener: CacheHolder,
    sessionDataStorage: PreferenceStore,
    streamClientHolder: Provider<*>,
    mqttClientProvider: Provider<MqttConnectionManager>,
    roomUseCases: RoomUseCases,
    sessionUseCases: SessionUseCases,
) : BaseVmSession<S>(
    application, handle, sessionDataStorage, headsetListener, mqttClientProvider, roomUseCases, sessionUseCases
), StreamListener {

    /**
     * These selections and video flags live in the SavedStateHandle, so they are restored with the
     * view model's saved state.
     */
    var selectedIncomingLangInfo: LanguageInfo? by SavedStateDelegates.savedState<LanguageInfo?>(handle, null)
    var prevSelectedIncomingLangInfo: LanguageInfo? by SavedStateDelegates.savedState<LanguageInfo?>(handle, null)
    var selectedOutgoingLangInfo: LanguageInfo? by SavedStateDelegates.savedState<LanguageInfo?>(handle, null)
    var isIncomingVideoEnabled: Boolean by SavedStateDelegates.savedState(handle, false)
    var isOutgoingVideoEnabled: Boolean by SavedStateDelegates.savedState(handle, false)

    var currentStreamId: String? = null
    /**
     * Takes eventName once, when the object is built, and does not follow later changes to it.
     */
    private var activeStreamId: String? = eventName

    /**
     * A MutableSharedFlow with no replay, so values emitted while nothing collects are lost.
     */
    private val _streamEvents = MutableSharedFlow<Any>()
    val streamEvents = _streamEvents.asSharedFlow()

    val _publishingEvents = EventData<Any>()

    override val currentLanguage get() = selectedIncomingLangInfo

    override fun stopStreaming(streamId: String) {
        (service as ListViewContract?)?.showMessage(streamId, false)
    }

    fun startStreaming(streamId: String) {
        (service as ListViewContract?)?.showMessage(streamId, true)
    }

    override fun onStreamStart(streamId: String) {
        (service as ListViewContract?)?.showMessage(streamId, true)
    }

    fun onLanguagesUpdated(
        removedListeningLanguages: ArrayList<Language>,
        removedCaptionLanguages: List<LanguageInfo>?,
        isFloorSpaceRoom: Boolean,
        context: Context
    ) {
        // The available sessions are rebuilt from the updated room before removals are compared.
        availableSessions = getAvailableSessions(room).toMutableList()

        var isSpeakingRemoved = false
        var isListeningRemoved = false
        var isCaptionRemoved = false

        var updateMessage = context.getString(R.string.event_updated)

        // A removed listening language is checked against all three choices. When it matches
        // captions it sets the flag but keeps the message.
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
            if (selectedCaptionsLangInfo.langCode == removedLanguage.code) {
                isCaptionRemoved = true
            }
        }
        // Runs after the listening pass, so its captioning_removed text replaces any
        // language_removed text. Example: "fr" removed from listening and captions gives
        // LANGUAGE_CAPTIONS with the captioning message.
        removedCaptionLanguages?.forEach { removedLanguage ->
            if (selectedCaptionsLangInfo.langCode == removedLanguage.langCode) {
                isCaptionRemoved = true
                updateMessage = context.getString(R.string.captioning_removed, removedLanguage.langName)
            }
        }
        when {
            // Cases are checked in order, so speaking removal outranks listening, and listening
            // outranks captions alone. If nothing matched, no event is sent.
            isSpeakingRemoved && isListeningRemoved -> errorEvents.emit(LanguageUpdate(
                LanguageUpdateState.OUTGOING_INCOMING, updateMessage
            ))

            isSpeakingRemoved -> errorEvents.emit(LanguageUpdate(
                LanguageUpdateState.OUTGOING, updateMessage
            ))

            isListeningRemoved -> errorEvents.emit(LanguageUpdate(
                    if (isCaptionRemoved) LanguageUpdateState.LANGUAGE_CAPTIONS else LanguageUpdateState.LANGUAGE,
                    if (isFloorSpaceRoom) context.getString(R.string.flor_audio_removed) else updateMessage
            ))

            isCaptionRemoved -> errorEvents.emit(LanguageUpdate(LanguageUpdateState.CAPTIONING, updateMessage))
        }
    }

    fun findSessionForLanguage(info: LanguageInfo?): ModelSession? {
        // Returns the first room session whose language code equals the given code, or null when
        // none matches.
        return room.sessions.find { it.language.code == info?.langCode }
    }

    fun onMicButtonClick() {
        (service as ListViewContract?)?.reset()
        // Tracked even when no service is bound.
        Analytics.track(TrackEvents.MIC_BUTTON_CLICK)
    }

    /**
     * Mute is cleared before the base class disconnects (the service's disconnect ends the speaking).
     */
    override fun disconnect() {
        (service as ListViewContract?)?.setMuted(false)
        // The mute is cleared first, while the service is still reachable through the base class.
        super.disconnect()
    }

}
