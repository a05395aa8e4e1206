/*
 * Shows an info dialog with the given message in the view's context, once for every time this
 * state is applied.
 */
package com.lorvotix.seltarix.vvm.screen.login.state

import com.lorvotix.seltarix.ui.common.ViewState
import com.lorvotix.seltarix.vvm.screen.login.EnterTokenView
import team.magora.android.util.showInfoDialog

class Notification(private val message: String) : ViewState<EnterTokenView> {

    override fun apply(view: EnterTokenView) {
        showInfoDialog(view.context()) {
            setContentMessage(message)
        }
    }

}
