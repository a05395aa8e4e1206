/*
 * Wires application-wide services around the Seltarix instance given to the constructor. The
 * nested binding module aliases interfaces to concrete singletons, so pairs of interfaces share
 * one object. The companion object holds static providers that need no application reference,
 * including those that seed reactive services with fresh BehaviorSubjects and the one that builds
 * the initial ServiceState.
 */
package com.lorvotix.seltarix.application.dagger

import android.app.Application
import android.content.Context

import com.lorvotix.seltarix.application.AppLaunchTriggerManager
import com.lorvotix.seltarix.application.DefaultAppLaunchTriggerManager
import com.lorvotix.seltarix.application.DefaultStringResources
import com.lorvotix.seltarix.application.Seltarix
import com.lorvotix.seltarix.application.StringResources
import com.lorvotix.seltarix.data.AppState
import com.lorvotix.seltarix.data.ChannelConnection
import com.lorvotix.seltarix.data.GlobalAppState
import com.lorvotix.seltarix.data.TransitionState
import com.lorvotix.seltarix.data.misc.DefaultHeadsetManager
import com.lorvotix.seltarix.data.misc.HeadsetManager
import com.lorvotix.seltarix.data.service.opentok.OpenTokService
import com.lorvotix.seltarix.model.core.GlobalAppStateBroadcaster
import com.lorvotix.seltarix.model.core.GlobalAppStateNotificationServiceImpl
import com.lorvotix.seltarix.model.core.OpenTokApiKeyProvider
import com.lorvotix.seltarix.model.core.OpenTokApiKeyProviderImpl
import com.lorvotix.seltarix.model.core.Settings
import com.lorvotix.seltarix.model.core.SettingsImpl
import com.lorvotix.seltarix.model.core.`object`.AudioOutputTarget
import com.lorvotix.seltarix.model.core.storage.MutableUserStorage
import com.lorvotix.seltarix.model.core.utils.AppStateInterpreter
import com.lorvotix.seltarix.model.data.storage.MutableServiceConfigsStorage
import com.lorvotix.seltarix.model.data.storage.ServiceConfigsStorage
import com.lorvotix.seltarix.model.data.storage.memory.DefaultStorage
import com.lorvotix.seltarix.model.service.AppStateBroadcaster
import com.lorvotix.seltarix.model.service.NotificationService
import com.lorvotix.seltarix.model.service.NotificationServiceImpl
import com.lorvotix.seltarix.model.service.OpenTokServiceBinder
import com.lorvotix.seltarix.model.service.ServiceBinder
import com.lorvotix.seltarix.model.service.ServiceBindingListener
import com.lorvotix.seltarix.model.service.ServiceState

import dagger.Binds
import dagger.Module
import dagger.Provides

import io.reactivex.subjects.BehaviorSubject

import javax.inject.Singleton

@Module(includes = [SeltarixAppModule.AppBindingModule::class])
class SeltarixAppModule(private val application: Seltarix) {

    @Module
    interface AppBindingModule {

        /**
         * As a result, ServiceConfigsStorage readers and MutableServiceConfigsStorage writers see
         * one DefaultStorage.
         */
        @Binds
        fun bindServiceConfigStorageToDefaultStorage(defaultStorage: DefaultStorage): ServiceConfigsStorage

        @Binds
        fun bindMutableServiceConfigStorageToDefaultStorage(defaultStorage: DefaultStorage): MutableServiceConfigsStorage

        /**
         * Broadcasting app state and subscribing through NotificationService both go through the
         * same NotificationServiceImpl.
         */
        @Binds
        fun bindBroadcasterToNotificationServiceImpl(notificationService: NotificationServiceImpl): AppStateBroadcaster

        @Binds
        fun bindToNotificationServiceImpl(notificationService: NotificationServiceImpl): NotificationService

        @Binds
        fun bindToOpenTokServiceBinder(openTokServiceBinder: OpenTokServiceBinder): ServiceBinder<OpenTokService>

