package com.lorvotix.seltarix.main.roles.interpreter

import androidx.lifecycle.ViewModelProvider
import com.lorvotix.seltarix.app.AppMainActivity
import com.lorvotix.seltarix.app.StartSupport
import com.lorvotix.seltarix.authorization.awaitTrue
import com.lorvotix.seltarix.datastore.models.ModelRoom
import com.lorvotix.seltarix.datastore.models.ModelSession
import com.lorvotix.seltarix.main.roles.interpreter.interaction.InterpreterViewModel
import com.lorvotix.seltarix.main.roles.interpreter.service.ServiceInterpreter
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import app.core.PreferenceStore
import app.core.SharedPrefsHolder
import app.core.LanguagesChangedDialog
import app.core.StreamBlockedDialogHandler
import app.core.UiEvent
import com.seltarix.seltarix.R
import com.seltarix.seltarix.databinding.FragmentMainBinding
import com.seltarix.seltarix.databinding.IncludeBottomControlPanelInterpreterBinding
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.robolectric.shadows.ShadowLooper
import com.opentok.android.Connection
import com.opentok.android.OpentokError
import com.opentok.android.Session
import com.opentok.android.Stream
import java.net.ServerSocket
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.backend.BackendServer

/**
 * J15 interpreter: signed in from the launcher with an interpreter token, the wired view model
 * bound to the real service. Choosing the outgoing language connects; the interpreter's stream
 * reaches a listener in that language's session (the OpenTok stand-in), and the microphone button
 * turns what it publishes on and off. A moderator's mute, signalled in the floor session, reaches
 * the view model.
 */
@RunWith(RobolectricTestRunner::class)
class InterpreterPublishTest {
    private val server = BackendServer.start(0)
    private val port = ServerSocket(0).use { it.localPort }
    private val broker = ProcessBuilder("mosquitto", "-p", port.toString()).redirectErrorStream(true).start()
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: AppMainActivity

    @After
    fun stop() {
        broker.destroy()
        server.stop()
    }

    /** Signed in from the launcher with the interpreter token; the view model bound to the service. */
    private fun signedIn(): Pair<ModelRoom, InterpreterViewModel> {
        // The service as the system runs it; the view model binds it.
        val controller = StartSupport.runService<ServiceInterpreter>(create = false)
        val (signedIn, room) = StartSupport.signIn(server, "tcp://127.0.0.1:$port", "I-plain01", "Ivan")
        activity = signedIn
        val service = controller.create().get()
        val vm = ViewModelProvider(activity)[InterpreterViewModel::class.java]
        awaitTrue { vm.interpreterService === service }

        return room to vm
    }

    /** A listener in [session]: the streams it hears. */
    private fun listenIn(session: ModelSession): List<Stream> {
        val heard = CopyOnWriteArrayList<Stream>()
        val listener = Session.Builder(app, "stub-api-key", session.streamSessionId).build()
        listener.setSessionListener(object : Session.SessionListener {
            override fun onConnected(session: Session) {}
            override fun onDisconnected(session: Session) {}
            override fun onStreamReceived(session: Session, stream: Stream) { heard.add(stream) }
            override fun onStreamDropped(session: Session, stream: Stream) { heard.remove(stream) }
            override fun onError(session: Session, error: OpentokError) {}
        })
        listener.connect("T1==${session.streamSessionId}:listener")
        return heard
    }

    @Test
    fun goingLivePublishesIntoTheOutgoingLanguagesSession() {
        val (room, vm) = signedIn()
        // A listener in the Spanish session.
        val spanish = room.sessions.first { it.language.name == "Spanish" }
        val heard = listenIn(spanish)

        // Incoming stays the floor language; choosing Spanish as outgoing connects.
        assertTrue(vm.findSessionForLanguage(vm.incomingLanguage())!!.isFloor)
        vm.updateOutgoingLanguage(vm.outgoingLanguages.first { it.langCode == spanish.language.code })
        awaitTrue { heard.isNotEmpty() }
        val stream = heard.single()
        assertEquals("Ivan", stream.name)
        assertFalse("not live yet: nothing heard", stream.hasAudio())

        // The microphone button goes live, and again mutes.
        vm.onMicButtonClick()
        awaitTrue { stream.hasAudio() }
        vm.onMicButtonClick()
        awaitTrue { !stream.hasAudio() }
    }

    @Test
    fun moderatorsMuteSignalReachesTheInterpreter() {
        val (room, vm) = signedIn()
        // A moderator in the floor session sees the interpreter's connection come in.
        val floor = room.sessions.first { it.isFloor }
        val connections = CopyOnWriteArrayList<Connection>()
        val moderator = Session.Builder(app, "stub-api-key", floor.streamSessionId).build()
        moderator.setConnectionListener(object : Session.ConnectionListener {
            override fun onConnectionCreated(session: Session, connection: Connection) { connections.add(connection) }
            override fun onConnectionDestroyed(session: Session, connection: Connection) {}
        })
        moderator.connect("T1==${floor.streamSessionId}:moderator")
        vm.updateOutgoingLanguage(vm.outgoingLanguages.first { it.langCode != floor.language.code })
        awaitTrue { connections.isNotEmpty() }

        // The moderator mutes the interpreter: the signal reaches the view model's alerts.
        val interpreter = connections.single()
        moderator.sendSignal("toggle-speaker-audio",
            """{"connectionId":"${interpreter.connectionId}","hasAudio":false,"byModerator":true}""", interpreter)
        awaitTrue { vm.alertEvents.value == UiEvent.AudioMuted }
    }

