package com.lorvotix.seltarix.main.roles.captions

import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.core.LanguagesListEvent
import app.core.AppComponent
import app.core.LanguageListAdapter
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.main.ui.languages.WidgetLanguageList
import com.lorvotix.seltarix.main.ui.views.CaptioningWidget
import com.seltarix.seltarix.R
import com.seltarix.seltarix.databinding.FragmentMainBinding
import com.lorvotix.seltarix.app.AppMainActivity
import com.lorvotix.seltarix.app.SeltarixApp
import com.lorvotix.seltarix.app.StartSupport
import com.lorvotix.seltarix.authorization.awaitTrue
import com.lorvotix.seltarix.authorization.interaction.vm.VmEnterToken
import com.lorvotix.seltarix.authorization.ui.AppMode
import com.lorvotix.seltarix.authorization.ui.VmCaptionsModeSelector
import com.lorvotix.seltarix.datastore.models.ModelRoom
import com.lorvotix.seltarix.datastore.models.UserRole
import com.lorvotix.seltarix.main.roles.captions.interaction.VmCaptions
import com.lorvotix.seltarix.main.roles.captions.service.ServiceCaptioning
import com.lorvotix.seltarix.main.ui.fragments.chats.VmChat
import androidx.navigation.fragment.NavHostFragment
import app.core.SurveyConfirmationDialog
import com.lorvotix.seltarix.core.ui.dialog.DialogExitConfirmation
import com.lorvotix.seltarix.authorization.ui.FragmentCaptionsModeSelector
import com.lorvotix.seltarix.authorization.ui.FragmentEnterToken
import com.lorvotix.seltarix.main.roles.main.MainFragment
import com.seltarix.seltarix.databinding.FragmentEnterTokenBinding
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import com.opentok.android.Connection
import com.opentok.android.Session
import com.lorvotix.seltarix.subtitles.TextSubtitle
import java.net.ServerSocket
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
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
 * J13 captions only, from the launcher: sign-in with the captions token and the captions mode (the
 * login and mode view models the activity's factory builds), then VmCaptions from the same wiring
 * (SwitchingProvider case 9) over the bound ServiceCaptioning, MQTT on a real broker (mosquitto).
 * The event's caption languages are offered; choosing one (as the captions screen does: the service's
 * changeLanguage) asks the host for its captions (FETCH_CAPTIONS on main) and subscribes its topic; a
 * caption published there reaches the view model's captions; switching moves to the other topic.
 * The captions-only screen itself (FragmentCaptionsSolo), as the shell shows it for the captions
 * role: its language list offers the caption languages and a caption of the chosen one is shown.
 */
@RunWith(RobolectricTestRunner::class)
class CaptionsOnlyTest {
    private val server = BackendServer.start(0)
    private val port = ServerSocket(0).use { it.localPort }
    private val broker = ProcessBuilder("mosquitto", "-p", port.toString()).redirectErrorStream(true).start()

    @After
    fun stop() {
        broker.destroy()
        server.stop()
    }

    private val url = "tcp://127.0.0.1:$port"

