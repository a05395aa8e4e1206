package com.lorvotix.seltarix.main.roles.translator

import com.lorvotix.seltarix.app.MosquittoBroker
import android.Manifest
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.navigation.fragment.NavHostFragment
import com.lorvotix.seltarix.app.StartSupport
import com.lorvotix.seltarix.authorization.ui.FragmentTranslatorModeSelector
import com.lorvotix.seltarix.datastore.models.UserRole
import com.lorvotix.seltarix.main.roles.main.MainFragment
import com.lorvotix.seltarix.main.roles.translator.audio.ConsecutiveState
import com.lorvotix.seltarix.rtc.integration.audio.AdvancedAudioDevice
import com.opentok.android.AudioDeviceManager
import com.opentok.android.Publisher
import com.opentok.android.Session
import com.opentok.android.Stream
import com.seltarix.seltarix.R
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.ContinuationInterceptor
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioTrack
import stubs.backend.BackendServer

/**
 * Time passes, a few tasks at a time (the speaking screen animates without end), until [condition]
 * holds, for at most ten seconds. Compose's state changes are announced as its global snapshot
 * manager does (its dispatcher is bound to the first test's main thread frames).
 */
internal fun awaitTasks(what: String, timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMs
    val looper = shadowOf(Looper.getMainLooper())
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
        Snapshot.sendApplyNotifications()
        repeat(20) { if (looper.nextScheduledTaskTime.toMillis() > 0) looper.runOneTask() }
        Thread.sleep(10)
    }
}

/**
 * Compose keeps one frame dispatcher for the main thread (AndroidUiDispatcher.Main, made by the first
 * test that composed); a test that ends with a frame pending (the speaking screen animates without
 * end) leaves it waiting for a frame that Robolectric's reset drops, and no later screen recomposes.
 * These tests start and end with it on the present frames and nothing pending.
 */
internal fun renewComposeFrames() {
    fun set(owner: Any, name: String, value: Any) = owner.javaClass.getDeclaredField(name).run { isAccessible = true; set(owner, value) }
    val main = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
    set(main, "choreographer", Choreographer.getInstance())
    set(main, "handler", Handler(Looper.getMainLooper()))
    set(main, "scheduledTrampolineDispatch", false)
    set(main, "scheduledFrameDispatch", false)
    set(AndroidUiDispatcher.Main[MonotonicFrameClock]!!, "choreographer", Choreographer.getInstance())
}

/** A Compose tree laid out as a 1080x1920 frame (this window is not drawn here): its texts, and a tap on a shown, enabled node by its text or description. */
@OptIn(ExperimentalComposeUiApi::class)
internal class ComposeScreen(private val root: () -> View, private val compose: () -> ViewRootForTest) {
    fun nodes(): List<SemanticsNode> {
        root().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root().layout(0, 0, 1080, 1920)
        compose().measureAndLayoutForTest()
        return compose().semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
    }

    fun texts() = nodes().flatMap { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }

    fun tap(text: String) {
        fun node() = nodes().firstOrNull { n ->
            (n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == text } || text in n.config.getOrElse(SemanticsProperties.ContentDescription) { emptyList() }) &&
                SemanticsActions.OnClick in n.config && SemanticsProperties.Disabled !in n.config && n.boundsInRoot.top < 1920 && n.boundsInRoot.bottom > 0
        }
        awaitTasks("$text shown and enabled in ${texts()}") { node() != null }
        node()!!.config[SemanticsActions.OnClick].action!!.invoke()
    }
}

/**
 * The translator from the launcher: the translator's token and name on the login screen (the
 * stand-in's user status UI_TRANSLATOR makes the room the translator's), [mode] ("Captions only")
 * and Connect on the translator mode selector, the shell's FragmentTranslator over the bound
 * ServiceTranslator, "I speak" English and "You speak" Spanish.
 */
