package com.lorvotix.seltarix.main

import com.lorvotix.seltarix.voting.models.PollResult

/**
 * Which page of the polls widget is in front: voting, the results list, or one result's answers.
 */
sealed class PollUiState {
    object Voting : PollUiState()
    object Results : PollUiState()
    data class Answers(val results: PollResult) : PollUiState()
}