        @Binds
        fun bindToOpenTokServiceBinder2(openTokServiceBinder: OpenTokServiceBinder): ServiceBindingListener<OpenTokService>

        /**
         * Makes Context injectable as the application, so Seltarix must be a Context subclass.
         */
        @Binds
        fun bindToSeltarixApplication(seltarix: Seltarix): Context
    }

    @Provides
    @Singleton
    fun provideSeltarixApplication(): Seltarix = application

    /**
     * Unscoped, yet it returns the same constructor-supplied instance on each call.
     */
    @Provides
    fun provideApplication(): Application = application

    @Provides
    @Singleton
    fun provideSettingsImpl(): Settings = SettingsImpl(application)

    /**
     * The provider receives the stored service configs along with the default and reserve OpenTok
     * keys from Seltarix.envConfig, which are read once because the result is a singleton.
     */
    @Provides
    @Singleton
    fun provideOpenTokApiKeyProviderImpl(serviceConfigsStorage: ServiceConfigsStorage): OpenTokApiKeyProvider =
        OpenTokApiKeyProviderImpl(
            serviceConfigsStorage,
            Seltarix.envConfig.defaultEnvironment().openTokApiKey,
            Seltarix.envConfig.reserveEnvironment().openTokApiKey
        )

    @Provides
    @Singleton
    fun provideDefaultStringResources(): StringResources = DefaultStringResources(application)

    @Module
    companion object {
        @Provides
        @Singleton
        @JvmStatic
        fun provideDefaultStorage(): DefaultStorage = DefaultStorage()

        @Provides
        @Singleton
        @JvmStatic
        fun provideAppStateInterpreter(): AppStateInterpreter = AppStateInterpreter()

        // A BehaviorSubject created empty replays its latest value to each new subscriber. Because
        // the provider is a singleton, this one subject backs both notification interfaces.
        @Provides
        @Singleton
        @JvmStatic
        fun provideNotificationServiceImpl(): NotificationServiceImpl = NotificationServiceImpl(BehaviorSubject.create())

        @Provides
        @Singleton
        @JvmStatic
        fun provideGlobalAppStateNotificationServiceImpl(): GlobalAppStateBroadcaster = GlobalAppStateNotificationServiceImpl(BehaviorSubject.create())

        // The Context here is the Seltarix application, supplied through the binding above.
        @Provides
        @Singleton
        @JvmStatic
        fun provideOpenTokServiceBinder(context: Context): OpenTokServiceBinder = OpenTokServiceBinder(context, BehaviorSubject.create())

        // GlobalAppState and AppState are each a single default-constructed instance shared across
        // the component.
        @Provides
        @Singleton
        @JvmStatic
        fun provideDefaultGlobalAppState(): GlobalAppState = GlobalAppState()

        @Provides
        @Singleton
        @JvmStatic
        fun provideDefaultAppState(): AppState = AppState()

        // Initial ServiceState: the first and last values are null, four channel connections are
        // NONE, transition is NONE, audio goes to the earpiece, and seven flags are false. The
        // arguments are positional, so their order must track the constructor.
        @Provides
        @Singleton
        @JvmStatic
        fun provideServiceState(): ServiceState = ServiceState(
            null,
            ChannelConnection.NONE,
            ChannelConnection.NONE,
            ChannelConnection.NONE,
            ChannelConnection.NONE,
            TransitionState.NONE,
            AudioOutputTarget.EARPIECE,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            null
        )

        // Unscoped, so every injection site gets its own DefaultHeadsetManager.
        @Provides
        @JvmStatic
        fun provideDefaultHeadsetManager(context: Context): HeadsetManager = DefaultHeadsetManager(context)

        // The MutableUserStorage comes from DataModule, where it is the shared
        // DefaultEventStorage.
        @Provides
        @Singleton
        @JvmStatic
        fun provideDefaultAppLaunchTriggerManager(mutableUserStorage: MutableUserStorage): AppLaunchTriggerManager = DefaultAppLaunchTriggerManager(mutableUserStorage)
    }
}
