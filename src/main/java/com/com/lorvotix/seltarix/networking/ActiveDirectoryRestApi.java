/*
 * Declares a Retrofit GET call to the sso/auth endpoint as a Kotlin suspend function that yields
 * the response body as a String.
 */
package com.com.lorvotix.seltarix.networking;

import kotlin.coroutines.Continuation;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.GET;
import retrofit2.http.Query;

@Instrumented
public interface ActiveDirectoryRestApi {
    /**
     * Each query value is nullable, and Retrofit leaves out a query parameter whose value is null,
     * so only the given ones are sent.
     */
    @GET("sso/auth")
    @Nullable
    Object getActiveDirectory(@Query("redirect_uri") @Nullable String redirectUri, @Query("state") @Nullable String state, @Query("adProvider") @Nullable String adProvider, @Query("idp") @Nullable String idp, @NotNull Continuation<? super String> continuation);
}
