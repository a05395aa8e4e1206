package com.lorvotix.seltarix.main

/** Whether the event runs a poll (the speaker's polls button counts it), and whether the user may still vote in it. */
sealed class PollState {
    data class Active(val canVote: Boolean) : PollState()
    object NoPoll : PollState()
}
