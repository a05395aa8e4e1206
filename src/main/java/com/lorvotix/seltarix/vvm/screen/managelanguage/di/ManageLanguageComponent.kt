/*
 * Dagger component under the activity scope that injects ManageLanguageActivity, using
 * ManageLanguageModule and the bindings exported by ControlSessionFlowComponent. Besides injection
 * it exposes six provision methods, so components that declare it as a dependency can obtain these
 * objects.
 */
package com.lorvotix.seltarix.vvm.screen.managelanguage.di

import com.lorvotix.seltarix.data.PreferenceBean
import com.lorvotix.seltarix.model.core.usecase.ToggleAudioOutputUseCase
import com.lorvotix.seltarix.model.core.utils.AppStateInterpreter
import com.lorvotix.seltarix.model.service.CommunicationService
import com.lorvotix.seltarix.model.service.NotificationService
import com.lorvotix.seltarix.vvm.flow.controlsession.ControlSessionFlowComponent
import com.lorvotix.seltarix.vvm.screen.managelanguage.ManageLanguageActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import dagger.Component
import team.magora.android.di.scope.ActivityScope

/**
 * Any binding annotated with ActivityScope is created once per instance of this component.
 */
@ActivityScope
@Component(
    modules = [
        ManageLanguageModule::class
    ],
    dependencies = [
        ControlSessionFlowComponent::class
    ]
)
interface ManageLanguageComponent {
    fun inject(activity: ManageLanguageActivity)

    fun provideToggleAudioOutputUseCase(): ToggleAudioOutputUseCase
    fun provideAppStateInterpreter(): AppStateInterpreter
    fun providePreferenceBean(): PreferenceBean
    /**
     * RxPermissions comes from ManageLanguageModule, so it wraps the Activity given to that
     * module.
     */
    fun provideRxPermissions(): RxPermissions
    fun provideCommunicationService(): CommunicationService
    fun provideNotificationService(): NotificationService
}
