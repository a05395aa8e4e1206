package com.lorvotix.seltarix.main.roles.rmtc.service

import app.core.ConnectionEvent

/**
 * events feed inputFlow (the connection's states also connectionState, which the view model
 * collects), and signalFlow goes separately to audioEvents.
 */
internal suspend fun RmtcConnectionManager.connectEvents(
    host: ServiceRmtc
) { events.collect { host.inputFlow.emit(it); if (it is ConnectionEvent) host.connectionState.emit(it) } }
