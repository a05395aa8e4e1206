/*
 * Declares suspending Retrofit calls: one GET that yields PinCodeData, and two POSTs that put a
 * locale in the path and yield an EntityRtcSession, each wrapped in LeoResponse.
 */
package com.com.lorvotix.seltarix.networking.dynamic_language;

import kotlin.coroutines.Continuation;

import com.com.lorvotix.seltarix.networking.LeoResponse;
import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

@Instrumented
public interface DynamicLanguageRestApi {

    /**
     * The leading slash makes Retrofit resolve this path against the host root instead of
     * appending it to the base URL's path, unlike the relative caption paths.
     */
    @GET("/api/events/pin-code")
    Object getPin(
        @NotNull Continuation<? super LeoResponse<PinCodeData>> continuation
    );

    @POST("captions/languages/add/{language}")
    Object sendDynamicLanguage(
        @Path("language") @NotNull String locale,
        @NotNull Continuation<? super LeoResponse<EntityRtcSession>> continuation
    );

    @POST("captions/languages/add/translated/{language}")
    Object sendDynamicLanguageTranslated(
        @Path("language") @NotNull String locale,
        @NotNull Continuation<? super LeoResponse<EntityRtcSession>> continuation
    );
}
