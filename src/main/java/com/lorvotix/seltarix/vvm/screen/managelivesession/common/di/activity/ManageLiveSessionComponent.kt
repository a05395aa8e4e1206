/*
 * Declares the activity-scoped Dagger graph for the live session screens, built from
 * ManageLiveSessionModule plus whatever ControlSessionFlowComponent exposes through its own
 * provision methods. Any binding the module does not provide must come from those parent exports,
 * or graph generation fails. The provision methods here are the only bindings a dependent
 * component such as ControlLiveSessionComponent can see. The two inject methods fill the members
 * of the normal and fullscreen activities.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.common.di.activity

import com.lorvotix.seltarix.data.misc.HeadsetManager
import com.lorvotix.seltarix.data.view.Event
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
import com.lorvotix.seltarix.model.service.AudioLevelTracker
import com.lorvotix.seltarix.model.service.CommunicationService
import com.lorvotix.seltarix.model.service.CommunicationServiceViewProvider
import com.lorvotix.seltarix.model.service.ConnectionStateManager
import com.lorvotix.seltarix.model.service.NotificationService
import com.lorvotix.seltarix.model.service.camera.CameraInfo
import com.lorvotix.seltarix.vvm.flow.controlsession.ControlSessionFlowComponent
import com.lorvotix.seltarix.vvm.flow.controlsession.qualifier.ModifyingTargetState
import com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.ManageLiveSessionFullscreenActivity
import com.lorvotix.seltarix.vvm.screen.managelivesession.normal.ManageLiveSessionActivity
import com.tbruyelle.rxpermissions2.RxPermissions

import dagger.Component

import team.magora.android.di.scope.ActivityScope

/**
 * ActivityScope lets scoped bindings live once per component instance; the RxPermissions provider
 * in ManageLiveSessionModule is unscoped, so it yields a new object on every request.
 */
@ActivityScope
@Component(
    modules = [
        ManageLiveSessionModule::class
    ],
    dependencies = [
        ControlSessionFlowComponent::class
    ]
)
interface ManageLiveSessionComponent {

    /**
     * Each provision method re-exports a binding so dependent components can request it; removing
     * one hides it from ControlLiveSessionComponent even if this graph still uses it internally.
     */
    fun provideNotificationService(): NotificationService

    fun provideCommunicationService(): CommunicationService

    fun provideAppStateInterpreter(): AppStateInterpreter

    /**
     * Built fresh by ManageLiveSessionModule on every call, each instance tied to the activity
     * handed to that module.
     */
    fun provideRxPermissions(): RxPermissions

    fun headsetManager(): HeadsetManager

    fun provideEvent(): Event

    fun provideSubscribeToIncomingVideoUseCase(): SubscribeToIncomingVideoUseCase

    fun provideUnsubscribeFromIncomingVideoUseCase(): UnsubscribeFromIncomingVideoUseCase

    fun provideSwitchFullscreenVideoUseCase(): SwitchVideoFullscreenUseCase

    /**
     * The qualifier is part of the binding key, so this exports only the ModifyingTargetState
     * variant; an unqualified request for the same use case is a separate key.
     */
    @ModifyingTargetState
    fun provideModifyingTargetStateEnableOutgoingVideoUseCase(): EnableOutgoingVideoUseCase

    @ModifyingTargetState
    fun provideModifyingTargetStateDisableOutgoingVideoUseCase(): DisableOutgoingVideoUseCase

    fun provideMediaContentDirectionUseCase(): SetMediaContentDirectionUseCase

    fun provideSetFocusedIncomingStreamIdUseCaseFactory(): SetFocusedIncomingStreamIdUseCase.Factory

    fun provideDisconnectCommunicationServiceUseCase(): DisconnectCommunicationServiceUseCase

    fun provideConnectionStateManager(): ConnectionStateManager

    fun provideAudioLevelTracker(): AudioLevelTracker

    fun provideToggleAudioOutputUseCase(): ToggleAudioOutputUseCase

    fun cameraInfo(): CameraInfo

    fun provideCameraZoomController(): CameraZoomController

    fun provideUpdateIncomingVideoRendererTextureUseCaseFactory(): UpdateIncomingVideoRendererTextureUseCase.Factory

    fun provideUpdateOutgoingVideoRendererTextureUseCaseFactory(): UpdateOutgoingVideoRendererTextureUseCase.Factory

    fun provideCommunicationServiceView(): CommunicationServiceViewProvider

    /**
     * Members injection into the normal activity; its fields may use any binding in this graph,
     * including ManageLiveSessionViewModelFactory, which is not exported to dependents.
     */
    fun inject(activity: ManageLiveSessionActivity)

    fun inject(activity: ManageLiveSessionFullscreenActivity)
}
