package com.lorvotix.seltarix.application

/**
 * A Dagger component's lifetime: the application's, the token screen's and a listened event's.
 */
sealed class Scope {
    object Application : Scope()
    object EnterToken : Scope()
    object ListenEvent : Scope()
}
