package com.lorvotix.seltarix.main.ui.polls

import java.time.Clock
import java.time.Duration
import java.time.Instant

/**
 * Dates of the completed polls: a poll completed less than a day ago is new; older ones show how
 * many days ago.
 */
class TimeFormatter(private val clock: Clock = Clock.systemUTC()) {
    fun isNew(timestamp: Instant): Boolean = daysAgo(timestamp) < 1

    fun daysAgo(timestamp: Instant): Long = Duration.between(timestamp, clock.instant()).toDays()
}
