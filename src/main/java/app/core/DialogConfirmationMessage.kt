/*
 * A confirmation dialog fragment, driven by a contract holding a request key, gravity, title and
 * message, that reports the user's choice as a fragment result keyed by the request key's code
 * plus a suffix. newInstance sets the contract directly. After recreation, onSaveInstanceState has
 * written it into the bundle and onCreate reads it back, so onCreateDialog can build from it
 * either way. The answered flag lets a cancel send a result only when no button has answered.
 */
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills the contract only when newInstance didn't and saved state exists; the non-null
        // reads expect all four keys, which onSaveInstanceState writes together.
        if (!::contract.isInitialized && savedInstanceState != null) {
            val requestKey = savedInstanceState.getString(STATE_REQUEST_KEY)
            if (requestKey != null) {
                contract = DialogConfirmationMessageContract(
                    RequestKeys.valueOf(requestKey),
                    DialogGravity.valueOf(savedInstanceState.getString(STATE_GRAVITY)!!),
                    savedInstanceState.getString(STATE_TITLE)!!,
                    savedInstanceState.getString(STATE_MESSAGE)!!,
                )
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (::contract.isInitialized) {
            outState.putString(STATE_REQUEST_KEY, contract.requestKey.name)
            outState.putString(STATE_GRAVITY, contract.gravity.name)
            outState.putString(STATE_TITLE, contract.title)
            outState.putString(STATE_MESSAGE, contract.message)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // For RK_OK_DELETE_ROOM the button results go to DialogDeleteRoomMessage_OK and
        // DialogDeleteRoomMessage_CANCEL.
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

    /**
     * Back or a touch outside arrives here, sending the _CANCELED result only if no button
     * answered first.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (!answered) answer("${contract.requestKey.code}_CANCELED")
    }

    companion object {
        private const val STATE_REQUEST_KEY = "contract_request_key"
        private const val STATE_GRAVITY = "contract_gravity"
        private const val STATE_TITLE = "contract_title"
        private const val STATE_MESSAGE = "contract_message"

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
