/*
 * Receives publisher events for the translator fragment and only logs each one.
 */
package com.lorvotix.seltarix.main.roles.translator

import app.core.LoggerHolder
import app.core.PublisherEvent

internal fun FragmentTranslator.subscribeToEventsDoWithLifecycle(event: PublisherEvent) {
    LoggerHolder.logger.log("Unused publisher event: $event")
}
