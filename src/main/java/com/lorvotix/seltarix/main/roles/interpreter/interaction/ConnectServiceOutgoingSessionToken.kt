/*
 * Gets an updated session token for the session from the outgoing metadata holder, passing null as
 * the second argument.
 */
package com.lorvotix.seltarix.main.roles.interpreter.interaction

import com.lorvotix.seltarix.datastore.models.ModelSession

internal suspend fun InterpreterViewModel.connectServiceOutgoingSessionToken(session: ModelSession): String {
    return outgoingMetadataHolder.getUpdatedSessionToken(session, null)
}
