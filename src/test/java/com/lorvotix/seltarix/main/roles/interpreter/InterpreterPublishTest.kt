package com.lorvotix.seltarix.main.roles.interpreter

import com.lorvotix.seltarix.app.MosquittoBroker
import app.core.MuteStateDialogHandler
import app.core.PreferenceStore
import app.core.SharedPrefsHolder
import app.core.StreamBlockedDialogHandler
import com.lorvotix.seltarix.app.StartSupport
import com.lorvotix.seltarix.authorization.awaitTrue
import com.lorvotix.seltarix.datastore.models.ModelRoom
import com.lorvotix.seltarix.datastore.models.ModelSession
import com.lorvotix.seltarix.main.roles.interpreter.service.ServiceInterpreter
import com.lorvotix.seltarix.main.roles.main.MainFragment
import com.lorvotix.seltarix.app.tapLanguageRow
import com.lorvotix.seltarix.app.shellOf
import com.lorvotix.seltarix.app.StartSupport.tap
import com.opentok.android.Connection
import com.opentok.android.Session
import com.opentok.android.Stream
import com.seltarix.seltarix.R
import com.seltarix.seltarix.databinding.IncludeBottomControlPanelInterpreterBinding
import java.util.concurrent.CopyOnWriteArrayList
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.backend.BackendServer

/**
 * The interpreter from the launcher: the interpreter's token signs in, the shell shows FragmentInterpreter
 * over the bound service; its IN and OUT buttons open the shell's language list, the OUT pick connects,
 * the mic button (enabled once connected) takes it live, and a listener in the OUT language's session
 * (the OpenTok stand-in) hears it. A moderator on the floor mutes it or, in OpenTok signalling, blocks it.
 */
@RunWith(RobolectricTestRunner::class)
class InterpreterPublishTest {
    private val server = BackendServer.start(0)
    private val broker = MosquittoBroker()
    private val port = broker.port
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() {
        broker.destroy()
        server.stop()
    }

    private lateinit var shell: MainFragment
    private lateinit var screen: FragmentInterpreter
    private lateinit var room: ModelRoom
    private val controls get() = IncludeBottomControlPanelInterpreterBinding.bind(screen.requireView())

    /** Launcher, sign-in, the shell's interpreter screen; IN English and OUT [outgoing] picked in the shell's list. */
    private fun connectedInto(outgoing: String) {
        val service = StartSupport.runService<ServiceInterpreter>(create = false)
        val (activity, signedIn) = StartSupport.signIn(server, "tcp://127.0.0.1:$port", "I-plain01", "Ivan")
        room = signedIn
        service.create()
        shell = shellOf(activity)
        screen = shell.mainScreen as FragmentInterpreter
        awaitTrue("the interpreter's screen, its service bound") { screen.view != null && screen.interactionViewModel.interpreterService != null }
        tap(controls.buttonInLanguage)
        tapLanguageRow({ shell.binding.loadingSessionProgress.languagesRecyclerView }, room.sessions.first { it.isFloor }.language.name)
        tap(controls.buttonOutLanguage)
        tapLanguageRow({ shell.binding.loadingSessionProgress.languagesRecyclerView }, outgoing)
    }

    /** A listener in [session]: the streams it hears. */
    private fun listenIn(session: ModelSession): List<Stream> {
        val heard = CopyOnWriteArrayList<Stream>()
        Session.Builder(app, "stub-api-key", session.streamSessionId).build().apply {
            setSessionListener(StartSupport.sessionListener(received = { heard.add(it) }, dropped = { heard.remove(it) }))
            connect("T1==${session.streamSessionId}:listener")
        }
        return heard
    }

    /** A moderator on the floor, and the interpreter's connection there once it comes in. */
    private fun moderatorOnTheFloor(): Pair<Session, List<Connection>> {
        val floor = room.sessions.first { it.isFloor }
        val connections = CopyOnWriteArrayList<Connection>()
        val moderator = Session.Builder(app, "stub-api-key", floor.streamSessionId).build()
        moderator.setConnectionListener(object : Session.ConnectionListener {
            override fun onConnectionCreated(session: Session, connection: Connection) { connections.add(connection) }
            override fun onConnectionDestroyed(session: Session, connection: Connection) {}
        })
        moderator.connect("T1==${floor.streamSessionId}:moderator")
        return moderator to connections
    }

