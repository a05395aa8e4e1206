package com.lorvotix.seltarix.main.roles.interpreter.interaction

import com.lorvotix.seltarix.datastore.models.ModelSession

/**
 * A change of incoming language also refreshes the token held by the outgoing handler.
 */
internal suspend fun VmInterpreter.changeIncomingLanguageOutgoingSessionToken(session: ModelSession): String {
    return getOutgoingMetadataHandler().getUpdatedSessionToken(
        modelSession = session
    )
}
