/*
 * Turns the dialog's inflated root view into the generated DialogLobbyBinding for the fragment's
 * binding delegate.
 */
package com.lorvotix.seltarix.core.ui.dialog.lobby

import android.view.View
import com.lorvotix.seltarix.core.utils.ViewBinder
import com.seltarix.seltarix.databinding.DialogLobbyBinding

class LobbyBindingFactory : ViewBinder<DialogLobbyBinding> {
    override fun bind(view: View): DialogLobbyBinding = DialogLobbyBinding.bind(view)
}
