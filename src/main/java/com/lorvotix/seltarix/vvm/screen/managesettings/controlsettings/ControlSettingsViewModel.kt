/*
 * Runs connection quality tests for the settings screen and passes their events through one
 * LiveData that the screen can keep observing. Each test click replaces the current QAnalizator
 * and forwards its eventsData into testEventsLiveData. Cancel and close act on whichever instance
 * is current, and onCleared destroys it when the view model ends.
 */
package com.lorvotix.seltarix.vvm.screen.managesettings.controlsettings

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.lorvotix.seltarix.data.AppState
import com.lorvotix.seltarix.data.misc.quality.QAnalizator
import com.lorvotix.seltarix.data.misc.quality.QualityTestEvent
import com.lorvotix.seltarix.data.view.UserRole
import com.lorvotix.seltarix.model.service.NotificationService

class ControlSettingsViewModel(private val notificationService: NotificationService) : ViewModel(), ControlSettingsContract.ViewModel {

    private var qAnalizator: QAnalizator? = null

    override val testEventsLiveData: MutableLiveData<QualityTestEvent> = MutableLiveData()

    override fun onTestConnectionQualityClick(context: Context) {
        // Destroys any earlier run before starting a new one, so the view model holds at most one
        // instance.
        qAnalizator?.destroy()

        val newQAnalizator = QAnalizator(context)
        val observer = Observer<QualityTestEvent> {
            testEventsLiveData.value = it
        }
        newQAnalizator.eventsData.observeForever(observer)
        newQAnalizator.testOutgoingQuality()

        qAnalizator = newQAnalizator
    }

    override fun onCancelConnectionQualityTestClick() {
        qAnalizator?.cancel()
    }

    override fun onCloseConnectionQualityResultClick() {
        qAnalizator?.destroy()
        qAnalizator = null
    }

    override fun userRole(): UserRole {
        return lastAppState().userRole
    }

    private fun lastAppState(): AppState {
        // Blocks the calling thread until notificationService emits its first AppState.
        return notificationService.appStateObservable.blockingFirst()
    }

    override fun onCleared() {
        super.onCleared()
        qAnalizator?.destroy()
    }
}
