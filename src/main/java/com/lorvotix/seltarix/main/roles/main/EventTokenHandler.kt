/*
 * Routes token events to the fragment: an error with a title opens login with that title and
 * message, untitled errors are dropped, and other events are only logged.
 */
package com.lorvotix.seltarix.main.roles.main

import app.core.EventToken
import app.core.EventTokenError
import app.core.LoggerHolder

class EventTokenHandler(private val receiver: MainFragment) : (EventToken) -> Unit {

    override fun invoke(p1: EventToken) {
        when (p1) {
            is EventTokenError -> p1.title?.let { receiver.navigateToLoginWithError(it, p1.message) }
            else -> LoggerHolder.logger.log("Unhandled EventToken $p1")
        }
    }
}
