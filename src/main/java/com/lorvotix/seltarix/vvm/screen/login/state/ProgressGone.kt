/*
 * Dismisses the progress dialog stored on the view, and does nothing when none is stored.
 */
package com.lorvotix.seltarix.vvm.screen.login.state

import com.lorvotix.seltarix.ui.common.ViewState
import com.lorvotix.seltarix.vvm.screen.login.EnterTokenView

class ProgressGone : ViewState<EnterTokenView> {

    override fun apply(view: EnterTokenView) {
        view.progressDialog?.dismiss()
    }
}
