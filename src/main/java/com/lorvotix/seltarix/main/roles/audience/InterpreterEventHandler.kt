/*
 * Applies interpreter settings events to the bound fragment's view model. Mute goes through
 * setServiceMuted, while state and auto-volume changes go to the client and are skipped silently
 * when the client is null.
 */
package com.lorvotix.seltarix.main.roles.audience

import app.core.AutoVolumeChanged
import app.core.LoggerHolder
import app.core.ServiceMuteEvent
import app.core.ServiceStateEvent
import kotlin.jvm.internal.FunctionReferenceImpl

internal class InterpreterEventHandler(
    arity: Int,
    boundReceiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), (Any) -> Any? {
    override operator fun invoke(value: Any) {
        val fragment = receiver as FragmentAudienceAudioSession
        when (value) {
            is ServiceMuteEvent -> fragment.chatViewModel.setServiceMuted(value.muted)
            is ServiceStateEvent -> fragment.chatViewModel.client?.onBoolStateChanged(value.enabled)
            is AutoVolumeChanged -> {
                fragment.chatViewModel.client?.setAutoVolumeEnabled(value.autoVolumeOn)
                // Runs even when the client is null, so the active language is recomputed after
                // every auto-volume toggle.
                fragment.chatViewModel.updateAutoVolumeActiveLanguageFromSelection()
            }

            else -> LoggerHolder.logger.info("Event not used in Interpreter $value")
        }
    }
}
