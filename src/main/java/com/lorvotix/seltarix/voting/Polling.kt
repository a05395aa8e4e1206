/*
 * Turns a list of chosen choices into a single vote request.
 */
package com.lorvotix.seltarix.voting

import com.lorvotix.seltarix.voting.models.PollChoice

object Polling {
    /**
     * An empty list throws from first() before any request is made.
     */
    suspend fun vote(provider: OkHttpPollingProvider, votePoll: List<PollChoice>): Result<Unit> =
        provider.vote(
            clientId = votePoll.first().pollId,
            answers = votePoll.map { it.id }
        )
}
