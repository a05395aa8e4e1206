package com.lorvotix.seltarix.main.roles.interpreter.interaction

import com.lorvotix.seltarix.datastore.models.ModelSession

/**
 * A change of outgoing language also refreshes the token held by the incoming handler.
 */
internal suspend fun VmInterpreter.changeOutgoingLanguageIncomingSessionToken(session: ModelSession): String {
    return getIncomingMetadataHandler().getUpdatedSessionToken(
        modelSession = session
    )
}
