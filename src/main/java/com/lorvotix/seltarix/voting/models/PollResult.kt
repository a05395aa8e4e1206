package com.lorvotix.seltarix.voting.models

/**
 * A poll's results: how many of its participants answered.
 */
data class PollResult(
    val poll: Poll,
    val answered: Int,
    val total: Int,
)