@OptIn(ExperimentalComposeUiApi::class)
internal fun openTranslator(server: BackendServer, mqttUrl: String, token: String = "T-plain01", mode: String = "Captions only"): Triple<FragmentTranslator, ComposeScreen, ServiceTranslator> {
    renewComposeFrames()
    val service = StartSupport.runService<ServiceTranslator>(create = false)
    // The microphone permission, as the user allowed it before.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
    val (activity, room) = StartSupport.signIn(server, mqttUrl, token, "Tom")
    assertEquals(UserRole.TRANSLATOR, room.userRole)
    val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    val current = { host.childFragmentManager.primaryNavigationFragment }
    awaitTasks("translator mode selector") { current() is FragmentTranslatorModeSelector }
    val modes = ComposeScreen({ current()!!.requireView() }, { (current()!!.requireView() as ViewGroup).getChildAt(0) as ViewRootForTest })
    modes.tap(mode)
    modes.tap("Connect")
    awaitTasks("session shell") { current() is MainFragment }
    val screen = (current() as MainFragment).mainScreen as FragmentTranslator
    service.create()
    awaitTasks("translator screen") { screen.view != null && screen.viewModel.service === service.get() }
    val translator = ComposeScreen({ activity.window.decorView }, { screen.requireView().findViewById<ViewGroup>(R.id.compose_view)!!.getChildAt(0) as ViewRootForTest })
    awaitTasks("I speak") { "I speak" in translator.texts() }
    translator.tap("English")
    translator.tap("OK")
    awaitTasks("You speak") { "You speak" in translator.texts() }
    translator.tap("Spanish")
    translator.tap("OK")
    awaitTasks("the pair") { "You speak" !in translator.texts() && translator.texts().containsAll(listOf("English", "Spanish")) }
    return Triple(screen, translator, service.get())
}

/**
 * From the launcher (openTranslator): the picked languages are remembered; the translator's
 * speak button publishes its voice into the Spanish session (a Spanish listener hears it), and a
 * translation sent on the event's Spanish captions topic shows in the Spanish pane.
 */
@RunWith(RobolectricTestRunner::class)
class TranslatorScreenTest {
    private val server = BackendServer.start(0)
    private val broker = MosquittoBroker()
    private val port = broker.port
    private val app = RuntimeEnvironment.getApplication()

    private var screen: FragmentTranslator? = null

    @After
    fun stop() {
        // The speaking screen's endless animation ends with this test (its activity outlives it under Robolectric).
        screen?.view?.findViewById<ComposeView>(R.id.compose_view)?.disposeComposition()
        renewComposeFrames()
        broker.destroy()
        server.stop()
    }

    /** A listener in the session of the event's language [code] (OpenTok stand-in): the streams it receives. */
    private fun listen(code: String) = CopyOnWriteArrayList<Stream>().also { heard ->
        val sessionId = screen!!.viewModel.room.sessions.first { it.language.code == code }.streamSessionId
        Session.Builder(app, "stub-api-key", sessionId).build().apply {
            setSessionListener(StartSupport.sessionListener(received = { heard.add(it) }))
            connect("T1==$sessionId:subscriber:$code-listener")
        }
    }

    @Test
    fun theTranslatorSpeaksIntoSpanishAndSeesTheTranslation() {
        val (screen, translator, service) = openTranslator(server, "tcp://127.0.0.1:$port")
        this.screen = screen
        assertTrue(screen.speakViewModel.getRecentLanguages1().contains("en"))
        val room = screen.viewModel.room
        awaitTasks("floor session") { service.connectionManager?.sessionId == room.sessions.first { it.isFloor }.streamSessionId }

        // A listener in Spanish hears the translator speak (its English tap: the Spanish lane is live).
        val heard = listen("es")
        translator.tap("English")
        awaitTasks("the translator's voice in Spanish") { heard.any { it.hasAudio() } }

        // The captioner keeps sending its line (the translator's MQTT client subscribes once it has connected).
        val captioner = MqttClient("tcp://127.0.0.1:$port", "captioner", MemoryPersistence()).apply { connect() }
        val line = """{"eventId":"${room.event.id}","text":"Hola a todos","language":"es","type":"FINAL","speaker":"Host"}""".toByteArray()
        awaitTasks("the translation shown") {
            captioner.publish("captions_${room.event.id}_es", line, 1, false)
            screen.secondCaptioningWidget?.captions.orEmpty().contains("Hola a todos")
        }
    }

