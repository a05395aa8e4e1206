package com.lorvotix.seltarix.main.roles.main

import android.app.Activity
import android.app.Service
import com.lorvotix.seltarix.app.AppMainActivity
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.core.LanguageListAdapter
import app.core.LanguageSelectionDialog
import com.lorvotix.seltarix.main.roles.audience.FragmentAudienceAudioSession
import com.lorvotix.seltarix.main.roles.audience.FragmentAudienceAudioVideoSession
import com.lorvotix.seltarix.app.StartSupport
import com.lorvotix.seltarix.authorization.awaitTrue
import com.lorvotix.seltarix.authorization.ui.FragmentCaptionsModeSelector
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.main.session.BaseVmSession
import com.seltarix.seltarix.R
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer

/**
 * The session shell as a user reaches it: launcher and sign-in ([StartSupport.signIn]), the mode
 * selector's "Audio and captions" and "Connect" where it shows (its Compose nodes, tapped), then the
 * shell with its role screen's page laid out as a frame lays it out. The permissions the screens ask
 * for are granted, as the user allows them.
 */
internal object ShellRig {
    /** The shell of [token]'s role, whose service [S] the system runs once the room is cached. */
    inline fun <reified S : Service> enter(server: BackendServer, mqtt: String, token: String): Pair<MainFragment, S> {
        val (activity, _) = StartSupport.signIn(server, mqtt, token, "Alice")
        val service = StartSupport.runService<S>().get()
        return shell(activity) to service
    }

    fun shell(activity: AppMainActivity): MainFragment {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*BaseVmSession.getPermissions(ActiveState.Audience), android.Manifest.permission.RECORD_AUDIO)
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val screen = { host.childFragmentManager.primaryNavigationFragment }
        awaitTrue("mode selector or shell") { screen() is FragmentCaptionsModeSelector || screen()?.view != null && screen() is MainFragment }
        (screen() as? FragmentCaptionsModeSelector)?.let { selector ->
            tapText(selector.requireView() as ComposeView, "Audio and captions")
            tapText(selector.requireView() as ComposeView, "Connect")
        }
        awaitTrue("session shell") { (screen() as? MainFragment)?.view != null }
        val shell = screen() as MainFragment
        // The role screen's tab, tapped, brings its page.
        val tabs = shell.binding.tabLayout
        awaitTrue("role screen") {
            layOut(activity)
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            val tab = tabs.getTabAt(shell.adapter.fragments.indexOf(shell.mainScreen))
            if (shell.mainScreen.view == null && tab != null && !tab.isSelected) tap(tab.view)
            shell.mainScreen.view != null
        }
        return shell
    }

    /** The activity's window as a 1080x1920 frame lays it out (nothing is drawn here). */
    fun layOut(activity: Activity) = activity.window.decorView.run {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    /** Taps the shown, enabled Compose node of [compose] that reads [text]. */
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    private fun tapText(compose: ComposeView, text: String) {
        val root = compose.getChildAt(0) as ViewRootForTest
        awaitTrue(text) {
            layOut(compose.context as? Activity ?: return@awaitTrue false)
            root.measureAndLayoutForTest()
            root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true).any { text in it.texts() && SemanticsActions.OnClick in it.config && SemanticsProperties.Disabled !in it.config }
        }
        root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true).first { text in it.texts() && SemanticsActions.OnClick in it.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
    }

    private fun androidx.compose.ui.semantics.SemanticsNode.texts() = config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text }

    /** Time passes until [condition] holds. */
    fun passUntil(what: String, condition: () -> Boolean) = awaitTrue(what) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); condition() }

    /** The listener's role screen chooses the channel [code]: its language button, then the row of the list it opens (the audio screen's, or the shell's picker for the video screen). */
    fun listenTo(shell: MainFragment, code: String) {
        when (val screen = shell.mainScreen) {
            is FragmentAudienceAudioSession -> {
                tap(screen.binding.languageButton)
                awaitTrue("language list") { shell.binding.loadingSessionProgress.isShown }
                tapLanguage(shell.binding.loadingSessionProgress.languagesRecyclerView, code)
            }
            is FragmentAudienceAudioVideoSession -> {
                tap(screen.binding.languageButton)
                val picker = { shell.parentFragmentManager.findFragmentByTag("MainFragment") as? LanguageSelectionDialog }
                awaitTrue("language picker") { picker()?.view != null }
                tapLanguage(picker()!!.recyclerView, code)
            }
        }
    }

    /** Taps a shown, enabled view. */
    fun tap(view: View) {
        assertTrue("$view shown", view.isShown)
        assertTrue("$view enabled", view.isEnabled)
        view.performClick()
    }

    /** Taps the row of the language [code] in a language list's rows. */
    fun tapLanguage(rows: RecyclerView, code: String) {
        val row = (rows.adapter as LanguageListAdapter).languages.indexOfFirst { (it as LanguageInfo).langCode == code }
        rows.scrollToPosition(row)
        awaitTrue("row $code") {
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            rows.layout(0, 0, 1080, 1920)
            rows.findViewHolderForAdapterPosition(row) != null
        }
        tap(rows.findViewHolderForAdapterPosition(row)!!.itemView)
    }
}
