/*
 * Declares three Retrofit POST calls. Each one puts a locale into the URL path and suspends
 * through its Continuation until a LeoResponse wrapping a FloorLanguageResponse arrives. The start
 * and stop calls share a path shape and differ only in the final segment.
 */
package com.com.lorvotix.seltarix.networking.captioning;

import kotlin.coroutines.Continuation;

import com.com.lorvotix.seltarix.networking.LeoResponse;
import com.com.lorvotix.seltarix.networking.captioning.models.FloorLanguageResponse;
import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.POST;
import retrofit2.http.Path;

@Instrumented
public interface CaptioningRestApi {

    /**
     * The locale replaces {language}, so "fr" gives POST captions/floor/fr relative to the base
     * URL. No request body is sent, because no parameter is marked as a body.
     */
    @POST("captions/floor/{language}")
    Object sendFloorLanguage(
        @Path("language") @NotNull String locale,
        @NotNull Continuation<? super LeoResponse<FloorLanguageResponse>> continuation
    );

    @POST("captions/languages/stream/{language}/start")
    Object startStreamLanguage(
        @Path("language") @NotNull String locale,
        @NotNull Continuation<? super LeoResponse<FloorLanguageResponse>> continuation
    );

    @POST("captions/languages/stream/{language}/stop")
    Object stopStreamLanguage(
        @Path("language") @NotNull String locale,
        @NotNull Continuation<? super LeoResponse<FloorLanguageResponse>> continuation
    );
}
