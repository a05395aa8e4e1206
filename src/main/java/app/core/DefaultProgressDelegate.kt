/*
 * Shows a fragment's progress dialog with a string-resource message, keeping the current dialog in
 * progressDialog so a later show can replace it.
 */
package app.core

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

/** The progress dialog of BaseProgressFragment: one at a time, with its message. */
class DefaultProgressDelegate(private val fragment: Fragment) {
    var progressDialog: AlertDialog? = null

    fun show(@StringRes message: Int, cancelable: Boolean, onCancel: (() -> Unit)?) {
        // Closing the previous one first keeps at most one on screen; otherwise the old dialog
        // would stay open.
        progressDialog?.dismiss()
        progressDialog = AlertDialog.Builder(fragment.requireContext())
            .setMessage(message)
            .setCancelable(cancelable)
            .setOnCancelListener { onCancel?.invoke() }
            .show()
    }
}
