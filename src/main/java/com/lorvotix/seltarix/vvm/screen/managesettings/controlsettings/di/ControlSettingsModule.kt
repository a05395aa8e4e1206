/*
 * Supplies ControlSettingsViewModelFactory, built from the NotificationService that the parent
 * ManageSettingsComponent exposes. @JvmStatic lets Dagger call the object's method as a static
 * provider.
 */
package com.lorvotix.seltarix.vvm.screen.managesettings.controlsettings.di

import com.lorvotix.seltarix.model.service.NotificationService
import com.lorvotix.seltarix.vvm.screen.managesettings.controlsettings.ControlSettingsViewModelFactory
import dagger.Module
import dagger.Provides
import kotlin.jvm.JvmStatic

@Module
object ControlSettingsModule {

    @JvmStatic
    @Provides
    fun provideControlSettingsViewModelFactory(notificationService: NotificationService): ControlSettingsViewModelFactory {
        return ControlSettingsViewModelFactory(notificationService)
    }
}
