/*
 * Sets the enabled flag of the view's connect button to the value given at construction, whenever
 * this state is applied.
 */
package com.lorvotix.seltarix.vvm.screen.login.state

import com.lorvotix.seltarix.ui.common.ViewState
import com.lorvotix.seltarix.vvm.screen.login.EnterTokenView

class ConnectionButtonEnabled(private val enabled: Boolean) : ViewState<EnterTokenView> {
    override fun apply(view: EnterTokenView) {
        view.connectButton().isEnabled = enabled
    }
}
