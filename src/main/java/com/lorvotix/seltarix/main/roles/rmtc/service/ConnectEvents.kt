package com.lorvotix.seltarix.main.roles.rmtc.service

import com.lorvotix.seltarix.core.utils.passToCollector

/**
 * events feed inputFlow, and signalFlow goes separately to audioEvents.
 */
internal suspend fun RmtcConnectionManager.connectEvents(
    host: ServiceRmtc
) { events.passToCollector(host.inputFlow) }
