package com.lorvotix.seltarix.main.roles.audience

import com.lorvotix.seltarix.authorization.awaitTrue
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.core.LanguageListAdapter
import app.core.LanguageSelectionDialog
import com.lorvotix.seltarix.main.ui.fragments.captions.CloseCaptionFragment
import app.core.StreamDescriptionEvent
import com.lorvotix.seltarix.app.StartSupport
import com.lorvotix.seltarix.app.StartSupport.runService
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.main.roles.audience.interaction.AudienceAudioViewModel
import com.lorvotix.seltarix.main.roles.audience.interaction.AudienceSessionViewModel
import com.lorvotix.seltarix.main.roles.audience.service.AudienceConnectionManager
import com.lorvotix.seltarix.main.roles.audience.service.ServiceAudience
import com.lorvotix.seltarix.main.roles.audience.service.ServiceAudienceVideo
import com.lorvotix.seltarix.main.roles.main.ActiveState
import com.lorvotix.seltarix.main.session.BaseVmSession
import com.lorvotix.seltarix.main.ui.languages.HolderLanguage
import com.seltarix.seltarix.databinding.FragmentMainBinding
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import com.opentok.android.Publisher
import com.opentok.android.Session
import java.net.ServerSocket
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.backend.BackendServer

/**
 * J11/J12 listening to a language channel. The app starts from the launcher and signs in with an
 * audience token (the login view model the activity's factory builds); the audience view model is
 * the one the activity's factory builds, bound to the real service. A second participant (the
 * OpenTok stand-in) publishes into each channel's session.
 */
@RunWith(RobolectricTestRunner::class)
class AudienceListenTest {
    private val server = BackendServer.start(0)
    private val port = ServerSocket(0).use { it.localPort }
    private val broker = ProcessBuilder("mosquitto", "-p", port.toString()).redirectErrorStream(true).start()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() {
        broker.destroy()
        server.stop()
    }

    /** Launcher, then the sign-in with [token]: the room the login fetched is cached for the session. */
    private fun signIn(token: String) = StartSupport.signIn(server, "tcp://127.0.0.1:$port", token, "Alice")

    /** Another participant publishing into [sessionId]. */
    private fun publishInto(sessionId: String, name: String): Publisher {
        val publisher = Publisher.Builder(app).name(name).build()
        val session = Session.Builder(app, "stub-api-key", sessionId).build()
        session.setSessionListener(StartSupport.sessionListener(connected = { it.publish(publisher) }))
        session.connect("T1==$sessionId:publisher:$name")
        awaitTrue("$name published") { publisher.stream != null }
        return publisher
    }

    @Test
    fun choosingAChannelSubscribesToItsStreamAndSwitchingSwitches() {
        val (activity, room) = signIn("plain01")
        val service = runService<ServiceAudience>().get()
        val vm = ViewModelProvider(activity)[AudienceSessionViewModel::class.java]
        awaitTrue("service bound") { vm.sessionDelegate.service === service }

        val spanish = room.sessions.first { it.language.name == "Spanish" }
        val french = room.sessions.first { it.language.name == "French" }
        val spanishVoice = publishInto(spanish.streamSessionId, "es-interpreter")
        val frenchVoice = publishInto(french.streamSessionId, "fr-interpreter")

        // As the screen's handleLanguageSelection does: a connected session switches, otherwise it connects.
        fun choose(code: String) = vm.getLanguages().first { it.langCode == code }.let {
            vm.selectedIncomingLangInfo = it
            if (vm.isServiceRunning) vm.setLanguage(it) else vm.connect()
        }
        choose(spanish.language.code)
        val manager = { service.session as AudienceConnectionManager }
        awaitTrue("Spanish stream subscribed") { service.session != null && spanishVoice.stream.streamId in manager().sessions.subscribers }
        assertEquals(listOf(spanishVoice.stream.streamId), manager().sessions.subscribers.keys.toList())

        choose(french.language.code)
        awaitTrue("French stream subscribed") { frenchVoice.stream.streamId in manager().sessions.subscribers }
        assertEquals(listOf(frenchVoice.stream.streamId), manager().sessions.subscribers.keys.toList())
    }

