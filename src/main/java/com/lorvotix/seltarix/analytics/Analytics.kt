package com.lorvotix.seltarix.analytics

import android.os.Bundle
import timber.log.Timber

/**
 * The program's event log: named events with their attributes (the MQTT connection's), user
 * actions, screens and the connection-test result. No analytics service is on the class path (New
 * Relic's and Firebase's are stand-ins or absent), so the events go to the log.
 */
object Analytics {

    @JvmStatic
    fun trackEvent(eventName: String, attributes: Map<String, Any?>) {
        Timber.i("analytics: %s %s", eventName, attributes)
    }

    @JvmStatic
    fun logEvent(event: TrackEvents) {
        Timber.i("analytics: %s", event.name)
    }

    @JvmStatic
    fun logEvent(eventName: String, params: Bundle?) {
        Timber.i("analytics: %s %s", eventName, params)
    }

    @JvmStatic
    fun logConnectionQuality(acceptable: Boolean) {
        Timber.i("analytics: connection quality acceptable=%s", acceptable)
    }

    /** Whether the user has captions on (FragmentSpeaker), an attribute of the events after it. */
    @JvmStatic
    fun setCaptionsEnabled(enabled: Boolean) {
        Timber.i("analytics: captions enabled=%s", enabled)
    }

    @JvmStatic
    fun trackScreen(source: Any, screenName: ScreenName) {
        Timber.i("analytics: screen %s (%s)", screenName.screenName, source.javaClass.simpleName)
    }

    /** Whether the user has subtitles (captions) on, as the role screens report it. */
    @JvmStatic
    fun setSubtitlesEnabled(enabled: Boolean) {
        Timber.i("analytics: subtitles enabled=%s", enabled)
    }
}
