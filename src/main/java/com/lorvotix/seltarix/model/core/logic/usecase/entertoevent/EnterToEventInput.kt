/*
 * These commands come from the caller during entry: cancel it, or submit a requested name.
 */
package com.lorvotix.seltarix.model.core.logic.usecase.entertoevent

interface EnterToEventInput {
    fun cancel()
    fun submitName(name: String)
}
