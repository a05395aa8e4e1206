/*
 * Decides whether a relevant stream is present by combining the source session's stream state with
 * an optional secondary session, then reports HasStream or HasNoStreams through the callback.
 * Listeners are attached only while the saved music setting is on. Auto-volume changes,
 * re-enabling music and secondary session swaps each resubscribe and re-evaluate at once.
 */
package com.lorvotix.seltarix.data.service.audio

import android.content.SharedPreferences

import com.lorvotix.seltarix.data.service.session.BaseInOpenTokSession
import com.lorvotix.seltarix.data.service.session.BaseOpenTokSession
import com.lorvotix.seltarix.data.service.session.SourceOpenTokSession

internal class MultiStreamPresence(
    private val sourceSession: SourceOpenTokSession,
    prefs: SharedPreferences,
    onStreamPresenceChanged: (PresenceState) -> Unit,
) : BaseStreamPresence(prefs, onStreamPresenceChanged) {

    private var secondarySession: BaseInOpenTokSession? = null
    var isAutoVolumeEnabled = false
        set(value) {
            field = value
            tryToSubscribeToStreamPresenceChange()
        }

    /**
     * Both listeners ignore their arguments and simply recompute presence.
     */
    private val onStreamReceivedListener = { _: BaseOpenTokSession ->
        notifyValuesChanged()
    }
    private val onStreamDroppedListener = { _: Float ->
        notifyValuesChanged()
    }

    fun init() {
        tryToSubscribeToStreamPresenceChange()
    }

    fun setSecondarySession(session: BaseInOpenTokSession?) {
        // Listeners are removed from the old session before the swap, so it no longer triggers
        // updates.
        secondarySession?.removeOnStreamDroppedListener(BG_MUSIC_KEY)
        secondarySession?.removeOnStreamReceivedListener(onStreamReceivedListener)
        secondarySession = session
        tryToSubscribeToStreamPresenceChange()
    }

    private fun notifyValuesChanged() {
        val isStreamFromDirect = secondarySession?.isSubscribedToStream ?: false
        val isStreamFromSource = sourceSession.isStreamsPresent
        // For example, with auto volume on, a stream in either session gives HasStream. With it
        // off and a secondary session set, only that session's subscription counts, so source
        // streams alone still give HasNoStreams.
        val hasNoStreams = if (isAutoVolumeEnabled) {
            val hasStreams = isStreamFromSource || isStreamFromDirect
            !hasStreams
        } else {
            if (secondarySession != null) {
                !isStreamFromDirect
            } else {
                !isStreamFromSource
            }
        }

        currentPresence = if (hasNoStreams) {
            PresenceState.HasNoStreams
        } else {
            PresenceState.HasStream
        }
        onStreamPresenceChanged(currentPresence)
    }

    private fun tryToSubscribeToStreamPresenceChange() {
        if (prefs.isMusicEnabledInSettings()) {
            subscribeToStreamPresenceChange()
        }
    }

    private fun subscribeToStreamPresenceChange() {
        sourceSession.subscribeToStreamPresence(::notifyValuesChanged, ::notifyValuesChanged)
        secondarySession?.run {
            // Without auto volume, the source session's callbacks are cleared right after being
            // set, leaving only the secondary session to drive updates.
            if (!isAutoVolumeEnabled) {
                sourceSession.subscribeToStreamPresence(null, null)
            }
            addOnStreamReceivedListener(onStreamReceivedListener)
            addOnStreamDroppedListener(BG_MUSIC_KEY, onStreamDroppedListener)
            notifyValuesChanged()
        } ?: run {
            notifyValuesChanged()
        }
    }

    override fun setMusicEnabledInternal() {
        tryToSubscribeToStreamPresenceChange()
        // This re-sends HasNoStreams in case the saved setting blocked subscription and so no
        // notification was made.
        if (currentPresence == PresenceState.HasNoStreams) {
            onStreamPresenceChanged(PresenceState.HasNoStreams)
        }
    }

    override fun setMusicDisabledInternal() {
        // Passing nulls clears the source session's presence callbacks.
        sourceSession.subscribeToStreamPresence(null, null)
        secondarySession?.removeOnStreamDroppedListener(BG_MUSIC_KEY)
        secondarySession?.removeOnStreamReceivedListener(onStreamReceivedListener)
    }
}
