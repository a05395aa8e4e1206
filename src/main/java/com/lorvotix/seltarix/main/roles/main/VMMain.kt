package com.lorvotix.seltarix.main.roles.main

import app.core.EventData
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.core.EventToken
import app.core.PreferenceStore
import app.core.ViewModelBase
import com.lorvotix.seltarix.authorization.interaction.usecase.SessionUseCases
import com.lorvotix.seltarix.datastore.database.AppDatabase
import com.lorvotix.seltarix.datastore.models.UserRole
import com.lorvotix.seltarix.main.roles.main.checkTokenInternal as checkTokenInternalBody
import com.lorvotix.seltarix.main.roles.main.sendLoginToEmi as sendLoginToEmiBody
import com.lorvotix.seltarix.main.roles.main.sendLogoutOnEmi as sendLogoutOnEmiBody
import com.lorvotix.seltarix.main.roles.main.purgeChatDatabase as purgeChatDatabaseBody
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The session shell's view model, scoped to the activity: MainFragment, its tab and event handlers
 * and the role screens share it. Built by SwitchingProvider case 0: the settings store, the use
 * cases for the token check and the ones for the login/logout logs (EMI statistics).
 */
class VMMain internal constructor(
    app: Application,
    val preferences: PreferenceStore,
    internal val sessionUseCases: SessionUseCases,
    internal val emiUseCases: SessionUseCases,
) : ViewModelBase(app) {

    /** The same store under the name the event handlers use. */
    val preferenceStore: PreferenceStore
        get() = preferences

    /** The process's chat database, opened on first use. */
    val database: AppDatabase by lazy { AppDatabase.Companion.getInstance(app) }

    /** The quality test's analyzers (SwitchingProvider case 15), handed on by case 0: the settings panel's connection test. */
    var qualityAnalyzers: javax.inject.Provider<*>? = null

    /** Events between the shell, its tabs and the role screen. */
    val tabEventData = EventData<Any>()

    /** Settings panel events. */
    val settingsEventData = MutableLiveData<Any>()

    /** Events reported back from dialogs (QR share opened, switches flipped). */
    val events = MutableLiveData<Any>()

    internal val _tokenEvents = Channel<EventToken>(Channel.UNLIMITED)

    /** Results of the repeated token check. */
    val eventTokenData: LiveData<EventToken> = _tokenEvents.receiveAsFlow().asLiveData()

    val shareEvents = Channel<Any>(Channel.UNLIMITED)

    private val settingsEvents = Channel<Any>(Channel.UNLIMITED)

    fun settingsEvents(): Channel<Any> = settingsEvents

    var screenOrientation = ScreenOrientation.DefaultPortrait

    var isPanelOpened = false
    var pendingMessage = ""
    var pendingTab = ""
    var currentTab = ""
    var isRestoring = false
    var isReconnecting = false
    var keepChatDatabase = false
    var skipLoginReport = false
    var toastShown = false
    var captionsToastShown = false
    var captionsOffPending = false
    var captionsEnabledPending = false

    /** Handed between the captions screens when one replaces the other. */
    var lastSpeaker = ""
    var locallyRecognizedText = ""
    var locallyRecognizedTextDisplayedLabel = ""

    fun checkTokenInternal(token: String, userRole: UserRole) {
        viewModelScope.launch { checkTokenInternalBody(userRole, token) }
    }

    /** The chat database is emptied off the main thread (Room refuses the main thread). */
    fun purgeChatDatabase() {
        viewModelScope.launch(Dispatchers.IO) { purgeChatDatabaseBody() }
    }

    fun sendLoginToEmi() {
        viewModelScope.launch { sendLoginToEmiBody() }
    }

    /**
     * Leaving the session for login: the logout log goes to the backend, the room is forgotten and
     * the shell's per-session flags start over.
     */
    fun resetState() {
        viewModelScope.launch { sendLogoutOnEmiBody() }
        preferences.cachedRoom = null
        isPanelOpened = false
        pendingMessage = ""
        pendingTab = ""
        currentTab = ""
        isRestoring = false
        isReconnecting = false
        keepChatDatabase = false
        skipLoginReport = false
        captionsOffPending = false
        captionsEnabledPending = false
        lastSpeaker = ""
        locallyRecognizedText = ""
        locallyRecognizedTextDisplayedLabel = ""
    }

    enum class ScreenOrientation {
        DefaultPortrait, LeftLandscape, UpsideDownPortrait, RightLandscape
    }
}
