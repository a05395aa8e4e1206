/*
 * Defines what the control settings screen's view model must offer: handlers to start, cancel and
 * close a connection quality test, the user's role, and a LiveData of test events.
 */
package com.lorvotix.seltarix.vvm.screen.managesettings.controlsettings

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.lorvotix.seltarix.data.misc.quality.QualityTestEvent
import com.lorvotix.seltarix.data.view.UserRole

interface ControlSettingsContract {

    interface ViewModel {
        fun onTestConnectionQualityClick(context: Context)
        fun onCancelConnectionQualityTestClick()
        fun onCloseConnectionQualityResultClick()
        fun userRole(): UserRole
        val testEventsLiveData: MutableLiveData<QualityTestEvent>
    }
}
