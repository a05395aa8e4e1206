/*
 * Supplies the fullscreen live-session view model to ViewModelProvider. It holds the services,
 * camera objects, error-to-message converter and use cases, and it hands them unchanged to
 * DefaultControlLiveSessionFullscreenViewModel on each create call. Three of the use cases arrive
 * as factories rather than instances and are passed on as factories.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.lorvotix.seltarix.model.core.logic.CameraZoomController
import com.lorvotix.seltarix.model.core.usecase.CycleCameraUseCase
import com.lorvotix.seltarix.model.core.usecase.DisableOutgoingVideoUseCase
import com.lorvotix.seltarix.model.core.usecase.EnableOutgoingVideoUseCase
import com.lorvotix.seltarix.model.core.usecase.MarkLastErrorAsViewedUseCase
import com.lorvotix.seltarix.model.core.usecase.SetFocusedIncomingStreamIdUseCase
import com.lorvotix.seltarix.model.core.usecase.SubscribeToIncomingVideoUseCase
import com.lorvotix.seltarix.model.core.usecase.SwitchVideoFullscreenUseCase
import com.lorvotix.seltarix.model.core.usecase.ToggleAudioOutputUseCase
import com.lorvotix.seltarix.model.core.usecase.UnsubscribeFromIncomingVideoUseCase
import com.lorvotix.seltarix.model.core.usecase.UpdateIncomingVideoRendererTextureUseCase
import com.lorvotix.seltarix.model.core.usecase.UpdateOutgoingVideoRendererTextureUseCase
import com.lorvotix.seltarix.model.core.utils.AppStateInterpreter
import com.lorvotix.seltarix.model.service.AudioLevelTracker
import com.lorvotix.seltarix.model.service.CommunicationServiceViewProvider
import com.lorvotix.seltarix.model.service.NotificationService
import com.lorvotix.seltarix.model.service.camera.CameraInfo

import team.magora.java.misc.Converter

/**
 * Every dependency is held by reference, so all view models this factory creates share the same
 * service, tracker, controller and use-case objects.
 */
class ControlLiveSessionFullscreenViewModelFactory(
    private val notificationService: NotificationService,
    private val audioLevelTracker: AudioLevelTracker,
    private val appStateInterpreter: AppStateInterpreter,
    private val errorToMessageConverter: Converter<Throwable, String>,
    private val communicationServiceViewProvider: CommunicationServiceViewProvider,
    private val cameraInfo: CameraInfo,
    private val cameraZoomController: CameraZoomController,
    private val toggleAudioOutputUseCase: ToggleAudioOutputUseCase,
    private val enableOutgoingVideoUseCase: EnableOutgoingVideoUseCase,
    private val disableOutgoingVideoUseCase: DisableOutgoingVideoUseCase,
    private val switchVideoFullscreenUseCase: SwitchVideoFullscreenUseCase,
    private val cycleCameraUseCase: CycleCameraUseCase,
    private val markLastErrorAsViewedUseCase: MarkLastErrorAsViewedUseCase,
    private val subscribeToIncomingVideoUseCase: SubscribeToIncomingVideoUseCase,
    private val unsubscribeFromIncomingVideoUseCase: UnsubscribeFromIncomingVideoUseCase,
    private val updateOutgoingVideoRendererTextureUseCaseFactory: UpdateOutgoingVideoRendererTextureUseCase.Factory,
    private val updateIncomingVideoRendererTextureUseCaseFactory: UpdateIncomingVideoRendererTextureUseCase.Factory,
    private val setFocusedIncomingStreamIdUseCaseFactory: SetFocusedIncomingStreamIdUseCase.Factory,
) : ViewModelProvider.Factory {

    /**
     * The modelClass argument is not consulted. Every call builds a new
     * DefaultControlLiveSessionFullscreenViewModel and casts it to T. Because the cast is
     * unchecked under type erasure, a request for another class fails only where the caller uses
     * the result.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Arguments are positional and must follow the constructor's parameter order. Most
        // parameters have distinct types, so a swap among them would not compile. A parameter
        // added to the view model's constructor must also be added to this class's constructor and
        // to this call.
        return DefaultControlLiveSessionFullscreenViewModel(
            notificationService,
            audioLevelTracker,
            appStateInterpreter,
            errorToMessageConverter,
            communicationServiceViewProvider,
            cameraInfo,
            cameraZoomController,
            toggleAudioOutputUseCase,
            enableOutgoingVideoUseCase,
            disableOutgoingVideoUseCase,
            switchVideoFullscreenUseCase,
            cycleCameraUseCase,
            markLastErrorAsViewedUseCase,
            subscribeToIncomingVideoUseCase,
            unsubscribeFromIncomingVideoUseCase,
            updateOutgoingVideoRendererTextureUseCaseFactory,
            updateIncomingVideoRendererTextureUseCaseFactory,
            setFocusedIncomingStreamIdUseCaseFactory
        ) as T
    }
}
