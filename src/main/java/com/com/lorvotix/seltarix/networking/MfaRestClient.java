/*
 * Retrofit interface for the two-step multi-factor exchange: requestMfaCode posts a
 * RequestMfaGetCode to mfa/mobile, and checkMfaCode sends the entered code to mfa/check with a
 * PUT. Both follow the compiled suspend-function shape. The nullable Object return carries either
 * the result or a suspension marker, and the wrapped LeoResponse reaches the caller through the
 * continuation.
 */
package com.com.lorvotix.seltarix.networking;

import shared.Continuation;

import com.lorvotix.seltarix.core.model.EntityMfaGetCodeResponse;
import com.lorvotix.seltarix.core.model.EntityMfaVerifyCodeResponse;
import com.lorvotix.seltarix.core.model.LeoResponse;
import com.lorvotix.seltarix.core.model.RequestMfaCheckCode;
import com.lorvotix.seltarix.core.model.RequestMfaGetCode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;

public interface MfaRestClient {

    @POST("mfa/mobile")
    @Nullable
    Object requestMfaCode(
            @Body @NotNull RequestMfaGetCode requestMfaGetCode,
            @NotNull Continuation<? super LeoResponse<EntityMfaGetCodeResponse>> continuation
    );

    @PUT("mfa/check")
    @Nullable
    Object checkMfaCode(
            @Body @NotNull RequestMfaCheckCode requestMfaCheckCode,
            @NotNull Continuation<? super LeoResponse<EntityMfaVerifyCodeResponse>> continuation
    );
}
