/*
 * Mutable options filled by the showConfirmationDialog lambda. contentMessage is required, the
 * other values fall back to defaults, and callbacks left null are never attached.
 */
package team.magora.android.util

import android.content.DialogInterface

class InternalConfirmationDialogBuilder {
    var title: String? = null
    var contentMessage: String? = null
    var positiveButtonText: String? = null
    var negativeButtonText: String? = null
    var onOkClick: ((dialog: DialogInterface) -> Unit)? = null
    var onNegativeClick: ((dialog: DialogInterface) -> Unit)? = null
    var onCancelDialogCallback: ((dialog: DialogInterface) -> Unit)? = null
}
