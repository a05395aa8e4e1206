package com.lorvotix.seltarix.analytics

/** The user actions the view models report; handed on to [Analytics]. */
object AnalyticsTracker {

    @JvmStatic
    fun isEnabled(): Boolean = true

    @JvmStatic
    fun track(event: TrackEvents) = Analytics.logEvent(event)

    @JvmStatic
    fun trackEvent(event: TrackEvents) = Analytics.logEvent(event)

    @JvmStatic
    fun trackStreamingOption(option: String) {
        val params = android.os.Bundle()
        params.putString("option", option)
        Analytics.logEvent("event_streaming_option_selected", params)
    }
}
