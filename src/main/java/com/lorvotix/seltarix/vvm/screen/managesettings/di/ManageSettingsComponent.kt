/*
 * Activity-scoped Dagger component for the manage settings activity, built on
 * ControlSessionFlowComponent and ManageSettingsModule. Besides injecting ManageSettingsActivity,
 * it re-exports the services declared below to dependent components.
 */
package com.lorvotix.seltarix.vvm.screen.managesettings.di

import com.lorvotix.seltarix.data.PreferenceBean
import com.lorvotix.seltarix.model.core.utils.AppStateInterpreter
import com.lorvotix.seltarix.model.service.CommunicationService
import com.lorvotix.seltarix.model.service.NotificationService
import com.lorvotix.seltarix.vvm.flow.controlsession.ControlSessionFlowComponent
import com.lorvotix.seltarix.vvm.screen.managesettings.ManageSettingsActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import dagger.Component
import team.magora.android.di.scope.ActivityScope

@ActivityScope
@Component(dependencies = [ControlSessionFlowComponent::class], modules = [ManageSettingsModule::class])
interface ManageSettingsComponent {

    fun inject(activity: ManageSettingsActivity)

    /**
     * Provision methods like this one are the only types that dependent components such as
     * ControlSettingsComponent can inject from here. Removing one hides that type from them.
     */
    fun provideCommunicationService(): CommunicationService

    fun provideAppStateInterpreter(): AppStateInterpreter

    fun provideRxPermissions(): RxPermissions

    fun providePreferenceBean(): PreferenceBean

    fun provideNotificationService(): NotificationService
}
