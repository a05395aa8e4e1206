/*
 * Drives the captions role of a live session. On construction it picks a language: the newest
 * saved one, or the only supported language. It then either asks the user to choose, or shows
 * loading and emits a connect event after half a second. When initSignalServiceSubscriptions gets
 * the captioning service, it passes the service to a delegate that shares uiState, prepares and
 * starts the service, and applies the chosen language. Chat, language choice and restarts go
 * through the delegate or the session, and each language change is saved to a recent-languages
 * list.
 */
package com.lorvotix.seltarix.main.roles.captions.interaction

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.lorvotix.headsetlistener.HeadsetListener2
import com.lorvotix.seltarix.authorization.interaction.usecase.UseCaseEmiStatisticsLogin
import com.lorvotix.seltarix.authorization.interaction.usecase.UseCaseGetRoom
import com.lorvotix.seltarix.authorization.rest.RestClient
import com.lorvotix.seltarix.core.interfaces.SessionDataStorage
import com.lorvotix.seltarix.core.language.LanguageUtils
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.datastore.SessionDataStore
import com.lorvotix.seltarix.datastore.models.SponsorLinks
import com.lorvotix.seltarix.main.AudienceAction
import com.lorvotix.seltarix.main.SessionEvent
import com.lorvotix.seltarix.main.SessionState
import com.lorvotix.seltarix.main.roles.captions.service.ServiceCaptioning
import com.lorvotix.seltarix.main.roles.main.VMMain
import com.lorvotix.seltarix.main.session.BaseVmListenableSession
import com.lorvotix.seltarix.main.session.LanguageCheckResult
import com.lorvotix.seltarix.main.session.LanguageChecker
import com.lorvotix.seltarix.rtc.integration.models.ChatOutgoingData
import com.lorvotix.seltarix.subtitles.SubtitleProvider
import dagger.Lazy
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VmCaptions(
    app: Application,
    handle: SavedStateHandle,
    headsetListener: HeadsetListener2,
    sessionDataStorage: SessionDataStore,
    subtitleProvider: Lazy<SubtitleProvider>,
    restClient: Provider<RestClient>,
    getRoom: UseCaseGetRoom,
    private val emiLogin: UseCaseEmiStatisticsLogin
) : BaseVmListenableSession<ServiceCaptioning>(
    app,
    handle,
    sessionDataStorage,
    headsetListener,
    subtitleProvider,
    restClient,
    getRoom,
    emiLogin
) {

    val uiState = MutableLiveData<AudienceAction>()
    /**
     * The delegate receives this view model and the same uiState LiveData the screen observes, so
     * its updates reach the UI directly.
     */
    private val captioningDelegate = VmCaptioningDelegate(this, uiState)
    val sessionStorage: SessionDataStorage = sessionDataStorage

    var selectedLanguage: LanguageInfo? = null
    private var sourceLanguage: LanguageInfo = LanguageInfo("SRC", "source")

    var active: Boolean = false
    var sponsorLinks: SponsorLinks? = null
    var screenOrientation: VMMain.ScreenOrientation = VMMain.ScreenOrientation.DefaultPortrait

    init {
        val supportedLanguagesList = buildLanguageList()
        // Only the first decoded entry is used, which is the newest because onLanguageChanged
        // always inserts at index 0.
        val savedLangCode = LanguageUtils.decodeLanguages(sessionDataStorage.getRecentLanguages())
            .firstOrNull()?.code
        // With no saved language, a single supported language is picked automatically
        val langCode = if (savedLangCode.isNullOrEmpty() && supportedLanguagesList.size == 1) {
            supportedLanguagesList.first().code
        } else {
            savedLangCode
        }

        // On NoLanguage, selectedLanguage stays null and the state carries the supported list so
        // the user can pick one.
        when (val state = LanguageChecker.checkLanguages(langCode, supportedLanguagesList)) {
            is LanguageCheckResult.NoLanguage -> stateLiveData.n(
                SessionState.NoLanguageState(supportedLanguagesList, null, false)
            )

            is LanguageCheckResult.LanguageSelected -> {
                selectedLanguage = state.result
                stateLiveData.n(SessionState.LoadingState)
                viewModelScope.launch {
                    // The delay runs in viewModelScope, so the connect event is dropped if the
                    // view model is cleared within the 500 ms.
                    delay(500L)
                    dialogEvents.n(SessionEvent.Connect.OnSessionConnect)
                }
            }
        }
    }

    override suspend fun createSession(application: Application): ServiceCaptioning? {
        return ServiceCaptioning.create(application)
    }

    override fun CoroutineScope.initSignalServiceSubscriptions(service: ServiceCaptioning) {
        // launch returns at once, so prepare, start and setLanguage below do not wait for the
        // delegate's binding work.
        launch {
            captioningDelegate.onServiceBound(service)
        }

        service.prepare()

        // Start captioning
        if (!service.isStarted()) {
            service.start()
        }

        // When no language has been chosen, as after NoLanguage, the service gets no language
        // here.
        selectedLanguage?.let(service::setLanguage)
    }

    override suspend fun handleEvent(service: ServiceCaptioning) {
        // Only live events reach the service, and other event states are ignored.
        if (room.event.isLive()) {
            service.onEventLive()
        }
    }

    fun selectLanguage(langInfo: LanguageInfo) {
        // The delegate is updated before the base class switches the session language.
        captioningDelegate.setLanguage(langInfo)
        switchLanguage(langInfo)
    }

    override fun disconnectSession() {
        // The session is stopped before the base teardown runs, and the call does nothing if no
        // session exists.
        session?.stop()

        super.disconnectSession()
    }

    override fun onPreDisconnect() {
        session?.stop()
    }

    fun sendChatMessage(chatOutgoingData: ChatOutgoingData) {
        captioningDelegate.sendChatMessage(chatOutgoingData)
    }

    fun restartCaptioning() {
        session?.restart()
    }

    override fun onLanguageChanged(languageInfo: LanguageInfo) {
        // For example, with [fr, de, en, es, it] and de chosen, de moves to the front to give [de,
        // fr, en, es, it]. Choosing a new pt instead gives six entries, so it is dropped from the
        // end. The remove call relies on LanguageInfo equality to find an existing entry.
        val list = LanguageUtils.decodeLanguages(dataStorage.getRecentLanguages())
        list.remove(languageInfo)
        list.add(0, languageInfo)
        // Keep at most five saved languages, the latest first
        if (list.size > 5) {
            list.removeAt(list.size - 1)
        }
        dataStorage.setRecentLanguages(LanguageUtils.encodeLanguages(list))
    }
}
