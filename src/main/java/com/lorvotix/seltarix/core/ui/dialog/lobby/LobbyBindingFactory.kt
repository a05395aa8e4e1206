package com.lorvotix.seltarix.core.ui.dialog.lobby

import android.view.View
import com.lorvotix.seltarix.core.ui.databinding.DialogLobbyBinding
import shared.ViewBindingFactory

class LobbyBindingFactory : ViewBindingFactory<DialogLobbyBinding> {
    /**
     * bind wraps an already inflated view and never inflates a new one.
     */
    override fun create(view: View): DialogLobbyBinding = DialogLobbyBinding.bind(view)
}
