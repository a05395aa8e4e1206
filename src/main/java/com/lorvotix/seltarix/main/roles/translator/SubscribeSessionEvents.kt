/*
 * Converts each session event with mapAction and passes the result to onEvent, one at a time in
 * emission order, suspending while collection runs.
 */
package com.lorvotix.seltarix.main.roles.translator

import kotlinx.coroutines.flow.map

internal suspend fun subscribeSessionEvents(
        serviceTranslator: ServiceTranslator,
        translator: VmTranslator,
) {
    serviceTranslator.sessionEvents
            .map { translator.mapAction(it) }
            .collect { translator.onEvent(it) }
}
