/*
 * Builds the Retrofit instance and REST client for session token metadata. The base URL is chosen
 * from the stored host type, which is also copied into the environment storage. Each call is
 * created from the OkHttpClient obtained from s01 at request time. createRestClient needs a
 * Retrofit from provideRetrofit.
 */
package com.lorvotix.seltarix.metadata.di

import Axo5dsjZks.j01
import Axo5dsjZks.s01
import common.EnvironmentStorage
import common.HostStorage
import common.HostType

import kotlinx.serialization.json.Json
import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import retrofit2.Retrofit

import com.lorvotix.seltarix.metadata.rest.SessionTokenMetadataRestClient

object SessionTokenMetadataNetworkModule {

    fun provideRetrofit(
        hostStorage: HostStorage,
        envStorage: EnvironmentStorage,
        httpClient: s01<OkHttpClient>,
    ): Retrofit {
        // Only Primary and Secondary are handled, and any other host type throws instead of
        // picking a default.
        val host = when (hostStorage.getHost()) {
            HostType.Primary -> envStorage.getPrimaryEnvironment().getBaseUrl()
            HostType.Secondary -> envStorage.getSecondaryEnvironment().getBaseUrl()
            else -> throw IllegalStateException("Unknown parameter: ${hostStorage.getHost()}")
        }
        // This runs on every provide, so the secondary flag in the environment storage follows the
        // host picked here.
        envStorage.setSecondaryHost(hostStorage.getHost() is HostType.Secondary)
        val json = Json { d(true) }
        return Retrofit.Builder()
            .callFactory { request -> httpClient.executeRequest(request) }
            .baseUrl(host)
            .addConverterFactory(j01.a(json, "application/json".toMediaType()))
            .build()
    }

    private fun s01<OkHttpClient>.executeRequest(request: Request): Call =
        get().newCall(request)

    fun createRestClient(
        retrofit: Retrofit,
    ): SessionTokenMetadataRestClient =
        retrofit.create(SessionTokenMetadataRestClient::class.java)
}
