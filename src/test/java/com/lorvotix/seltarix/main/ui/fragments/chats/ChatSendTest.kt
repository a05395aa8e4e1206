package com.lorvotix.seltarix.main.ui.fragments.chats

import com.lorvotix.seltarix.app.MosquittoBroker
import com.lorvotix.seltarix.app.StartSupport.tap
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.JsonObject
import app.core.LanguageSelectionDialog
import com.lorvotix.seltarix.app.StartSupport
import com.lorvotix.seltarix.app.openChat
import com.lorvotix.seltarix.app.shellOf
import com.lorvotix.seltarix.app.tapLanguageRow
import com.lorvotix.seltarix.authorization.awaitTrue
import com.lorvotix.seltarix.main.roles.audience.FragmentAudienceAudioSession
import com.lorvotix.seltarix.main.roles.audience.FragmentAudienceAudioVideoSession
import com.lorvotix.seltarix.main.roles.audience.service.ServiceAudience
import com.lorvotix.seltarix.main.roles.audience.service.ServiceAudienceVideo
import com.lorvotix.seltarix.main.roles.main.ActiveState
import com.lorvotix.seltarix.main.roles.main.MainFragment
import com.lorvotix.seltarix.main.session.BaseVmSession
import com.lorvotix.seltarix.main.databinding.FragmentChatBinding
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import com.opentok.android.Connection
import com.opentok.android.Session
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer

/**
 * Chat in the shell, from the launcher with the video listener's token: the listener picks
 * Spanish in the shell's picker (its screen joins the floor and the channel); the chat tab's list
 * shows the event's history from the backend and a moderator's message on the floor session; a
 * message typed and sent there reaches the backend's history and the moderator's connection.
 */
@RunWith(RobolectricTestRunner::class)
class ChatSendTest {
    private val server = BackendServer.start(0)
    private val broker = MosquittoBroker()
    private val port = broker.port
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() {
        broker.destroy()
        server.stop()
    }

    /** The texts [view] shows, laid out as a phone's screen lays it out. */
    private fun texts(view: View): List<String> {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 4000)
        fun walk(v: View): List<String> = when (v) {
            is TextView -> listOf(v.text.toString())
            is ViewGroup -> (0 until v.childCount).flatMap { walk(v.getChildAt(it)) }
            else -> emptyList()
        }
        return walk(view)
    }

    /** Another connection of [sessionId]: what it hears, and who joins after it. */
    private inner class Moderator(sessionId: String) {
        val hears = CopyOnWriteArrayList<IncomingSignal>()
        val joined = CopyOnWriteArrayList<Connection>()
        val session: Session = Session.Builder(app, "stub-api-key", sessionId).build().apply {
            setSignalListener { _, type, data, _ -> hears.add(IncomingSignal.createByType(type, data)) }
            setConnectionListener(object : Session.ConnectionListener {
                override fun onConnectionCreated(session: Session, connection: Connection) { joined.add(connection) }
                override fun onConnectionDestroyed(session: Session, connection: Connection) {}
            })
            connect("T1==$sessionId:subscriber:moderator")
        }
    }

    @Test
    fun theVideoListenersChatShowsTheHistoryAndTheModeratorAndSendsMessages() {
        val (activity, room) = StartSupport.signIn(server, "tcp://127.0.0.1:$port", "plain01-vid", "Alice")
        val shell = shellOf(activity)
        val screen = shell.mainScreen as FragmentAudienceAudioVideoSession
        // The video service as the system runs it, for the screen's view model to bind.
        val service = StartSupport.runService<ServiceAudienceVideo>().get()
        shadowOf(app).grantPermissions(*BaseVmSession.getPermissions(ActiveState.Audience))
        awaitTrue("video screen", passingMillis = 100) { screen.view?.isShown == true && screen.viewModel.client === service }

        val floor = room.sessions.first { it.isFloor }
        val moderator = Moderator(floor.streamSessionId)

        // The language button, the Spanish row of the shell's picker: the screen joins.
        tap(screen.binding.languageButton)
        val picker = { shell.parentFragmentManager.findFragmentByTag("MainFragment") as? LanguageSelectionDialog }
        awaitTrue("shell's picker") { picker()?.view != null }
        tapLanguageRow({ picker()!!.recyclerView }, "Spanish")
        awaitTrue("the listener on the floor", passingMillis = 100) { moderator.joined.isNotEmpty() }

        moderator.session.sendSignal("chat", """{"id":"m-1","author":"Moderator","text":"Questions are welcome","chatType":"moderator"}""")

        val chatView = openChat(shell)
        awaitTrue("history and the moderator's message in the list") {
            texts(chatView.messagesList).containsAll(listOf("Welcome to the chat", "Questions are welcome"))
        }

        chatView.input.inputEditText.setText("Hello everyone")
        tap(chatView.input.button)
        val sent = { moderator.hears.filterIsInstance<IncomingSignal.IncomingChatData>().firstOrNull { it.text == "Hello everyone" } }
        awaitTrue("sent to the moderator") { sent() != null }
        assertEquals("Alice", sent()!!.author)
        // The event's history as another of its participants reads it.
        val other = server.store().login(JsonObject().apply { addProperty("token", "plain01") })["token"] as String
        @Suppress("UNCHECKED_CAST")
        val history = (server.store().chatPage(other, 1, 50)["messages"] as Map<String, List<Map<String, Any>>>)["moderator"]!!
        assertEquals("Hello everyone", history.last()["text"])
    }

    /** The chat for the audio listener (its own handler of the listened session's signals): a moderator's message is listed. */
    @Test
    fun theAudioListenersChatShowsTheModeratorsMessage() {
        val (activity, room) = StartSupport.signIn(server, "tcp://127.0.0.1:$port", "plain01", "Alice")
        val service = StartSupport.runService<ServiceAudience>().get()
        val shell = shellOf(activity)
        val screen = shell.mainScreen as FragmentAudienceAudioSession
        shadowOf(app).grantPermissions(*BaseVmSession.getPermissions(ActiveState.Audience))
        awaitTrue("audio screen", passingMillis = 100) { screen.view?.isShown == true && screen.chatViewModel.sessionDelegate.service === service }

        // The floor language's row of the screen's language list.
        val floor = room.sessions.first { it.isFloor }
        val moderator = Moderator(floor.streamSessionId)
        tap(screen.binding.languageButton)
        tapLanguageRow({ shell.binding.loadingSessionProgress.languagesRecyclerView }, floor.language.code)
        awaitTrue("the listener on the floor", passingMillis = 100) { moderator.joined.isNotEmpty() }

        moderator.session.sendSignal("chat", """{"id":"m-2","author":"Moderator","text":"Welcome, listeners","chatType":"moderator"}""")
        val chatView = openChat(shell)
        awaitTrue("the moderator's message in the list") { "Welcome, listeners" in texts(chatView.messagesList) }
    }
}
