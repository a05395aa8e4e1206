/*
 * Hands signal subscription setup entirely to the service, keeping no state or steps of its own.
 */
package com.lorvotix.seltarix.main.roles.interpreter.interaction

import com.lorvotix.seltarix.main.roles.interpreter.service.ServiceInterpreter

/** Initializes the service's signal subscriptions. */
internal suspend fun initSignalServiceSubscriptions(service: ServiceInterpreter) {
    service.initSignalSubscriptions()
}
