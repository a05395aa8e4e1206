package com.lorvotix.seltarix.main.roles.captions

import com.lorvotix.seltarix.app.MosquittoBroker
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.core.LanguagesListEvent
import app.core.LanguageSelectionDialog
import com.lorvotix.seltarix.main.ui.languages.WidgetLanguageList
import com.lorvotix.seltarix.main.ui.views.CaptioningWidget
import com.seltarix.seltarix.R
import com.lorvotix.seltarix.app.AppMainActivity
import com.lorvotix.seltarix.app.StartSupport
import com.lorvotix.seltarix.app.StartSupport.tap
import com.lorvotix.seltarix.app.tapText
import com.lorvotix.seltarix.app.showRoleScreen
import com.lorvotix.seltarix.app.openChat
import com.lorvotix.seltarix.app.tapLanguageRow
import com.lorvotix.seltarix.authorization.awaitTrue
import com.lorvotix.seltarix.datastore.models.ModelRoom
import com.lorvotix.seltarix.main.roles.captions.interaction.VmCaptions
import com.lorvotix.seltarix.main.roles.captions.service.ServiceCaptioning
import androidx.navigation.fragment.NavHostFragment
import app.core.SurveyConfirmationDialog
import com.lorvotix.seltarix.core.ui.dialog.DialogExitConfirmation
import com.lorvotix.seltarix.authorization.ui.FragmentCaptionsModeSelector
import com.lorvotix.seltarix.authorization.ui.FragmentEnterToken
import com.lorvotix.seltarix.main.roles.main.MainFragment
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import com.opentok.android.Connection
import com.opentok.android.Session
import com.lorvotix.seltarix.subtitles.TextSubtitle
import java.util.concurrent.CopyOnWriteArrayList
import org.eclipse.paho.client.mqttv3.IMqttMessageListener
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer

/**
 * Captions only, from the launcher: the captions token typed into the login, the captions mode,
 * then the shell's captions-only screen (FragmentCaptionsSolo, its VmCaptions from the wiring) over
 * the bound ServiceCaptioning, MQTT on a real broker (mosquitto). Its language list offers the
 * event's caption languages; a row asks the host for that language's captions (FETCH_CAPTIONS on
 * main) and subscribes its topic, whose captions show; the language label offers the others again.
 */
@RunWith(RobolectricTestRunner::class)
class CaptionsOnlyTest {
    private val server = BackendServer.start(0)
    private val broker = MosquittoBroker()
    private val port = broker.port

    @After
    fun stop() {
        broker.destroy()
        server.stop()
    }

    private val url = "tcp://127.0.0.1:$port"

