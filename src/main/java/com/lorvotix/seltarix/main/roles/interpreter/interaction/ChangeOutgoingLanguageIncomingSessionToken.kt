/*
 * Gets an updated session token for the session from the incoming metadata holder, the same call
 * as the incoming-language case.
 */
package com.lorvotix.seltarix.main.roles.interpreter.interaction

import com.lorvotix.seltarix.datastore.models.ModelSession

internal suspend fun InterpreterViewModel.changeOutgoingLanguageIncomingSessionToken(session: ModelSession): String {
    return incomingMetadataHolder.getUpdatedSessionToken(session, null)
}
