package com.lorvotix.seltarix.main.roles.interpreter.interaction

import com.lorvotix.seltarix.datastore.models.ModelSession
import kotlin.jvm.internal.Ref

// The session is read from the shared reference when the token is requested, not when the call is set up.
internal suspend fun InterpreterViewModel.changeOutgoingLanguageOutgoingSessionToken(session: Ref.ObjectRef<ModelSession>): String {
    return outgoingMetadataHolder.getUpdatedSessionToken(session.element, null)
}
