package app.core

import android.text.Editable
import android.text.TextWatcher
import com.seltarix.seltarix.databinding.DialogEnterPasswordBinding

/** Kind 3: the password dialog's field; login is enabled only while the password is not blank. */
class TextChangeWatcher(private val kind: Int, private val dialog: EnterPasswordDialog) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        val view = dialog.view ?: return
        DialogEnterPasswordBinding.bind(view).btnLogin.isEnabled = !s.isNullOrBlank()
    }
}
