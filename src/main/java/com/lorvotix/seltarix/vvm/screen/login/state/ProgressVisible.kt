/*
 * Resolves the string resource, shows a new progress dialog tagged "progress_dialog" and stores it
 * on the view so ProgressGone can dismiss it.
 */
package com.lorvotix.seltarix.vvm.screen.login.state

import com.lorvotix.seltarix.ui.common.ViewState
import com.lorvotix.seltarix.ui.dialog.ProgressDialog
import com.lorvotix.seltarix.vvm.screen.login.EnterTokenView

class ProgressVisible(private val messageRes: Int) : ViewState<EnterTokenView> {

    override fun apply(view: EnterTokenView) {
        view.progressDialog = ProgressDialog.newInstance(view.context().getString(messageRes))
        view.progressDialog!!.show(view.fragmentManager(), "progress_dialog")
    }
}
