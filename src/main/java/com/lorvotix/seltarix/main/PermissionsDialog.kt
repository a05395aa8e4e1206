package com.lorvotix.seltarix.main

import android.os.Bundle
import app.core.MessageDialog
import com.seltarix.seltarix.R

/**
 * The permissions a screen was refused ([permissions]: each one and whether it was granted), told
 * in a message dialog. Written from its caller (ConnectionTestDelegate).
 */
fun BaseSessionFragment.showPermissionsDialog(permissions: Map<String, Boolean>) {
    MessageDialog().apply {
        arguments = Bundle()
        messageText = getString(R.string.permissions_denied_message, permissions.filterValues { !it }.keys.joinToString { it.substringAfterLast('.') })
    }.show(childFragmentManager, MessageDialog::class.java.name)
}
