/*
 * Restarts the session whenever it reports IDLE; every other state is ignored.
 */
package com.lorvotix.seltarix.main.roles.translator

import app.core.BaseSessionState
import app.core.SessionState

internal fun FragmentTranslator.handleSessionState(state: BaseSessionState?) {
    when (state) {
        SessionState.IDLE -> session().restartSession()
    }
}
