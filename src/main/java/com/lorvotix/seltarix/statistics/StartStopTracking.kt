package com.lorvotix.seltarix.statistics

/**
 * What CoroutineStatTracker hands its worker: start tracking a session, stop it, or stop them all.
 */
sealed class StartStopTracking {
    class Track(val id: Int, val isChairperson: Boolean) : StartStopTracking()
    class UnTrack(val id: Int) : StartStopTracking()
    object StopAll : StartStopTracking()
}
