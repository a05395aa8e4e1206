/*
 * Declares the ViewModel side of the live session screen: LiveData for exit confirmation and for
 * routing to settings or the main screen, plus callbacks for UI and lifecycle events.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.common.vm

import androidx.lifecycle.LiveData

interface ManageLiveSessionContract {

    interface ViewModel {

        val exitConfirmationLiveData: LiveData<Boolean>

        val settingsRoutingLiveData: LiveData<Unit>

        val mainScreenRoutingLiveData: LiveData<Unit>

        fun onDestroyUi()

        fun onSettingsClick()

        fun onExitClick()

        fun onConfirmExitClick()

        fun onCancelExitClick()

        fun onStopNotFinishing()
    }
}
