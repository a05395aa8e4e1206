/*
 * Builds and caches a Retrofit RestAPI client that uses Gson and RxJava2, with its base URL chosen
 * by the instance type in ServiceConfigsStorage. Each getEventService call compares the stored
 * instance type with the one the cached client was built for. When they differ, it rebuilds the
 * client, so a switch between DEFAULT and RESERVE takes effect on the next call.
 */
package com.lorvotix.seltarix.model.data.transfer.source.network.retrofit.service

import com.google.gson.GsonBuilder
import com.lorvotix.seltarix.data.network.seltarix.RestAPI
import com.lorvotix.seltarix.model.core.`object`.ServiceInstanceType
import com.lorvotix.seltarix.model.data.storage.ServiceConfigsStorage
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class EventServiceProviderImpl constructor(
    private val serviceConfigsStorage: ServiceConfigsStorage,
    private val defaultServiceBaseUrl: String,
    private val reserveServiceBaseUrl: String
) : EventServiceProvider {

    private var eventService: RestAPI? = null
    /**
     * Instance type the cached client was built for; null until the first build.
     */
    private var instanceType: ServiceInstanceType? = null

    override fun getEventService(): RestAPI {
        val eventService = eventService
        // Rebuilds when nothing is cached yet or the configured type has changed since the last
        // build.
        if (!(eventService != null && instanceType == serviceConfigsStorage.instanceType)) {
            val baseUrl =
                when (serviceConfigsStorage.instanceType) {
                    ServiceInstanceType.DEFAULT -> defaultServiceBaseUrl
                    ServiceInstanceType.RESERVE -> reserveServiceBaseUrl
                }

            this.eventService = Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(provideOkHttpClient())
                .baseUrl(baseUrl)
                .build()
                .create(RestAPI::class.java)
            instanceType = serviceConfigsStorage.instanceType
        }
        return this.eventService!!
    }

    private fun provideOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder().build()
    }
}
