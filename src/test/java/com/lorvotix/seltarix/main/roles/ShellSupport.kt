package com.lorvotix.seltarix.main.roles

import com.lorvotix.seltarix.app.StartSupport.tap
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import app.core.LanguageListAdapter
import com.lorvotix.seltarix.app.AppMainActivity
import com.lorvotix.seltarix.authorization.awaitTrue
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.main.roles.main.MainFragment
import com.seltarix.seltarix.R
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper

/** The session shell the sign-in opened, once its view is made. */
internal fun shellOf(activity: AppMainActivity): MainFragment {
    val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    awaitTrue("session shell") { (host.childFragmentManager.primaryNavigationFragment as? MainFragment)?.view != null }
    return host.childFragmentManager.primaryNavigationFragment as MainFragment
}

/** The row of [name] in the shell's language list, which a language button opened (sized as its window would). */
internal fun pickInShellList(shell: MainFragment, name: String) {
    val list = shell.binding.loadingSessionProgress
    awaitTrue("the shell's language list") { list.isShown }
    list.languagesRecyclerView.run {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        val row = (adapter as LanguageListAdapter).languages.indexOfFirst { (it as LanguageInfo).langName == name }
        tap(findViewHolderForAdapterPosition(row)!!.itemView)
    }
}

/**
 * Waits for [condition] while time passes frame by frame: a screen whose wave animates on every
 * display frame needs the frames to wait for the clock (Robolectric otherwise runs them at once, without end).
 */
internal fun awaitFrames(what: String, condition: () -> Boolean) {
    ShadowChoreographer.setPaused(true)
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
        Thread.sleep(20)
    }
}
