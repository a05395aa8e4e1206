package com.lorvotix.seltarix.app

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.navigation.fragment.NavHostFragment
import com.lorvotix.seltarix.authorization.awaitTrue
import com.lorvotix.seltarix.authorization.ui.FragmentCaptionsModeSelector
import com.lorvotix.seltarix.authorization.ui.FragmentEnterToken
import com.lorvotix.seltarix.main.roles.main.MainFragment
import com.seltarix.seltarix.R
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowLooper
import stubs.backend.BackendServer

/**
 * From the launcher: the listener's [token] signs in as Alice (StartSupport.signIn); where the event
 * asks for the mode, "Audio and captions" and Connect are tapped. The session shell, once shown.
 */
internal fun listenerShell(server: BackendServer, token: String): MainFragment {
    val (activity, _) = StartSupport.signIn(server, "tcp://127.0.0.1:1883", token, "Alice")
    val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    val screen = { host.childFragmentManager.primaryNavigationFragment }
    awaitTrue("the screen after the login") { screen() !is FragmentEnterToken && screen()?.view != null }
    (screen() as? FragmentCaptionsModeSelector)?.run {
        tapText(requireView(), getString(R.string.mode_audio_and_captions))
        tapText(requireView(), getString(R.string.connect))
    }
    awaitTrue("session shell") { (screen() as? MainFragment)?.view?.isShown == true }
    return screen() as MainFragment
}

/** Taps the enabled element reading [text] in the shown Compose screen [view] (its click action, as a tap runs it), once a frame shows it. */
@OptIn(ExperimentalComposeUiApi::class)
internal fun tapText(view: View, text: String) {
    val root = (view as ViewGroup).getChildAt(0) as ViewRootForTest
    fun target() = root.run { measureAndLayoutForTest(); semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }.firstOrNull { node ->
        node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == text } &&
            SemanticsActions.OnClick in node.config && SemanticsProperties.Disabled !in node.config
    }
    awaitTrue(text) { ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS); view.isShown && target() != null }
    target()!!.config[SemanticsActions.OnClick].action!!.invoke()
}
