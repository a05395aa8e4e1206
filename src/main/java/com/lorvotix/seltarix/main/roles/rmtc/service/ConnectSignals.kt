package com.lorvotix.seltarix.main.roles.rmtc.service

import com.lorvotix.seltarix.core.utils.passToCollector

internal suspend fun RmtcConnectionManager.connectSignals(
    host: ServiceRmtc
) {
    // Signals go to audioEvents. Other events go to inputFlow instead.
    signalFlow.passToCollector(host.audioEvents)
}
