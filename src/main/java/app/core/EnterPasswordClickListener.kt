package app.core

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.seltarix.seltarix.databinding.DialogEnterPasswordBinding

/**
 * The password dialog's buttons. Action 0 sends the typed password as a single "password" entry
 * under "enterPasswordSave"; back (1) and exit (2) send an empty bundle under "enterPasswordCancel".
 * The dialog closes either way.
 */
class EnterPasswordClickListener(private val dialog: EnterPasswordDialog, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (action == 0) {
            val password = DialogEnterPasswordBinding.bind(dialog.requireView()).etPassword.text.toString()
            dialog.setFragmentResult("enterPasswordSave", bundleOf("password" to password))
        } else {
            dialog.setFragmentResult("enterPasswordCancel", Bundle.EMPTY)
        }
        dialog.dismiss()
    }
}
