package com.lorvotix.seltarix.voting.models

/**
 * The running poll and whether this user has already voted in it.
 */
data class ActivePoll(
    val poll: Poll,
    val hasVoted: Boolean,
) {
    fun isVoteAllowed(): Boolean = !hasVoted

    fun pollData(): Poll = poll
}
