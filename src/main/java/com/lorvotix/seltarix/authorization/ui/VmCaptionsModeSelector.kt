/*
 * Holds the user's chosen captions or audience mode and, on connect, turns it into a one-shot
 * navigation event. setMode must be called before onConnect, which also needs a room already
 * cached in storage; otherwise onConnect does nothing. Events pass through a buffered channel
 * exposed as a flow, so each event reaches a single collector.
 */
package com.lorvotix.seltarix.authorization.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.PreferenceStore
import com.lorvotix.seltarix.analytics.AnalyticsTracker
import com.lorvotix.seltarix.analytics.TrackEvents
import com.lorvotix.seltarix.datastore.models.UserRole
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * ViewModel handling mode selection for captions/audience flow.
 */
@Instrumented
class VmCaptionsModeSelector(
    private val storage: PreferenceStore
) : ViewModel() {

    @Instrumented
    sealed interface Navigation {
        @Instrumented
        object ToCaptions : Navigation
        @Instrumented
        object ToAudience : Navigation
        @Instrumented
        data object ToLogin : Navigation
    }

    /**
     * Starts as null, so onConnect ignores calls until a mode has been chosen.
     */
    private val modeState: MutableStateFlow<AppMode?> = MutableStateFlow(null)
    val modeFlow: StateFlow<AppMode?> = modeState.asStateFlow()

    /**
     * The buffered channel keeps navigation events sent while no collector is active, and
     * receiveAsFlow hands each one to one collector without replaying it.
     */
    private val events = Channel<Navigation>(Channel.BUFFERED)
    val eventFlow: Flow<Navigation> = events.receiveAsFlow()

    fun setMode(mode: AppMode) {
        modeState.value = mode
    }

    fun onConnect() {
        // Returns silently if no mode is set or no room is cached, so no event is sent and storage
        // stays unchanged.
        val currentMode = modeState.value ?: return
        val room = storage.cachedRoom ?: return
        viewModelScope.launch {
            when (currentMode) {
                AppMode.CAPTIONS -> {
                    AnalyticsTracker.track(TrackEvents.INITIAL_ONLY_CAPTIONS_MODE)
                    // Only the captions path rewrites the cached room, switching its role to
                    // CAPTIONS_ONLY before navigating; the audience path leaves the stored room as
                    // it is.
                    storage.cachedRoom = room.copy(userRole = UserRole.CAPTIONS_ONLY)
                    events.send(Navigation.ToCaptions)
                }
                AppMode.AUDIO_AND_CAPTIONS -> {
                    AnalyticsTracker.track(TrackEvents.INITIAL_AUDIENCE_MODE)
                    events.send(Navigation.ToAudience)
                }
            }
        }
    }

    fun onLogout() {
        viewModelScope.launch {
            events.send(Navigation.ToLogin)
        }
    }
}
