/*
 * Checks a session token and reports the outcome on the view model's token event channel. Speakers
 * wait three seconds before the check. A valid token sends EventTokenValid. An invalid token or an
 * unknown error sends an untitled EventTokenError. A disabled event sends an error whose title
 * holds the message.
 */
package com.lorvotix.seltarix.main.roles.main

import app.core.LoginErrors
import app.core.EventTokenError
import app.core.EventTokenValid
import com.seltarix.seltarix.R
import com.lorvotix.seltarix.authorization.rest.EntityCheckTokenInfo
import com.lorvotix.seltarix.core.utils.getAppString
import com.lorvotix.seltarix.datastore.models.UserRole
import kotlinx.coroutines.delay

suspend fun VMMain.checkTokenInternal(currentRole: UserRole, token: String) {
    if (currentRole == UserRole.SPEAKER) {
        // Speakers wait before the token is checked
        delay(3000)
    }
    val checkResult = sessionUseCases.checkRepeatedToken(token, currentRole)
    (checkResult.data as? EntityCheckTokenInfo)?.let {
        // Only reached when the result's data is an EntityCheckTokenInfo; other data types send
        // nothing from this block.
        if (it.tokenIsValid) {
            _tokenEvents.send(EventTokenValid)
        } else {
            _tokenEvents.send(EventTokenError(title = null, message = getAppString(R.string.error_invalid_token)))
        }
    }
    checkResult.error?.let { reason ->
        val message = when (reason) {
            LoginErrors.EVENT_DISABLED -> getAppString(R.string.event_is_disabled)
            else -> getAppString(R.string.error_unknown)
        }
        // EventTokenHandler here navigates only on a titled error, so only EVENT_DISABLED leads to
        // the login screen with an empty message.
        when (reason) {
            LoginErrors.EVENT_DISABLED -> _tokenEvents.send(EventTokenError(title = message, message = ""))
            else -> _tokenEvents.send(EventTokenError(title = null, message = message))
        }
    }
}
