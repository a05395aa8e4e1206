package app.core

import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment

/**
 * The app's dialog base: a DialogFragment whose view is the given layout, sized by its subclasses
 * once the dialog's window exists (onStart).
 */
abstract class BaseDialogFragment(@LayoutRes contentLayoutId: Int) : DialogFragment(contentLayoutId) {

    /** Sizes the dialog's window; does nothing before the dialog exists. */
    fun setDialogSize(width: Int, height: Int) {
        dialog?.window?.setLayout(width, height)
    }
}
