package com.lorvotix.seltarix.main.ui.languages

import com.lorvotix.seltarix.app.MosquittoBroker
import android.view.View
import android.widget.TextView
import app.core.PreferenceStore
import app.core.SharedPrefsHolder
import com.lorvotix.seltarix.app.StartSupport
import com.lorvotix.seltarix.main.roles.translator.awaitTasks
import com.lorvotix.seltarix.main.roles.translator.openTranslator
import com.lorvotix.seltarix.main.roles.translator.renewComposeFrames
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stubs.backend.BackendServer

/**
 * From the launcher, through the translator (openTranslator): its settings sheet's "You speak"
 * row opens the shell's add-language sheet, which offers the supported languages the event lacks
 * (captions/languages/supported, stored at the login); choosing German asks the stand-in to add it
 * (captions/languages/add/de), the event gains its German session, which the translator lists among
 * its sessions' languages, and the translator screen names German (its local name) in place of Spanish.
 */
@RunWith(RobolectricTestRunner::class)
class AddCaptionLanguageTest {
    private val server = BackendServer.start(0)
    private val broker = MosquittoBroker()
    private val port = broker.port

    @After
    fun stop() {
        renewComposeFrames()
        broker.destroy()
        server.stop()
    }

    @Test
    fun aLanguageTheEventLacksIsOfferedAddedAndListed() {
        StartSupport.pinPlainEvent(server)
        val (screen, translator) = openTranslator(server, "tcp://127.0.0.1:$port")
        val token = PreferenceStore(SharedPrefsHolder(RuntimeEnvironment.getApplication())).authToken
        fun backendCaptionLanguages() = @Suppress("UNCHECKED_CAST") (
            (server.store().eventInfo(token)["captionsSettings"] as Map<String, Any>)["endpoints"] as List<Map<String, Any>>
        ).map { it["languageCode"] }
        assertFalse("de" in backendCaptionLanguages())
        assertFalse(screen.viewModel.availableSessions.any { it.langCode == "de" })

        // The settings button, then the sheet's "You speak" row: the shell's language sheet.
        translator.tap("Back")
        translator.tap("You speak: Spanish")
        val shellFragments = screen.requireParentFragment().parentFragmentManager
        awaitTasks("language sheet") { (shellFragments.findFragmentByTag("MainFragment") as? DynamicLanguageBottomDialogFragment)?.dialog?.isShowing == true }
        val sheet = shellFragments.findFragmentByTag("MainFragment") as DynamicLanguageBottomDialogFragment
        val rows = sheet.recyclerView
        sheet.dialog!!.window!!.decorView.run {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
            layout(0, 0, 1080, measuredHeight)
        }
        val german = (0 until rows.childCount).map { rows.getChildAt(it) }.firstOrNull { "German" in texts(it) }
        assertTrue("German offered", german != null)
        StartSupport.tap(german)

        awaitTasks("German added") { "de" in backendCaptionLanguages() && screen.viewModel.availableSessions.any { it.langCode == "de" } }
        awaitTasks("German on the translator screen") { "Deutsch" in translator.texts() && "Spanish" !in translator.texts() }

        // The sheet again, and turned while it is shown: the activity is recreated without a crash.
        translator.tap("Back")
        translator.tap("You speak: German")
        awaitTasks("language sheet again") { (shellFragments.findFragmentByTag("MainFragment") as? DynamicLanguageBottomDialogFragment)?.dialog?.isShowing == true }
        screen.requireActivity().recreate()
        ShadowLooper.idleMainLooper()
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
