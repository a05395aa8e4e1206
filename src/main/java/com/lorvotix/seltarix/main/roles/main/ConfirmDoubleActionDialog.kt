package com.lorvotix.seltarix.main.roles.main

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

/**
 * Asks to confirm an action. The answer goes back as a fragment result to the fragment manager
 * that shows it: "<resultRequest>_OK" or "<resultRequest>_CANCELED" (MainFragment's app mode
 * change). [cancelActionId] is handed back in both results.
 */
class ConfirmDoubleActionDialog(
    private val title: String,
    private val confirmationMessage: String,
    private val cancelActionId: Int,
    private val resultRequest: String,
) : DialogFragment() {
    /** The framework recreates the dialog through this after rotation or process restore. */
    constructor() : this("", "", 0, "")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog recreated from saved state has lost its texts and request key, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(confirmationMessage)
            .setPositiveButton(android.R.string.ok) { _, _ -> sendResult("_OK") }
            .setNegativeButton(android.R.string.cancel) { _, _ -> sendResult("_CANCELED") }
            .create()

    private fun sendResult(suffix: String) {
        parentFragmentManager.setFragmentResult(resultRequest + suffix, bundleOf("cancelActionId" to cancelActionId))
    }
}
