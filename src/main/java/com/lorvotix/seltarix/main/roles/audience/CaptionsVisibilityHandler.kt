/*
 * Reacts to tab events for the audience session. On SHOWN it may show the captions view, sets the
 * caption language to "Off", refreshes the captions button and marks the service bound. It then
 * either clears the language code or opens a captions dialog. On HIDDEN it hides the captions
 * view, sets the language to "Off", resets the button and marks the service unbound.
 */
package com.lorvotix.seltarix.main.roles.audience

import android.os.Bundle
import androidx.core.view.isVisible
import app.core.CaptionsDialog
import app.core.TabEvent
import app.core.TabEventType
import com.lorvotix.seltarix.core.utils.isNotNullOrEmpty

internal class CaptionsVisibilityHandler(
    private val session: FragmentAudienceAudioVideoSession,
) : (TabEvent) -> Unit {
    override fun invoke(value: TabEvent) {
        when (value) {
            TabEventType.SHOWN -> {
                val viewState = session.viewModelState()
                val binding = viewState.binding
                val fragment = viewState.fragment
                // The view is only made visible when controls are showing and captions are
                // enabled; otherwise its visibility stays as it was.
                if (!fragment.isControlsHidden() && viewState.isCaptionsEnabled()) {
                    binding.captionsView.isVisible = true
                }
                viewState.setCaptionLanguage("Off")
                viewState.updateCaptionsButton(
                    binding.captionsView,
                    fragment.isControlsHidden(),
                )
                session.viewModel.isServiceBound = true
                with(session.viewModel) {
                    // If the caption languages include the source language, the code is cleared to
                    // empty. Otherwise a dialog opens only when a code is already set. With no
                    // code set, nothing happens.
                    captionLanguagesWithSource
                        .contains(sourceLanguage)
                        .let { safeCaption ->
                            if (safeCaption) {
                                currentLanguageCode = ""
                            } else {
                                (currentLanguageCode.isNotNullOrEmpty())
                                    .let { hasCaptioningLanguage ->
                                        if (hasCaptioningLanguage) {
                                            CaptionsDialog()
                                                .also { dialog ->
                                                    dialog.setArguments(Bundle())
                                                    // The dialog is non-cancelable, preselects the
                                                    // current code and is tagged with its class name in
                                                    // the child fragment manager.
                                                    dialog.setCancelable(false)
                                                    dialog.showSponsored = false
                                                    dialog.setSelectedLanguage(session.viewModel.currentLanguageCode)
                                                    dialog.show(
                                                        session.childFragmentManager,
                                                        CaptionsDialog::class.java.getName(),
                                                    )
                                                }
                                        }
                                    }
                            }
                        }
                }
            }

            TabEventType.HIDDEN -> {
                val viewState = session.viewModelState()
                val binding = viewState.binding
                binding.captionsView.isVisible = false
                viewState.setCaptionLanguage("Off")
                viewState.resetCaptionsButton(binding.captionsView)
                // Mirrors SHOWN, so isServiceBound follows whether the tab is shown.
                session.viewModel.isServiceBound = false
            }
        }
    }
}
