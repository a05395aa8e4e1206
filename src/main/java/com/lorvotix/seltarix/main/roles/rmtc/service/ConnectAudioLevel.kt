package com.lorvotix.seltarix.main.roles.rmtc.service

import com.lorvotix.seltarix.core.utils.passFlowTo

/**
 * audioLevel goes to secondaryVolume, while statusFlow takes primaryVolume.
 */
internal suspend fun RmtcConnectionManager.connectAudioLevel(
    host: ServiceRmtc
) { audioLevel.passFlowTo(host.secondaryVolume) }
