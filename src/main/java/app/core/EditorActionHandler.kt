package app.core

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.seltarix.seltarix.databinding.DialogEnterPasswordBinding

/** Kind 1: the keyboard's done action on the password field logs in, as the login button does. */
class EditorActionHandler(
    private val field: EditText,
    private val dialog: EnterPasswordDialog,
    private val kind: Int,
) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: android.view.KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_DONE || field.text.isNullOrBlank()) return false
        DialogEnterPasswordBinding.bind(dialog.requireView()).btnLogin.performClick()
        return true
    }
}
