/*
 * Root singleton component assembled from the app, network and data modules. Its inject methods
 * fill the injected members of objects created outside Dagger. Its provision methods are the only
 * bindings that dependent components can reach, such as those DefaultScopes builds for the
 * EnterToken and ListenEvent scopes.
 */
package com.lorvotix.seltarix.application.dagger

import android.content.Context

import com.lorvotix.seltarix.application.AppLaunchTriggerManager
import com.lorvotix.seltarix.application.Seltarix
import com.lorvotix.seltarix.application.StringResources
import com.lorvotix.seltarix.data.DataLayer
import com.lorvotix.seltarix.data.PreferenceBean
import com.lorvotix.seltarix.data.misc.HeadsetManager
import com.lorvotix.seltarix.data.service.opentok.OpenTokService
import com.lorvotix.seltarix.data.service.opentok.OpenTokServiceImpl
import com.lorvotix.seltarix.model.core.GlobalAppStateBroadcaster
import com.lorvotix.seltarix.model.core.service.EventService
import com.lorvotix.seltarix.model.core.storage.MutableEventStorage
import com.lorvotix.seltarix.model.core.storage.MutableSessionStorage
import com.lorvotix.seltarix.model.core.storage.MutableUserStorage
import com.lorvotix.seltarix.model.core.storage.MutableVideoDisplayModeStorage
import com.lorvotix.seltarix.model.data.storage.MutableServiceConfigsStorage
import com.lorvotix.seltarix.model.data.storage.ServiceConfigsStorage
import com.lorvotix.seltarix.model.service.AppStateBroadcaster
import com.lorvotix.seltarix.model.service.NotificationService
import com.lorvotix.seltarix.model.service.ServiceBinder
import com.lorvotix.seltarix.model.service.ServiceState

import dagger.Component

import javax.inject.Singleton

/**
 * Because every listed module takes a constructor argument, the builder must receive an instance
 * of each, as DefaultScopes does.
 */
@Singleton
@Component(modules = [SeltarixAppModule::class, NetworkModule::class, DataModule::class])
interface SeltarixAppComponent {
    fun inject(dl: DataLayer)
    fun inject(s: OpenTokServiceImpl)
    fun inject(application: Seltarix)

    /**
     * Bound to the Seltarix application object itself.
     */
    fun provideContext(): Context
    fun provideMutableServiceConfigStorage(): MutableServiceConfigsStorage
    fun provideServiceConfigsStorage(): ServiceConfigsStorage
    /**
     * These four all resolve to the same singleton DefaultEventStorage.
     */
    fun mutableEventStorage(): MutableEventStorage
    fun mutableSessionStorage(): MutableSessionStorage
    fun mutableUserStorage(): MutableUserStorage
    fun mutableVideoDisplayModeStorage(): MutableVideoDisplayModeStorage
    fun eventService(): EventService
    fun providePreferenceBean(): PreferenceBean
    fun provideNotificationService(): NotificationService
    /**
     * Resolves to the singleton OpenTokServiceBinder, which is also bound as its
     * ServiceBindingListener.
     */
    fun provideOpenTokServiceBinder(): ServiceBinder<OpenTokService>
    fun provideAppStateBroadcaster(): AppStateBroadcaster
    fun provideGlobalAppStateBroadcaster(): GlobalAppStateBroadcaster
    /**
     * Returns the single initial ServiceState built in SeltarixAppModule.
     */
    fun provideServiceState(): ServiceState
    fun stringResources(): StringResources
    /**
     * Unscoped, so each call returns a new DefaultHeadsetManager.
     */
    fun headsetManager(): HeadsetManager
    fun provideAppLaunchTriggerManager(): AppLaunchTriggerManager
}
