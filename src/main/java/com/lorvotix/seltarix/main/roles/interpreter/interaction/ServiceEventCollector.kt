/*
 * Collects session events and writes one result per event to the view model's dialogEvents. The
 * three language events become new events that carry the view model's current incoming and
 * outgoing languages. Error events get a message that is looked up for them, and other events are
 * written unchanged.
 */
package com.lorvotix.seltarix.main.roles.interpreter.interaction

import com.lorvotix.seltarix.main.SessionEvent
import kotlinx.coroutines.flow.FlowCollector

public class ServiceEventCollector(
    private val vm: VmInterpreter
) : FlowCollector<SessionEvent> {

    override suspend fun emit(value: SessionEvent) {
        handleEvent(value)
    }

    private suspend fun handleEvent(event: SessionEvent) {
        when (event) {
            is SessionEvent.IncomingLanguageSelected -> {
                // The languages are read when the event is collected, so the dialog event carries
                // the view model's values at that moment.
                val inLang = vm.currentIncomingLanguage
                val outLang = vm.selectedOutgoingLangInfo2
                vm.dialogEvents.value = SessionEvent.IncomingLanguageChanged(
                    currentIncomingLanguage = inLang,
                    currentOutgoingLanguage = outLang
                )
            }
            is SessionEvent.OutgoingLanguageSelected -> {
                vm.dialogEvents.value = SessionEvent.OutgoingLanguageSwitched(
                    currentIncomingLanguage = vm.currentIncomingLanguage,
                    currentOutgoingLanguage = vm.selectedOutgoingLangInfo2
                )
            }
            is SessionEvent.OutgoingLanguageConfirmed -> {
                vm.dialogEvents.value = SessionEvent.OutgoingLanguageSwitchedResult(
                    currentIncomingLanguage = vm.currentIncomingLanguage,
                    currentOutgoingLanguage = vm.selectedOutgoingLangInfo2
                )
            }
            is SessionEvent.ErrorEvent -> {
                // The error code is turned into text, and copy keeps the other fields of the
                // original event.
                val message = vm.getErrorMessage(event.errorCode)
                vm.dialogEvents.value = event.copy(message = message)
            }
            else -> {
                vm.dialogEvents.value = event
            }
        }
    }
}
