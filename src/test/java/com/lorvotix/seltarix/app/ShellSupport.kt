package com.lorvotix.seltarix.app

import android.app.Activity
import android.app.Service
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.core.AbstractMessageDialog
import app.core.LanguageListAdapter
import app.core.LanguageSelectionDialog
import app.core.SurveyConfirmationDialog
import com.lorvotix.seltarix.app.StartSupport.tap
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.core.ui.dialog.DialogExitConfirmation
import com.lorvotix.seltarix.authorization.awaitTrue
import com.lorvotix.seltarix.authorization.ui.FragmentCaptionsModeSelector
import com.lorvotix.seltarix.authorization.ui.FragmentEnterToken
import com.lorvotix.seltarix.main.roles.audience.FragmentAudienceAudioSession
import com.lorvotix.seltarix.main.roles.audience.FragmentAudienceAudioVideoSession
import com.lorvotix.seltarix.main.roles.main.ActiveState
import com.lorvotix.seltarix.main.roles.main.MainFragment
import com.lorvotix.seltarix.main.databinding.FragmentChatBinding
import com.lorvotix.seltarix.main.ui.fragments.chats.ChatFragment
import com.lorvotix.seltarix.main.session.BaseVmSession
import com.seltarix.seltarix.R
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import stubs.backend.BackendServer

/** From the launcher: [token] signs in as Alice (StartSupport.signIn), [beforeShell] runs (the room cached), the mode chosen where asked ([chooseMode]); the session shell, once shown. */
internal fun openShell(server: BackendServer, token: String, mqttUrl: String = "tcp://127.0.0.1:1883", beforeShell: () -> Unit = {}): MainFragment =
    shellOf(StartSupport.signIn(server, mqttUrl, token, "Alice").first.also { beforeShell() })

/** The session shell the sign-in in [activity] opened (the mode chosen where asked), once shown. */
internal fun shellOf(activity: AppMainActivity): MainFragment {
    val host = chooseMode(activity)
    awaitTrue("session shell") { (host.childFragmentManager.primaryNavigationFragment as? MainFragment)?.view?.isShown == true }
    return host.childFragmentManager.primaryNavigationFragment as MainFragment
}

/** Where the event asks for the mode after the sign-in in [activity], "Audio and captions" and Connect are tapped; the nav host. */
internal fun chooseMode(activity: AppMainActivity): NavHostFragment {
    val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    val screen = { host.childFragmentManager.primaryNavigationFragment }
    awaitTrue("the screen after the login") { screen() !is FragmentEnterToken && screen()?.view != null }
    (screen() as? FragmentCaptionsModeSelector)?.run {
        tapText(requireView(), getString(R.string.mode_audio_and_captions))
        tapText(requireView(), getString(R.string.connect))
    }
    return host
}

/** The shell of [token]'s role (signed in as Alice), whose service [S] the system runs once the room is cached, its role screen's page shown ([roleScreenShell]). */
internal inline fun <reified S : Service> roleScreenShell(server: BackendServer, mqttUrl: String, token: String): Pair<MainFragment, S> {
    val (activity, _) = StartSupport.signIn(server, mqttUrl, token, "Alice")
    val service = StartSupport.runService<S>().get()
    return roleScreenShell(activity) to service
}

/**
 * The shell the sign-in in [activity] opened ([shellOf]), the permissions its screens ask for granted
 * first (as the user allows them), its role screen shown ([showRoleScreen]).
 */
internal fun roleScreenShell(activity: AppMainActivity): MainFragment {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*BaseVmSession.getPermissions(ActiveState.Audience), android.Manifest.permission.RECORD_AUDIO)
    return showRoleScreen(shellOf(activity))
}

/** The shown [shell]'s role screen: its tab, tapped, brings its page, laid out as a frame lays it out. */
internal fun showRoleScreen(shell: MainFragment): MainFragment {
    val activity = shell.requireActivity()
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
private fun layOut(activity: Activity) = activity.window.decorView.run {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 1920)
}

