/*
 * Declares the Dagger component for the control session flow, scoped to ControlSessionFlowScope
 * and assembled from ControlSessionFlowModule, PlayerModule and the bindings SeltarixAppComponent
 * exposes as a component dependency. Code holding an instance calls its provision methods to get
 * communication service access, app state observation, audio and headset handling, camera info and
 * zoom, and event data. The same methods supply the video use cases for incoming and outgoing
 * streams. Two qualifiers keep separate bindings of the outgoing video use cases apart, so callers
 * must use the annotated method that matches the variant they need.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession

import com.lorvotix.seltarix.application.dagger.SeltarixAppComponent
import com.lorvotix.seltarix.data.PreferenceBean
import com.lorvotix.seltarix.data.misc.HeadsetManager
import com.lorvotix.seltarix.data.view.Event
import com.lorvotix.seltarix.model.core.GlobalAppStateBroadcaster
import com.lorvotix.seltarix.model.core.logic.CameraZoomController
import com.lorvotix.seltarix.model.core.usecase.DisableOutgoingVideoUseCase
import com.lorvotix.seltarix.model.core.usecase.DisconnectCommunicationServiceUseCase
import com.lorvotix.seltarix.model.core.usecase.EnableOutgoingVideoUseCase
import com.lorvotix.seltarix.model.core.usecase.SetFocusedIncomingStreamIdUseCase
import com.lorvotix.seltarix.model.core.usecase.SetMediaContentDirectionUseCase
import com.lorvotix.seltarix.model.core.usecase.SubscribeToIncomingVideoUseCase
import com.lorvotix.seltarix.model.core.usecase.SwitchVideoFullscreenUseCase
import com.lorvotix.seltarix.model.core.usecase.ToggleAudioOutputUseCase
import com.lorvotix.seltarix.model.core.usecase.UnsubscribeFromIncomingVideoUseCase
import com.lorvotix.seltarix.model.core.usecase.UpdateIncomingVideoRendererTextureUseCase
import com.lorvotix.seltarix.model.core.usecase.UpdateOutgoingVideoRendererTextureUseCase
import com.lorvotix.seltarix.model.core.utils.AppStateInterpreter
import com.lorvotix.seltarix.model.data.storage.memory.EventStorage
import com.lorvotix.seltarix.model.service.AppStateObserver
import com.lorvotix.seltarix.model.service.AudioLevelTracker
import com.lorvotix.seltarix.model.service.CommunicationService
import com.lorvotix.seltarix.model.service.CommunicationServiceViewProvider
import com.lorvotix.seltarix.model.service.ConnectionStateManager
import com.lorvotix.seltarix.model.service.NotificationService
import com.lorvotix.seltarix.model.service.camera.CameraInfo
import com.lorvotix.seltarix.vvm.flow.controlsession.qualifier.ModifyingTargetState
import com.lorvotix.seltarix.vvm.flow.controlsession.qualifier.NotModifyingTargetState
import dagger.Component
import team.magora.android.util.instance.ToolbarManager

/**
 * Dagger component for the control session flow.
 */
@ControlSessionFlowScope
@Component(
        modules = [
            ControlSessionFlowModule::class,
            PlayerModule::class
        ],
        dependencies = [SeltarixAppComponent::class]
)
/**
 * Child component of SeltarixAppComponent: its modules may use any binding that
 * SeltarixAppComponent exposes. Each method below is a provision method, and every one must
 * resolve to a binding in the modules or the parent, or the build fails.
 */
interface ControlSessionFlowComponent {

    /**
     * For bindings scoped with ControlSessionFlowScope, each call returns the same instance for
     * the life of one component; unscoped bindings give a new instance per call.
     */
    fun provideCommunicationService(): CommunicationService

    fun provideCommunicationServiceView(): CommunicationServiceViewProvider

    fun provideAppStateInterpreter(): AppStateInterpreter

    fun provideAppStateObserver(): AppStateObserver

    fun provideToggleAudioOutputUseCase(): ToggleAudioOutputUseCase

    /**
     * Exposes the Factory type instead of the use case itself, and the outgoing renderer and
     * focused stream providers do the same.
     */
    fun provideUpdateIncomingVideoRendererTextureUseCaseFactory(): UpdateIncomingVideoRendererTextureUseCase.Factory

    fun provideUpdateOutgoingVideoRendererTextureUseCaseFactory(): UpdateOutgoingVideoRendererTextureUseCase.Factory

    fun provideSubscribeToIncomingVideoUseCase(): SubscribeToIncomingVideoUseCase

    fun provideUnsubscribeFromIncomingVideoUseCase(): UnsubscribeFromIncomingVideoUseCase

    /**
     * The qualifier is part of the binding key, so this resolves only to a binding annotated
     * ModifyingTargetState, never to an unqualified EnableOutgoingVideoUseCase.
     */
    @ModifyingTargetState
    fun provideModifyingTargetStateEnableOutgoingVideoUseCase(): EnableOutgoingVideoUseCase

    @ModifyingTargetState
    fun provideModifyingTargetStateDisableOutgoingVideoUseCase(): DisableOutgoingVideoUseCase

    /**
     * This has the same type as the previous method but a different key, so the modules or the
     * parent must bind DisableOutgoingVideoUseCase under both qualifiers.
     */
    @NotModifyingTargetState
    fun provideNotModifyingTargetStateDisableOutgoingVideoUseCase(): DisableOutgoingVideoUseCase

    fun provideSwitchFullscreenVideoUseCase(): SwitchVideoFullscreenUseCase

    fun provideDisconnectCommunicationServiceUseCase(): DisconnectCommunicationServiceUseCase

    fun headsetManager(): HeadsetManager

    fun providePreferenceBean(): PreferenceBean

    /**
     * Event is the input type that EventBoToVoConverter turns into an EventVo for display.
     */
    fun provideEvent(): Event

    fun provideToolbarManager(): ToolbarManager

    fun provideSetFocusedIncomingStreamIdUseCaseFactory(): SetFocusedIncomingStreamIdUseCase.Factory

    fun provideNotificationService(): NotificationService

    fun provideCameraZoomController(): CameraZoomController

    fun provideGlobalAppStateBroadcaster(): GlobalAppStateBroadcaster

    fun cameraInfo(): CameraInfo

    fun provideEventStorage(): EventStorage

    fun provideAudioLevelTracker(): AudioLevelTracker

    fun provideConnectionStateManager(): ConnectionStateManager

    fun provideMediaContentDirectionUseCase(): SetMediaContentDirectionUseCase
}
