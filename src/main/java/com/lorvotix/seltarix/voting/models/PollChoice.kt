package com.lorvotix.seltarix.voting.models

/**
 * One choice of a poll, as shown for voting and sent back when voted for.
 */
data class PollChoice(
    val id: String,
    val pollId: String,
    val text: String,
)
