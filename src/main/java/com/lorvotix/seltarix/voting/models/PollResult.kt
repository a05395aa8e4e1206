package com.lorvotix.seltarix.voting.models

/**
 * A poll's results: how many of its participants answered, and each choice's share of the votes.
 */
data class PollResult(
    val poll: Poll,
    val answered: Int,
    val total: Int,
    val answers: List<PollAnswerItem> = emptyList(),
)