    /**
     * On a phone (the 1080x1920 frame at 420dpi: 411dp wide, its longer side past 600dp): the
     * phone's face-to-face layout, the "You speak" language's pane on top (turned to the other
     * person) and the "I speak" language's below it; the tablet's puts the "I speak" language on top.
     */
    @Test
    @Config(qualifiers = "420dpi")
    fun aPhoneGetsThePhonesFaceToFaceLayout() {
        val (screen, translator, _) = openTranslator(server, "tcp://127.0.0.1:$port")
        this.screen = screen
        fun label(text: String) = translator.nodes().first { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == text } }.boundsInRoot
        val (english, spanish) = label("English") to label("Spanish")
        assertTrue("Spanish $spanish above English $english", spanish.bottom <= english.top)
    }

    /**
     * Consecutive mode from the launcher: on the event with the consecutiveTranslation toggle
     * (T-cons01) the translator picks "Consecutive"; the session's audio (another party publishing
     * into the translator's session) is held while the translator talks (the English tap: the
     * screen's BUFFERING), and played back on the device once they stop (the second tap: PLAYING,
     * the device's track plays the buffer), after which the cycle is IDLE again. A listener in the
     * Spanish session hears the translator while it talks, and its stream is silent after the second tap;
     * the Spanish taps put the voice into the English session.
     */
    @Test
    fun consecutiveModeHoldsTheSessionsSpeechWhileTheTranslatorTalksAndPlaysItAfter() {
        val (screen, translator, service) = openTranslator(server, "tcp://127.0.0.1:$port", "T-cons01", "Consecutive")
        this.screen = screen
        val state = { screen.speakViewModel.state.value }
        awaitTasks("consecutive mode") { state().isConsecutiveMode && service.consecutiveController != null && service.connectionManager != null }
        val incoming = service.connectionManager!!.sessionId
        val other = Publisher.Builder(app).name("other-party").build()
        Session.Builder(app, "stub-api-key", incoming).build().apply {
            setSessionListener(StartSupport.sessionListener(connected = { it.publish(other) }))
            connect("T1==$incoming:publisher:other-party")
        }
        awaitTasks("the translator subscribed") { service.connectionManager!!.subscribers.isNotEmpty() }
        val heard = listen("es")
        val device = AudioDeviceManager.getAudioDevice() as AdvancedAudioDevice
        val played = AtomicInteger()
        val track = ShadowAudioTrack.OnAudioDataWrittenListener { _, data, _ -> if (device.playbackSource != null) played.addAndGet(data.size) }
        ShadowAudioTrack.addAudioDataListener(track)
        try {
            assertEquals(ConsecutiveState.IDLE, state().consecutiveState)
            translator.tap("English")
            awaitTasks("buffering while the translator talks") { state().consecutiveState == ConsecutiveState.BUFFERING && service.consecutiveController!!.audioBuffer.bufferedMs.value >= 300 }
            awaitTasks("the translator's voice in Spanish") { heard.any { it.hasAudio() } }
            translator.tap("English")
            awaitTasks("the held speech played") { state().consecutiveState == ConsecutiveState.PLAYING && played.get() > 0 }
            awaitTasks("idle once played") { state().consecutiveState == ConsecutiveState.IDLE }
            assertEquals(SpeakTarget.None, state().activeSpeakTarget)
            assertTrue(heard.none { it.hasAudio() })

            // The other way round: the Spanish tap puts the voice into the English session.
            val heardInEnglish = listen("en")
            translator.tap("Spanish")
            awaitTasks("the translator's voice in English") { heardInEnglish.any { it.name != "other-party" && it.hasAudio() } }
            assertTrue(heard.none { it.hasAudio() })
            translator.tap("Spanish")
            awaitTasks("idle after the Spanish cycle") { state().consecutiveState == ConsecutiveState.IDLE }
        } finally {
            ShadowAudioTrack.removeAudioDataListener(track)
        }
    }
}
