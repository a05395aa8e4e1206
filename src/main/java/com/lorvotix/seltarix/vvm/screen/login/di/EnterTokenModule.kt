/*
 * Wires the token-entry screen's dependencies for Dagger. Network access is built as a chain from
 * the service provider to the Retrofit data source to SeltarixProvider, which feeds
 * EnterTokenViewModel. The intent extras parser is wired to the login deep-link processor.
 * Interface-to-implementation mappings use @Binds, and concrete instances come from the static
 * @Provides methods in the companion. Context, the storages and the other inputs not provided here
 * come from the app component that the screen's component depends on.
 */
package com.lorvotix.seltarix.vvm.screen.login.di

import android.content.Context

import com.lorvotix.seltarix.application.AppLaunchTriggerManager
import com.lorvotix.seltarix.application.Seltarix
import com.lorvotix.seltarix.application.StringResources
import com.lorvotix.seltarix.data.PreferenceBean
import com.lorvotix.seltarix.data.misc.HeadsetManager
import com.lorvotix.seltarix.model.core.service.EventService
import com.lorvotix.seltarix.model.core.storage.MutableEventStorage
import com.lorvotix.seltarix.model.core.storage.MutableSessionStorage
import com.lorvotix.seltarix.model.core.storage.MutableUserStorage
import com.lorvotix.seltarix.model.core.storage.MutableVideoDisplayModeStorage
import com.lorvotix.seltarix.model.data.storage.MutableServiceConfigsStorage
import com.lorvotix.seltarix.model.data.storage.ServiceConfigsStorage
import com.lorvotix.seltarix.model.data.transfer.provider.DefaultSeltarixProvider
import com.lorvotix.seltarix.model.data.transfer.provider.SeltarixProvider
import com.lorvotix.seltarix.model.data.transfer.source.SeltarixDataSource
import com.lorvotix.seltarix.model.data.transfer.source.network.retrofit.RetrofitSeltarixDataSource
import com.lorvotix.seltarix.model.data.transfer.source.network.retrofit.processor.UsageTrackerRespExConverter
import com.lorvotix.seltarix.model.data.transfer.source.network.retrofit.service.login.SeltarixServiceProvider
import com.lorvotix.seltarix.model.data.transfer.source.network.retrofit.service.login.SeltarixServiceProviderImpl
import com.lorvotix.seltarix.vvm.screen.login.EnterTokenViewModel
import com.lorvotix.seltarix.vvm.screen.login.deeplink.DeepLinkProcessor
import com.lorvotix.seltarix.vvm.screen.login.deeplink.IntentExtrasParser
import com.lorvotix.seltarix.vvm.screen.login.deeplink.LoginDeepLinkProcessor
import com.lorvotix.seltarix.vvm.screen.login.deeplink.LoginIntentExtrasParser
import com.lorvotix.seltarix.vvm.screen.login.di.qualifier.DefaultSeltarixServiceBaseUrl
import com.lorvotix.seltarix.vvm.screen.login.di.qualifier.ReserveSeltarixServiceBaseUrl

import dagger.Binds
import dagger.Module
import dagger.Provides

import kotlin.jvm.JvmStatic

import team.magora.android.network.retrofit.AndroidNetworkInfo
import team.magora.java.misc.Converter
import team.magora.java.network.retrofit.processor.magora.LeopoldRespExConverter
import team.magora.java.network.retrofit.processor.magora.LeopoldResponseProcessor
import team.magora.java.network.retrofit.processor.magora.LeopoldResponseProcessorImpl

@Module
abstract class EnterTokenModule {
    @Binds
    abstract fun bindSeltarixServiceProviderToSeltarixServiceProviderImpl(serviceProviderImpl: SeltarixServiceProviderImpl): SeltarixServiceProvider

    @Binds
    abstract fun bindSeltarixDataSourceToRetrofitSeltarixDataSource(retrofitSeltarixDataSource: RetrofitSeltarixDataSource): SeltarixDataSource

    @Binds
    abstract fun bindSeltarixProviderToDefaultSeltarixProvider(defaultSeltarixProvider: DefaultSeltarixProvider): SeltarixProvider

    @Binds
    abstract fun bindIntentExtrasParserToLoginIntentExtrasParser(loginIntentExtrasParser: LoginIntentExtrasParser): IntentExtrasParser

    @Binds
    abstract fun bindDeepLinkProcessorToLoginDeepLinkProcessor(loginDeepLinkProcessor: LoginDeepLinkProcessor): DeepLinkProcessor

