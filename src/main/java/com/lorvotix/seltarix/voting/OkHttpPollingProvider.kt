/*
 * Wraps a REST polling API on OkHttp. Each public call runs its private request through
 * requestContext, which moves the work to the IO dispatcher and turns any thrown error except
 * cancellation into a failed Result. The requests map wire entities such as EntityPoll and
 * EntityPollResults into the app models Poll, PollResult and ActivePoll. The base URL is parsed
 * and the REST API is built lazily, so both happen inside the first request.
 */
package com.lorvotix.seltarix.voting

import com.lorvotix.seltarix.voting.models.ActivePoll
import com.lorvotix.seltarix.voting.models.EntityPoll
import com.lorvotix.seltarix.voting.models.EntityPollChoice
import com.lorvotix.seltarix.voting.models.EntityPollResult
import com.lorvotix.seltarix.voting.models.EntityPollResults
import com.lorvotix.seltarix.voting.models.PollAnswerItem
import com.lorvotix.seltarix.voting.models.EntityVote
import com.lorvotix.seltarix.voting.models.Poll
import com.lorvotix.seltarix.voting.models.PollChoice
import com.lorvotix.seltarix.voting.models.PollResult
import com.lorvotix.seltarix.voting.models.PollStatus
import com.lorvotix.seltarix.voting.models.PollVoteStatus
import com.lorvotix.seltarix.voting.models.RequestVote
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import retrofit2.HttpException
import java.util.concurrent.CancellationException

class OkHttpPollingProvider(
    private val client: OkHttpClient,
    private val baseUrl: String,
) {
    /**
     * toHttpUrl throws on a malformed URL. Because this is first read inside a request, that error
     * comes back as a failed Result.
     */
    private val baseHttpUrl: HttpUrl by lazy {
        baseUrl.toHttpUrl()
    }

    /**
     * Built on the first request, against the base URL checked above.
     */
    private val restApi: PollingRestApi by lazy {
        // The API receives the parsed URL turned back into a string, not the raw baseUrl.
        buildPollingRestApi(client, baseHttpUrl.toString())
    }

    /**
     * Success with null means no poll is running, which is different from a failure.
     */
    suspend fun getRunningPoll(): Result<ActivePoll?> = requestContext {
        runningPollRequest()
    }

    suspend fun getPollResults(status: PollStatus): Result<List<PollResult>> = requestContext {
        pollResultsRequest(status)
    }

    suspend fun vote(clientId: String, answers: List<String>): Result<Unit> {
        return requestContext {
            voteRequest(clientId, answers)
        }
    }

    /**
     * The first running poll, with whether this user's vote in it is active; null when none runs.
     * A 404 on the vote means the user has not voted.
     */
    private suspend fun runningPollRequest(): ActivePoll? {
        // A null response, null data or empty list all return null. The element is cast to
        // EntityPoll, and a cast error ends as a failed Result.
        val poll = (restApi.getPolls(PollStatus.RUNNING)?.data as List<*>?)?.firstOrNull() as EntityPoll? ?: return null
        val vote = try {
            restApi.getVote(poll.id)?.data as EntityVote?
        } catch (e: HttpException) {
            // Any other HTTP status is rethrown and reported as a failure.
            if (e.code() != 404) throw e
            null
        }
        // A missing vote, whether from a 404 or a null body, counts as not active.
        return ActivePoll(poll.toPoll(), vote?.status == PollVoteStatus.ACTIVE)
    }

    /**
     * Null data gives an empty list of results.
     */
    private suspend fun pollResultsRequest(status: PollStatus): List<PollResult> =
        (restApi.getPollResults(status)?.data as List<*>?).orEmpty().map { it as EntityPollResults }.map { results ->
            val poll = results.poll.toPoll()
            PollResult(poll, results.voters, results.participants, results.results.orEmpty().map { it as EntityPollResult }.map {
                // progress is score divided by voters, for example score 3 of 8 voters gives
                // 0.375. When there are no voters, both percent and progress are 0, which avoids
                // dividing by zero.
                PollAnswerItem(
                    option = PollChoice(it.choice.id, it.choice.pollId, it.choice.text),
                    percent = if (results.voters > 0) it.score * 100 / results.voters else 0,
                    progress = if (results.voters > 0) it.score.toFloat() / results.voters else 0f,
                )
            })
        }

    /**
     * clientId is the poll voted in; answers are the chosen choices' ids.
     */
    private suspend fun voteRequest(clientId: String, answers: List<String>) {
        // The response is ignored, so success only means that no exception was thrown.
        restApi.vote(clientId, RequestVote(answers))
    }

    /**
     * Null choices become an empty list.
     */
    private fun EntityPoll.toPoll(): Poll = Poll(
        id = id,
        title = text,
        type = type,
        choices = choices.orEmpty().map { it as EntityPollChoice }.map { PollChoice(it.id, it.pollId, it.text) },
        timestamp = createdAt,
    )

    @Suppress("TooGenericExceptionCaught", "SwallowedException")
    private suspend fun <R> requestContext(
        body: suspend () -> R
    ): Result<R> = try {
        Result.success(
            withContext(Dispatchers.IO) {
                // The request runs on Dispatchers.IO, so blocking network work is kept off the
                // caller's thread.
                body()
            }
        )
    } catch (e: CancellationException) {
        // Cancellation is rethrown so that it propagates and is not reported as a failed vote or
        // poll.
        throw e
    } catch (e: Throwable) {
        // Every other Throwable, including HTTP and cast errors, becomes Result.failure.
        Result.failure(e)
    }
}
