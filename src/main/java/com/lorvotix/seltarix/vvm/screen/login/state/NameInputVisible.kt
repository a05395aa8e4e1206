package com.lorvotix.seltarix.vvm.screen.login.state

import com.lorvotix.seltarix.ui.common.ViewState
import com.lorvotix.seltarix.vvm.screen.login.EnterNameDialog
import com.lorvotix.seltarix.vvm.screen.login.EnterTokenView

/**
 * Opens a new EnterNameDialog prefilled with a name. Saving dismisses it and passes the text to
 * the view model's onNameSubmit, and the dialog's dismiss callback applies onDismissViewState to
 * the same view.
 */
class NameInputVisible(private val prefillingName: String?,
                       private val onDismissViewState: ViewState<in EnterTokenView>)
    : ViewState<EnterTokenView> {

    override fun apply(view: EnterTokenView) {
        // The dialog is shown without a tag, so each apply adds a new dialog.
        EnterNameDialog().apply {
            name = prefillingName
            onCancelClick = { it.dismissAllowingStateLoss() }
            onSaveClick = { name, dialog ->
                dialog.dismissAllowingStateLoss()
                view.viewModel().onNameSubmit(name.toString())
            }
            onDismissCallback = { onDismissViewState.apply(view) }
        }.show(view.fragmentManager(), null)
    }
}
