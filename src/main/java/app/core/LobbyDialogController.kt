package app.core

import androidx.fragment.app.Fragment
import com.lorvotix.seltarix.core.ui.dialog.lobby.DialogLobby

/**
 * Shows the lobby dialog over its screen and hands the dialog's buttons (its "cancel" and "ok"
 * results) to the screen's callbacks. The dialog is shown at once, so its state can be set right
 * after show().
 */
class LobbyDialogController(private val fragment: Fragment) {
    var dialog: DialogLobby? = null

    fun show(onCancel: () -> Unit, onOk: () -> Unit) {
        val manager = fragment.childFragmentManager
        manager.setFragmentResultListener("cancel", fragment) { _, _ -> onCancel() }
        manager.setFragmentResultListener("ok", fragment) { _, _ -> onOk() }
        dialog?.dismissAllowingStateLoss()
        dialog = DialogLobby().also { it.showNow(manager, DialogLobby::class.java.name) }
    }
}
