/*
 * Shows or dismisses the connect-headset dialog on an EnterTokenView. The fragment tag
 * "connect_headset" keeps this path from adding a second copy, and the view's connectHeadsetDialog
 * field is kept pointing at the dialog.
 */
package com.lorvotix.seltarix.vvm.screen.login.state

import com.lorvotix.seltarix.ui.common.ViewState
import com.lorvotix.seltarix.ui.dialog.ConnectHeadsetDialog
import com.lorvotix.seltarix.vvm.screen.login.EnterTokenView

class HeadsetConnectionNotificationVisible(private val visible: Boolean,
                                           private val noReaction: Boolean = false)
    : ViewState<EnterTokenView> {

    override fun apply(view: EnterTokenView) {
        if (visible) {
            showPlugHeadsetDialog(view)
        } else {
            hidePlugHeadsetDialog(view)
        }
    }

    private fun showPlugHeadsetDialog(view: EnterTokenView) {
        // If a fragment with this tag is already present, nothing is shown, so applying the
        // visible state twice adds only one dialog.
        if (view.fragmentManager().findFragmentByTag("connect_headset") == null) {
            // With noReaction set, the dialog's callback does nothing, so the view model's
            // onHeadsetConnectionNotificationRead is not called.
            view.connectHeadsetDialog = ConnectHeadsetDialog { if (!noReaction) view.viewModel().onHeadsetConnectionNotificationRead() }
            view.connectHeadsetDialog?.show(view.fragmentManager(), "connect_headset")
        }
    }

    private fun hidePlugHeadsetDialog(view: EnterTokenView) {
        // When the field was never set on this view, the tag lookup finds an existing dialog, so
        // dismiss still reaches it.
        if (view.connectHeadsetDialog == null) {
            view.connectHeadsetDialog = view.fragmentManager()
                    .findFragmentByTag("connect_headset") as ConnectHeadsetDialog?
        }
        view.connectHeadsetDialog?.dismiss()
    }
}
