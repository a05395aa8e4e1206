/*
 * Options for showInfoDialog. contentMessage is required, and null callbacks are not registered.
 */
package team.magora.android.util

import android.content.DialogInterface

class InternalInfoDialogBuilder {
    var title: String? = null
    var contentMessage: String? = null
    var onOkClick: ((dialog: DialogInterface) -> Unit)? = null
    var onCancelDialogCallback: ((dialog: DialogInterface) -> Unit)? = null
}
