package app.core

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * DialogHost's progress dialog: its message, in the host's dialog style (0 is the theme's default).
 */
class ConferenceFragment : DialogFragment() {
    @JvmField
    var message: String? = null

    @JvmField
    var style: Int = 0

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext(), style)
            .setMessage(message)
            .create()
}
