/*
 * Declares a Retrofit GET on the relative path events/test, which a suspending caller uses to
 * fetch QualitySessionData wrapped in a LeoResponse.
 */
package com.lorvotix.seltarix.qualityanalyzer.rest;

import kotlin.coroutines.Continuation;

import com.com.lorvotix.seltarix.networking.LeoResponse;
import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.GET;

@Instrumented
public interface QualityTestRestApi {

    @GET("events/test")
    @Nullable
    Object getTestSession(@NotNull Continuation<? super LeoResponse<QualitySessionData>> continuation);
}
