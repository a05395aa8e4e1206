/*
 * Routes the session manager's signal flow into the audience's event flow through passToCollector,
 * suspending while it runs.
 */
package com.lorvotix.seltarix.main.roles.audience.service

import com.lorvotix.seltarix.core.utils.passToCollector

internal suspend fun passSignalToEvents(
    sessionManager: AudienceConnectionManager, audience: ServiceAudience
) {
    sessionManager.signalFlow
        .passToCollector(audience.eventFlow)
}
