package com.lorvotix.seltarix.voting.models

import java.time.Instant

/**
 * A poll as the polls widget shows it: its question is the title.
 */
data class Poll(
    val id: String,
    val title: String,
    val type: PollType,
    val choices: List<PollChoice>,
    val timestamp: Instant,
)
