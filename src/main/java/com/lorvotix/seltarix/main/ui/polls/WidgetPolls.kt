/*
 * Hosts the poll UI as a self-contained view: it gets its VmPoll from the Hilt view component,
 * inflates three panes (poll list, results and answers) and wires their clicks to the view model.
 * The view is its own LifecycleOwner. It stays at STARTED and moves to RESUMED only while visible,
 * so the two state flows are collected only while it is shown. PollingState drives pane content
 * and messages, while PollUiState picks which single pane is visible, using a shared-axis slide.
 * Each time the view is shown, it asks the view model to fetch whatever its flags report as
 * needed.
 */
package com.lorvotix.seltarix.main.ui.polls

import app.core.HiltComponentProvider
import app.core.LoggerHolder as Logger
import app.core.ModuleArgs
import app.core.TouchBlocker

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.flowWithLifecycle
import androidx.transition.TransitionManager

import com.google.android.material.snackbar.Snackbar
import com.google.android.material.transition.MaterialSharedAxis
import com.seltarix.seltarix.R
import com.seltarix.seltarix.databinding.WidgetPollsBinding
import com.lorvotix.seltarix.main.PollUiState
import com.lorvotix.seltarix.main.PollingState
import com.newrelic.agent.android.instrumentation.Instrumented

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The lint suppression covers the touch listener set with setOnTouchListener in init.
 */
@SuppressLint("ClickableViewAccessibility")
@AndroidEntryPoint
@Instrumented
class WidgetPolls constructor(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs), LifecycleOwner {

    companion object {
        const val DEFAULT_STATE = 0
    }

    @Inject
    lateinit var viewModel: VmPoll

    /**
     * The view's component (Hilt's generated base for an @AndroidEntryPoint view keeps one per
     * view); it is built from the Fragment or Activity context the view was inflated with.
     */
    private val componentManager = HiltComponentProvider(this)

    /**
     * This block must stay above the second init block because Kotlin runs initializers in source
     * order. The method references below evaluate viewModel at once, and an unset lateinit would
     * throw there.
     */
    init {
        // What Hilt's generated base does in its constructor, before the view's own init: the
        // view component's cached binding is this view's VmPoll.
        viewModel = (componentManager.generatedComponent() as ModuleArgs).cachedProvider.get() as VmPoll
    }
    /**
     * Set by the host; it is called with this widget when the list's cancel is clicked or when the
     * view model emits Close.
     */
    var onCancelClicked: ((WidgetPolls) -> Unit)? = null

    private val lifecycleRegistry = LifecycleRegistry(this)

    private val visibilityState = MutableStateFlow(visibility == View.VISIBLE)

    val bindings: WidgetPollsBinding

    init {
        // Main.immediate lets updates that already arrive on the main thread apply without being
        // redispatched.
        val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
        inflate(context, R.layout.widget_polls, this)
        bindings = WidgetPollsBinding.bind(this)
        bindings.rgVote.setOnCheckedChangeListener(PollsRadioGroupListener(this))
        bindings.pollResults.setOnResultClicked(viewModel::onResultsClicked)
        bindings.pollAnswers.onBackButtonClicked = viewModel::onBackFromAnswersButtonClicked

        bindings.pollsList.apply {
            // Inside apply, the bare name refers to the list's own callback, so the widget's
            // callback is reached through this@WidgetPolls.
            onCancelClicked = {
                // The cancel callback runs before the view model's state is reset.
                this@WidgetPolls.onCancelClicked?.invoke(this@WidgetPolls)
                viewModel.resetPollUiState()
            }
            onAcceptClicked = PollChoicesListener(this@WidgetPolls)
            // After voting, Results opens the results tab (PollsRadioGroupListener fetches them).
            onResultsClicked = { bindings.rgVote.check(bindings.resultsButton.id) }
        }
        setOnTouchListener(TouchBlocker())

        // Because the widget starts at STARTED rather than RESUMED, nothing is collected, even if
        // the view is inflated visible, until setVisibility is called.
        lifecycleRegistry.currentState = Lifecycle.State.STARTED

        // State updates are only collected while the widget is visible (lifecycle RESUMED)
        viewModel.state.asStateFlow()
            .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
            .onEach(::onStateUpdated)
            .launchIn(coroutineScope)
        viewModel.uiState.asStateFlow()
            .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
            .onEach(::onUiStateUpdated)
            .launchIn(coroutineScope)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // The stored visibility is read after super. VISIBLE resumes, while both INVISIBLE and
        // GONE drop back to STARTED.
        val visible = this.visibility == View.VISIBLE
        if (visible) {
            lifecycleRegistry.currentState = Lifecycle.State.RESUMED
            viewModel.run {
                // Both flags are checked on every show, so one show can start a votes fetch and a
                // results fetch together.
                if (needsData) fetchVotes()
                if (needsResults) fetchResults()
            }
        } else {
            lifecycleRegistry.currentState = Lifecycle.State.STARTED
        }
        visibilityState.value = this.visibility == VISIBLE
    }

