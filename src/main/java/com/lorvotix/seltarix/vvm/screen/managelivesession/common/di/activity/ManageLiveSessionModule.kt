/*
 * Supplies bindings for the live session activity graph: an instance provider that needs the
 * activity, and a static companion provider that assembles the view-model factory from
 * dependencies resolved elsewhere in the graph. Because the class takes the activity in its
 * constructor, the component builder must be given a module instance; the companion provider needs
 * none.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.common.di.activity

import android.app.Activity

import com.lorvotix.seltarix.model.core.GlobalAppStateBroadcaster
import com.lorvotix.seltarix.model.core.usecase.DisableOutgoingVideoUseCase
import com.lorvotix.seltarix.model.core.usecase.DisconnectCommunicationServiceUseCase
import com.lorvotix.seltarix.model.core.utils.AppStateInterpreter
import com.lorvotix.seltarix.model.data.storage.memory.EventStorage
import com.lorvotix.seltarix.model.service.NotificationService
import com.lorvotix.seltarix.vvm.flow.controlsession.qualifier.NotModifyingTargetState
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.vm.ManageLiveSessionViewModelFactory
import com.tbruyelle.rxpermissions2.RxPermissions

import dagger.Module
import dagger.Provides

@Module
class ManageLiveSessionModule(private val activity: Activity) {

    @Provides
    fun provideRxPermissions(): RxPermissions {
        return RxPermissions(activity)
    }

    @Module
    companion object {

        @Provides
        @JvmStatic
        fun provideManageLiveSessionViewModelFactory(
            notificationService: NotificationService,
            disconnectCommunicationServiceUseCase: DisconnectCommunicationServiceUseCase,
            eventStorage: EventStorage,
            appStateInterpreter: AppStateInterpreter,
            globalAppStateBroadcaster: GlobalAppStateBroadcaster,
            @NotModifyingTargetState disableOutgoingVideoUseCase: DisableOutgoingVideoUseCase,
        ): ManageLiveSessionViewModelFactory {
            return ManageLiveSessionViewModelFactory(
                notificationService,
                disconnectCommunicationServiceUseCase,
                eventStorage,
                appStateInterpreter,
                globalAppStateBroadcaster,
                disableOutgoingVideoUseCase,
            )
        }
    }
}
