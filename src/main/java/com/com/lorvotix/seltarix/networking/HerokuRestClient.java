/*
 * Retrofit endpoint that posts a RequestEnterToEvent body to rtcsessions/ and delivers the
 * resulting EntityRoom through a coroutine continuation, overriding the getRoom contract inherited
 * from BaseRestClient.
 */
package com.com.lorvotix.seltarix.networking;

import shared.BaseRestClient;
import shared.Continuation;

import com.com.lorvotix.seltarix.networking.request.RequestEnterToEvent;
import com.lorvotix.seltarix.core.model.EntityRoom;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface HerokuRestClient extends BaseRestClient {

    @POST("rtcsessions/")
    @Override
    @Nullable
    Object getRoom(
            @Body @NotNull RequestEnterToEvent requestEnterToEvent,
            @NotNull Continuation<? super EntityRoom> continuation
    );
}
