package com.lorvotix.seltarix.vvm.screen.managelivesession.common.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lorvotix.seltarix.model.core.GlobalAppStateBroadcaster
import com.lorvotix.seltarix.model.core.usecase.DisableOutgoingVideoUseCase
import com.lorvotix.seltarix.model.core.usecase.DisconnectCommunicationServiceUseCase
import com.lorvotix.seltarix.model.core.utils.AppStateInterpreter
import com.lorvotix.seltarix.model.data.storage.memory.EventStorage
import com.lorvotix.seltarix.model.service.NotificationService

/**
 * Each dependency is handed unchanged to every view model this factory creates, so all created
 * instances share the same objects. create ignores modelClass and always builds a
 * ManageLiveSessionViewModel. Because the cast to T is unchecked, a request for another class
 * fails only where the caller uses the result as that type.
 */
class ManageLiveSessionViewModelFactory(
    private val notificationService: NotificationService,
    private val disconnectCommunicationServiceUseCase: DisconnectCommunicationServiceUseCase,
    private val eventStorage: EventStorage,
    private val appStateInterpreter: AppStateInterpreter,
    private val globalAppStateBroadcaster: GlobalAppStateBroadcaster,
    private val disableOutgoingVideoUseCase: DisableOutgoingVideoUseCase
) : ViewModelProvider.Factory {

    /**
     * Creates a [ManageLiveSessionViewModel], whatever [modelClass] is given
     *
     * Suppress("UNCHECKED_CAST") - instantiation of custom ViewModel
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        ManageLiveSessionViewModel(
            notificationService,
            disconnectCommunicationServiceUseCase,
            eventStorage,
            appStateInterpreter,
            globalAppStateBroadcaster,
            disableOutgoingVideoUseCase
        ) as T
}
