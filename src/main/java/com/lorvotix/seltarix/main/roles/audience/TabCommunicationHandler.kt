/*
 * Handles requests from the shell's tabs for the bound fragment. Captions-off, incoming-language
 * selection and the captions dialog are forwarded to fragment methods, and EmptyEvent.DEFAULT
 * opens the language picker with the view model's connecting, muted and incoming-language state. A
 * TabCreatedEvent for a tab other than CAPTIONS matches its branch and does nothing, so it is not
 * logged.
 */
package com.lorvotix.seltarix.main.roles.audience

import app.core.EmptyEvent
import app.core.IncomingLanguageEvent
import app.core.LoggerHolder
import app.core.QrShareEvent
import app.core.showLanguages
import app.core.SponsorData
import com.lorvotix.seltarix.main.roles.main.TabCreated
import common.TabCreatedEvent
import common.SubtitlesStateEvent as CaptionsOffEvent
import app.core.IncomingLanguageChange as IncomingLanguageChanged
import kotlin.jvm.internal.FunctionReferenceImpl

internal class TabCommunicationHandler(
    arity: Int,
    boundReceiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), (Any) -> Any? {
    override operator fun invoke(change: Any) {
        val fragment = receiver as FragmentAudienceAudioSession
        when (change) {
            is CaptionsOffEvent -> fragment.turnOffCaptions()
            is IncomingLanguageChanged -> fragment.handleLanguageSelection(change.languageInfo)
            is IncomingLanguageEvent -> fragment.selectLanguage(change.languageInfo, withGreyColor = true)
            EmptyEvent.DEFAULT -> {
                // Closing the picker stops captions, and picking a language calls
                // onIncomingLanguageSelected; the picker is shown as loading while connecting and
                // as blocked while muted.
                fragment.showLanguages(
                    isLoading = fragment.chatViewModel.isConnecting,
                    isBlocked = fragment.chatViewModel.isMuted,
                    incomingLanguages = fragment.chatViewModel.incomingLanguages,
                    onIncomingLanguagesClosed = fragment::stopCaptions,
                    show = fragment::onIncomingLanguageSelected,
                )
            }

            QrShareEvent.SHOW_CAPTIONS_DIALOG -> fragment.showCaptionsDialog()
            // The shell's captions tab, added once captions are turned on, gets the sponsor data with the captions state of now.
            is TabCreatedEvent -> if (change.tab == TabCreated.CAPTIONS) fragment.eventFlow.value = SponsorData(fragment.chatViewModel.room.event.sponsorLinks, fragment.chatViewModel.isCaptionRunning)
            else -> LoggerHolder.logger.info("Unhandled TabCommunicationEvent $change")
        }
    }
}
