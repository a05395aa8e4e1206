package app.core

import com.lorvotix.seltarix.analytics.Analytics

/** Custom analytics events of a session, with the attributes recorded with the next user-data event. */
object EventTracker {
    var attributes: HashMap<String, Any?> = HashMap()

    fun track(eventName: String, data: Map<String, Any?>) {
        Analytics.trackEvent(eventName, data)
    }
}
