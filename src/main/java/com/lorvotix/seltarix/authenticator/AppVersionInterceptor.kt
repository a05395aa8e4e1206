/*
 * Adds a fixed platform header and an app_version header to each request that passes through this
 * OkHttp interceptor. It reads the installed version name and code from the package manager once
 * and reuses them afterwards.
 */
package com.lorvotix.seltarix.authenticator

import common.VersionData
import android.content.Context
import android.os.Build
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the platform type and the installed app version as headers to every request.
 */
class AppVersionInterceptor(context: Context) : Interceptor {

    /**
     * The package lookup runs on the first intercept, not at construction. The result is kept for
     * the interceptor's lifetime.
     */
    private val versionLazy = lazy {
        fetchVersionData(context)
    }

    private fun getVersionData() = versionLazy.value

    private fun fetchVersionData(context: Context): VersionData {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        return VersionData(
            code = @Suppress("DEPRECATION") if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode.toInt()
            } else {
                packageInfo.versionCode
            },
            name = packageInfo.versionName
        )
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("app_platform_type", "android")
            .header("app_version", "${getVersionData().name} (${getVersionData().code})")
            .build()
        return chain.proceed(request)
    }
}
