/*
 * Builds and caches the Retrofit SeltarixService, taking its base URL from the instance type held
 * in ServiceConfigsStorage. JSON is parsed by a Jackson mapper with the Kotlin module registered.
 * Each seltarixService call checks the cache and rebuilds the service whenever the stored type no
 * longer matches the configured one.
 */
package com.lorvotix.seltarix.model.data.transfer.source.network.retrofit.service.login

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.registerKotlinModule
import com.lorvotix.seltarix.model.core.`object`.ServiceInstanceType
import com.lorvotix.seltarix.model.data.storage.ServiceConfigsStorage
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.jackson.JacksonConverterFactory

class SeltarixServiceProviderImpl(
    private val serviceConfigsStorage: ServiceConfigsStorage,
    private val defaultServiceBaseUrl: String,
    private val reserveServiceBaseUrl: String
) : SeltarixServiceProvider {

    private var service: SeltarixService? = null
    /**
     * Type the cached service was built for; compared on every call to detect a switch.
     */
    private var instanceType: ServiceInstanceType? = null

    override fun seltarixService(): SeltarixService {
        val service = service
        if (!(service != null && instanceType == serviceConfigsStorage.instanceType)) {
            val baseUrl = when (serviceConfigsStorage.instanceType) {
                ServiceInstanceType.DEFAULT -> defaultServiceBaseUrl
                ServiceInstanceType.RESERVE -> reserveServiceBaseUrl
            }
            // Unknown JSON fields are ignored, so extra response properties don't fail
            // deserialization.
            val mapper = ObjectMapper().registerKotlinModule()
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)

            this.service = Retrofit.Builder()
                .addConverterFactory(JacksonConverterFactory.create(mapper))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(provideOkHttpClient())
                .baseUrl(baseUrl)
                .build()
                .create(SeltarixService::class.java)
            instanceType = serviceConfigsStorage.instanceType
        }
        // Non-null here, because either the cached service was kept or one was just assigned.
        return this.service!!
    }

    private fun provideOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder().build()
    }
}
