/*
 * Base for stream presence trackers: it holds prefs, a callback, and the last presence state,
 * which starts as HasNoStreams. Setting isMusicEnabled stores the value and then calls the
 * matching subclass hook.
 */
package com.lorvotix.seltarix.data.service.audio

import android.content.SharedPreferences

internal abstract class BaseStreamPresence(
    protected val prefs: SharedPreferences,
    protected val onStreamPresenceChanged: (PresenceState) -> Unit,
) {
    protected var currentPresence: PresenceState = PresenceState.HasNoStreams

    /**
     * Starts from the saved setting, and the setter runs a hook on every assignment, even if the
     * value is unchanged.
     */
    var isMusicEnabled: Boolean = prefs.isMusicEnabledInSettings()
        set(value) {
            field = value
            if (value) {
                setMusicEnabledInternal()
            } else {
                setMusicDisabledInternal()
            }
        }

    protected abstract fun setMusicEnabledInternal()
    protected abstract fun setMusicDisabledInternal()
}
