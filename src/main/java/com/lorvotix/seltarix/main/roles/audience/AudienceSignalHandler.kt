/*
 * Routes caption and session signals to the bound FragmentAudienceAudioSession, whose chat view
 * model holds the caption and connection flags. It shares autoStartPending with
 * SessionEventHandler, which sets that flag on connect. While the flag is set, a captions-off
 * event is dropped. Any other captions event clears the flag, then syncs the running flag and
 * refreshes the caption UI.
 */
package com.lorvotix.seltarix.main.roles.audience

import app.core.CaptionsActiveEvent
import app.core.LoggerHolder
import app.core.SessionSignal
import kotlin.jvm.internal.FunctionReferenceImpl

internal class AudienceSignalHandler(
    arity: Int,
    boundReceiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), (Any) -> Any? {
    override operator fun invoke(signal: Any) {
        val fragment = receiver as FragmentAudienceAudioSession
        when (signal) {
            is CaptionsActiveEvent -> {
                // For example, connecting sets pending to true and an OFF event arrives next: it
                // is skipped and pending stays true, and a later ON event clears it.
                if (!signal.captionsOn && fragment.autoStartPending) {
                    // Ignore OFF while auto-start is pending
                } else {
                    fragment.autoStartPending = false
                    fragment.chatViewModel.isCaptionRunning = signal.captionsOn
                    fragment.updateCaptionState()
                    fragment.chatViewModel.updateAutoVolumeActiveLanguageFromSelection()
                }
            }
            SessionSignal.READY -> {
                if (!fragment.chatViewModel.isConnected) {
                    fragment.chatViewModel.isConnected = true
                    fragment.chatViewModel.updateEventInfo()
                }
            }
            else -> LoggerHolder.logger.warn("unhandled event: $signal")
        }
    }
}