    /** J11 auto volume: once it is switched on, the listened channel's audio level is the service's level. */
    @Test
    fun autoVolumeMakesTheChannelsAudioLevelTheServicesLevel() {
        val (activity, room) = signIn("plain01")
        val service = runService<ServiceAudience>().get()
        val vm = ViewModelProvider(activity)[AudienceSessionViewModel::class.java]
        awaitTrue("service bound") { vm.sessionDelegate.service === service }
        val spanish = room.sessions.first { it.language.name == "Spanish" }
        val voice = publishInto(spanish.streamSessionId, "es-interpreter")
        vm.selectedIncomingLangInfo = vm.getLanguages().first { it.langCode == spanish.language.code }
        vm.connect()
        awaitTrue("Spanish stream subscribed") { (service.session as? AudienceConnectionManager)?.sessions?.subscribers?.contains(voice.stream.streamId) == true }
        val clock = shadowOf(android.os.Looper.getMainLooper())
        clock.idleFor(java.time.Duration.ofSeconds(1))
        assertEquals(0f, service.stateFlow().value)
        // The settings' auto volume switch, as the audio screen's settings handler (InterpreterEventHandler) hands it on.
        vm.client!!.setAutoVolumeEnabled(true)
        awaitTrue("the channel's level") { clock.idleFor(java.time.Duration.ofMillis(200)); service.stateFlow().value > 0f }
    }

    /** J12 auto volume: the floor's level is the video service's level only once auto volume is on (the listened channel's always is). */
    @Test
    fun autoVolumeAddsTheFloorsAudioLevelToTheVideoServicesLevel() {
        val (activity, room) = signIn("plain01-vid")
        val service = runService<ServiceAudienceVideo>().get()
        val vm = ViewModelProvider(activity)[AudienceAudioViewModel::class.java]
        val shown = CopyOnWriteArrayList<Any>()
        vm.sessionEvents.observeForever { if (it is StreamDescriptionEvent) shown.add(it) }
        publishInto(room.sessions.first { it.isFloor }.streamSessionId, "stage-camera")
        awaitTrue("service bound") { service.events.subscriptionCount.value == 2 }
        vm.selectedIncomingLangInfo = vm.getLanguages().first { it.langCode == room.sessions.first { it.language.name == "Spanish" }.language.code }
        vm.connect()
        awaitTrue("the floor's stream") { shown.isNotEmpty() }
        val clock = shadowOf(android.os.Looper.getMainLooper())
        clock.idleFor(java.time.Duration.ofSeconds(1))
        assertEquals(0f, service.stateFlow().value)
        vm.client!!.setAutoVolumeEnabled(true)
        awaitTrue("the floor's level") { clock.idleFor(java.time.Duration.ofMillis(200)); service.stateFlow().value > 0f }
    }

