package com.lorvotix.seltarix.main.roles.audience

import com.lorvotix.seltarix.app.MosquittoBroker
import com.lorvotix.seltarix.authorization.awaitTrue
import android.content.Intent
import android.view.View
import app.core.LanguageSelectionDialog
import com.lorvotix.seltarix.main.ui.fragments.captions.CloseCaptionFragment
import com.lorvotix.seltarix.app.StartSupport
import com.lorvotix.seltarix.app.StartSupport.runService
import com.lorvotix.seltarix.app.StartSupport.tap
import com.lorvotix.seltarix.app.openShell
import com.lorvotix.seltarix.app.tapLanguageRow
import com.seltarix.seltarix.R
import com.lorvotix.seltarix.main.roles.audience.service.AudienceConnectionManager
import com.lorvotix.seltarix.main.roles.audience.service.ServiceAudience
import com.lorvotix.seltarix.main.roles.main.ActiveState
import com.lorvotix.seltarix.main.roles.main.MainFragment
import com.lorvotix.seltarix.main.session.BaseVmSession
import com.lorvotix.seltarix.main.ui.buttons.ButtonSubtitles
import com.opentok.android.Publisher
import com.opentok.android.Session
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.backend.BackendServer

/**
 * Listening to a language channel, from the launcher through the session shell (openShell):
 * the audio screen's own buttons and the shell's language list, over the real service (as the
 * system runs it) and the OpenTok stand-in, where a second participant publishes into each channel.
 */
@RunWith(RobolectricTestRunner::class)
class AudienceListenTest {
    private val server = BackendServer.start(0)
    private val broker = MosquittoBroker()
    private val port = broker.port
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() {
        broker.destroy()
        server.stop()
    }

    /** Another participant publishing into [sessionId]. */
    private fun publishInto(sessionId: String, name: String): Publisher {
        val publisher = Publisher.Builder(app).name(name).build()
        val session = Session.Builder(app, "stub-api-key", sessionId).build()
        session.setSessionListener(StartSupport.sessionListener(connected = { it.publish(publisher) }))
        session.connect("T1==$sessionId:publisher:$name")
        awaitTrue("$name published") { publisher.stream != null }
        return publisher
    }

    /** The shell's tab labelled [label], tapped. */
    private fun tapTab(shell: MainFragment, label: Int) {
        val tabs = shell.binding.tabLayout
        tap((0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == shell.getString(label) }.view)
    }

    /** The audio screen's Spanish channel, its captions button and the Spanish row of its captions picker: captions on, the captions tab shown. */
    private fun turnOnSpanishCaptions(shell: MainFragment): FragmentAudienceAudioSession {
        val tabs = shell.binding.tabLayout
        tapTab(shell, R.string.tab_home)
        val screen = shell.mainScreen as FragmentAudienceAudioSession
        awaitTrue("audio screen", passingMillis = 16) { screen.view?.isShown == true }
        tap(screen.binding.languageButton)
        tapLanguageRow({ shell.binding.loadingSessionProgress.languagesRecyclerView }, "es")
        awaitTrue("captions button", passingMillis = 16) { screen.binding.captionsButton.isShown }
        tap(screen.binding.captionsButton)
        tapLanguageRow({ (screen.childFragmentManager.findFragmentByTag(LanguageSelectionDialog::class.java.name) as? LanguageSelectionDialog)?.view?.findViewById(R.id.languageList) }, "es")
        awaitTrue("captions tab", passingMillis = 16) { (0 until tabs.tabCount).any { tabs.getTabAt(it)!!.text == shell.getString(R.string.tab_captions) } }
        return screen
    }

