package com.lorvotix.seltarix.statistics

import android.content.Context
import app.core.StatTrackerConfig
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * The stat service client: the config's end point as base URL, its auth token as the bearer, and
 * the config's hook applied to the OkHttp builder.
 */
fun createTokenRestApi(context: Context, config: StatTrackerConfig): TokenRestApi {
    val builder = OkHttpClient.Builder()
        .addInterceptor { chain ->
            chain.proceed(
                chain.request().newBuilder()
                    .header("Authorization", "Bearer ${config.authToken}")
                    .build()
            )
        }
    config.httpClientBuildInterceptor.invoke(builder)
    val json = Json { ignoreUnknownKeys = true }
    return Retrofit.Builder()
        .client(builder.build())
        .baseUrl(config.endPoint)
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        .build()
        .create(TokenRestApi::class.java)
}
