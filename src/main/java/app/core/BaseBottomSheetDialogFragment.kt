package app.core

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base of the app's bottom-sheet dialogs (language pickers, info, invite, participants): Material's
 * BottomSheetDialogFragment; the dialogs set their own style and sheet behaviour.
 */
open class BaseBottomSheetDialogFragment : BottomSheetDialogFragment()
