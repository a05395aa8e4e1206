/*
 * Retrofit endpoints for logging in with a token and for fetching sessions with an Authorization
 * header. Each returns the raw Response wrapped in an RxJava Single.
 */
package com.lorvotix.seltarix.model.data.transfer.source.network.retrofit.service.login

import com.magorasystems.protocolapi.response.SuccessResponse
import com.lorvotix.seltarix.model.data.transfer.`object`.SessionsDto
import com.lorvotix.seltarix.model.data.transfer.`object`.TokenDto
import com.lorvotix.seltarix.model.data.transfer.`object`.UserDto
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Because the result is wrapped in Response, the Single emits non-2xx replies too, so callers can
 * check the status and error body themselves.
 */
interface SeltarixService {

    /**
     * Login to Seltarix
     */
    @POST("events/login")
    fun login(@Body token: TokenDto) : Single<Response<SuccessResponse<UserDto>>>

    /**
     * Seltarix sessions request
     */
    @GET("events/sessions")
    fun sessions(@Header("Authorization") authHeader: String) : Single<Response<SuccessResponse<SessionsDto>>>
}
