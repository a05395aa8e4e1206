package com.lorvotix.seltarix.voting

import app.core.PollVote
import com.lorvotix.seltarix.voting.models.PollStatus

object Polling {
    /**
     * An empty list throws NoSuchElementException here; only the first vote's client id is sent.
     */
    suspend fun vote(provider: OkHttpPollingProvider, votePoll: List<PollVote>): Result<PollStatus> =
        provider.vote(
            clientId = votePoll.first().clientId,
            answers = votePoll.map { it.answerId }
        )
}
