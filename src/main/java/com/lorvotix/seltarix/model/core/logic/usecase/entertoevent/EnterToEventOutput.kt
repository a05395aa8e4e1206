/*
 * These progress callbacks report name prompts, the start of entry and receipt of the event.
 */
package com.lorvotix.seltarix.model.core.logic.usecase.entertoevent

interface EnterToEventOutput {

    fun onSpeakerNameRequested()
    fun onStartEnteringToEvent()
    fun onEventSuccessfullyReceived()
}
