package app.core

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment

/** Soft keyboard helpers of the chat screen. Written from its caller (ChatFragment). */
object KeyboardHelper {

    /** True when the fragment's window shows the IME. */
    fun isKeyboardVisible(fragment: Fragment): Boolean {
        val view = fragment.view ?: return false
        return ViewCompat.getRootWindowInsets(view)?.isVisible(WindowInsetsCompat.Type.ime()) == true
    }

    /** Focuses the view and asks for the keyboard. */
    fun showKeyboard(view: View) {
        view.requestFocus()
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