    /**
     * The interpreter's publishing, as the backend hears it over MQTT (OpenTok signalling, the topic
     * "main"): going live starts the stream in the outgoing session, and a new outgoing language
     * while live hands the publishing over to that language's session.
     */
    @Test
    fun goingLiveIsRecordedOverMqttAndFollowsTheOutgoingLanguage() {
        val (room, vm) = signedIn()
        val backend = CopyOnWriteArrayList<String>()
        MqttClient("tcp://127.0.0.1:$port", "backend", MemoryPersistence()).apply {
            connect()
            subscribe("main") { _, message -> backend.add(String(message.payload)) }
        }
        val (spanish, french) = listOf("Spanish", "French").map { name -> room.sessions.first { it.language.name == name } }
        fun live(session: ModelSession) = backend.any {
            JSONObject(JSONObject(it).optString("message", "{}")).optJSONArray("streams:${session.streamSessionId}")?.length() == 1
        }
        vm.updateOutgoingLanguage(vm.outgoingLanguages.first { it.langCode == spanish.language.code })
        awaitTrue("the interpreter's state over MQTT") { backend.any { it.contains(spanish.streamSessionId) } }
        vm.onMicButtonClick()
        awaitTrue("live in Spanish") { live(spanish) }
        vm.updateOutgoingLanguage(vm.outgoingLanguages.first { it.langCode == french.language.code })
        awaitTrue("live in French") { live(french) }
    }

    /**
     * J15 block: in WebSocket signalling the moderator's block comes over MQTT on the user's topic
     * (a payload without a connection id); FragmentInterpreter, as the shell shows it, shows it as
     * its dialog and turns its mic button off, and a listener hears the live interpreter's audio stop; the moderator's language switch shows in its dialog.
     */
    @Test
    fun aModeratorsBlockOverMqttShowsOnTheInterpretersScreen() {
        val (room, _) = signedIn()
        val storage = PreferenceStore(SharedPrefsHolder(app))
        storage.prefs.getPreferences().edit().putString("PREFS_SIGNALING_TYPE", "websocket").commit()
        val userTopic = storage.userId ?: "interpreter-7".also { storage.setUserId(it) }
        val shell = FragmentMainBinding.inflate(activity.layoutInflater)
        activity.addContentView(shell.root, ViewGroup.LayoutParams(-1, -1))
        val screen = FragmentInterpreter.newInstance(shell.containerFragmentSession, shell.loadingSessionProgress,
            shell.logicIndicatorAudioOnly, MutableLiveData(), MutableLiveData())
        ShadowLooper.idleMainLooper()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        val vm = screen.interactionViewModel
        awaitTrue("service bound") { vm.interpreterService != null }
        val spanish = room.sessions.first { it.language.name == "Spanish" }
        val heard = listenIn(spanish)
        vm.updateOutgoingLanguage(vm.outgoingLanguages.first { it.langCode == spanish.language.code })
        awaitTrue("the interpreter heard in Spanish") { heard.isNotEmpty() }
        vm.onMicButtonClick()
        awaitTrue("live") { heard.single().hasAudio() }

        // The moderator's block, kept on the user's topic until the interpreter's MQTT client subscribes.
        val moderator = MqttClient("tcp://127.0.0.1:$port", "moderator", MemoryPersistence()).apply {
            connect()
            publish(userTopic, ("{\"type\":\"SWITCH_STREAM_BLOCK\",\"timestamp\":1,\"data\":{\"initiatorRole\":\"UI_MODERATOR\"," +
                "\"sessionId\":\"${spanish.streamSessionId}\",\"block\":true}}").toByteArray(), 1, true)
        }
        awaitTrue("the block dialog") {
            (screen.childFragmentManager.findFragmentByTag(StreamBlockedDialogHandler::class.java.name) as? StreamBlockedDialogHandler)
                ?.messageText == screen.getString(R.string.interpreter_stream_blocked_by_moderator)
        }
        assertFalse(IncludeBottomControlPanelInterpreterBinding.bind(screen.requireView()).buttonMicrophone.isEnabled)
        awaitTrue("the block stops what is published") { !heard.single().hasAudio() }

        // The moderator switches the outgoing language to French: the screen tells it in its dialog.
        moderator.publish(userTopic, ("{\"type\":\"SWITCH_USER_LANGS\",\"timestamp\":2,\"data\":{\"initiatorWebSocketSessionId\":\"m\"," +
            "\"incomingLanguage\":\"en\",\"outgoingLanguage\":\"fr\"}}").toByteArray(), 1, false)
        awaitTrue("the languages dialog") {
            (screen.childFragmentManager.findFragmentByTag(LanguagesChangedDialog::class.java.name) as? LanguagesChangedDialog)
                ?.messageText == screen.getString(R.string.interpreter_languages_changed_by_moderator, "ENGLISH", "FRENCH")
        }
    }
}
