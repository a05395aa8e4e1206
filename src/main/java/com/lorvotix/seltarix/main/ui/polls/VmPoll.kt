package com.lorvotix.seltarix.main.ui.polls

import com.lorvotix.seltarix.main.PollUiState
import com.lorvotix.seltarix.main.PollingState
import com.lorvotix.seltarix.voting.OkHttpPollingProvider
import com.lorvotix.seltarix.voting.Polling
import com.lorvotix.seltarix.voting.models.ActivePoll
import com.lorvotix.seltarix.voting.models.PollChoice
import com.lorvotix.seltarix.voting.models.PollResult
import com.lorvotix.seltarix.voting.models.PollStatus
import com.newrelic.agent.android.instrumentation.Instrumented
import dagger.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

@Instrumented
class VmPoll(
    private val polling: Lazy<OkHttpPollingProvider>
) {
    /**
     * MainScope runs every launched job on the main dispatcher, so all state writes happen on one
     * thread.
     */
    private val scope: CoroutineScope = MainScope()

    /**
     * What the polls widget shows, and which of its pages (voting, results, answers) is in front.
     */
    val state = MutableStateFlow<PollingState>(PollingState.Idle)
    val uiState = MutableStateFlow<PollUiState>(PollUiState.Voting)

    /**
     * Each flag is cleared only after a successful fetch, so a failed fetch can be retried;
     * reset() sets both back to true.
     */
    private var canFetchVotes = true
    private var canFetchResults = true

    val needsData: Boolean
        get() = canFetchVotes
    val needsResults: Boolean
        get() = canFetchResults

    fun acceptChoices(choices: List<PollChoice>) {
        // An empty selection is rejected before any request. A failed submit only logs and leaves
        // the UI state unchanged.
        if (choices.isEmpty()) {
            Timber.w("Choices is empty. You must not do voting if there's no choices")
            return
        }

        Timber.d("Selected choices: ${choices.joinToString()}")

        scope.launch {
            Polling.vote(polling.get(), choices)
                .onSuccess {
                    state.value = PollingState.AlreadyVoted
                }.onFailure {
                    Timber.d("Vote error: $it")
                }
        }
    }

    fun reset() {
        // Cancels running jobs but keeps the scope usable for later fetches
        scope.coroutineContext.cancelChildren()
        resetPollUiState()

        canFetchVotes = true
        canFetchResults = true
    }

    fun fetchResults() {
        if (!canFetchResults) return
        scope.launch {
            state.value = PollingState.LoadingResults
            polling.get().getPollResults(PollStatus.CLOSED)
                .onSuccess {
                    Timber.d("Poll results: $it")

                    canFetchResults = false
                    state.value = PollingState.Results(it)
                }
                .onFailure {
                    Timber.d("Poll results error: $it")
                    state.value = PollingState.Error(it.toString())
                }
        }
    }

    fun fetchVotes() {
        if (!canFetchVotes) return
        scope.launch {
            state.value = PollingState.Loading

            polling.get().getRunningPoll()
                .onSuccess {
                    canFetchVotes = false
                    renderPoll(it)
                }
                .onFailure {
                    Timber.e(it)
                    state.value = PollingState.Error(it.toString())
                }
        }
    }

    fun observePollUiState(): StateFlow<PollingState> {
        return state.asStateFlow()
    }

    fun observeResultsState(): StateFlow<PollUiState> {
        return uiState.asStateFlow()
    }

    fun setResultsLoading() {
        uiState.value = PollUiState.Results
    }

    fun hidePoll() {
        state.value = PollingState.Close
    }

    fun showResults(results: PollResult) {
        uiState.value = PollUiState.Answers(results)
    }

    /** A result picked in the results list opens its answers. */
    fun onResultsClicked(results: PollResult) {
        showResults(results)
    }

    fun onBackFromAnswersButtonClicked() {
        setResultsLoading()
    }

    fun openResults() {
        // Skips while the results page is already in front, so repeated calls don't start another
        // fetch; the fetch itself runs only if it has not succeeded yet.
        if (uiState.value != PollUiState.Results) {
            uiState.value = PollUiState.Results
            fetchResults()
        }
    }

    fun openVotes() {
        if (uiState.value != PollUiState.Voting) {
            uiState.value = PollUiState.Voting
            fetchVotes()
        }
    }

    fun resetPollUiState() {
        state.value = PollingState.Idle
        uiState.value = PollUiState.Voting
    }

    /**
     * Both fetches write state, so whichever finishes last decides what is shown. Either one
     * is skipped if it already succeeded.
     */
    fun refresh() {
        fetchVotes()
        fetchResults()
    }

    /**
     * A null poll means none is running. A poll that allows voting is shown to vote in;
     * once voted, the widget says so.
     */
    private fun renderPoll(poll: ActivePoll?) {
        Timber.d("Running poll: $poll")
        state.value = when {
            poll == null -> PollingState.NoPolls
            poll.isVoteAllowed() -> PollingState.Poll(poll.pollData())
            else -> PollingState.AlreadyVoted
        }
    }
}
