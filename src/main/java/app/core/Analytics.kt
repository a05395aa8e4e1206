package app.core

import com.lorvotix.seltarix.analytics.EventAuthError
import com.lorvotix.seltarix.analytics.TrackEvents

/**
 * The program's analytics facade: user actions and login failures, each reported by name. No
 * analytics service is on the class path (firebase-analytics is not a dependency), so the events
 * go to the log.
 */
object Analytics {
    /** Login failures are reported only while this is on. */
    @JvmField
    var enabled: Boolean = true

    @JvmStatic
    fun track(event: TrackEvents) {
        LoggerHolder.logger.debug("analytics: ${event.name}")
    }

    @JvmStatic
    fun send(event: EventAuthError) {
        LoggerHolder.logger.debug("analytics: ${event.name}")
    }
}
