/*
 * Provides the network access objects: an EventServiceProvider configured with the stored service
 * configs plus default and reserve API URLs, and a RestApiBean built on that provider.
 */
package com.lorvotix.seltarix.application.dagger

import android.content.Context

import com.lorvotix.seltarix.application.Seltarix
import com.lorvotix.seltarix.data.network.seltarix.RestApiBean
import com.lorvotix.seltarix.data.network.seltarix.RestApiBeanImpl
import com.lorvotix.seltarix.model.data.storage.ServiceConfigsStorage
import com.lorvotix.seltarix.model.data.transfer.source.network.retrofit.service.EventServiceProvider
import com.lorvotix.seltarix.model.data.transfer.source.network.retrofit.service.EventServiceProviderImpl

import dagger.Module
import dagger.Provides

@Module
class NetworkModule(context: Context) : AbstractModule(context) {

    /**
     * There is no scope annotation, so each injection builds a new RestApiBeanImpl and, through
     * it, a new provider.
     */
    @Provides
    fun provideRestApiBean(eventServiceProvider: EventServiceProvider): RestApiBean = RestApiBeanImpl(context, eventServiceProvider)

    /**
     * Both URLs are read from the static Seltarix.envConfig at provision time.
     */
    @Provides
    fun provideEventServiceProviderImpl(serviceConfigsStorage: ServiceConfigsStorage): EventServiceProvider =
        EventServiceProviderImpl(
            serviceConfigsStorage,
            Seltarix.envConfig.defaultEnvironment().herokuApiUrl,
            Seltarix.envConfig.reserveEnvironment().herokuApiUrl
        )
}
