package com.lorvotix.seltarix.main.roles.main

import com.lorvotix.seltarix.app.MosquittoBroker
import com.lorvotix.seltarix.authorization.awaitTrue
import android.content.res.Configuration
import android.view.KeyEvent
import androidx.navigation.fragment.NavHostFragment
import app.core.LanguageSelectionDialog
import com.lorvotix.seltarix.app.AppMainActivity
import com.lorvotix.seltarix.app.StartSupport
import com.lorvotix.seltarix.app.StartSupport.tap
import com.lorvotix.seltarix.app.chooseMode
import com.lorvotix.seltarix.app.leaveThroughToolbar
import com.lorvotix.seltarix.app.listenTo
import com.lorvotix.seltarix.app.shellOf
import com.lorvotix.seltarix.app.tapLanguageRow
import com.lorvotix.seltarix.main.ui.VideoPagerAdapter
import com.lorvotix.seltarix.core.ui.dialog.DialogExitConfirmation
import com.opentok.android.Publisher
import com.opentok.android.Session
import com.lorvotix.seltarix.authorization.ui.FragmentEnterToken
import com.lorvotix.seltarix.main.roles.audience.FragmentAudienceAudioSession
import com.lorvotix.seltarix.main.roles.audience.FragmentAudienceAudioVideoSession
import com.lorvotix.seltarix.main.roles.audience.service.AudienceConnectionManager
import com.lorvotix.seltarix.main.roles.audience.service.ServiceAudience
import com.lorvotix.seltarix.main.roles.audience.service.ServiceAudienceVideo
import com.lorvotix.seltarix.main.roles.speaker.FragmentSpeaker
import com.lorvotix.seltarix.main.roles.speaker.service.ServiceSpeaker
import com.lorvotix.seltarix.main.ui.fragments.captions.CloseCaptionFragment
import com.lorvotix.seltarix.main.ui.views.CaptioningWidget
import com.lorvotix.seltarix.main.session.BaseVmSession
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import com.seltarix.seltarix.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import stubs.backend.BackendServer

/**
 * From the start: an audience token on the login screen, the name, then audio and captions in
 * the mode selector open the session shell, which shows the audio screen for the token's role with
 * the chat tab before it (the event lets the audience chat); for a video token it shows the video
 * screen, whose language button opens the shell's picker. An event that has ended sends the
 * shell back to the login.
 */
@RunWith(RobolectricTestRunner::class)
class SessionShellTest {
    private val server = BackendServer.start(0)
    private lateinit var controller: ActivityController<AppMainActivity>

    @After
    fun stop() = server.stop()

    /**
     * Launcher, login with an audience [token], audio mode ([beforeShell] runs just before it; a video
     * token has no mode to choose), which opens the session shell; the destinations visited are recorded in [visited].
     */
    private fun startSession(visited: MutableList<Int>, token: String = "plain01", mqtt: String = "tcp://127.0.0.1:1883", beforeShell: () -> Unit = {}): NavHostFragment {
        controller = StartSupport.launch(server, mqtt)
        val host = controller.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        host.navController.addOnDestinationChangedListener { _, destination, _ -> visited.add(destination.id) }
        StartSupport.signIn(server, mqtt, token, "Alice", launched = controller)
        beforeShell()
        return chooseMode(controller.get())
    }

