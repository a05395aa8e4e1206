/*
 * Reacts to the captions tab being shown or hidden by toggling the view model's isServiceBound
 * flag, which SessionEventHandler reads to decide whether the captions button is visible.
 */
package com.lorvotix.seltarix.main.roles.audience

import app.core.LanguageWarningDialog
import app.core.TabEventType
import com.lorvotix.seltarix.core.utils.isNotNullOrEmpty
import android.os.Bundle
import kotlin.NoWhenBranchMatchedException
import kotlin.jvm.internal.FunctionReferenceImpl

internal class CaptionsStateHandler(
    arity: Int,
    boundReceiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), (Any) -> Any? {
    /**
     * Any event other than SHOWN or HIDDEN throws NoWhenBranchMatchedException.
     */
    override operator fun invoke(event: Any) {
        val fragment = receiver as FragmentAudienceAudioSession
        when (event) {
            TabEventType.SHOWN -> {
                fragment.chatViewModel.isServiceBound = true
                // If the caption languages include the source language, the current language code
                // is cleared; otherwise, when a code is set, a non-closable warning naming that
                // code is shown with its secondary option off.
                if (fragment.chatViewModel.getCaptionLanguages().contains(fragment.chatViewModel.sourceLanguage)) {
                    fragment.chatViewModel.currentLanguageCode = ""
                } else {
                    if (fragment.chatViewModel.currentLanguageCode.isNotNullOrEmpty()) {
                        val dialog = LanguageWarningDialog()
                        dialog.arguments = Bundle()
                        dialog.setClosable(false)
                        dialog.secondaryOptionEnabled = false
                        dialog.setMessage(fragment.chatViewModel.currentLanguageCode)
                        // The dialog is shown through the child fragment manager and tagged with
                        // its class name.
                        dialog.showDialog(fragment.childFragmentManager, LanguageWarningDialog::class.java.name)
                    }
                }
            }

            TabEventType.HIDDEN -> {
                fragment.chatViewModel.isServiceBound = false
            }

            else -> throw NoWhenBranchMatchedException()
        }
    }
}
