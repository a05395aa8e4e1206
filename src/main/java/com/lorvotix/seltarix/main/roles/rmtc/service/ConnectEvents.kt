package com.lorvotix.seltarix.main.roles.rmtc.service

/**
 * events feed inputFlow, and signalFlow goes separately to audioEvents.
 */
internal suspend fun RmtcConnectionManager.connectEvents(
    host: ServiceRmtc
) { events.collect { host.inputFlow.emit(it) } }
