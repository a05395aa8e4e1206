/*
 * Declares the HTTP endpoints for languages, events, RTC sessions, usage, login, captions status,
 * toggles, token checks, MFA and user logs as a Retrofit interface. Retrofit builds the
 * implementation from the annotations and resolves each relative path against the base URL of the
 * Retrofit instance that creates it. Every method takes a CoroutineContinuation as its last
 * parameter and returns a nullable Object. The typed LeoResponse appears only in the
 * continuation's type argument. POST methods send their @Body argument through whatever converter
 * that Retrofit instance is configured with.
 */
package com.lorvotix.seltarix.authorization.rest;

@com.newrelic.agent.android.instrumentation.Instrumented
public abstract interface RestClient {

    /**
     * No parameters; the expected body is a list of EntityLanguage.
     */
    @retrofit2.http.GET(value = "captions/languages/supported")
    @org.jetbrains.annotations.Nullable
    public abstract java.lang.Object getAvailableLanguages(@org.jetbrains.annotations.NotNull
    core.CoroutineContinuation<? super com.com.lorvotix.seltarix.networking.LeoResponse<java.util.List<com.lorvotix.seltarix.authorization.rest.EntityLanguage>>> continuation);

    @retrofit2.http.GET(value = "events")
    @org.jetbrains.annotations.Nullable
    public abstract java.lang.Object getEventInfo(@org.jetbrains.annotations.NotNull
    core.CoroutineContinuation<? super com.com.lorvotix.seltarix.networking.LeoResponse<com.lorvotix.seltarix.authorization.rest.EntityEvent>> continuation);

    @retrofit2.http.GET(value = "events/rtcsessions")
    @org.jetbrains.annotations.Nullable
    public abstract java.lang.Object getRtcSessions(@retrofit2.http.Query(value = "access-source")
    boolean accessSource, @org.jetbrains.annotations.NotNull
    core.CoroutineContinuation<? super com.com.lorvotix.seltarix.networking.LeoResponse<com.lorvotix.seltarix.authorization.rest.EntityRtcSessionsList>> continuation);

    /**
     * Like every path here it has no leading slash, so Retrofit treats it as relative to the base
     * URL.
     */
    @retrofit2.http.GET(value = "admin/timeusage2/seltarix-now")
    @org.jetbrains.annotations.Nullable
    public abstract java.lang.Object getEventUsage(@org.jetbrains.annotations.NotNull
    core.CoroutineContinuation<? super com.com.lorvotix.seltarix.networking.LeoResponse<com.lorvotix.seltarix.authorization.rest.EventUsageData>> continuation);

    /**
     * login is a separate call from the two MFA endpoints further down, and nothing in this
     * interface forces an order between them.
     */
    @retrofit2.http.POST(value = "events/login-without-mfa-check")
    @org.jetbrains.annotations.Nullable
    public abstract java.lang.Object login(@retrofit2.http.Body
    @org.jetbrains.annotations.NotNull
    com.lorvotix.seltarix.authorization.rest.request.RequestLoginDto loginDto, @org.jetbrains.annotations.NotNull
    core.CoroutineContinuation<? super com.com.lorvotix.seltarix.networking.LeoResponse<com.lorvotix.seltarix.authorization.rest.EntityLoginInfo>> continuation);

    /**
     * No parameters; the expected body is a CaptionsStatus.
     */
    @retrofit2.http.GET(value = "captions/status")
    @org.jetbrains.annotations.Nullable
    public abstract java.lang.Object getCaptionsStatus(@org.jetbrains.annotations.NotNull
    core.CoroutineContinuation<? super com.com.lorvotix.seltarix.networking.LeoResponse<com.lorvotix.seltarix.authorization.rest.CaptionsStatus>> continuation);

    /**
     * The expected body is a map with String keys and Boolean values.
     */
    @retrofit2.http.GET(value = "toggles")
    @org.jetbrains.annotations.Nullable
    public abstract java.lang.Object getToggles(@org.jetbrains.annotations.NotNull
    core.CoroutineContinuation<? super com.com.lorvotix.seltarix.networking.LeoResponse<java.util.Map<java.lang.String, java.lang.Boolean>>> continuation);

    /**
     * Sends a RequestCheckToken as the body and expects an EntityCheckTokenInfo.
     */
    @retrofit2.http.POST(value = "events/check/anytoken")
    @org.jetbrains.annotations.Nullable
    public abstract java.lang.Object checkPostToken(@retrofit2.http.Body
    @org.jetbrains.annotations.NotNull
    com.lorvotix.seltarix.authorization.rest.request.RequestCheckToken requestCheckToken, @org.jetbrains.annotations.NotNull
    core.CoroutineContinuation<? super com.com.lorvotix.seltarix.networking.LeoResponse<com.lorvotix.seltarix.authorization.rest.EntityCheckTokenInfo>> continuation);

    /**
     * The RequestMfaGetCode body carries method, eventId and identifier, and its own serializer
     * requires all three.
     */
    @retrofit2.http.POST(value = "mfa")
    @org.jetbrains.annotations.Nullable
    public abstract java.lang.Object requestMfaCode(@retrofit2.http.Body
    @org.jetbrains.annotations.NotNull
    com.lorvotix.seltarix.authorization.rest.RequestMfaGetCode requestMfaGetCode, @org.jetbrains.annotations.NotNull
    core.CoroutineContinuation<? super com.com.lorvotix.seltarix.networking.LeoResponse<com.lorvotix.seltarix.authorization.rest.EntityMfaGetCodeResponse>> continuation);