    /** Launcher, sign-in with the captions token and the captions mode: the activity and its room. */
    private fun signIn(): Pair<AppMainActivity, ModelRoom> {
        Thread.sleep(300)
        StartSupport.pointAppAt(server, url)
        val activity = Robolectric.buildActivity(AppMainActivity::class.java, StartSupport.launcherIntent()).setup().get()
        val models = ViewModelProvider(activity)

        val login = models[VmEnterToken::class.java]
        login.submitToken("C-plain01")
        awaitTrue { login.resultLiveData.value != null }
        login.loginToEventNoMfa("C-plain01", "Carol", null)
        awaitTrue { login.resultLiveData.value is ModelRoom }
        // The captions token's mode selector: captions only.
        val mode = models[VmCaptionsModeSelector::class.java]
        mode.setMode(AppMode.CAPTIONS)
        mode.onConnect()
        assertEquals(VmCaptionsModeSelector.Navigation.ToCaptions, runBlocking { mode.eventFlow.first() })
        val store = ((activity.application as SeltarixApp).generatedComponent() as AppComponent).storageProvider.get()
        val room = store.cachedRoom
        assertEquals(UserRole.CAPTIONS_ONLY, room.userRole)
        return activity to room
    }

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
        connect()
        subscribe("main", 1, IMqttMessageListener { _, m -> onMain.add(String(m.payload)) })
    }

    private fun MqttClient.caption(room: ModelRoom, lang: String, text: String) = publish(
        "captions_${room.event.id}_$lang",
        """{"eventId":"${room.event.id}","text":"$text","language":"$lang","type":"FINAL","speaker":"Host"}""".toByteArray(), 1, false,
    )

    @Test
    fun captionsOfTheChosenLanguageArrive() {
        val (activity, room) = signIn()
        val models = ViewModelProvider(activity)
        val onMain = CopyOnWriteArrayList<String>()
        val host = host(onMain)
        val service = runService(activity)

        val vm = models[VmCaptions::class.java]
        val offered = vm._languageEvents.value as LanguagesListEvent
        val spanish = offered.languages.first { it.langCode == "es" }
        awaitTrue { onMain.any { "HELLO" in it } }

        // The screen's choice of a caption language.
        vm.connect()
        awaitTrue { vm.isServiceRunning }
        service.changeLanguage(spanish)
        vm.addRecentLanguage(spanish)
        awaitTrue { onMain.any { "FETCH_CAPTIONS" in it && "\\\"es\\\"" in it } }

        val captions = CopyOnWriteArrayList<Any>()
        vm.languagesData.observeForever { captions.add(it) }
        fun caption(lang: String, text: String) = host.caption(room, lang, text)
        awaitTrue { caption("es", "Hola a todos"); captions.isNotEmpty() }
        val first = captions.first() as TextSubtitle
        assertEquals(listOf("Hola a todos", "Host", "es"), listOf(first.text, first.speaker, first.language))

        service.changeLanguage(offered.languages.first { it.langCode == "en" })
        awaitTrue { caption("en", "Hello everyone"); captions.any { (it as? TextSubtitle)?.text == "Hello everyone" } }
        captions.clear()
        caption("es", "Ya no")
        caption("en", "Still here")
        awaitTrue { captions.isNotEmpty() }
        assertTrue(captions.none { (it as? TextSubtitle)?.language == "es" })
        host.disconnect()
    }

    @Test
    fun theCaptionsScreenShowsACaptionOfTheChosenLanguage() {
        val (activity, room) = signIn()
        val onMain = CopyOnWriteArrayList<String>()
        val host = host(onMain)
        runService(activity)

        // The screen as the shell (MainFragment) shows it for the captions role, with the shell's toolbar.
        val shell = FragmentMainBinding.inflate(activity.layoutInflater)
        activity.addContentView(shell.root, ViewGroup.LayoutParams(-1, -1))
        val screen = FragmentCaptionsSolo().apply { toolbar = shell.containerFragmentSession }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        // Its view model has bound the service, which greets the host.
        awaitTrue { onMain.any { "HELLO" in it } }

        // Its language list offers the event's caption languages; the Spanish row is picked.
        val list = screen.requireView().requireViewById<WidgetLanguageList>(R.id.captioningLanguageList)
        assertEquals(View.VISIBLE, list.visibility)
        val rows = list.languagesRecyclerView
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 4000)
        val languages = (rows.adapter as LanguageListAdapter).languages.map { it as LanguageInfo }
        rows.findViewHolderForAdapterPosition(languages.indexOfFirst { it.langCode == "es" })!!.itemView.performClick()
        awaitTrue { onMain.any { "FETCH_CAPTIONS" in it && "\\\"es\\\"" in it } }

        val widget = screen.requireView().requireViewById<CaptioningWidget>(R.id.captioningWidget)
        awaitTrue { host.caption(room, "es", "Hola a todos"); "Hola a todos" in widget.captions }
        assertEquals(View.GONE, list.visibility)
        host.disconnect()
    }

    @Test
    fun theCaptionsScreensChatMessageGoesOutOnTheFloorSession() {
        val (activity, room) = signIn()
        val onMain = CopyOnWriteArrayList<String>()
        val host = host(onMain)
        runService(activity)
        // Another connection of the event's floor session hears its chat signals and the captions client joining.
        val floor = room.sessions.first { it.isFloor }
        val received = CopyOnWriteArrayList<IncomingSignal>()
        var joined = false
        Session.Builder(activity, "stub-api-key", floor.streamSessionId).build().apply {
            setSignalListener { _, type, data, _ -> received.add(IncomingSignal.createByType(type, data)) }
            setConnectionListener(object : Session.ConnectionListener {
                override fun onConnectionCreated(session: Session, connection: Connection) { joined = true }
                override fun onConnectionDestroyed(session: Session, connection: Connection) {}
            })
            connect("T1==${floor.streamSessionId}:subscriber:moderator")
        }
        val shell = FragmentMainBinding.inflate(activity.layoutInflater)
        activity.addContentView(shell.root, ViewGroup.LayoutParams(-1, -1))
        val screen = FragmentCaptionsSolo().apply { toolbar = shell.containerFragmentSession }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        awaitTrue { onMain.any { "HELLO" in it } }
        ViewModelProvider(screen)[VmCaptions::class.java].connect()
        awaitTrue("floor joined") { joined }

        // The chat tab's message (the activity's VmChat), as the screen hears it.
        ViewModelProvider(activity)[VmChat::class.java].sendChatMessage("Hello from the captions", "moderator")
        awaitTrue("chat received") { received.any { it is IncomingSignal.IncomingChatData } }
        val chat = received.filterIsInstance<IncomingSignal.IncomingChatData>().single()
        assertEquals(listOf("Hello from the captions", "Carol"), listOf(chat.text, chat.author))
        host.disconnect()
    }

    /** J26: the shell's back press (BackPressDelegate over the screen's VmCaptions) offers the event's survey for UI_CAPTIONING. */
    @Test
    fun leavingTheCaptionsScreenOffersTheCaptionsSurvey() {
        StartSupport.pointAppAt(server, url)
        val activity = Robolectric.buildActivity(AppMainActivity::class.java, StartSupport.launcherIntent()).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val screen = { host.childFragmentManager.primaryNavigationFragment!! }
        val login = FragmentEnterTokenBinding.bind(screen().requireView())
        login.etEnterToken.setText("C-plain01")
        login.btnConnect.performClick()
        awaitTrue("name") { login.etEnterToken2.visibility == View.VISIBLE }
        login.etEnterToken2.setText("Carol")
        login.btnConnect2.performClick()
        awaitTrue("mode selector") { screen() is FragmentCaptionsModeSelector }
        (screen() as FragmentCaptionsModeSelector).viewModel.run { setMode(AppMode.CAPTIONS); onConnect() }
        awaitTrue("session shell") { screen() is MainFragment }
        val shell = screen() as MainFragment
        runService(activity)
        (shell.binding.viewPager2.getChildAt(0) as androidx.recyclerview.widget.RecyclerView).scrollToPosition(1)
        awaitTrue("captions screen") { (shell.mainScreen as? FragmentCaptionsSolo)?.view != null }

        // A back press asks to leave (the screen always confirms); its OK stops the session and offers the survey.
        activity.onBackPressedDispatcher.onBackPressed()
        val confirm = { shell.mainScreen.childFragmentManager.fragments.filterIsInstance<DialogExitConfirmation>().firstOrNull() }
        awaitTrue("exit confirmation") { confirm()?.view != null }
        confirm()!!.requireView().findViewById<View>(R.id.btnOk)!!.performClick()
        val offer = { shell.mainScreen.childFragmentManager.fragments.filterIsInstance<SurveyConfirmationDialog>().firstOrNull() }
        awaitTrue("survey offer") { offer()?.view != null }
        offer()!!.requireView().findViewById<View>(R.id.btnOk)!!.performClick()
        awaitTrue("login") { screen() is FragmentEnterToken }
        assertEquals("https://survey.invalid/captions", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun anEventUpdateReloadsTheCaptionsScreensEvent() {
        val (activity, room) = signIn()
        val onMain = CopyOnWriteArrayList<String>()
        val host = host(onMain)
        runService(activity)
        val shell = FragmentMainBinding.inflate(activity.layoutInflater)
        activity.addContentView(shell.root, ViewGroup.LayoutParams(-1, -1))
        val screen = FragmentCaptionsSolo().apply { toolbar = shell.containerFragmentSession }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        awaitTrue { onMain.any { "HELLO" in it } }
        val vm = ViewModelProvider(screen)[VmCaptions::class.java]
        vm.connect()
        val before = vm.room
        // The host's EVENT_UPDATED on the event's audience topic: the screen fetches the room again.
        awaitTrue("event reloaded") {
            host.publish("/topic/event.audience.${room.event.id}", """{"type":"EVENT_UPDATED"}""".toByteArray(), 1, false)
            vm.room !== before
        }
        host.disconnect()
    }
}
