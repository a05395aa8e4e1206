/*
 * Sets the token field's text to the given value, passing null through as is.
 */
package com.lorvotix.seltarix.vvm.screen.login.state

import com.lorvotix.seltarix.ui.common.ViewState
import com.lorvotix.seltarix.vvm.screen.login.EnterTokenView

class TokenPrefilled (private val prefillingToken: String?) : ViewState<EnterTokenView> {

    override fun apply(view: EnterTokenView) {
        view.tokenEditText().setText(prefillingToken)
    }
}
