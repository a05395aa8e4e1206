package app.core

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import com.seltarix.seltarix.R

abstract class DeleteRoomFromLoginDialog :
    BaseDialogFragment(R.layout.dialog_delete_room_from_login) {

    private val binding: DeleteRoomBinding by ViewBindingDelegate(DeleteRoomBinding::bind)

    override fun onStart() {
        super.onStart()
        // Width comes from a fixed dimension and height follows the content; this runs on every
        // start, so the size is reapplied each time the dialog becomes visible.
        setWindowSize(resources.getDimensionPixelSize(R.dimen.default_dialog_width),
            ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.keepRoomButton.setOnClickListener { onKeepRoom() }
        binding.deleteRoomButton.setOnClickListener { onDeleteRoom() }

        // dialog is null when the fragment is not shown as a dialog, and then none of these
        // settings apply.
        dialog?.apply {
            setCanceledOnTouchOutside(true)
            // Fires on every dismissal, including outside touches and back presses, since both are
            // allowed here.
            // The fragment's own listener, replaced here, removed the fragment: it is called first.
            setOnDismissListener { onDismiss(it); onDismissed() }
            setCancelable(true)
        }
    }

    abstract fun onKeepRoom()

    abstract fun onDeleteRoom()

    abstract fun onDismissed()

}
