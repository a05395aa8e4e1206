/*
 * Keeps the chosen translator mode and, on connect, stamps it onto the given room, saves that room
 * to storage and emits a navigation event carrying it. setMode has to run first, because onConnect
 * returns without effect while the mode is null. Logout emits a login event on the same buffered
 * channel.
 */
package com.lorvotix.seltarix.authorization.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.PreferenceStore
import com.lorvotix.seltarix.datastore.models.ModelRoom
import com.lorvotix.seltarix.datastore.models.TranslatorMode
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * ViewModel for translator mode selection.
 */
@Instrumented
class VmTranslatorModeSelector(
    private val storage: PreferenceStore,
) : ViewModel() {
    @Instrumented
    sealed interface Navigation {
        @Instrumented
        data class ToMain(val room: ModelRoom) : Navigation
        @Instrumented
        data object ToLogin : Navigation
    }

    private val modeState = MutableStateFlow<TranslatorMode?>(null)
    val modeFlow: StateFlow<TranslatorMode?> = modeState.asStateFlow()

    private val events = Channel<Navigation>(Channel.BUFFERED)
    val eventFlow: Flow<Navigation> = events.receiveAsFlow()

    fun setMode(mode: TranslatorMode) {
        modeState.value = mode
    }

    fun onConnect(roomInfo: ModelRoom) {
        val currentMode = modeState.value ?: return
        // copy keeps every other room field and replaces only translatorMode, so the saved room
        // and the one sent to the next screen are the same value.
        val updated = roomInfo.copy(translatorMode = currentMode)
        viewModelScope.launch {
            // Storage is written before the event is sent, so the cached room already holds the
            // mode when the next screen handles the event.
            storage.cachedRoom = updated
            events.send(Navigation.ToMain(updated))
        }
        // Runs right after launch returns, so this log may appear before the save and send inside
        // the coroutine.
        Timber.d("jdoe onConnect mode:$currentMode")
    }

    fun onLogout() {
        viewModelScope.launch {
            events.send(Navigation.ToLogin)
        }
    }
}