    /** Connected into Spanish and live (its mic button, enabled once connected): the Spanish listener's stream of Ivan, the moderator and Ivan's floor connection. */
    private fun liveInSpanish(beforeLive: () -> Unit = {}): Triple<List<Stream>, Session, Connection> {
        connectedInto("Spanish")
        val heard = listenIn(room.sessions.first { it.language.name == "Spanish" })
        val (moderator, connections) = moderatorOnTheFloor()
        awaitTrue("the interpreter heard in Spanish") { heard.isNotEmpty() && connections.isNotEmpty() }
        assertEquals("Ivan", heard.single().name)
        assertFalse("not live yet", heard.single().hasAudio())
        awaitTrue("the mic button enabled once connected") { controls.buttonMicrophone.isEnabled }
        beforeLive()
        tap(controls.buttonMicrophone)
        awaitTrue("live") { heard.single().hasAudio() }
        return Triple(heard, moderator, connections.single())
    }

    private fun dialogShows(tag: String, message: Int) = awaitTrue("the dialog ${screen.getString(message)}") {
        (screen.childFragmentManager.findFragmentByTag(tag) as? app.core.AbstractMessageDialog)?.messageText == screen.getString(message)
    }

    @Test
    fun theInterpreterGoesLiveAndTheModeratorsMuteSilencesIt() {
        val (heard, moderator, interpreter) = liveInSpanish()
        moderator.sendSignal("toggle-speaker-audio",
            """{"connectionId":"${interpreter.connectionId}","hasAudio":false,"byModerator":true}""", interpreter)
        dialogShows(MuteStateDialogHandler::class.java.name, R.string.interpreter_muted_by_moderator)
        awaitTrue("the listener no longer hears it") { !heard.single().hasAudio() }
    }

    /** In OpenTok signalling (the program's: no signalling type stored) the moderator's block is its disallowing of Ivan's streaming. */
    @Test
    fun theModeratorsBlockStopsTheInterpreter() {
        val (heard, moderator, interpreter) = liveInSpanish()
        moderator.sendSignal("update-mute-state", """{"connectionId":"${interpreter.connectionId}","canPublish":false}""", interpreter)
        dialogShows(StreamBlockedDialogHandler::class.java.name, R.string.interpreter_stream_blocked_by_moderator)
        assertFalse(controls.buttonMicrophone.isEnabled)
        awaitTrue("the listener no longer hears it") { !heard.single().hasAudio() }
    }

    /**
     * The backend hears it over MQTT (the topic "main"): going live starts the stream in the outgoing
     * session (the MQTT connect stored as connected, 1), and French picked while live hands the
     * publishing to French's session.
     */
    @Test
    fun goingLiveIsRecordedOverMqttAndFollowsTheOutgoingLanguage() {
        val backend = CopyOnWriteArrayList<String>()
        liveInSpanish {
            MqttClient("tcp://127.0.0.1:$port", "backend", MemoryPersistence()).apply {
                connect()
                subscribe("main") { _, message -> backend.add(String(message.payload)) }
            }
        }
        fun live(language: String) = room.sessions.first { it.language.name == language }.streamSessionId.let { id ->
            backend.any { JSONObject(JSONObject(it).optString("message", "{}")).optJSONArray("streams:$id")?.length() == 1 }
        }
        awaitTrue("live in Spanish") { live("Spanish") }
        assertEquals("stored connected", 1, PreferenceStore(SharedPrefsHolder(app)).connectionState)
        tap(controls.buttonOutLanguage)
        tapLanguageRow({ shell.binding.loadingSessionProgress.languagesRecyclerView }, "French")
        awaitTrue("live in French") { live("French") }
    }

    /** The OUT pick of the language listened to swaps the pair: the incoming side takes the previous outgoing one. */
    @Test
    fun pickingTheIncomingLanguageAsOutgoingSwapsThePair() {
        connectedInto("Spanish")
        val floor = room.sessions.first { it.isFloor }.language.name
        tap(controls.buttonOutLanguage)
        tapLanguageRow({ shell.binding.loadingSessionProgress.languagesRecyclerView }, floor)
        awaitTrue("IN Spanish, OUT $floor") {
            controls.buttonInLanguage.text.contains("Spanish") && controls.buttonOutLanguage.text.contains(floor)
        }
    }
}
