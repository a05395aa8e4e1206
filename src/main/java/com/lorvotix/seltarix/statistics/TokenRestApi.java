/*
 * Declares the HTTP endpoints for a usage session, for use with Retrofit. startTracking posts a
 * TrackingTokenRequest and returns a TrackingToken, and ping and stopTracking post to paths built
 * from that token. Each method takes a Continuation, which is how Kotlin suspend functions look
 * from Java.
 */
package com.lorvotix.seltarix.statistics;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

@Instrumented
public interface TokenRestApi {

    @POST("sessionusage")
    @Nullable
    public Object startTracking(@Body @NotNull TrackingTokenRequest token, @NotNull Continuation<? super TrackingToken> completion);

    @POST("sessionusage/{usageToken}/ping")
    @Nullable
    public Object ping(@Path("usageToken") @NotNull String usageToken, @NotNull Continuation<? super Unit> continuation);

    /**
     * Unlike ping, this method declares its usageToken nullable.
     */
    @POST("sessionusage/{usageToken}/close")
    @Nullable
    public Object stopTracking(@Path("usageToken") @Nullable String usageToken, @NotNull Continuation<? super Unit> continuation);

}
