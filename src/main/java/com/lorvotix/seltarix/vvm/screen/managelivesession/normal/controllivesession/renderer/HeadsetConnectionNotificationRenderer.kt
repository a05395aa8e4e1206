/*
 * Shows or dismisses the connect-headset dialog on a ControlLiveSessionView, depending on the
 * visible flag fixed when the renderer is built. The dialog is held in the view's
 * connectHeadsetDialog field and registered in the fragment manager under the tag connect_headset,
 * so the show and hide paths find the same instance.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession.renderer

import com.lorvotix.seltarix.ui.common.Renderer
import com.lorvotix.seltarix.ui.dialog.ConnectHeadsetDialog
import com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession.ControlLiveSessionContract
import com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession.ControlLiveSessionView

class HeadsetConnectionNotificationRenderer(
    private val viewModel: ControlLiveSessionContract.ViewModel,
    private val visible: Boolean
) : Renderer<ControlLiveSessionView> {

    override fun render(view: ControlLiveSessionView) {
        if (visible) {
            showPlugHeadsetDialog(view)
        } else {
            hidePlugHeadsetDialog(view)
        }
    }

    private fun showPlugHeadsetDialog(view: ControlLiveSessionView) {
        val dialogTag = "connect_headset"

        // Runs queued transactions first, so a dialog shown by an earlier render but not yet added
        // is found by its tag and is not shown twice.
        view.fragmentManager().executePendingTransactions()
        if (view.fragmentManager().findFragmentByTag(dialogTag) == null) {
            // Reuses the dialog the view already holds; a newly built one tells the view model
            // when the notification has been read.
            if (view.connectHeadsetDialog == null) {
                view.connectHeadsetDialog = ConnectHeadsetDialog {
                    viewModel.onHeadsetConnectionNotificationRead()
                }
            }

            view.connectHeadsetDialog!!.show(view.fragmentManager(), dialogTag)
        }
    }

    private fun hidePlugHeadsetDialog(view: ControlLiveSessionView) {
        // Falls back to the dialog registered under the tag when the view holds none; if neither
        // exists, nothing is dismissed.
        if (view.connectHeadsetDialog == null) {
            view.connectHeadsetDialog = view.fragmentManager().findFragmentByTag("connect_headset") as ConnectHeadsetDialog?
        }
        view.connectHeadsetDialog?.dismiss()
    }
}
