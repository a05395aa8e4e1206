/*
 * Provides a Retrofit instance for the auth REST API and the RestClient built from it. The base
 * URL comes from the selected host, and JSON is decoded with a lenient kotlinx.serialization
 * setup.
 */
package com.lorvotix.seltarix.authorization.di

import common.ApiSerializers
import common.EnvStorage
import common.HostStorage
import common.Hosts
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.lorvotix.seltarix.authorization.rest.RestClient
import dagger.Module
import dagger.Provides
import javax.inject.Provider
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit

@Module
object AuthNetworkModule {

    @Provides
    fun provideRetrofit(
        hostStorage: HostStorage,
        envStorage: EnvStorage,
        httpClient: Provider<OkHttpClient>,
    ): Retrofit {
        // Only Production and Staging are mapped; any other host throws here, before the staging
        // flag below is written.
        val baseUrl = when (hostStorage.host()) {
            Hosts.Production -> {
                envStorage.primary().url()
            }
            Hosts.Staging -> {
                envStorage.secondary().url()
            }
            else -> error("Unknown parameter: ${hostStorage.host()}")
        }

        envStorage.setStaging(hostStorage.host() is Hosts.Staging)

        // Unknown fields are ignored, and polymorphic payloads are told apart by their "type"
        // field using the serializers from ApiSerializers.
        val json = Json {
            isLenient = true
            ignoreUnknownKeys = true
            serializersModule = ApiSerializers.module()
            classDiscriminator = "type"
        }
        // The OkHttpClient is fetched from the Provider inside the call factory, so it is
        // requested per call rather than when Retrofit is built.
        return Retrofit.Builder()
            .callFactory { request -> httpClient.get().newCall(request) }
            .baseUrl(baseUrl)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
    }

    @Provides
    fun createRestClient(retrofit: Retrofit): RestClient {
        return retrofit.create(RestClient::class.java)
    }
}
