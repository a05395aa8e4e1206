package com.lorvotix.seltarix.voting.models

/**
 * One choice's line in a poll's results: the share of the voters who chose it, as a whole percent
 * for the label and as a fraction (0..1) for the row's progress fill.
 */
data class PollAnswerItem(
    val option: PollChoice,
    val percent: Int,
    val progress: Float,
)