    @Test
    fun theAudioScreensLanguageListChoosesTheChannel() {
        val (activity, room) = signIn("plain01")
        val service = runService<ServiceAudience>().get()
        val spanish = room.sessions.first { it.language.name == "Spanish" }
        val spanishVoice = publishInto(spanish.streamSessionId, "es-interpreter")
        shadowOf(app).grantPermissions(*BaseVmSession.getPermissions(ActiveState.Audience))

        // The screen as the shell (MainFragment) shows it: the shell's toolbar, language list and channels.
        val shell = FragmentMainBinding.inflate(activity.layoutInflater)
        activity.addContentView(shell.root, ViewGroup.LayoutParams(-1, -1))
        val screen = FragmentAudienceAudioSession().apply {
            toolbar = shell.containerFragmentSession
            languageList = shell.loadingSessionProgress
            settingsEventData = MutableLiveData()
            tabEventData = MutableLiveData()
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        awaitTrue("service bound") { screen.chatViewModel.sessionDelegate.service === service }

        // The language button opens the list; the Spanish row is picked.
        screen.binding.languageButton.performClick()
        val list = shell.loadingSessionProgress
        assertEquals(View.VISIBLE, list.visibility)
        val rows = list.languagesRecyclerView
        // The rows as a frame lays them out (the shell's pages are not drawn here).
        fun layOut() = rows.run {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 4000)
        }
        layOut()
        val languages = (rows.adapter as LanguageListAdapter).languages.map { it as LanguageInfo }
        val row = { rows.findViewHolderForAdapterPosition(languages.indexOfFirst { it.langCode == spanish.language.code }) as HolderLanguage }
        row().itemView.performClick()
        val manager = { service.session as AudienceConnectionManager }
        awaitTrue("Spanish stream subscribed") { service.session != null && spanishVoice.stream.streamId in manager().sessions.subscribers }
        assertEquals(listOf(spanishVoice.stream.streamId), manager().sessions.subscribers.keys.toList())

        // The list marks Spanish as the chosen channel.
        layOut()
        assertEquals(spanish.language.code, list.lastSelectedLanguage?.langCode)
        assertEquals(spanish.language.code, screen.chatViewModel.selectedIncomingLangInfo?.langCode)
        assertEquals("Spanish", row().languageName.text.toString())
        assertEquals(View.VISIBLE, row().checkmark.visibility)
        // The connected channel shows on the language button; the French row then switches to it.
        awaitTrue("language button shows Spanish") { screen.binding.languageButton.getText() == "Spanish" }
        val french = room.sessions.first { it.language.name == "French" }
        val frenchVoice = publishInto(french.streamSessionId, "fr-interpreter")
        (rows.findViewHolderForAdapterPosition(languages.indexOfFirst { it.langCode == french.language.code }) as HolderLanguage).itemView.performClick()
        awaitTrue("French stream subscribed") { frenchVoice.stream.streamId in manager().sessions.subscribers }
        awaitTrue("language button shows French") { screen.binding.languageButton.getText() == "French" }
    }
    /**
     * J19 from the audio screen: a message sent in its chat (the activity's VmChat, as the chat tab
     * sends it) goes out as a chat signal on the listened floor session and reaches another
     * connection of that session, which reads it as its messenger does.
     */
    @Test
    fun theAudioScreensChatMessageReachesTheSessionsOtherConnections() {
        val (activity, room) = signIn("plain01")
        val service = runService<ServiceAudience>().get()
        val floor = room.sessions.first { it.isFloor }
        val received = CopyOnWriteArrayList<IncomingSignal>()
        Session.Builder(app, "stub-api-key", floor.streamSessionId).build().apply {
            setSignalListener { _, type, data, _ -> received.add(IncomingSignal.createByType(type, data)) }
            connect("T1==${floor.streamSessionId}:subscriber:moderator")
        }
        val screen = FragmentAudienceAudioSession().apply {
            settingsEventData = MutableLiveData()
            tabEventData = MutableLiveData()
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        awaitTrue("service bound") { screen.chatViewModel.sessionDelegate.service === service }
        screen.chatViewModel.selectedIncomingLangInfo = screen.chatViewModel.getLanguages().first { it.langCode == floor.language.code }
        screen.chatViewModel.connect()
        awaitTrue("floor connected") { screen.chatViewModel.isConnected }

        screen.viewChatModel.sendChatMessage("Hello from the audience", "moderator")
        awaitTrue("chat received") { received.any { it is IncomingSignal.IncomingChatData } }
        val chat = received.filterIsInstance<IncomingSignal.IncomingChatData>().single()
        assertEquals("Hello from the audience", chat.text)
        assertEquals("Alice", chat.author)
    }

    @Test
    fun theCaptionsTabShowsTheEventsSponsorBannerAndItOpensItsLink() {
        val (activity, room) = signIn("plain01")
        runService<ServiceAudience>()
        val links = room.event.sponsorLinks!!

        // The audio screen and the captions tab as the shell shows them, on the shell's one tab channel.
        val shell = FragmentMainBinding.inflate(activity.layoutInflater)
        activity.addContentView(shell.root, ViewGroup.LayoutParams(-1, -1))
        val captionsTab = CloseCaptionFragment()
        @Suppress("UNCHECKED_CAST")
        val screen = FragmentAudienceAudioSession().apply {
            toolbar = shell.containerFragmentSession
            languageList = shell.loadingSessionProgress
            settingsEventData = MutableLiveData()
            tabEventData = captionsTab.tabEvents as MutableLiveData<Any>
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).add(android.R.id.content, captionsTab).commitNow()

        // Captions are turned on (the captions button, a language of the picker) before the sponsor data goes out.
        screen.binding.captionsButton.performClick()
        ShadowLooper.idleMainLooper()
        val picker = screen.childFragmentManager.findFragmentByTag(LanguageSelectionDialog::class.java.name) as LanguageSelectionDialog
        picker.recyclerView.run {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 4000)
            val languages = (adapter as LanguageListAdapter).languages.map { it as LanguageInfo }
            findViewHolderForAdapterPosition(languages.indexOfFirst { it.langCode == "es" })!!.itemView.performClick()
        }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))

        val banner = captionsTab.requireView().requireViewById<android.widget.ImageView>(com.seltarix.seltarix.R.id.imageView)
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals("https://sponsor.invalid/cc-portrait.png", banner.tag)
        banner.performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(links.sponsorCaptionsURL, opened.dataString)
    }
}
