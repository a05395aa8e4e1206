/*
 * Builds a Retrofit implementation of PollingRestApi over the given OkHttp client and base URL.
 * JSON is decoded with kotlinx.serialization set to ignore unknown fields and to coerce invalid
 * input values to property defaults.
 */
package com.lorvotix.seltarix.voting

import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

fun buildPollingRestApi(client: OkHttpClient, endpoint: String): PollingRestApi {
    val json = Json { ignoreUnknownKeys = true; coerceInputValues = true }
    return Retrofit.Builder()
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        .client(client)
        .baseUrl(endpoint)
        .build()
        .create(PollingRestApi::class.java)
}