    /** The service as the system runs it; binding it (as the view model does) hands out its binder. */
    private fun runService(activity: AppMainActivity): ServiceCaptioning {
        val intent = Intent(activity, ServiceCaptioning::class.java)
        val service = Robolectric.buildService(ServiceCaptioning::class.java, intent).create().get()
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(activity, ServiceCaptioning::class.java), service.onBind(intent))
        return service
    }

    /** The host side of the event on the same broker, with what it hears on main. */
    private fun host(onMain: MutableList<String>) = MqttClient(url, "host", MemoryPersistence()).apply {
        awaitTrue("broker") { runCatching { connect() }.isSuccess }
        subscribe("main", 1, IMqttMessageListener { _, m -> onMain.add(String(m.payload)) })
    }

    private fun MqttClient.caption(room: ModelRoom, lang: String, text: String) = publish(
        "captions_${room.event.id}_$lang",
        """{"eventId":"${room.event.id}","text":"$text","language":"$lang","type":"FINAL","speaker":"Host"}""".toByteArray(), 1, false,
    )

    /** Launcher, the captions token typed into the login, the captions mode: the shell showing the captions-only screen. */
    private fun openCaptionsScreen(): Pair<MainFragment, FragmentCaptionsSolo> {
        val activity = StartSupport.signIn(server, url, "C-plain01", "Carol").first
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val screen = { host.childFragmentManager.primaryNavigationFragment!! }
        awaitTrue("mode selector") { (screen() as? FragmentCaptionsModeSelector)?.view != null }
        (screen() as FragmentCaptionsModeSelector).run {
            tapText(requireView(), getString(R.string.mode_captions_only))
            tapText(requireView(), getString(R.string.connect))
        }
        awaitTrue("session shell") { screen() is MainFragment }
        val shell = screen() as MainFragment
        runService(activity)
        showRoleScreen(shell)
        return shell to shell.mainScreen as FragmentCaptionsSolo
    }

    /**
     * The captions-only screen from the launcher: its list's English row asks the host for English
     * captions (FETCH_CAPTIONS on main), which show; the language label then offers the event's
     * caption languages, and its Spanish row moves the screen to the Spanish captions.
     */
    @Test
    fun theCaptionsViewerSwitchesFromEnglishToSpanishCaptions() {
        val onMain = CopyOnWriteArrayList<String>()
        val host = host(onMain)
        val (shell, screen) = openCaptionsScreen()
        val room = shell.viewModel.preferences.cachedRoom!!
        val widget = screen.requireView().requireViewById<CaptioningWidget>(R.id.captioningWidget)
        tapLanguageRow({ screen.requireView().requireViewById<WidgetLanguageList>(R.id.captioningLanguageList).languagesRecyclerView }, "en")
        awaitTrue("English captions asked for") { onMain.any { "FETCH_CAPTIONS" in it && "\\\"en\\\"" in it } }
        awaitTrue("English caption") { host.caption(room, "en", "Hello everyone"); "Hello everyone" in widget.captions }

        val label = screen.requireView().requireViewById<TextView>(R.id.currentLanguageLabel)
        tap(label)
        val sheet = { shell.childFragmentManager.findFragmentByTag("ModalBottomSheet") as? LanguageSelectionDialog }
        awaitTrue("language sheet") { sheet()?.view != null }
        tapLanguageRow({ sheet()?.recyclerView }, "es")
        awaitTrue("Spanish captions asked for") { onMain.any { "FETCH_CAPTIONS" in it && "\\\"es\\\"" in it } }
        awaitTrue("Spanish caption") { host.caption(room, "es", "Hola a todos"); "Hola a todos" in widget.captions }
        assertEquals("Spanish", label.text.toString())
        // The English topic is left: its next line does not come, the Spanish one after it does.
        host.caption(room, "en", "Not any more")
        awaitTrue("next Spanish caption") { host.caption(room, "es", "Y ahora"); "Y ahora" in widget.captions }
        assertTrue("Not any more" !in widget.captions)
        host.disconnect()
    }

    /** In the captions-only shell: the Chat tab's message, typed and sent, goes out on the event's floor session. */
    @Test
    fun theCaptionsScreensChatMessageGoesOutOnTheFloorSession() {
        val onMain = CopyOnWriteArrayList<String>()
        val host = host(onMain)
        val (shell, screen) = openCaptionsScreen()
        val room = shell.viewModel.preferences.cachedRoom!!
        // Another connection of the event's floor session hears its chat signals and the captions client joining.
        val floor = room.sessions.first { it.isFloor }
        val received = CopyOnWriteArrayList<IncomingSignal>()
        var joined = false
        Session.Builder(shell.requireContext(), "stub-api-key", floor.streamSessionId).build().apply {
            setSignalListener { _, type, data, _ -> received.add(IncomingSignal.createByType(type, data)) }
            setConnectionListener(object : Session.ConnectionListener {
                override fun onConnectionCreated(session: Session, connection: Connection) { joined = true }
                override fun onConnectionDestroyed(session: Session, connection: Connection) {}
            })
            connect("T1==${floor.streamSessionId}:subscriber:moderator")
        }
        awaitTrue { onMain.any { "HELLO" in it } }
        // Its list's English row connects the screen.
        tapLanguageRow({ screen.requireView().requireViewById<WidgetLanguageList>(R.id.captioningLanguageList).languagesRecyclerView }, "en")
        awaitTrue("floor joined") { joined }

        val chat = openChat(shell)
        chat.input.inputEditText.setText("Hello from the captions")
        tap(chat.input.button)
        awaitTrue("chat received") { received.any { it is IncomingSignal.IncomingChatData } }
        val message = received.filterIsInstance<IncomingSignal.IncomingChatData>().single()
        assertEquals(listOf("Hello from the captions", "Carol"), listOf(message.text, message.author))
        host.disconnect()
    }

    /** The shell's back press (BackPressDelegate over the screen's VmCaptions) offers the event's survey for UI_CAPTIONING. */
    @Test
    fun leavingTheCaptionsScreenOffersTheCaptionsSurvey() {
        val shell = openCaptionsScreen().first
        val activity = shell.requireActivity()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val screen = { host.childFragmentManager.primaryNavigationFragment!! }

        // A back press asks to leave (the screen always confirms); its OK stops the session and offers the survey.
        activity.onBackPressedDispatcher.onBackPressed()
        val confirm = { shell.mainScreen.childFragmentManager.fragments.filterIsInstance<DialogExitConfirmation>().firstOrNull() }
        awaitTrue("exit confirmation") { confirm()?.view != null }
        tap(confirm()!!.requireView().findViewById<View>(R.id.btnOk)!!)
        val offer = { shell.mainScreen.childFragmentManager.fragments.filterIsInstance<SurveyConfirmationDialog>().firstOrNull() }
        awaitTrue("survey offer") { offer()?.view != null }
        tap(offer()!!.requireView().findViewById<View>(R.id.btnOk)!!)
        awaitTrue("login") { screen() is FragmentEnterToken }
        assertEquals("https://survey.invalid/captions", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun anEventUpdateReloadsTheCaptionsScreensEvent() {
        val onMain = CopyOnWriteArrayList<String>()
        val host = host(onMain)
        val (shell, screen) = openCaptionsScreen()
        val room = shell.viewModel.preferences.cachedRoom!!
        awaitTrue { onMain.any { "HELLO" in it } }
        // Its list's English row connects the screen.
        tapLanguageRow({ screen.requireView().requireViewById<WidgetLanguageList>(R.id.captioningLanguageList).languagesRecyclerView }, "en")
        val vm = ViewModelProvider(screen)[VmCaptions::class.java]
        val before = vm.room
        // The host's EVENT_UPDATED on the event's audience topic: the screen fetches the room again.
        awaitTrue("event reloaded") {
            host.publish("/topic/event.audience.${room.event.id}", """{"type":"EVENT_UPDATED"}""".toByteArray(), 1, false)
            vm.room !== before
        }
        host.disconnect()
    }
}