    /**
     * If the converter uses RequestMfaCheckCode's serializer, an empty token is left out of the
     * body unless defaults are encoded.
     */
    @retrofit2.http.POST(value = "mfa/check")
    @org.jetbrains.annotations.Nullable
    public abstract java.lang.Object checkMfaCode(@retrofit2.http.Body
    @org.jetbrains.annotations.NotNull
    com.lorvotix.seltarix.authorization.rest.RequestMfaCheckCode requestMfaCheckCode, @org.jetbrains.annotations.NotNull
    core.CoroutineContinuation<? super com.com.lorvotix.seltarix.networking.LeoResponse<com.lorvotix.seltarix.authorization.rest.EntityMfaVerifyCodeResponse>> continuation);

    /**
     * The six users/logs methods share one body type, EmiStatisticModel, and one response type,
     * and differ only in their path. Adding another log kind means adding another method with its
     * own path.
     */
    @retrofit2.http.POST(value = "users/logs/logout")
    @org.jetbrains.annotations.Nullable
    public abstract java.lang.Object sendLogoutData(@retrofit2.http.Body
    @org.jetbrains.annotations.NotNull
    com.lorvotix.seltarix.authorization.rest.emistatistic.model.EmiStatisticModel emiStatisticModel, @org.jetbrains.annotations.NotNull
    core.CoroutineContinuation<? super com.com.lorvotix.seltarix.networking.LeoResponse<com.lorvotix.seltarix.authorization.rest.emistatistic.model.EmiStatisticsResponseData>> continuation);

    /**
     * Same body and response types as the logout log, sent to the login path.
     */
    @retrofit2.http.POST(value = "users/logs/login")
    @org.jetbrains.annotations.Nullable
    public abstract java.lang.Object sendLoginData(@retrofit2.http.Body
    @org.jetbrains.annotations.NotNull
    com.lorvotix.seltarix.authorization.rest.emistatistic.model.EmiStatisticModel emiStatisticModel, @org.jetbrains.annotations.NotNull
    core.CoroutineContinuation<? super com.com.lorvotix.seltarix.networking.LeoResponse<com.lorvotix.seltarix.authorization.rest.emistatistic.model.EmiStatisticsResponseData>> continuation);

    /**
     * Same body and response types as the logout log, sent to the connect path.
     */
    @retrofit2.http.POST(value = "users/logs/connect")
    @org.jetbrains.annotations.Nullable
    public abstract java.lang.Object sendConnectData(@retrofit2.http.Body
    @org.jetbrains.annotations.NotNull
    com.lorvotix.seltarix.authorization.rest.emistatistic.model.EmiStatisticModel emiStatisticModel, @org.jetbrains.annotations.NotNull
    core.CoroutineContinuation<? super com.com.lorvotix.seltarix.networking.LeoResponse<com.lorvotix.seltarix.authorization.rest.emistatistic.model.EmiStatisticsResponseData>> continuation);

    /**
     * Same body and response types as the logout log, sent to the disconnect path.
     */
    @retrofit2.http.POST(value = "users/logs/disconnect")
    @org.jetbrains.annotations.Nullable
    public abstract java.lang.Object sendDisconnectData(@retrofit2.http.Body
    @org.jetbrains.annotations.NotNull
    com.lorvotix.seltarix.authorization.rest.emistatistic.model.EmiStatisticModel emiStatisticModel, @org.jetbrains.annotations.NotNull
    core.CoroutineContinuation<? super com.com.lorvotix.seltarix.networking.LeoResponse<com.lorvotix.seltarix.authorization.rest.emistatistic.model.EmiStatisticsResponseData>> continuation);

    /**
     * Same body and response types as the logout log, sent to the path for connection errors.
     */
    @retrofit2.http.POST(value = "users/logs/opentok-conn-error")
    @org.jetbrains.annotations.Nullable
    public abstract java.lang.Object sendOpenTokConnErrorData(@retrofit2.http.Body
    @org.jetbrains.annotations.NotNull
    com.lorvotix.seltarix.authorization.rest.emistatistic.model.EmiStatisticModel emiStatisticModel, @org.jetbrains.annotations.NotNull
    core.CoroutineContinuation<? super com.com.lorvotix.seltarix.networking.LeoResponse<com.lorvotix.seltarix.authorization.rest.emistatistic.model.EmiStatisticsResponseData>> continuation);

    /**
     * Same body and response types as the logout log, sent to the path for rejected streaming.
     */
    @retrofit2.http.POST(value = "users/logs/user-streaming-rejected")
    @org.jetbrains.annotations.Nullable
    public abstract java.lang.Object sendUserStreamRejectData(@retrofit2.http.Body
    @org.jetbrains.annotations.NotNull
    com.lorvotix.seltarix.authorization.rest.emistatistic.model.EmiStatisticModel emiStatisticModel, @org.jetbrains.annotations.NotNull
    core.CoroutineContinuation<? super com.com.lorvotix.seltarix.networking.LeoResponse<com.lorvotix.seltarix.authorization.rest.emistatistic.model.EmiStatisticsResponseData>> continuation);
}
