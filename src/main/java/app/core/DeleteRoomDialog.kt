package app.core

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.seltarix.seltarix.R

abstract class DeleteRoomDialog : BaseDialogFragment(R.layout.dialog_delete_room) {

    private val binding: DialogDeleteRoomBinding by ViewBindingDelegate(DialogDeleteRoomBinding::bind)

    override fun onStart() {
        super.onStart()
        // Width comes from the default dialog dimension and height wraps content, applied on every
        // start.
        setWindowSize(resources.getDimensionPixelSize(R.dimen.default_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.apply {
            deleteButton.setOnClickListener { onDeleteClick() }
            cancelButton.setOnClickListener { onCancelClick() }
        }

        // Outside taps and back both dismiss the dialog, so onDismissed can run without either
        // button being pressed.
        dialog?.setCanceledOnTouchOutside(true)
        // The dialog's dismiss listener was the fragment's own, which removes the fragment after a
        // back press or an outside tap: it is called first.
        dialog?.setOnDismissListener { onDismiss(it); onDismissed() }
        dialog?.setCancelable(true)
    }

    abstract fun onDeleteClick()

    abstract fun onCancelClick()

    abstract fun onDismissed()
}
