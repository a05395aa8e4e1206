/*
 * Retrofit endpoint that POSTs a RequestSetConnectionInfo body to events/session-token as a
 * suspending call, resuming the continuation with a LeoResponse wrapping
 * EntityUpdatedSessionToken.
 */
package com.lorvotix.seltarix.metadata.rest;

import kotlin.coroutines.Continuation;

import com.com.lorvotix.seltarix.networking.LeoResponse;
import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.POST;

@Instrumented
public interface SessionTokenMetadataRestClient {
    @POST("events/session-token")
    @Nullable
    Object setConnectionInfo(@Body @NotNull RequestSetConnectionInfo requestSetConnectionInfo, @NotNull Continuation<? super LeoResponse<EntityUpdatedSessionToken>> continuation);
}
