package com.lorvotix.seltarix.main.ui.polls

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.google.gson.JsonObject
import com.lorvotix.seltarix.main.PollUiState
import com.seltarix.seltarix.R
import com.lorvotix.seltarix.main.PollingState
import com.lorvotix.seltarix.voting.OkHttpPollingProvider
import dagger.internal.DoubleCheck
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.backend.BackendServer

/** J20: the running poll loads, the vote is posted to the backend, and the closed poll's results come back. */
@RunWith(RobolectricTestRunner::class)
class PollVoteTest {
    private val server = BackendServer.start(0)

    @After
    fun stop() = server.stop()

    private fun awaitState(vm: VmPoll, done: (PollingState) -> Boolean): PollingState {
        val end = System.currentTimeMillis() + 10_000
        while (!done(vm.state.value) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        return vm.state.value
    }

    @Test
    fun voteIsPostedAndResultsShow() {
        val token = server.store().login(JsonObject().apply { addProperty("token", "plain01") })["token"] as String
        // As the app's client sends it: the session's bearer token on every call.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
        }.build()
        // As the view component builds it: a lazy provider over the api base url.
        val vm = VmPoll(DoubleCheck.lazy { OkHttpPollingProvider(client, server.apiUrl()) })

        vm.fetchVotes()
        val poll = (awaitState(vm) { it is PollingState.Poll } as PollingState.Poll).poll
        assertEquals("Which session did you like most?", poll.title)

        vm.acceptChoices(listOf(poll.choices[1]))
        assertEquals(PollingState.AlreadyVoted, awaitState(vm) { it == PollingState.AlreadyVoted })
        assertEquals(listOf("c2"), server.store().getVote(token, "poll-1")["choices"])

        server.store().setPollStatus("evt-plain", "poll-1", "CLOSED")
        vm.openResults()
        val results = (awaitState(vm) { it is PollingState.Results } as PollingState.Results).results
        assertEquals(1, results.size)
        assertEquals("poll-1", results[0].poll.id)
        assertEquals(1, results[0].answered)
        assertTrue(results[0].total >= 1)

        // The results page lists the poll; clicking it opens its answers with each choice's share.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val resultsPage = WidgetPollResults(context, null)
        resultsPage.setOnResultClicked(vm::onResultsClicked)
        resultsPage.setResults(results)
        resultsPage.binding.content.getChildAt(1).performClick()
        val answers = (vm.uiState.value as PollUiState.Answers).results
        val answersPage = WidgetPollResultAnswersList(context, null)
        answersPage.setResults(answers)
        val row = answersPage.findViewById<View>(R.id.poll_answers_container).let { it as android.view.ViewGroup }.getChildAt(2)
        assertEquals(poll.choices[1].text, row.findViewById<TextView>(R.id.tv_text)!!.text.toString())
        assertEquals("100", row.findViewById<TextView>(R.id.tv_percent)!!.text.toString())
    }
}
