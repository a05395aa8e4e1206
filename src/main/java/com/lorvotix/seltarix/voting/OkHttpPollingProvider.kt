package com.lorvotix.seltarix.voting

import com.lorvotix.seltarix.voting.models.PollStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import java.util.concurrent.CancellationException

class OkHttpPollingProvider(
    private val client: OkHttpClient,
    private val baseUrl: String,
) {
    private val baseHttpUrl: HttpUrl by lazy {
        baseUrl.toHttpUrl()
    }

    suspend fun getRunningPoll(): Result<PollStatus?> = requestContext {
        runningPollRequest()
    }

    suspend fun getPollResults(status: PollStatus): Result<PollStatus> = requestContext {
        pollResultsRequest(status)
    }

    suspend fun vote(clientId: String, answers: List<String>): Result<PollStatus> {
        return requestContext {
            voteRequest(clientId, answers)
        }
    }

    @Suppress("TooGenericExceptionCaught", "SwallowedException")
    private suspend fun <R> requestContext(
        body: suspend () -> R
    ): Result<R> = try {
        Result.success(
            withContext(Dispatchers.IO) {
                body()
            }
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