    @Test
    fun theAudienceSeesTheAudioScreenWithTheChatTab() {
        val host = startSession(ArrayList())
        awaitTrue("session shell") { host.childFragmentManager.primaryNavigationFragment is MainFragment }
        val shell = host.childFragmentManager.primaryNavigationFragment as MainFragment
        assertTrue(shell.mainScreen is FragmentAudienceAudioSession)
        assertEquals(listOf("Chat", "AudienceAudio"), shell.adapter.tabNames)
        val tabs = shell.binding.tabLayout
        awaitTrue("tabs") { tabs.tabCount == 2 }
        assertEquals(listOf(shell.getString(R.string.tab_chat), shell.getString(R.string.tab_home)),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }

    /** Another participant publishing into [sessionId]. */
    private fun publishInto(sessionId: String, name: String): Publisher {
        val app = RuntimeEnvironment.getApplication()
        val publisher = Publisher.Builder(app).name(name).build()
        Session.Builder(app, "stub-api-key", sessionId).build().run {
            setSessionListener(StartSupport.sessionListener(connected = { it.publish(publisher) }))
            connect("T1==$sessionId:publisher:$name")
        }
        awaitTrue("$name published") { publisher.stream != null }
        return publisher
    }

    /**
     * The video screen's language button opens the shell's picker; its French row connects the
     * listener, whose pager shows the floor's and the French streams and whose button names French;
     * the Spanish row then switches: the Spanish stream in place of the French one, the button Spanish;
     * the floor's row at last leaves the floor's stream alone.
     */
    @Test
    fun theVideoAudienceSwitchesFromFrenchToSpanish() {
        val host = startSession(ArrayList(), "plain01-vid")
        awaitTrue("session shell") { (host.childFragmentManager.primaryNavigationFragment as? MainFragment)?.view != null }
        val shell = host.childFragmentManager.primaryNavigationFragment as MainFragment
        val screen = shell.mainScreen as FragmentAudienceAudioVideoSession
        val room = shell.viewModel.preferences.cachedRoom!!
        fun channel(name: String) = room.sessions.first { it.language.name == name }
        val stage = publishInto(room.sessions.first { it.isFloor }.streamSessionId, "stage-camera")
        // The video service as the system runs it, for the screen's view model to bind; the user has granted the permissions it asks.
        StartSupport.runService<ServiceAudienceVideo>()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*BaseVmSession.getPermissions(ActiveState.Audience))
        tapTab(shell, R.string.tab_home)
        awaitTrue("video screen") { screen.view?.isShown == true && screen.viewModel.client != null }
        val pages = { (screen.binding.videoPager.adapter as VideoPagerAdapter).let { pager -> (0 until pager.itemCount).map { pager.getStreamAt(it)!!.streamId }.toSet() } }
        for (language in listOf("French", "Spanish")) {
            val signer = publishInto(channel(language).streamSessionId, "$language signer")
            tap(screen.binding.languageButton)
            pickRow({ host.childFragmentManager.findFragmentByTag("MainFragment") as? LanguageSelectionDialog }, channel(language).language.code)
            awaitTrue("$language streams shown") { pages() == setOf(stage.stream.streamId, signer.stream.streamId) }
            awaitTrue("the button names $language") { screen.binding.languageButton.getText() == language }
        }
        // Back to the floor's row: the Spanish stream leaves, the floor's stays alone.
        tap(screen.binding.languageButton)
        pickRow({ host.childFragmentManager.findFragmentByTag("MainFragment") as? LanguageSelectionDialog }, room.sessions.first { it.isFloor }.language.code)
        awaitTrue("the floor's stream alone") { pages() == setOf(stage.stream.streamId) }
    }

    /**
     * Captions turned on in the audio screen (its captions button, the Spanish row of its picker)
     * make the shell (open since it started) add its captions tab; a Spanish caption on the event's
     * captions topic (MQTT, mosquitto) shows there, then an English one once the picker's English row
     * is chosen with the tab there, and the picker's Off row removes the tab.
     */
    @Test
    fun turningCaptionsOnInTheAudioScreenAddsTheCaptionsTab() {
        val broker = MosquittoBroker()
        val port = broker.port
        try {
            // The service as the system runs it, there before the shell's screens bind it.
            lateinit var service: ServiceAudience
            val host = startSession(ArrayList(), mqtt = "tcp://127.0.0.1:$port") { service = StartSupport.runService<ServiceAudience>().get() }
            awaitTrue("session shell") { (host.childFragmentManager.primaryNavigationFragment as? MainFragment)?.view != null }
            val shell = host.childFragmentManager.primaryNavigationFragment as MainFragment
            val screen = shell.mainScreen as FragmentAudienceAudioSession
            val app = RuntimeEnvironment.getApplication()
            // The Home tab; the listener joins the Spanish channel: its language button, the Spanish row of the list it opens.
            shadowOf(app).grantPermissions(*BaseVmSession.getPermissions(ActiveState.Audience))
            tapTab(shell, R.string.tab_home)
            awaitTrue("audio screen") { screen.view?.isShown == true }
            tap(screen.binding.languageButton)
            tapLanguageRow({ shell.binding.loadingSessionProgress.languagesRecyclerView }, "es")
            awaitTrue("channel joined") { service.session != null }
            // The captions picker's row for [code] ("NONE" is its Off row).
            fun pickCaptions(code: String) {
                tapTab(shell, R.string.tab_home)
                awaitTrue("captions button", passingMillis = 16) { screen.binding.captionsButton.isShown }
                tap(screen.binding.captionsButton)
                val picker = { screen.childFragmentManager.findFragmentByTag(LanguageSelectionDialog::class.java.name) as? LanguageSelectionDialog }
                pickRow(picker, code)
            }
            pickCaptions("es")
            aSpanishCaptionShowsInTheCaptionsTab(shell, port)
            // English chosen while the tab is there: the tab takes its captions.
            pickCaptions("en")
            val widget = shell.adapter.fragments.filterIsInstance<CloseCaptionFragment>().single().requireView().requireViewById<CaptioningWidget>(R.id.captioningWidget)
            val captioner = MqttClient("tcp://127.0.0.1:$port", "host", MemoryPersistence()).apply { connect() }
            val eventId = shell.viewModel.preferences.cachedRoom!!.event.id
            awaitTrue("English caption in the tab") {
                captioner.publish("captions_${eventId}_en", """{"eventId":"$eventId","text":"Hello everyone","language":"en","type":"FINAL","speaker":"Host"}""".toByteArray(), 1, false)
                "Hello everyone" in widget.captions
            }
            captioner.disconnect()

            pickCaptions("NONE")
            // The shell takes the page out half a second later (its clock moves on here).
            awaitTrue("captions tab removed", passingMillis = 100) { "CloseCaptioning" !in shell.adapter.tabNames && shell.adapter.fragments.none { it is CloseCaptionFragment } }
        } finally {
            broker.destroy()
        }
    }

