package app.core

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult

/**
 * Asks to confirm; answers through the fragment results "<code>_OK", "<code>_CANCEL" and, when
 * dismissed otherwise, "<code>_CANCELED" on the fragment manager it was shown on.
 */
class DialogConfirmationMessage : DialogFragment() {

    lateinit var contract: DialogConfirmationMessageContract

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val code = contract.requestKey.code
        return AlertDialog.Builder(requireContext())
            .setTitle(contract.title)
            .setMessage(contract.message)
            .setPositiveButton(android.R.string.ok) { _, _ -> answer("${code}_OK") }
            .setNegativeButton(android.R.string.cancel) { _, _ -> answer("${code}_CANCEL") }
            .create()
    }

    private var answered = false

    private fun answer(key: String) {
        answered = true
        setFragmentResult(key, Bundle())
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (!answered) answer("${contract.requestKey.code}_CANCELED")
    }

    companion object {
        fun newInstance(contract: DialogConfirmationMessageContract) =
            DialogConfirmationMessage().also { it.contract = contract }
    }
}

class DialogConfirmationMessageContract(
    val requestKey: RequestKeys,
    val gravity: DialogGravity,
    val title: String,
    val message: String,
)

enum class RequestKeys(val code: String) {
    RK_OK_DELETE_ROOM("DialogDeleteRoomMessage"),
}

enum class DialogGravity { NODE }
