/*
 * Feeds the session manager's status flow, through passFlowTo, into the audience's volume state
 * flow returned by getFlowTrigger.
 */
package com.lorvotix.seltarix.main.roles.audience.service

import com.lorvotix.seltarix.core.utils.passFlowTo

internal suspend fun passStatusToVolume(
    sessionManager: AudienceConnectionManager, audience: ServiceAudience
) {
    passFlowTo(sessionManager.statusFlow, audience.getFlowTrigger())
}