    /**
     * From the launcher: the audio screen's language button, the Spanish row of the list it opens:
     * the Spanish voice is the one stream subscribed and the button names Spanish; the button, then the
     * French row switches to the French voice.
     */
    @Test
    fun choosingAChannelSubscribesToItsStreamAndSwitchingSwitches() {
        lateinit var service: ServiceAudience
        val shell = openShell(server, "plain01", "tcp://127.0.0.1:$port") { service = runService<ServiceAudience>().get() }
        val room = shell.viewModel.preferences.cachedRoom!!
        shadowOf(app).grantPermissions(*BaseVmSession.getPermissions(ActiveState.Audience))
        tapTab(shell, R.string.tab_home)
        val screen = shell.mainScreen as FragmentAudienceAudioSession
        awaitTrue("audio screen", passingMillis = 16) { screen.view?.isShown == true }
        val subscribed = { (service.session as? AudienceConnectionManager)?.sessions?.subscribers?.keys?.toList() }
        for (language in listOf("Spanish", "French")) {
            val channel = room.sessions.first { it.language.name == language }
            val voice = publishInto(channel.streamSessionId, "$language interpreter")
            tap(screen.binding.languageButton)
            tapLanguageRow({ shell.binding.loadingSessionProgress.languagesRecyclerView }, channel.language.code)
            awaitTrue("$language stream subscribed") { subscribed() == listOf(voice.stream.streamId) }
            awaitTrue("the button names $language", passingMillis = 16) { screen.binding.languageButton.getText() == language }
        }
    }

    /** From the launcher: the audio screen's Spanish channel, then its captions button and the Spanish row of its captions picker; the shell's captions tab shows the event's sponsor banner, whose tap opens its link. */
    @Test
    fun theCaptionsTabShowsTheEventsSponsorBannerAndItOpensItsLink() {
        val shell = openShell(server, "plain01", "tcp://127.0.0.1:$port") { runService<ServiceAudience>() }
        val links = shell.viewModel.preferences.cachedRoom!!.event.sponsorLinks!!
        shadowOf(app).grantPermissions(*BaseVmSession.getPermissions(ActiveState.Audience))
        // Captions are turned on (the captions button, a language of the picker) before the sponsor data goes out.
        turnOnSpanishCaptions(shell)
        tapTab(shell, R.string.tab_captions)
        val captionsTab = shell.adapter.fragments.filterIsInstance<CloseCaptionFragment>().single()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))

        val banner = captionsTab.requireView().requireViewById<android.widget.ImageView>(com.seltarix.seltarix.R.id.imageView)
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals("https://sponsor.invalid/cc-portrait.png", banner.tag)
        tap(banner)
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(links.sponsorCaptionsURL, opened.dataString)
    }

    /** From the launcher: the audio screen's Spanish channel, its captions button and the Spanish row of its captions picker turn captions on; the captions button again turns them off: the shell's captions tab goes and the button shows Off. */
    @Test
    fun theCaptionsButtonTurnsCaptionsOffAgain() {
        StartSupport.pinPlainEvent(server)
        val shell = openShell(server, "plain01", "tcp://127.0.0.1:$port") { runService<ServiceAudience>() }
        shadowOf(app).grantPermissions(*BaseVmSession.getPermissions(ActiveState.Audience))
        val tabs = shell.binding.tabLayout
        val captionsTab = { (0 until tabs.tabCount).any { tabs.getTabAt(it)!!.text == shell.getString(R.string.tab_captions) } }
        val screen = turnOnSpanishCaptions(shell)
        assertEquals(ButtonSubtitles.Subtitles.On, screen.binding.captionsButton.currentState)

        tap(screen.binding.captionsButton)
        awaitTrue("captions tab removed", passingMillis = 16) { !captionsTab() }
        assertEquals(ButtonSubtitles.Subtitles.Off, screen.binding.captionsButton.currentState)

        // The picker again, and turned while it is shown: the activity is recreated without a crash.
        tap(screen.binding.captionsButton)
        awaitTrue("captions picker again", passingMillis = 16) { (screen.childFragmentManager.findFragmentByTag(LanguageSelectionDialog::class.java.name) as? LanguageSelectionDialog)?.dialog?.isShowing == true }
        screen.requireActivity().recreate()
        ShadowLooper.idleMainLooper()
    }
}
