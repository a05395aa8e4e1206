/*
 * Factory functions that build the networking objects: rv0 interceptors, an hg1 from the hg1.a
 * builder, a WebSocketClient and the NetworkConfig for the selected host. The auth interceptor
 * gets the token through a lambda, so SessionStorage is read whenever AuthInterceptor calls it,
 * not when it is built. okHttpClient adds the auth interceptor, then the app-version interceptor,
 * then optional logging, then runs any configurer before calling c().
 */
package com.com.lorvotix.seltarix.networking.di

import Axo5dsjZks.hg1
import Axo5dsjZks.rv0
import android.app.Application
import android.content.Context
import com.com.lorvotix.seltarix.networking.WebSocketClient
import com.lorvotix.seltarix.authenticator.AppVersionInterceptor
import common.AuthInterceptor
import common.DebugLogger
import common.EnvStorage
import common.HostStorage
import common.HostType
import common.NetworkConfig
import common.SessionStorage
import okhttp3.logging.HttpLoggingInterceptor

object NetworkModule {

    fun appVersionInterceptor(context: Context): rv0 {
        return AppVersionInterceptor(context)
    }

    @Suppress("KotlinConstantConditions")
    private val DEBUG = false

    fun provideAuthInterceptor(sessionStorage: SessionStorage): rv0 {
        return AuthInterceptor { sessionStorage.getAuthToken() }
    }

    fun okHttpClient(
        authInterceptor: rv0,
        appVersionInterceptor: rv0,
        config: NetworkConfig,
        debugLogger: DebugLogger
    ): hg1 {
        val builder = hg1.a()
            .a(authInterceptor)
            .a(appVersionInterceptor)

        if (DEBUG) applyLogging(builder)

        // A non-null configurer gets the builder after all the interceptors have been added, so
        // anything it adds comes after them.
        createLoggingConfigurer(debugLogger)?.invoke(builder)

        return builder.c()
    }

    fun applyLogging(builder: hg1.a) {
        // BODY level logs request and response lines, headers and bodies.
        val interceptor = HttpLoggingInterceptor()
            .also { it.level = HttpLoggingInterceptor.Level.BODY }

        builder.a(interceptor)
    }

    fun webSocketClient(
        app: Application,
        sessionStorage: SessionStorage,
        config: NetworkConfig
    ): WebSocketClient {
        return WebSocketClient(app, sessionStorage, config)
    }

    fun createLoggingConfigurer(debugLogger: DebugLogger): ((hg1.a) -> Unit)? {
        return null
    }

    @Suppress("FunctionName")
    fun NetworkConfig(
        hostStorage: HostStorage,
        envStorage: EnvStorage
    ): NetworkConfig = when (hostStorage.selectedHost()) {
        HostType.Primary -> envStorage.primaryConfig()
        HostType.Secondary -> envStorage.secondaryConfig()
        else -> error("Unknown parameter: ${hostStorage.selectedHost()}")
    }
}
