package com.lorvotix.seltarix.statistics

import com.lorvotix.seltarix.app.StartSupport
import android.view.View
import com.lorvotix.seltarix.authorization.awaitTrue
import com.lorvotix.seltarix.core.ui.dialog.DialogExitConfirmation
import com.lorvotix.seltarix.main.roles.audience.service.ServiceAudienceVideo
import com.lorvotix.seltarix.app.listenTo
import com.lorvotix.seltarix.app.roleScreenShell
import com.seltarix.seltarix.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendServer

/**
 * A video listener who chose Spanish in the shell has the event's usage opened and pinged on
 * the stat host (the stand-in's sessionusage); leaving the session (a back press, the exit
 * confirmation's OK) closes it.
 */
@RunWith(RobolectricTestRunner::class)
class UsageTrackingTest {
    private val server = BackendServer.start(0)

    @After
    fun stop() = server.stop()

    @Test
    fun theListenersUsageIsOpenedPingedAndClosed() {
        val (shell, _) = roleScreenShell<ServiceAudienceVideo>(server, "tcp://127.0.0.1:1", "plain01-vid")
        listenTo(shell, "es")

        val usage = { server.store().usages("evt-plain").singleOrNull() }
        awaitTrue("usage opened and pinged") { (usage()?.get("pings") as Int? ?: 0) >= 1 }
        assertTrue(usage()!!["body"].toString().contains("plain01-vid"))

        shell.requireActivity().onBackPressedDispatcher.onBackPressed()
        val confirm = { shell.mainScreen.childFragmentManager.fragments.filterIsInstance<DialogExitConfirmation>().firstOrNull() }
        awaitTrue("exit confirmation") { confirm()?.view != null }
        StartSupport.tap(confirm()!!.requireView().findViewById<View>(R.id.btnOk)!!)
        awaitTrue("usage closed") { usage()!!["closed"] == true }
    }
}
