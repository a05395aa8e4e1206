/*
 * Declares the polling service's HTTP endpoints as a Retrofit interface: each annotation gives the
 * verb and relative path, @Path fills the {pollId} segment and @Query adds a status parameter.
 * Every method ends with a Kotlin Continuation, the calling form of a suspend function, so it is
 * called from a coroutine, and the returned Object is either the result or the coroutine-suspended
 * marker. Reads wrap their decoded models in LeoResponse, while deleteVote and vote resolve to
 * Unit.
 */
package com.lorvotix.seltarix.voting;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

import com.com.lorvotix.seltarix.networking.LeoResponse;
import com.lorvotix.seltarix.voting.models.EntityPoll;
import com.lorvotix.seltarix.voting.models.EntityPollResults;
import com.lorvotix.seltarix.voting.models.EntityVote;
import com.lorvotix.seltarix.voting.models.PollStatus;
import com.lorvotix.seltarix.voting.models.RequestVote;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

@Instrumented
public interface PollingRestApi {

    @GET("polling/polls")
    @Nullable
    Object getPolls(@Query("status") @Nullable PollStatus status, @NotNull Continuation<? super LeoResponse<List<EntityPoll>>> continuation);

    @DELETE("polling/polls/{pollId}/votes")
    @Nullable
    Object deleteVote(@Path("pollId") @NotNull String pollId, @NotNull Continuation<? super Unit> continuation);

    @GET("polling/polls/{pollId}/votes")
    @Nullable
    Object getVote(@Path("pollId") @NotNull String pollId, @NotNull Continuation<? super LeoResponse<EntityVote>> continuation);

    @POST("polling/polls/{pollId}/votes")
    @Nullable
    Object vote(@Path("pollId") @NotNull String pollId, @Body @NotNull RequestVote vote, @NotNull Continuation<? super Unit> continuation);

    /**
     * This overload selects one poll by path and yields a single results object.
     */
    @GET("polling/polls/{pollId}/results")
    @Nullable
    Object getPollResults(@Path("pollId") @NotNull String pollId, @NotNull Continuation<? super LeoResponse<EntityPollResults>> continuation);

    /**
     * This overload filters by a required status and yields a list with one results object per
     * matching poll.
     */
    @GET("polling/polls/results")
    @Nullable
    Object getPollResults(@Query("status") @NotNull PollStatus status, @NotNull Continuation<? super LeoResponse<List<EntityPollResults>>> continuation);
}
