/*
 * Drives a speaker's poll end to end against a local `BackendServer` and MQTT broker, with a
 * second OpenTok session on the floor acting as the moderator. The store's poll status is set
 * before each moderator `poll` signal: DRAFT before sign-in, RUNNING before the type 1 signal that
 * carries the poll, and CLOSED before the type 3 signal. The polls button's counter is checked at
 * each step, going 0, then 1, then 0. The panel's vote form and Results list are read by view id
 * inside `widgetPolls`. Once the choreographer is paused, every wait uses `awaitFrames` instead of
 * `awaitTrue`.
 */
package com.lorvotix.seltarix.main.ui.polls

import com.lorvotix.seltarix.app.MosquittoBroker
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorvotix.seltarix.app.StartSupport
import com.lorvotix.seltarix.authorization.awaitTrue
import com.lorvotix.seltarix.main.PollState
import com.lorvotix.seltarix.main.databinding.FragmentSpeakerBinding
import com.lorvotix.seltarix.main.databinding.IncludeBottomControlPanelSpeakerBinding
import com.lorvotix.seltarix.app.awaitFrames
import com.lorvotix.seltarix.main.roles.main.ActiveState
import com.lorvotix.seltarix.app.tapLanguageRow
import com.lorvotix.seltarix.app.shellOf
import com.lorvotix.seltarix.main.roles.speaker.FragmentSpeaker
import com.lorvotix.seltarix.main.roles.speaker.service.ServiceSpeaker
import com.lorvotix.seltarix.app.StartSupport.tap
import com.lorvotix.seltarix.main.session.BaseVmSession
import com.opentok.android.Session
import com.opentok.android.Stream
import com.seltarix.seltarix.R
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import stubs.backend.BackendServer

/**
 * From the launcher: the speaker on the floor; the moderator starts a poll (the stand-in's poll
 * RUNNING, its `poll` signal on the floor session) and the speaker's polls button counts it; its
 * panel shows the poll, the choice and Vote send the vote to the stand-in; the moderator closes the
 * poll and the panel's Results list it with the vote counted.
 */
