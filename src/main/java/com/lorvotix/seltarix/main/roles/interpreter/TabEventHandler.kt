/*
 * Dispatches each TabCommunicationEvent to FragmentInterpreter: it stops captions, changes the
 * incoming or outgoing language, or opens the incoming-language picker.
 */
package com.lorvotix.seltarix.main.roles.interpreter

import app.core.CaptioningLanguageEvent
import app.core.EmptyEvent
import app.core.IncomingLanguageChange
import app.core.IncomingLanguageEvent
import app.core.LanguagePickers
import app.core.LoggerHolder
import app.core.StopCaptionsEvent
import app.core.TabCommunicationEvent

internal class TabEventHandler(private val receiver: FragmentInterpreter) : (TabCommunicationEvent) -> Unit {
    override fun invoke(p1: TabCommunicationEvent) {
        when (p1) {
            is StopCaptionsEvent -> {
                receiver.stopCaptions()
            }
            is IncomingLanguageChange -> {
                receiver.onIncomingLanguageSelected(p1.language)
            }
            is CaptioningLanguageEvent -> {
                receiver.applyOutLanguage(p1.language)
            }
            is IncomingLanguageEvent -> {
                receiver.selectLanguage(p1.language)
            }
            // EmptyEvent is matched by equality rather than by type. It opens the
            // incoming-language picker with the view model's connecting, muted and room-session
            // state, plus callbacks for stopping captions or picking a language.
            EmptyEvent -> {
                LanguagePickers.showIncomingLanguagePicker(
                    receiver,
                    receiver.interactionViewModel.isConnecting,
                    receiver.interactionViewModel.isMuted,
                    receiver.interactionViewModel.roomSessions,
                    receiver::stopCaptions,
                    receiver::onIncomingLanguageSelected,
                )
            }
            else -> {
                // Any other event is only logged at debug level, so a new event type has no effect
                // until a branch for it is added.
                LoggerHolder.logger.debug("Unhandled TabCommunicationEvent $p1")
            }
        }
    }
}
