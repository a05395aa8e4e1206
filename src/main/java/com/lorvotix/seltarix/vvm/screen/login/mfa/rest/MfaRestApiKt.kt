/*
 * Turns an HTTP failure from the MFA service into an MfaError and builds the MfaRestApi client.
 * toMfaError parses the error body as MfaErrorResponse and maps the code of its first error.
 * buildMfaRestApi wires up Gson conversion and an interceptor that sets an Authorization header on
 * every request sent through this client.
 */
package com.lorvotix.seltarix.vvm.screen.login.mfa.rest

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

fun HttpException.toMfaError(): MfaError {
    // The !! calls throw if the exception carries no response or no error body, and an empty
    // errors list returns Unknown.
    val description = Gson().fromJson(response()!!.errorBody()!!.string(), MfaErrorResponse::class.java)
        .errors.firstOrNull() ?: return MfaError.Unknown
    return when (description.code) {
        MfaErrorCodes.AuthenticationError.id -> MfaError.InvalidCode
        // A verify error mentioning the whitelist means the entered data is not allowed
        MfaErrorCodes.VerifyError.id ->
            if (description.message.contains("whitelist", true)) MfaError.DataNotInWhitelist
            else MfaError.ConcurrentVerification
        else -> MfaError.Unknown
    }
}

fun buildMfaRestApi(): MfaRestApi {
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
            .client(
                OkHttpClient.Builder().addInterceptor {
                    // header() replaces any Authorization value already on the request rather than
                    // adding a second one.
                    it.proceed(
                        it.request().newBuilder()
                            .header(
                                "Authorization",
                                "Bearer"
                            )
                            .build()
                    )
                }.build()
            )
            .baseUrl("https://mfa.service.example/api/")
            .build().create(MfaRestApi::class.java)
    }
