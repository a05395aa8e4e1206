package app.core

import androidx.fragment.app.FragmentManager

/*
 * The dialogs the audio audience screen's handlers show, written from those callers: each shows
 * the text its caller passes in the common message layout (AbstractMessageDialog), and its
 * buttons only close it.
 */

/** The session was disconnected: [setMessage] gives the reason. */
open class DisconnectedDialog : AbstractMessageDialog() {
    fun setClosable(closable: Boolean) {
        cancelable = closable
        cancelOnTouchOutside = closable
    }

    fun setMessage(message: String?) {
        messageText = message
    }

    fun showDialog(manager: FragmentManager, tag: String) {
        show(manager, tag)
    }

    override fun onCancelClicked() {}

    override fun onOkClicked() {}

    override fun onDialogDismissed() {}
}

/** The chosen language has no captions: a notice with the language code and no second button. */
class LanguageWarningDialog : DisconnectedDialog() {
    var secondaryOptionEnabled: Boolean
        get() = showCancelButton
        set(value) {
            showCancelButton = value
        }
}

/** A speaker's request for the audience member's microphone, for [language]. */
class RequestDialogFragment : AbstractMessageDialog() {
    var language: String?
        get() = messageText
        set(value) {
            messageText = value
        }

    override fun onCancelClicked() {}

    override fun onOkClicked() {}

    override fun onDialogDismissed() {}
}

/** The floor is handed over to the audience member in [language]; [isDismissable] false keeps it open on outside taps. */
class TransferDialogFragment : AbstractMessageDialog() {
    var language: String?
        get() = messageText
        set(value) {
            messageText = value
        }

    var isDismissable: Boolean
        get() = cancelOnTouchOutside
        set(value) {
            cancelOnTouchOutside = value
        }

    override fun onCancelClicked() {}

    override fun onOkClicked() {}

    override fun onDialogDismissed() {}
}
