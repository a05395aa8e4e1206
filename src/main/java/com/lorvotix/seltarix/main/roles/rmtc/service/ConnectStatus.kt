package com.lorvotix.seltarix.main.roles.rmtc.service

import com.lorvotix.seltarix.core.utils.passFlowTo

/**
 * statusFlow feeds primaryVolume, and audio level feeds secondaryVolume.
 */
internal suspend fun RmtcConnectionManager.connectStatus(
    host: ServiceRmtc
) { statusFlow.passFlowTo(host.primaryVolume) }
