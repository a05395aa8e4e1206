/*
 * Turns an OkHttp client and an endpoint into a ChatRestApi whose calls run through that client
 * and exchange JSON using kotlinx.serialization.
 */
package com.seltarix.chat

import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/** Builds the chat REST API on the chat endpoint, as app.core.ProviderFactory3.createChatApi does. */
internal object ChatApiFactory {
    fun create(client: OkHttpClient, endpoint: String): ChatRestApi {
        // Unknown response fields are skipped instead of failing decoding, and properties equal to
        // their defaults are still written into request bodies.
        val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }
        // Retrofit rejects a base URL whose path lacks a trailing slash, so endpoint must end with
        // one.
        return Retrofit.Builder()
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .client(client)
            .baseUrl(endpoint)
            .build()
            .create(ChatRestApi::class.java)
    }
}
