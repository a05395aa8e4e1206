package com.lorvotix.seltarix.main.roles.interpreter.service

import com.lorvotix.seltarix.rtc.integration.PublisherSession
import kotlin.jvm.internal.Ref

// Yields null when no session was set, Unit once it has been shut down.
internal suspend fun shutdownMainSession(ref: Ref.ObjectRef<PublisherSession?>): Unit? {
    val session = ref.element ?: return null
    // The ref still holds the session afterwards, so repeat calls shut it down again.
    session.shutdown()
    return Unit
}
