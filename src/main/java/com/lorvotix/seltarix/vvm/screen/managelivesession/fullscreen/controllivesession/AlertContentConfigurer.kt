/*
 * Fills an info dialog builder with the given message and an OK handler that reports back to the
 * fragment's view model.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession

import team.magora.android.util.InternalInfoDialogBuilder

internal class AlertContentConfigurer(
    val fragment: ControlLiveSessionFullscreenFragment,
    private val message: String
) : (InternalInfoDialogBuilder) -> Unit {
    override fun invoke(builder: InternalInfoDialogBuilder) {
        builder.setContentMessage(message)
        builder.setOnOkClick(AlertOkHandler(this))
    }
}
