package com.lorvotix.seltarix.main

import com.lorvotix.seltarix.voting.models.PollResult

/**
 * What the polls widget shows: loading, the running poll, the results, or a message.
 */
sealed class PollingState {
    object Idle : PollingState()
    object Loading : PollingState()
    object LoadingResults : PollingState()
    object NoPolls : PollingState()
    object AlreadyVoted : PollingState()
    object Close : PollingState()
    data class Poll(val poll: com.lorvotix.seltarix.voting.models.Poll) : PollingState()
    data class Results(val results: List<PollResult>) : PollingState()
    data class Error(val message: String) : PollingState()
    data class Message(val message: String) : PollingState()
}
