/*
 * Suspends while statusFlow emits, writing each value into the host's primaryVolume state.
 */
package com.lorvotix.seltarix.main.roles.rmtc.service

internal suspend fun RmtcConnectionManager.connectStatus(
    host: ServiceRmtc
) { statusFlow.collect { host.primaryVolume.value = it } }
