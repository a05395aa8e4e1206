/*
 * Handles exit, routing and background video for the live session screen. From init it watches app
 * states and, on AccessBlockedException, broadcasts the error globally and routes to the main
 * screen. Exit goes through a confirmation flag, then a disconnect that clears EventStorage and
 * routes home. When stopped without finishing, outgoing video is disabled if it is publishing and
 * not fullscreen. onCleared disposes both stored subscriptions.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.common.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorvotix.seltarix.common.android.extension.subscribeAndHideError
import com.lorvotix.seltarix.data.AppState
import com.lorvotix.seltarix.data.GlobalAppState
import com.lorvotix.seltarix.model.core.GlobalAppStateBroadcaster
import com.lorvotix.seltarix.model.core.usecase.DisableOutgoingVideoUseCase
import com.lorvotix.seltarix.model.core.usecase.DisconnectCommunicationServiceUseCase
import com.lorvotix.seltarix.model.core.utils.AppStateInterpreter
import com.lorvotix.seltarix.model.data.storage.memory.EventStorage
import com.lorvotix.seltarix.model.data.transfer.source.network.exception.AccessBlockedException
import com.lorvotix.seltarix.model.service.NotificationService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import team.magora.android.arch.SingleLiveEvent

class ManageLiveSessionViewModel(
    private val notificationService: NotificationService,
    private val disconnectCommunicationServiceUseCase: DisconnectCommunicationServiceUseCase,
    private val eventStorage: EventStorage,
    private val appStateInterpreter: AppStateInterpreter,
    private val globalAppStateBroadcaster: GlobalAppStateBroadcaster,
    private val disableOutgoingVideoUseCase: DisableOutgoingVideoUseCase
) : ViewModel(), ManageLiveSessionContract.ViewModel {

    private var appStateDisposable: Disposable? = null
    private var disconnectDisposable: Disposable? = null

    /**
     * This is a MutableLiveData and keeps its last value for new observers. It is true when exit
     * is requested and false after cancel.
     */
    override val exitConfirmationLiveData = MutableLiveData<Boolean>()
    override val settingsRoutingLiveData = SingleLiveEvent<Unit>()
    override val mainScreenRoutingLiveData = SingleLiveEvent<Unit>()

    /**
     * Each read blocks the calling thread until the observable emits. If the observable completes
     * without emitting, blockingFirst throws NoSuchElementException.
     */
    private val lastAppState: AppState
        get() = notificationService.appStateObservable.blockingFirst()

    init {
        subscribeToAppState()
    }

    override fun onCleared() {
        super.onCleared()
        appStateDisposable?.dispose()
        disconnectDisposable?.dispose()
    }

    override fun onSettingsClick() {
        settingsRoutingLiveData.call()
    }

    override fun onExitClick() {
        exitConfirmationLiveData.value = true
    }

    override fun onConfirmExitClick() {
        // Events are cleared and routing fires only inside the callback run after
        // disconnectService, not at click time.
        disconnectDisposable = subscribeAndHideError(
            disconnectCommunicationServiceUseCase.disconnectService()
        ) {
            // The disposable from clear() is not kept, so it is not tied to this view model.
            eventStorage.clear().subscribe()
            mainScreenRoutingLiveData.call()
        }
    }

    override fun onCancelExitClick() {
        exitConfirmationLiveData.value = false
    }

    override fun onStopNotFinishing() {
        if (shouldDisableVideo()) {
            disableOutgoingVideoUseCase.execute()
        }
    }

    /**
     * Returns true only when the video is not fullscreen and the interpreter reports publishing.
     * For example, a fullscreen state gives false regardless of publishing.
     */
    private fun shouldDisableVideo() =
        lastAppState.let {
            !it.videoIsFullscreen &&
                appStateInterpreter.isCommunicationServiceVideoPublishing(it)
        }

    override fun onDestroyUi() {
        // The callback is empty, so this asks for disconnection without clearing events or
        // routing, unlike onConfirmExitClick.
        subscribeAndHideError(disconnectCommunicationServiceUseCase.disconnectService()) {}
    }

    private fun subscribeToAppState() {
        // skip(1) drops the first emitted state, so only the states after it are checked.
        // observeOn moves delivery to the main thread, where the LiveData event is fired.
        appStateDisposable = subscribeAndHideError(
            notificationService
                .appStateObservable
                .skip(1)
                .observeOn(AndroidSchedulers.mainThread())
        ) { appState ->
            if (appState.error is AccessBlockedException) {
                globalAppStateBroadcaster.broadcastGlobalAppState(GlobalAppState(appState.error))
                mainScreenRoutingLiveData.call()
            }
        }
    }
}
