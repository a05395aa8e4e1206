package com.lorvotix.seltarix.authorization.rest

import com.com.lorvotix.seltarix.networking.LeoResponse
import com.lorvotix.seltarix.authorization.rest.emistatistic.model.EmiStatisticModel
import com.lorvotix.seltarix.authorization.rest.emistatistic.model.EmiStatisticsResponseData
import com.lorvotix.seltarix.authorization.rest.request.RequestCheckToken
import com.lorvotix.seltarix.authorization.rest.request.RequestLoginDto
import com.newrelic.agent.android.instrumentation.Instrumented
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit service for event, captions, MFA and user-log endpoints. Paths have no leading slash,
 * so Retrofit resolves them against the base URL's path rather than the host root. Each call is a
 * suspend function returning a LeoResponse wrapping the listed type (RestClient.java is its
 * decompiled form, with the continuation as the last parameter).
 */
@Instrumented
interface RestClient {

    @GET("captions/languages/supported")
    suspend fun getAvailableLanguages(): LeoResponse<List<EntityLanguage>>

    @GET("events")
    suspend fun getEventInfo(): LeoResponse<EntityEvent>

    /**
     * Sends access-source as a query parameter, written as true or false.
     */
    @GET("events/rtcsessions")
    suspend fun getRtcSessions(@Query("access-source") accessSource: Boolean): LeoResponse<EntityRtcSessionsList>

    /** The usage of the event [token] names (a saved room's); without it, of the signed-in event. */
    @GET("admin/timeusage2/seltarix-now")
    suspend fun getEventUsage(@Query("token") token: String? = null): LeoResponse<EventUsageData>

    /**
     * Logs in through the path that skips the MFA check. The body is a RequestLoginDto.
     */
    @POST("events/login-without-mfa-check")
    suspend fun login(@Body loginDto: RequestLoginDto): LeoResponse<EntityLoginInfo>

    @GET("captions/status")
    suspend fun getCaptionsStatus(): LeoResponse<CaptionsStatus>

    /**
     * A toggle missing from the returned map yields null from get, not false.
     */
    @GET("toggles")
    suspend fun getToggles(): LeoResponse<Map<String, Boolean>>

    @POST("events/check/anytoken")
    suspend fun checkPostToken(@Body requestCheckToken: RequestCheckToken): LeoResponse<EntityCheckTokenInfo>

    /**
     * The body is a RequestMfaGetCode, which always carries method, eventId and identifier.
     */
    @POST("mfa")
    suspend fun requestMfaCode(@Body requestMfaGetCode: RequestMfaGetCode): LeoResponse<EntityMfaGetCodeResponse>

    /**
     * The body is a RequestMfaCheckCode. Its token key is left out when the token is empty, unless
     * the encoder writes defaults.
     */
    @POST("mfa/check")
    suspend fun checkMfaCode(@Body requestMfaCheckCode: RequestMfaCheckCode): LeoResponse<EntityMfaVerifyCodeResponse>

    /**
     * Every users/logs endpoint takes the same EmiStatisticModel body and returns
     * EmiStatisticsResponseData. Only the path distinguishes what is being reported.
     */
    @POST("users/logs/logout")
    suspend fun sendLogoutData(@Body emiStatisticModel: EmiStatisticModel): LeoResponse<EmiStatisticsResponseData>

    @POST("users/logs/login")
    suspend fun sendLoginData(@Body emiStatisticModel: EmiStatisticModel): LeoResponse<EmiStatisticsResponseData>

    @POST("users/logs/connect")
    suspend fun sendConnectData(@Body emiStatisticModel: EmiStatisticModel): LeoResponse<EmiStatisticsResponseData>

    @POST("users/logs/disconnect")
    suspend fun sendDisconnectData(@Body emiStatisticModel: EmiStatisticModel): LeoResponse<EmiStatisticsResponseData>

    @POST("users/logs/opentok-conn-error")
    suspend fun sendOpenTokConnErrorData(@Body emiStatisticModel: EmiStatisticModel): LeoResponse<EmiStatisticsResponseData>

    @POST("users/logs/user-streaming-rejected")
    suspend fun sendUserStreamRejectData(@Body emiStatisticModel: EmiStatisticModel): LeoResponse<EmiStatisticsResponseData>
}
