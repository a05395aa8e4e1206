package com.lorvotix.seltarix.statistics

/** Starts or stops the ping loop of one usage token. */
sealed class PingEvent {
    class Start(val token: String) : PingEvent()
    class Stop(val token: String) : PingEvent()
}