    /** The row for [code] of the language picker [picker] brings. */
    private fun pickRow(picker: () -> LanguageSelectionDialog?, code: String) =
        tapLanguageRow({ picker()?.view?.findViewById(R.id.languageList) }, code)

    /** The shell's tab labelled [label]. */
    private fun tapTab(shell: MainFragment, label: Int) {
        val tabs = shell.binding.tabLayout
        awaitTrue("tab") { (0 until tabs.tabCount).any { tabs.getTabAt(it)!!.text == shell.getString(label) } }
        tap((0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == shell.getString(label) }.view)
    }

    /**
     * Spanish captions chosen before the host greeted: the host's hello makes the service ask it for them;
     * the shell adds its captions tab; shown, it takes a Spanish caption the host publishes on the event's captions topic.
     */
    private fun aSpanishCaptionShowsInTheCaptionsTab(shell: MainFragment, port: Int) {
        val eventId = shell.viewModel.preferences.cachedRoom!!.event.id
        val onMain = java.util.concurrent.CopyOnWriteArrayList<String>()
        val captioner = MqttClient("tcp://127.0.0.1:$port", "host", MemoryPersistence()).apply { connect() }
        captioner.subscribe("main", 1) { _, m -> onMain.add(String(m.payload)) }
        awaitTrue("Spanish captions asked for") {
            captioner.publish("/topic/event.audience.$eventId", """{"type":"HELLO"}""".toByteArray(), 1, false)
            onMain.any { "FETCH_CAPTIONS" in it && "\\\"es\\\"" in it }
        }
        tapTab(shell, R.string.tab_captions)
        val captionsTab = { shell.adapter.fragments.filterIsInstance<CloseCaptionFragment>().single() }
        awaitTrue("captions tab shown", passingMillis = 16) { captionsTab().view?.isShown == true }

        val widget = captionsTab().requireView().requireViewById<CaptioningWidget>(R.id.captioningWidget)
        awaitTrue("Spanish caption in the tab") {
            captioner.publish("captions_${eventId}_es", """{"eventId":"$eventId","text":"Hola a todos","language":"es","type":"FINAL","speaker":"Host"}""".toByteArray(), 1, false)
            "Hola a todos" in widget.captions
        }
        captioner.disconnect()
    }

    /** The video screen's Spanish captions (chosen with its captions label in fullscreen, while it listens) show in the shell's captions tab. */
    @Test
    fun theVideoScreensCaptionsShowInTheCaptionsTab() {
        val broker = MosquittoBroker()
        val port = broker.port
        try {
            val host = startSession(ArrayList(), "plain01-vid", "tcp://127.0.0.1:$port")
            awaitTrue("session shell") { (host.childFragmentManager.primaryNavigationFragment as? MainFragment)?.view != null }
            val shell = host.childFragmentManager.primaryNavigationFragment as MainFragment
            val screen = shell.mainScreen as FragmentAudienceAudioVideoSession
            val app = RuntimeEnvironment.getApplication()
            val service = StartSupport.runService<ServiceAudienceVideo>().get()
            shadowOf(app).grantPermissions(*BaseVmSession.getPermissions(ActiveState.Audience))
            tapTab(shell, R.string.tab_home)
            awaitTrue("video screen") { screen.view?.isShown == true && screen.viewModel.client === service }
            // The listener joins the French channel: the language button, the French row of the shell's picker.
            tap(screen.binding.languageButton)
            pickRow({ host.childFragmentManager.findFragmentByTag("MainFragment") as? LanguageSelectionDialog }, "fr")
            awaitTrue("listening") { service.session != null && service.getWebSocketClient().isConnected() }
            // In fullscreen its captions label opens the shell's captions picker; the Spanish row.
            tap(screen.binding.fullscreenButton)
            tap(screen.binding.captionLanguageLabel)
            pickRow({ shell.parentFragmentManager.findFragmentByTag("MainFragment") as? LanguageSelectionDialog }, "es")
            aSpanishCaptionShowsInTheCaptionsTab(shell, port)
        } finally {
            broker.destroy()
        }
    }

