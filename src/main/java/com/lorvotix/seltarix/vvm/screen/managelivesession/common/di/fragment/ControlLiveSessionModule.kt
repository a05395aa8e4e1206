/*
 * Wires up the dependencies of the live-session control screen in both its normal and fullscreen
 * forms for Dagger. Concrete converters are created by the provider methods in the object and then
 * exposed as generic Converter types by the nested binding module. The two view model factory
 * providers ask for those Converter types rather than the concrete classes. Several use cases are
 * built here around the shared CommunicationService. None of the providers is scoped, so Dagger
 * calls the provider again for each injection site and each site gets its own instance.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.common.di.fragment

import com.lorvotix.seltarix.data.ExceptionToMessageConverter
import com.lorvotix.seltarix.data.TransitionState
import com.lorvotix.seltarix.data.TransitionStateBoToVoConverter
import com.lorvotix.seltarix.data.TransitionStateVo
import com.lorvotix.seltarix.data.misc.HeadsetManager
import com.lorvotix.seltarix.data.view.Event
import com.lorvotix.seltarix.model.core.logic.CameraZoomController
import com.lorvotix.seltarix.model.core.usecase.ConnectCommunicationServiceUseCase
import com.lorvotix.seltarix.model.core.usecase.CycleCameraUseCase
import com.lorvotix.seltarix.model.core.usecase.DisableOutgoingVideoUseCase
import com.lorvotix.seltarix.model.core.usecase.DisconnectCommunicationServiceUseCase
import com.lorvotix.seltarix.model.core.usecase.EnableOutgoingVideoUseCase
import com.lorvotix.seltarix.model.core.usecase.MarkLastErrorAsViewedUseCase
import com.lorvotix.seltarix.model.core.usecase.SetFocusedIncomingStreamIdUseCase
import com.lorvotix.seltarix.model.core.usecase.SetMediaContentDirectionUseCase
import com.lorvotix.seltarix.model.core.usecase.SubscribeToIncomingVideoUseCase
import com.lorvotix.seltarix.model.core.usecase.SwitchVideoFullscreenUseCase
import com.lorvotix.seltarix.model.core.usecase.ToggleAudioOutputUseCase
import com.lorvotix.seltarix.model.core.usecase.UnsubscribeFromIncomingVideoUseCase
import com.lorvotix.seltarix.model.core.usecase.UpdateIncomingVideoRendererTextureUseCase
import com.lorvotix.seltarix.model.core.usecase.UpdateOutgoingVideoRendererTextureUseCase
import com.lorvotix.seltarix.model.core.utils.AppStateInterpreter
import com.lorvotix.seltarix.model.service.AudioLevelTracker
import com.lorvotix.seltarix.model.service.CommunicationService
import com.lorvotix.seltarix.model.service.CommunicationServiceViewProvider
import com.lorvotix.seltarix.model.service.NotificationService
import com.lorvotix.seltarix.model.service.camera.CameraInfo
import com.lorvotix.seltarix.vvm.flow.controlsession.qualifier.ModifyingTargetState
import com.lorvotix.seltarix.vvm.`object`.EventVo
import com.lorvotix.seltarix.vvm.`object`.converter.EventBoToVoConverter
import com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.vm.ControlLiveSessionFullscreenViewModelFactory
import com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession.vm.ControlLiveSessionViewModelFactory

import dagger.Binds
import dagger.Module
import dagger.Provides

import kotlin.jvm.JvmStatic

import team.magora.android.util.ViewUtils
import team.magora.java.misc.Converter

@Module(includes = [ControlLiveSessionModule.ControlLiveSessionBindingModule::class])
object ControlLiveSessionModule {

    @Provides
    @JvmStatic
    fun provideControlLiveSessionViewModelFactory(
        notificationService: NotificationService,
        audioLevelTracker: AudioLevelTracker,
        appStateInterpreter: AppStateInterpreter,
        event: Event,
        eventBoToVoConverter: Converter<Event, EventVo>,
        exceptionToMessageConverter: Converter<Throwable, String>,
        headsetManager: HeadsetManager,
        cameraInfo: CameraInfo,
        cameraZoomController: CameraZoomController,
        connectCommunicationServiceUseCase: ConnectCommunicationServiceUseCase,
        disconnectCommunicationServiceUseCase: DisconnectCommunicationServiceUseCase,
        toggleAudioOutputUseCase: ToggleAudioOutputUseCase,
        @ModifyingTargetState enableOutgoingVideoUseCase: EnableOutgoingVideoUseCase,
        @ModifyingTargetState disableOutgoingVideoUseCase: DisableOutgoingVideoUseCase,
        subscribeToIncomingVideoUseCase: SubscribeToIncomingVideoUseCase,
        unsubscribeFromIncomingVideoUseCase: UnsubscribeFromIncomingVideoUseCase,
        switchVideoFullscreenUseCase: SwitchVideoFullscreenUseCase,
        setMediaContentDirectionUseCase: SetMediaContentDirectionUseCase,
        cycleCameraUseCase: CycleCameraUseCase,
        markLastErrorAsViewedUseCase: MarkLastErrorAsViewedUseCase,
        updateOutgoingVideoRendererTextureUseCaseFactory: UpdateOutgoingVideoRendererTextureUseCase.Factory,
        updateIncomingVideoRendererTextureUseCaseFactory: UpdateIncomingVideoRendererTextureUseCase.Factory,
        setFocusedIncomingStreamIdUseCaseFactory: SetFocusedIncomingStreamIdUseCase.Factory,
    ): ControlLiveSessionViewModelFactory {
        // All arguments are passed by name, so the differing order of
        // setMediaContentDirectionUseCase and cycleCameraUseCase compared with the parameter list
        // has no effect.
        return ControlLiveSessionViewModelFactory(
            notificationService = notificationService,
            audioLevelTracker = audioLevelTracker,
            appStateInterpreter = appStateInterpreter,
            event = event,
            eventBoToVoConverter = eventBoToVoConverter,
            exceptionToMessageConverter = exceptionToMessageConverter,
            headsetManager = headsetManager,
            cameraInfo = cameraInfo,
            cameraZoomController = cameraZoomController,
            connectCommunicationServiceUseCase = connectCommunicationServiceUseCase,
            disconnectCommunicationServiceUseCase = disconnectCommunicationServiceUseCase,
            toggleAudioOutputUseCase = toggleAudioOutputUseCase,
            enableOutgoingVideoUseCase = enableOutgoingVideoUseCase,
            disableOutgoingVideoUseCase = disableOutgoingVideoUseCase,
            subscribeToIncomingVideoUseCase = subscribeToIncomingVideoUseCase,
            unsubscribeFromIncomingVideoUseCase = unsubscribeFromIncomingVideoUseCase,
            switchVideoFullscreenUseCase = switchVideoFullscreenUseCase,
            cycleCameraUseCase = cycleCameraUseCase,
            markLastErrorAsViewedUseCase = markLastErrorAsViewedUseCase,
            setMediaContentDirectionUseCase = setMediaContentDirectionUseCase,
            updateOutgoingVideoRendererTextureUseCaseFactory = updateOutgoingVideoRendererTextureUseCaseFactory,
            updateIncomingVideoRendererTextureUseCaseFactory = updateIncomingVideoRendererTextureUseCaseFactory,
            setFocusedIncomingStreamIdUseCaseFactory = setFocusedIncomingStreamIdUseCaseFactory,
        )
    }

    @Provides
    @JvmStatic
    fun provideControlLiveSessionFullscreenViewModelFactory(
        notificationService: NotificationService,
        audioLevelTracker: AudioLevelTracker,
        appStateInterpreter: AppStateInterpreter,
        exceptionToMessageConverter: Converter<Throwable, String>,
        communicationServiceViewProvider: CommunicationServiceViewProvider,
        cameraInfo: CameraInfo,
        cameraZoomController: CameraZoomController,
        toggleAudioOutputUseCase: ToggleAudioOutputUseCase,
        @ModifyingTargetState enableOutgoingVideoUseCase: EnableOutgoingVideoUseCase,
        @ModifyingTargetState disableOutgoingVideoUseCase: DisableOutgoingVideoUseCase,
        switchVideoFullscreenUseCase: SwitchVideoFullscreenUseCase,
        cycleCameraUseCase: CycleCameraUseCase,
        markLastErrorAsViewedUseCase: MarkLastErrorAsViewedUseCase,
        subscribeToIncomingVideoUseCase: SubscribeToIncomingVideoUseCase,
        unsubscribeFromIncomingVideoUseCase: UnsubscribeFromIncomingVideoUseCase,
        updateOutgoingVideoRendererTextureUseCaseFactory: UpdateOutgoingVideoRendererTextureUseCase.Factory,
        updateIncomingVideoRendererTextureUseCaseFactory: UpdateIncomingVideoRendererTextureUseCase.Factory,
        setFocusedIncomingStreamIdUseCaseFactory: SetFocusedIncomingStreamIdUseCase.Factory,
    ): ControlLiveSessionFullscreenViewModelFactory {
        // Named arguments pass each dependency through unchanged, so a renamed constructor
        // parameter fails at compile time instead of silently shifting values.
        return ControlLiveSessionFullscreenViewModelFactory(
            notificationService = notificationService,
            audioLevelTracker = audioLevelTracker,
            appStateInterpreter = appStateInterpreter,
            exceptionToMessageConverter = exceptionToMessageConverter,
            communicationServiceViewProvider = communicationServiceViewProvider,
            cameraInfo = cameraInfo,
            cameraZoomController = cameraZoomController,
            toggleAudioOutputUseCase = toggleAudioOutputUseCase,
            enableOutgoingVideoUseCase = enableOutgoingVideoUseCase,
            disableOutgoingVideoUseCase = disableOutgoingVideoUseCase,
            switchVideoFullscreenUseCase = switchVideoFullscreenUseCase,
            cycleCameraUseCase = cycleCameraUseCase,
            markLastErrorAsViewedUseCase = markLastErrorAsViewedUseCase,
            subscribeToIncomingVideoUseCase = subscribeToIncomingVideoUseCase,
            unsubscribeFromIncomingVideoUseCase = unsubscribeFromIncomingVideoUseCase,
            updateOutgoingVideoRendererTextureUseCaseFactory = updateOutgoingVideoRendererTextureUseCaseFactory,
            updateIncomingVideoRendererTextureUseCaseFactory = updateIncomingVideoRendererTextureUseCaseFactory,
            setFocusedIncomingStreamIdUseCaseFactory = setFocusedIncomingStreamIdUseCaseFactory,
        )
    }

    /**
     * Because this provider has no scope, every injection of ViewUtils gets a fresh object.
     */
    @Provides
    @JvmStatic
    fun provideViewUtils(): ViewUtils {
        // The constructor argument is fixed here, and every injected instance is created with the
        // same value.
        return ViewUtils(1000)
    }

    /**
     * This use case and the two below wrap the same CommunicationService from the graph. How many
     * service instances they share depends on how CommunicationService itself is scoped.
     */
    @Provides
    @JvmStatic
    fun provideConnectCommunicationServiceUseCase(communicationService: CommunicationService): ConnectCommunicationServiceUseCase {
        // The constructor receives only the service, so connecting depends on no other state from
        // this module.
        return ConnectCommunicationServiceUseCase(communicationService = communicationService)
    }

    /**
     * Feeds the cycleCameraUseCase parameter of both view model factories.
     */
    @Provides
    @JvmStatic
    fun provideCycleCameraUseCase(communicationService: CommunicationService): CycleCameraUseCase {
        return CycleCameraUseCase(communicationService = communicationService)
    }

    /**
     * Both factories take this use case, so both screen modes can clear the error flag on the
     * service.
     */
    @Provides
    @JvmStatic
    fun provideMarkLastErrorAsViewedUseCase(communicationService: CommunicationService): MarkLastErrorAsViewedUseCase {
        return MarkLastErrorAsViewedUseCase(communicationService = communicationService)
    }

    /**
     * This concrete converter reaches the factories only through the Converter<Throwable, String>
     * alias bound below.
     */
    @Provides
    @JvmStatic
    fun provideExceptionToMessageConverter(): ExceptionToMessageConverter {
        return ExceptionToMessageConverter()
    }

    @Provides
    @JvmStatic
    fun provideTransitionStateBoToVoConverter(): TransitionStateBoToVoConverter {
        return TransitionStateBoToVoConverter()
    }

    /**
     * Feeds the Converter<Event, EventVo> that the normal factory requests.
     */
    @Provides
    @JvmStatic
    fun provideEventBoToVoConverter(): EventBoToVoConverter {
        return EventBoToVoConverter()
    }

    @Module
    interface ControlLiveSessionBindingModule {
        /**
         * Any request for Converter<TransitionState, TransitionStateVo> resolves to the instance
         * from provideTransitionStateBoToVoConverter. A second binding for the same type in one
         * graph is a Dagger compile error.
         */
        @Binds
        fun bindToTransitionStateBoToVoConverter(converter: TransitionStateBoToVoConverter): Converter<TransitionState, TransitionStateVo>

        /**
         * This alias satisfies the eventBoToVoConverter parameter of the normal factory. Without
         * it the generic type has no binding and the component fails to compile.
         */
        @Binds
        fun bindToEventBoToVoConverter(converter: EventBoToVoConverter): Converter<Event, EventVo>

        /**
         * Both factory providers depend on this alias for their exceptionToMessageConverter
         * parameter.
         */
        @Binds
        fun bindToExceptionToMessageConverter(exceptionToMessageConverter: ExceptionToMessageConverter): Converter<Throwable, String>
    }
}