/** Taps the enabled element reading [text] in the shown Compose screen [view] (its click action, as a tap runs it), once a frame shows it. */
@OptIn(ExperimentalComposeUiApi::class)
internal fun tapText(view: View, text: String) {
    val root = (view as ViewGroup).getChildAt(0) as ViewRootForTest
    fun target() = root.run { measureAndLayoutForTest(); semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }.firstOrNull { node ->
        node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == text } &&
            SemanticsActions.OnClick in node.config && SemanticsProperties.Disabled !in node.config
    }
    awaitTrue(text, passingMillis = 16) { view.isShown && target() != null }
    target()!!.config[SemanticsActions.OnClick].action!!.invoke()
}

/** Taps the row for the [language] (its code or its name) of the shown language list [rows], once a frame shows it. */
internal fun tapLanguageRow(rows: () -> RecyclerView?, language: String) {
    fun row(): View? {
        val list = rows() ?: return null
        val position = ((list.adapter as? LanguageListAdapter)?.languages ?: return null).indexOfFirst { (it as LanguageInfo).langCode == language || it.langName == language }
        return list.findViewHolderForAdapterPosition(position)?.itemView?.takeIf { it.isShown }
    }
    awaitTrue("the $language row", passingMillis = 16) { row() != null }
    tap(row())
}

/** The listener's role screen chooses the channel [code]: its language button, then the row of the list it opens (the audio screen's, or the shell's picker for the video screen). */
internal fun listenTo(shell: MainFragment, code: String) {
    when (val screen = shell.mainScreen) {
        is FragmentAudienceAudioSession -> {
            tap(screen.binding.languageButton)
            tapLanguageRow({ shell.binding.loadingSessionProgress.languagesRecyclerView }, code)
        }
        is FragmentAudienceAudioVideoSession -> {
            tap(screen.binding.languageButton)
            tapLanguageRow({ (shell.parentFragmentManager.findFragmentByTag("MainFragment") as? LanguageSelectionDialog)?.takeIf { it.view != null }?.recyclerView }, code)
        }
    }
}

/**
 * awaitTrue with the display frames paused: a screen whose wave animates on every display frame needs
 * the frames to wait for the clock (Robolectric otherwise runs them at once, without end).
 */
internal fun awaitFrames(what: String, condition: () -> Boolean) {
    ShadowChoreographer.setPaused(true)
    awaitTrue(what, passingMillis = 16, condition = condition)
}

/** The shell's chat tab tapped: its page's views. */
internal fun openChat(shell: MainFragment): FragmentChatBinding {
    tap(shell.binding.tabLayout.getTabAt(shell.adapter.tabNames.indexOf("Chat"))!!.view)
    val chat = shell.adapter.fragments.filterIsInstance<ChatFragment>().single()
    awaitTrue("chat page", passingMillis = 100) { chat.view?.isShown == true }
    return FragmentChatBinding.bind(chat.requireView())
}

/** The settings panel's leave (the toolbar's settings button opens the panel), confirmed (a survey offered declined): the login shows. */
internal fun leaveThroughToolbar(shell: MainFragment) {
    tap(shell.binding.containerFragmentSession.settingsButton)
    awaitTrue("settings panel") { shell.binding.toolbarMainActivity.isShown }
    tap(shell.binding.toolbarMainActivity.findViewById<View>(R.id.btnToolbarBack)!!)
    val confirm = { shell.mainScreen.childFragmentManager.fragments.filterIsInstance<DialogExitConfirmation>().firstOrNull() }
    awaitTrue("exit confirmation") { confirm()?.view != null && (confirm() as AbstractMessageDialog).messageText == shell.getString(R.string.text_exit_event) }
    tap(confirm()!!.requireView().findViewById<View>(R.id.btnOk)!!)
    // Where the event has a survey for the role, its offer comes first: declined.
    val offer = { shell.mainScreen.takeIf { it.isAdded }?.childFragmentManager?.fragments?.filterIsInstance<SurveyConfirmationDialog>()?.firstOrNull()?.view?.takeIf { it.isShown } }
    val host = shell.parentFragment as NavHostFragment
    awaitTrue("login") {
        offer()?.let { tap(it.findViewById(R.id.btnCancel)) }
        host.childFragmentManager.primaryNavigationFragment is FragmentEnterToken
    }
}
