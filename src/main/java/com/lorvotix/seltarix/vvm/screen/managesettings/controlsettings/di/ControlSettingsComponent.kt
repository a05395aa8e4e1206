/*
 * Fragment-scoped Dagger component for the control settings fragment. It takes dependencies such
 * as NotificationService from ManageSettingsComponent and adds ControlSettingsModule's bindings.
 */
package com.lorvotix.seltarix.vvm.screen.managesettings.controlsettings.di

import com.lorvotix.seltarix.vvm.screen.managesettings.controlsettings.ControlSettingsFragment
import com.lorvotix.seltarix.vvm.screen.managesettings.di.ManageSettingsComponent
import dagger.Component
import team.magora.android.di.scope.FragmentScope

@FragmentScope
@Component(dependencies = [ManageSettingsComponent::class], modules = [ControlSettingsModule::class])
interface ControlSettingsComponent {

    fun inject(fragment: ControlSettingsFragment)
}