@RunWith(RobolectricTestRunner::class)
class PollVoteTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own server and
     * broker; `stop()` shuts both down.
     */
    private val server = BackendServer.start(0)
    private val broker = MosquittoBroker()
    private val port = broker.port
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() {
        broker.destroy()
        server.stop()
    }

    /**
     * The `!!` makes a missing id fail the test at the lookup, not later at use.
     */
    private fun View.view(id: Int): View = findViewById<View>(id)!!

    /**
     * Throws `ClassCastException` if the view under that id is not a `TextView`.
     */
    private fun View.text(id: Int) = (view(id) as TextView).text.toString()

    @Test
    fun theModeratorsPollShowsTheVoteReachesTheBackendAndTheResultsShow() {
        // With the poll still in DRAFT at sign-in, the screen should start with
        // `PollState.NoPoll`, which the wait below checks.
        server.store().setPollStatus("evt-plain", "poll-1", "DRAFT")
        // The service is obtained with `create = false` and only created after sign-in.
        val service = StartSupport.runService<ServiceSpeaker>(create = false)
        val (activity, room) = StartSupport.signIn(server, "tcp://127.0.0.1:$port", "S-plain01", "Sam")
        service.create()
        val shell = shellOf(activity)
        val screen = shell.mainScreen as FragmentSpeaker
        // Waits until the view model holds the service; a view alone is not enough.
        awaitTrue("the speaker's screen, its service bound") { screen.view != null && screen.speakerViewModel.speakerService != null }
        val floor = room.sessions.first { it.isFloor }
        val seen = CopyOnWriteArrayList<Stream>()
        // The moderator connects to the floor's session; each stream it receives goes into `seen`,
        // which shows that the speaker publishes there.
        val moderator = Session.Builder(app, "stub-api-key", floor.streamSessionId).build().apply {
            setSessionListener(StartSupport.sessionListener(received = { seen.add(it) }))
            connect("T1==${floor.streamSessionId}:subscriber:poll-host")
        }
        // Grants the speaker's permissions before the language is chosen.
        shadowOf(app).grantPermissions(*BaseVmSession.getPermissions(ActiveState.Speaker))
        // Pauses the choreographer, so every wait after this uses `awaitFrames`.
        ShadowChoreographer.setPaused(true)
        tap(IncludeBottomControlPanelSpeakerBinding.bind(screen.requireView()).btnIncomingLanguage)
        // The floor's row is matched by the language's name.
        tapLanguageRow({ shell.binding.loadingSessionProgress.languagesRecyclerView }, floor.language.name)
        // Requires both a stream seen by the moderator and no running poll before the counter is
        // read.
        awaitFrames("the speaker on the floor, no poll running") { seen.isNotEmpty() && screen.speakerViewModel.pollStates.value == PollState.NoPoll }
        val page = FragmentSpeakerBinding.bind(screen.requireView())
        assertEquals(0, page.btnPolls.counterValue)

        server.store().setPollStatus("evt-plain", "poll-1", "RUNNING")
        // The three choices are joined into the JSON array of the poll payload; each choice
        // carries `pollId` "poll-1".
        val choices = listOf("c1" to "Keynote", "c2" to "Panel", "c3" to "Workshop")
            .joinToString(",") { (id, text) -> """{"id":"$id","pollId":"poll-1","text":"$text"}""" }
        moderator.sendSignal("poll", """{"type":1,"payload":{"id":"poll-1","externalId":"evt-plain/poll-1","creator":"moderator",""" +
            """"status":"RUNNING","type":"SINGLE","text":"Which session did you like most?","choices":[$choices],"createdAt":"2024-05-01T10:00:00Z"}}""")
        // The RUNNING poll moves the counter from 0 to 1.
        awaitFrames("the poll counted on the polls button") { page.btnPolls.counterValue == 1 }
        tap(page.btnPolls)
        awaitFrames("the poll in the panel") { page.widgetPolls.view(R.id.btn_vote_accept).isShown }
        assertEquals("Which session did you like most?", page.widgetPolls.text(R.id.tv_poll_title))
        // A single-choice poll's choices: a radio group after the title.
        val form = (page.widgetPolls.view(R.id.voting_content_holder) as ViewGroup).getChildAt(1) as ViewGroup
        // `single()` fails if no row, or more than one row, reads "Panel".
        tap((0 until form.childCount).map { form.getChildAt(it) as TextView }.single { it.text.toString() == "Panel" })
        tap(page.widgetPolls.view(R.id.btn_vote_accept))
        awaitFrames("voted") { page.widgetPolls.view(R.id.tv_message).isShown }
        // After the vote, the panel's message shows the `polls_already_voted` string.
        assertEquals(app.getString(R.string.polls_already_voted), page.widgetPolls.text(R.id.tv_message))

        server.store().setPollStatus("evt-plain", "poll-1", "CLOSED")
        moderator.sendSignal("poll", """{"type":3,"payload":"CLOSED"}""")
        // After the type 3 signal with "CLOSED", the counter drops back to 0.
        awaitFrames("the closed poll uncounted") { page.btnPolls.counterValue == 0 }
        tap(page.widgetPolls.view(R.id.btn_vote_results))
        val results = page.widgetPolls.view(R.id.poll_results).view(R.id.content) as ViewGroup
        // The row read below is the child at index 1, so the list must have more than one child.
        awaitFrames("the results") { results.isShown && results.childCount > 1 }
        val row = results.getChildAt(1) as ViewGroup
        assertEquals("Which session did you like most?", (row.getChildAt(0) as TextView).text.toString())
        // Only the "1 of " prefix is checked, which shows the one vote was counted.
        assertTrue((row.getChildAt(1) as TextView).text.startsWith("1 of "))
    }
}
