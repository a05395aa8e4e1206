package com.lorvotix.seltarix.main.roles.translator

import android.content.ComponentName
import android.content.Intent
import android.view.View
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.lifecycle.ViewModelProvider
import com.lorvotix.seltarix.app.AppMainActivity
import com.lorvotix.seltarix.app.StartSupport
import com.lorvotix.seltarix.authorization.interaction.vm.VmEnterToken
import com.lorvotix.seltarix.authorization.ui.VmTranslatorModeSelector
import com.lorvotix.seltarix.datastore.models.ModelRoom
import com.lorvotix.seltarix.datastore.models.TranslatorMode
import com.lorvotix.seltarix.datastore.models.UserRole
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.backend.BackendServer

/**
 * J18 through the translator screen: signed in from the launcher, the translator picks captions-only
 * on the mode selector; FragmentTranslator shows the language selection, the two picks ("I speak"
 * English, "You speak" Spanish) open the translator screen with the pair, and the captions-only
 * room connects the bound ServiceTranslator to the floor session.
 */
@RunWith(RobolectricTestRunner::class)
class TranslatorScreenTest {
    private val server = BackendServer.start(0)
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() = server.stop()

    private fun awaitTrue(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    @Test
    fun captionsOnlyModeShowsTheSelectionThenThePairAndJoinsTheFloor() {
        StartSupport.pointAppAt(server)
        val activity = Robolectric.buildActivity(AppMainActivity::class.java, StartSupport.launcherIntent()).setup().get()
        val login = ViewModelProvider(activity)[VmEnterToken::class.java]
        login.submitToken("plain01")
        awaitTrue("name request") { login.resultLiveData.value != null && login.resultLiveData.value !is ModelRoom }
        login.loginToEventNoMfa("plain01", "Alice", null)
        awaitTrue("room") { login.resultLiveData.value is ModelRoom }
        // The stand-in issues no translator token: the room as VmEnterToken's TRANSLATOR branch leaves it.
        val room = (login.resultLiveData.value as ModelRoom).apply { userRole = UserRole.TRANSLATOR }

        val modes = ViewModelProvider(activity)[VmTranslatorModeSelector::class.java]
        modes.setMode(TranslatorMode.CAPTIONS_ONLY)
        modes.onConnect(room)
        ShadowLooper.idleMainLooper()

        val intent = Intent(app, ServiceTranslator::class.java)
        val service = Robolectric.buildService(ServiceTranslator::class.java, intent).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(app, ServiceTranslator::class.java), service.onBind(intent))

        val screen = FragmentTranslator()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        val root = { screen.requireView().findViewById<android.view.ViewGroup>(com.seltarix.seltarix.R.id.compose_view)!!.getChildAt(0) as ViewRootForTest }
        // The screen as a frame lays it out (this window is not drawn here).
        fun nodes() = screen.requireView().run {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
            root().semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
        }
        fun texts() = nodes().flatMap { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }
        fun click(text: String) {
            val node: SemanticsNode = nodes().firstOrNull { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == text } && SemanticsActions.OnClick in n.config } ?: error("no $text to click in ${texts()}")
            node.config[SemanticsActions.OnClick].action!!.invoke()
        }

        awaitTrue("I speak") { "I speak" in texts() }
        click("English")
        click("OK")
        awaitTrue("You speak") { "You speak" in texts() }
        click("Spanish")
        click("OK")

        awaitTrue("translator screen") { screen.speakViewModel.state.value.isSelectionComplete && "You speak" !in texts() }
        assertTrue(texts().toString(), texts().containsAll(listOf("English", "Spanish")))
        assertEquals("en", screen.viewModel.selectedIncomingLangInfo?.langCode)
        assertEquals("es", screen.viewModel.selectedOutgoingLangInfo?.langCode)

        val floor = room.sessions.first { it.isFloor }
        awaitTrue("floor session") { service.connectionManager?.sessionId == floor.streamSessionId }
        assertTrue(service.isStarted())
    }
}