    fun showMessage(message: String) {
        // LENGTH_INDEFINITE keeps the message on screen until the OK action or another dismissal.
        Snackbar.make(this, message, Snackbar.LENGTH_INDEFINITE).apply {
            anchorView = this@WidgetPolls
        }.setAction(android.R.string.ok) {
            // The snackbar dismisses itself when the action is clicked
        }.show()
    }

    private fun onStateUpdated(state: PollingState) {
        Logger.log("state: $state")
        when (state) {
            PollingState.Loading -> bindings.pollsList.showLoading()
            PollingState.LoadingResults -> bindings.pollResults.binding.progress.visibility = View.VISIBLE
            PollingState.NoPolls -> bindings.pollsList.showNoPolls()
            PollingState.AlreadyVoted -> bindings.pollsList.showVoted()
            is PollingState.Poll -> bindings.pollsList.setPoll(state.poll)
            is PollingState.Results -> bindings.pollResults.setResults(state.results)
            is PollingState.Error -> showMessage(state.message)
            is PollingState.Message -> showMessage(state.message)
            // Idle is written back because a StateFlow hands its latest value to each new
            // collection, and flowWithLifecycle collects again on every return to RESUMED. Left at
            // Close, the next show would call the host again.
            PollingState.Close -> {
                onCancelClicked?.invoke(this)
                viewModel.state.value = PollingState.Idle
            }
            PollingState.Idle -> Unit
        }
    }

    private fun onUiStateUpdated(state: PollUiState) {
        Logger.log("state: $state")
        when (state) {
            PollUiState.Voting -> {
                // beginDelayedTransition on the parent animates the visibility changes made right
                // after it. The cast needs the widget to be attached, since a null parent fails
                // here. The forward flag is false only for Voting, so going back to the list
                // slides the opposite way.
                TransitionManager.beginDelayedTransition(parent as ViewGroup, MaterialSharedAxis(MaterialSharedAxis.X, false))
                bindings.pollsList.visibility = View.VISIBLE
                // Each branch leaves exactly one of the three panes visible.
                hideViews(bindings.pollResults, bindings.pollAnswers)
            }
            PollUiState.Results -> {
                TransitionManager.beginDelayedTransition(parent as ViewGroup, MaterialSharedAxis(MaterialSharedAxis.X, true))
                bindings.pollResults.visibility = View.VISIBLE
                hideViews(bindings.pollsList, bindings.pollAnswers)
            }
            is PollUiState.Answers -> {
                // Results are set before the transition starts, so the pane is already filled when
                // it slides in.
                bindings.pollAnswers.setResults(state.results)
                TransitionManager.beginDelayedTransition(parent as ViewGroup, MaterialSharedAxis(MaterialSharedAxis.X, true))
                bindings.pollAnswers.visibility = View.VISIBLE
                hideViews(bindings.pollsList, bindings.pollResults)
            }
        }
    }

    /**
     * The flows in init observe this registry, so its state is what gates collection.
     */
    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    /**
     * GONE, unlike INVISIBLE, removes the panes from layout, so the visible pane takes the whole
     * space.
     */
    private fun hideViews(vararg views: View) {
        views.forEach { it.visibility = View.GONE }
    }
}
