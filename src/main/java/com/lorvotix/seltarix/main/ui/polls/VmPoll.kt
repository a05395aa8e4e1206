package com.lorvotix.seltarix.main.ui.polls

import com.lorvotix.seltarix.main.PollUiState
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
    private val polling: Lazy<Polling>
) {
    /**
     * MainScope runs every launched job on the main dispatcher, so all state writes happen on one
     * thread.
     */
    private val scope: CoroutineScope = MainScope()

    private val pollUiState = MutableStateFlow<PollUiState>(PollUiState.InitialState)
    private val resultsState = MutableStateFlow<ResultsState>(ResultsState.VotesLoading)

    /**
     * Each flag is cleared only after a successful fetch, so a failed fetch can be retried;
     * reset() sets both back to true.
     */
    private var canFetchVotes = true
    private var canFetchResults = true

    fun acceptChoices(choices: List<PollChoice>) {
        // An empty selection is rejected before any request. A failed submit only logs and leaves
        // the UI state unchanged.
        if (choices.isEmpty()) {
            Timber.w("Choices is empty. You must not do voting if there's no choices")
            return
        }

        Timber.d("Selected choices: ${choices.joinToString()}")

        scope.launch {
            polling.get().submitVote(choices)
                .onSuccess {
                    pollUiState.value = PollUiState.VotingState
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
            pollUiState.value = PollUiState.ResultsLoadingState
            polling.get().getPollResults(PollStatus.CLOSED)
                .onSuccess {
                    Timber.d("Poll results: $it")

                    canFetchResults = false
                    pollUiState.value = PollUiState.ResultsLoadedState(it)
                }
                .onFailure {
                    Timber.d("Poll results error: $it")
                    pollUiState.value = PollUiState.ResultsErrorState(it.toString())
                }
        }
    }

    fun fetchVotes() {
        if (!canFetchVotes) return
        scope.launch {
            pollUiState.value = PollUiState.VotesLoadingState

            polling.get().getRunningPoll()
                .onSuccess {
                    canFetchVotes = false
                    renderPoll(it)
                }
                .onFailure {
                    Timber.e(it)
                    pollUiState.value = PollUiState.VotesErrorState(it.toString())
                }
        }
    }

    fun observePollUiState(): StateFlow<PollUiState> {
        return pollUiState.asStateFlow()
    }

    fun observeResultsState(): StateFlow<ResultsState> {
        return resultsState.asStateFlow()
    }

    fun setResultsLoading() {
        resultsState.value = ResultsState.ResultsLoading
    }

    fun hidePoll() {
        pollUiState.value = PollUiState.HiddenState
    }

    fun showResults(results: PollResult) {
        resultsState.value = ResultsState.ResultsLoaded(results)
    }

    fun openResults() {
        // Skips while results are already loading, so repeated calls don't start another fetch.
        if (resultsState.value != ResultsState.ResultsLoading) {
            resultsState.value = ResultsState.ResultsLoading
            fetchResults()
        }
    }

    fun openVotes() {
        if (resultsState.value != ResultsState.VotesLoading) {
            resultsState.value = ResultsState.VotesLoading
            fetchVotes()
        }
    }

    fun resetPollUiState() {
        pollUiState.value = PollUiState.InitialState
    }

    /**
     * Both fetches write pollUiState, so whichever finishes last decides what is shown. Either one
     * is skipped if it already succeeded.
     */
    fun refresh() {
        fetchVotes()
        fetchResults()
    }

    /**
     * A null poll means none is running. A poll that allows voting shows the voting state;
     * otherwise its data is shown without voting.
     */
    private fun renderPoll(poll: ActivePoll?) {
        Timber.d("Running poll: $poll")
        pollUiState.value = when {
            poll == null -> PollUiState.NoPollState
            poll.isVoteAllowed() -> PollUiState.VotingState
            else -> PollUiState.PollOpenState(poll.pollData())
        }
    }
}
