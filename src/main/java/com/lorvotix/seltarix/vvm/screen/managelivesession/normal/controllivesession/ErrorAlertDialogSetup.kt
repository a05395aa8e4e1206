/*
 * Sets up an info dialog builder to show the given message; pressing OK tells the fragment's view
 * model that the error was viewed.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession

import team.magora.android.util.InternalInfoDialogBuilder

internal class ErrorAlertDialogSetup(private val fragment: ControlLiveSessionFragment, private val message: String) :
	Function1<InternalInfoDialogBuilder, Unit> {

	override fun invoke(builder: InternalInfoDialogBuilder) {
		builder.setContentMessage(message)
		builder.setOnOkClick {
			fragment.viewModel.onErrorMessageViewed()
		}
	}
}
