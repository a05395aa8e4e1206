/*
 * On OK click, tells the fragment's view model, reached through the configurer, that the error
 * message was viewed.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession

import android.content.DialogInterface

internal class AlertOkHandler(private val configurer: AlertContentConfigurer) : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
        configurer.fragment.viewModel.onErrorMessageViewed()
    }
}