    @Module
    companion object {
        /**
         * Both base URLs are plain Strings, so only the qualifier annotations keep Dagger from
         * seeing two conflicting String bindings.
         */
        @Provides
        @DefaultSeltarixServiceBaseUrl
        @JvmStatic
        fun provideDefaultSeltarixServiceBaseUrl(): String = Seltarix.envConfig.defaultEnvironment().seltarixServiceApiUrl

        /**
         * This binding is unscoped, so the environment config is read each time it is requested;
         * its consumer here is the scoped service provider below.
         */
        @Provides
        @ReserveSeltarixServiceBaseUrl
        @JvmStatic
        fun provideReserveSeltarixServiceBaseUrl(): String = Seltarix.envConfig.reserveEnvironment().seltarixServiceApiUrl

        /**
         * Scoped to the component, so the data source shares one service provider built from the
         * config storage and both URLs.
         */
        @Provides
        @EnterTokenScope
        @JvmStatic
        fun provideSeltarixServiceProviderImpl(
            serviceConfigsStorage: ServiceConfigsStorage,
            @DefaultSeltarixServiceBaseUrl defaultSeltarixServiceBaseUrl: String,
            @ReserveSeltarixServiceBaseUrl reserveSeltarixServiceBaseUrl: String
        ): SeltarixServiceProviderImpl = SeltarixServiceProviderImpl(
            serviceConfigsStorage,
            defaultSeltarixServiceBaseUrl,
            reserveSeltarixServiceBaseUrl
        )

        @Provides
        @EnterTokenScope
        @JvmStatic
        fun provideLeopoldResponseProcessorImpl(context: Context): LeopoldResponseProcessor {
            // The default converter turns an error message into a RuntimeException and passes the
            // message string through unchanged.
            val defaultErrorResponseToExceptionConverter =
                LeopoldRespExConverter(Converter<String, Exception> { RuntimeException(it) }, Converter<String, String> { it })

            // Error responses with code 410 get UsageTrackerRespExConverter, registered next to
            // the default converter. Network state comes from AndroidNetworkInfo over the given
            // Context.
            return LeopoldResponseProcessorImpl.builder()
                .networkInfo(AndroidNetworkInfo(context))
                .defaultErrorResponseToExceptionConverter(defaultErrorResponseToExceptionConverter)
                .addErrorResponseToExceptionConverter(410, UsageTrackerRespExConverter())
                .build()
        }

        /**
         * This instance is what the SeltarixDataSource binding above resolves to.
         */
        @Provides
        @EnterTokenScope
        @JvmStatic
        fun provideRetrofitSeltarixDataSource(
            seltarixServiceProvider: SeltarixServiceProvider,
            leopoldResponseProcessor: LeopoldResponseProcessor
        ) = RetrofitSeltarixDataSource(seltarixServiceProvider, leopoldResponseProcessor)

        /**
         * Takes the SeltarixDataSource interface, which the binding above resolves to the scoped
         * Retrofit data source.
         */
        @Provides
        @EnterTokenScope
        @JvmStatic
        fun provideDefaultSeltarixProvider(seltarixDataSource: SeltarixDataSource): DefaultSeltarixProvider =
            DefaultSeltarixProvider(seltarixDataSource)

        /**
         * Scoped, so every injection through one component instance gets the same view model.
         * Every input except SeltarixProvider comes from outside this module.
         */
        @Provides
        @EnterTokenScope
        @JvmStatic
        fun provideEnterTokenViewModel(
            context: Context,
            eventService: EventService,
            seltarixProvider: SeltarixProvider,
            preferenceBean: PreferenceBean,
            serviceConfigsStorage: MutableServiceConfigsStorage,
            eventStorage: MutableEventStorage,
            sessionStorage: MutableSessionStorage,
            userStorage: MutableUserStorage,
            videoDisplayModeStorage: MutableVideoDisplayModeStorage,
            headsetManager: HeadsetManager,
            stringResources: StringResources,
            appLaunchTriggerManager: AppLaunchTriggerManager
        ) = EnterTokenViewModel(
            context,
            eventService,
            seltarixProvider,
            preferenceBean,
            serviceConfigsStorage,
            eventStorage,
            sessionStorage,
            userStorage,
            videoDisplayModeStorage,
            headsetManager,
            stringResources,
            appLaunchTriggerManager
        )

        /**
         * The parser depends on the DeepLinkProcessor interface, bound above to the scoped
         * LoginDeepLinkProcessor, so the token from a flagged intent ends up in user storage.
         */
        @Provides
        @EnterTokenScope
        @JvmStatic
        fun provideLoginIntentExtrasParser(deepLinkProcessor: DeepLinkProcessor) =
            LoginIntentExtrasParser(deepLinkProcessor)

        /**
         * MutableUserStorage comes from the app component, as it does for the view model.
         */
        @Provides
        @EnterTokenScope
        @JvmStatic
        fun provideLoginDeepLinkProcessor(userStorage: MutableUserStorage) =
            LoginDeepLinkProcessor(userStorage)
    }
}
