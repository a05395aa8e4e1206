/*
 * Declares the two Retrofit calls of the MFA flow: a POST that requests a code and a PUT that
 * checks one.
 */
package com.lorvotix.seltarix.vvm.screen.login.mfa.rest

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT

interface MfaRestApi {

    @POST("mfa/mobile")
    suspend fun requestMfaCode(@Body request: MfaGetCodeRequest): MfaGetCodeResponse

    @PUT("mfa/check")
    suspend fun checkMfaCode(@Body request: MfaCheckCodeRequest): Any
}
