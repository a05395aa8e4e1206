/*
 * Forwards each service event into the view model's serviceFlow, suspending for as long as the
 * service keeps emitting.
 */
package com.lorvotix.seltarix.main.roles.translator

internal suspend fun subscribeServiceEvents(
        serviceTranslator: ServiceTranslator,
        translator: VmTranslator,
) {
    serviceTranslator.serviceEvents.collect(translator.serviceFlow::emit)
}