    /** A speaker's token shows the speaker's screen; the app going to the background and back (the shell's stop events on the channels it shares with the screen) leaves it standing, also when its view is made again, and so does turning the device. */
    @Test
    fun theSpeakersScreenOutlastsTheAppGoingToTheBackground() {
        StartSupport.runService<ServiceSpeaker>()
        val host = startSession(ArrayList(), "S-plain01")
        awaitTrue("speaker screen") { ((host.childFragmentManager.primaryNavigationFragment as? MainFragment)?.mainScreen as? FragmentSpeaker)?.view != null }
        val shell = host.childFragmentManager.primaryNavigationFragment as MainFragment
        // A back press asks to leave; the back key closes the question, which stays closed when the app comes back.
        controller.get().onBackPressedDispatcher.onBackPressed()
        val confirm = { shell.mainScreen.childFragmentManager.fragments.filterIsInstance<DialogExitConfirmation>().firstOrNull()?.dialog }
        awaitTrue("exit confirmation") { confirm()?.isShowing == true }
        confirm()!!.window!!.decorView.run { listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) } }
        ShadowLooper.idleMainLooper()
        assertFalse("exit confirmation closed", confirm()?.isShowing == true)
        controller.pause().stop()
        ShadowLooper.idleMainLooper()
        controller.start().resume()
        assertFalse("the closed exit confirmation shows again", confirm()?.isShowing == true)
        // The page's view made again, as the pager makes it: its observers are on the shell's channels now.
        shell.childFragmentManager.beginTransaction().detach(shell.mainScreen).commitNow()
        shell.childFragmentManager.beginTransaction().attach(shell.mainScreen).commitNow()
        ShadowLooper.idleMainLooper()
        // The device turned, as the system tells the shell.
        shell.onConfigurationChanged(Configuration(shell.resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE })
        ShadowLooper.idleMainLooper()
    }

    /** The host ended the event after the sign-in; the shell's check of the token fails and it leaves for the login. */
    @Test
    fun anEndedEventSendsTheShellBackToTheLogin() {
        val visited = ArrayList<Int>()
        val host = startSession(visited) { server.store().endEvent("evt-plain") }
        awaitTrue("login") { visited.last() == R.id.login }
        assertEquals(R.id.mainFragment, visited[visited.size - 2])
        assertTrue(host.childFragmentManager.primaryNavigationFragment is FragmentEnterToken)
    }

    /**
     * After a first session of the run (a listener's, left through the toolbar's leave), the
     * listener signs in again, taps the Home tab and the Spanish row of its language list; the host
     * logs it out (LOGOUT_FROM_SESSION on the event's MQTT topic, mosquitto, not retained): the shell
     * leaves for the login with the logout log.
     */
    @Test
    fun aForcedLogoutSendsTheListenerBackToTheLogin() {
        val broker = MosquittoBroker()
        val port = broker.port
        try {
            val mqtt = "tcp://127.0.0.1:$port"
            controller = StartSupport.launch(server, mqtt)
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*BaseVmSession.getPermissions(ActiveState.Audience))
            // [name] signs in with the audience token and listens to Spanish: the Home tab, the language button, the Spanish row.
            fun listen(name: String): MainFragment {
                val activity = StartSupport.signIn(server, mqtt, "plain01", name, launched = controller).first
                val service = StartSupport.runService<ServiceAudience>().get()
                val shell = shellOf(activity)
                tapTab(shell, R.string.tab_home)
                awaitTrue("audio screen") { shell.mainScreen.view?.isShown == true }
                listenTo(shell, "es")
                awaitTrue("listening") { service.session is AudienceConnectionManager && service.webSocketClient.isConnected() }
                return shell
            }
            leaveThroughToolbar(listen("Bob"))
            val host = listen("Alice").parentFragment as NavHostFragment
            ShadowLooper.idleMainLooper()
            MqttClient(mqtt, "host", MemoryPersistence()).run {
                connect()
                publish("/topic/event.audience.evt-plain", """{"type":"LOGOUT_FROM_SESSION"}""".toByteArray(), 1, false)
                disconnect()
            }
            awaitTrue("login") { host.childFragmentManager.primaryNavigationFragment is FragmentEnterToken }
            awaitTrue("logout log") { server.store().logs("evt-plain").any { it["kind"] == "logout" && "Alice" in it["body"].toString() } }
        } finally {
            broker.destroy()
        }
    }
}
