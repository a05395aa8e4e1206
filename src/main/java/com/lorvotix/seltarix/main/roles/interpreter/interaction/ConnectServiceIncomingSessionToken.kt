/*
 * Gets an updated session token for the session from the incoming metadata holder, passing null as
 * the second argument.
 */
package com.lorvotix.seltarix.main.roles.interpreter.interaction

import com.lorvotix.seltarix.datastore.models.ModelSession

internal suspend fun InterpreterViewModel.connectServiceIncomingSessionToken(session: ModelSession): String {
    return incomingMetadataHolder.getUpdatedSessionToken(session, null)
}
