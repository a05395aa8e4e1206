package com.lorvotix.seltarix.authorization.ui

import androidx.fragment.app.Fragment

/** Connect handler of the mode selectors: [kind] 0 is the captions selector, any other the translator selector. */
class ConnectAction(private val host: Fragment, private val kind: Int) : () -> Unit {
    override fun invoke() {
        // host must be the fragment type matching kind, otherwise the cast throws
        // ClassCastException.
        when (kind) {
            0 -> {
                // With no selected mode or no room, the click does nothing.
                (host as FragmentCaptionsModeSelector).viewModel.onConnect()
            }
            else -> {
                // The room of the selector's arguments, in the selected mode; nothing without a mode.
                val selector = host as FragmentTranslatorModeSelector
                selector.viewModel.onConnect(selector.navArgs.roomInfo)
            }
        }
    }
}
