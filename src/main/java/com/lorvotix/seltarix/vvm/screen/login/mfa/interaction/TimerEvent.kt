/*
 * Countdown states: start and each tick carry display text, then finish.
 */
package com.lorvotix.seltarix.vvm.screen.login.mfa.interaction

sealed class TimerEvent {
    class CountdownStarted(val text: String) : TimerEvent()
    class Tick(val text: String) : TimerEvent()
    object CountdownFinished : TimerEvent()
}
