package com.lorvotix.seltarix.main.service

import com.lorvotix.seltarix.main.session.SessionConnectionManager

/** The teardown OpenTokSessionService.disconnect launches for the session it has just let go. */
fun disconnectTask(session: SessionConnectionManager?, service: OpenTokSessionService): suspend () -> Unit = {
    session?.shutdown()
}
