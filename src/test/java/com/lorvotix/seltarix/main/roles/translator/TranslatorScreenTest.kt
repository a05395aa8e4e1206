package com.lorvotix.seltarix.main.roles.translator

import android.content.ComponentName
import android.content.Intent
import android.view.View
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.core.IncomingLanguageChange
import app.core.LanguagePickerEvent
import com.lorvotix.seltarix.app.AppMainActivity
import com.lorvotix.seltarix.app.StartSupport
import com.lorvotix.seltarix.authorization.interaction.vm.VmEnterToken
import com.lorvotix.seltarix.authorization.ui.VmTranslatorModeSelector
import com.lorvotix.seltarix.datastore.models.ModelRoom
import com.lorvotix.seltarix.datastore.models.TranslatorMode
import com.lorvotix.seltarix.datastore.models.UserRole
import com.lorvotix.seltarix.core.ui.dialog.DialogExitConfirmation
import com.lorvotix.seltarix.main.ui.delegates.attachDelegate
import com.lorvotix.seltarix.main.ui.languages.DynamicWidgetLanguageList
import com.lorvotix.seltarix.main.ui.languages.WidgetLanguageList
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
 * room connects the bound ServiceTranslator to the floor session. The settings button opens the
 * settings sheet, whose language row opens the shell's picker (the shell's tab channel) for its side,
 * and whose Leave asks the shell's exit confirmation.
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
    @OptIn(ExperimentalComposeUiApi::class)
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

        // The shell's tab channel, as MainFragment gives it.
        val shellTabs = MutableLiveData<Any>()
        val screen = FragmentTranslator().apply { tabEventData = shellTabs }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        val root = { screen.requireView().findViewById<android.view.ViewGroup>(com.seltarix.seltarix.R.id.compose_view)!!.getChildAt(0) as ViewRootForTest }
        // The screen as a frame lays it out (this window is not drawn here).
        val size = 1080 to 1920
        fun nodes() = screen.requireView().run {
            measure(View.MeasureSpec.makeMeasureSpec(size.first, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(size.second, View.MeasureSpec.EXACTLY))
            layout(0, 0, size.first, size.second)
            root().measureAndLayoutForTest()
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

        // The settings button (the top bar's icon) opens the settings sheet; its "You speak" row hides it
        // and opens the shell's picker for that side, without the other side's language; the picker's
        // answer becomes the second language.
        fun top(text: String) = nodes().first { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == text } }.boundsInRoot.top
        assertTrue("the sheet starts hidden", top("You speak: Spanish") >= size.second)
        nodes().first { "Back" in it.config.getOrElse(SemanticsProperties.ContentDescription) { emptyList() } }.config[SemanticsActions.OnClick].action!!.invoke()
        awaitTrue("the settings sheet") { top("You speak: Spanish") < size.second }
        click("You speak: Spanish")
        val picker = shellTabs.value as LanguagePickerEvent
        assertEquals("es", picker.currentLanguage?.langCode)
        assertEquals("en", picker.excludeCode)
        awaitTrue("the sheet hidden") { top("You speak: Spanish") >= size.second }
        val other = picker.languages.first { it.langCode !in listOf("en", "es") }
        shellTabs.value = IncomingLanguageChange(other)
        awaitTrue("the second language") { screen.speakViewModel.state.value.secondLanguage?.langCode == other.langCode }

        // The sheet's Leave goes the shell's way out: its BackPressDelegate (attached as the shell does) asks to confirm.
        screen.attachDelegate(screen.viewModel, null, WidgetLanguageList(activity, null), DynamicWidgetLanguageList(activity, null), room)
        click("Leave")
        awaitTrue("exit confirmation") { screen.childFragmentManager.fragments.any { it is DialogExitConfirmation } }
    }
}
