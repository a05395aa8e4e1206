/*
 * Retrofit interface for the main event backend. login posts a RequestLogin to events/login.
 * sessions fetches events/sessions, with the given token placed in the Authorization header.
 * getRoom posts a RequestEnterToEvent to rtcsessions/. All three override BaseRestClient members
 * and take a continuation, so they must be called from a coroutine. The nested DefaultImpls holds
 * a static getRoom variant that never touches the network.
 */
package com.com.lorvotix.seltarix.networking;

import shared.BaseRestClient;
import shared.Continuation;

import com.com.lorvotix.seltarix.networking.request.RequestEnterToEvent;
import com.com.lorvotix.seltarix.networking.request.RequestLogin;
import com.lorvotix.seltarix.core.model.EntityLoginInfo;
import com.lorvotix.seltarix.core.model.EntityRoom;
import com.lorvotix.seltarix.core.model.EntitySessionsList;
import com.lorvotix.seltarix.core.model.LeoResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface SeltarixRestClient extends BaseRestClient {

    @POST("events/login")
    @Override
    @Nullable
    Object login(
            @Body @NotNull RequestLogin requestLogin,
            @NotNull Continuation<? super LeoResponse<EntityLoginInfo>> continuation
    );

    @GET("events/sessions")
    @Override
    @Nullable
    Object sessions(
            @Header("Authorization") @NotNull String authorizationToken,
            @NotNull Continuation<? super LeoResponse<EntitySessionsList>> continuation
    );

    @POST("rtcsessions/")
    @Override
    @Nullable
    Object getRoom(
            @Body @NotNull RequestEnterToEvent requestEnterToEvent,
            @NotNull Continuation<? super EntityRoom> continuation
    );

    /**
     * Holds a static getRoom that takes the client as an explicit first argument and throws
     * IllegalStateException on every call, whatever the arguments.
     */
    final class DefaultImpls {
        @POST("rtcsessions/")
        @Nullable
        public static Object getRoom(@NotNull SeltarixRestClient client, @Body @NotNull RequestEnterToEvent requestEnterToEvent, @NotNull Continuation<? super EntityRoom> continuation) {
            throw new IllegalStateException("This is Seltarix rest client. 'getRoom' op is not supported");
        }
    }
}
