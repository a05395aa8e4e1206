/*
 * Suspends while audioLevel emits, copying each value into the host's secondaryVolume state.
 */
package com.lorvotix.seltarix.main.roles.rmtc.service

internal suspend fun RmtcConnectionManager.connectAudioLevel(
    host: ServiceRmtc
) { audioLevel.collect { host.secondaryVolume.value = it } }
