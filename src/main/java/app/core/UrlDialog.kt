package app.core

import android.content.Intent
import android.net.Uri
import android.os.Bundle

/**
 * A link a role screen passed on (OpenLinkEvent): the message dialog shows it, OK opens it in the
 * browser, cancel closes the dialog.
 */
class UrlDialog(url: String = "") : AbstractMessageDialog() {
    init {
        arguments = Bundle()
        messageText = url
        showCancelButton = true
    }

    override fun onCancelClicked() {}

    override fun onOkClicked() {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(messageText)))
    }

    override fun onDialogDismissed() {}
}
