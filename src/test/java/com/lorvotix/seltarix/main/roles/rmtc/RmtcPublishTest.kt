package com.lorvotix.seltarix.main.roles.rmtc

import com.lorvotix.seltarix.app.MosquittoBroker
import com.lorvotix.seltarix.authorization.awaitTrue
import com.lorvotix.seltarix.app.StartSupport
import com.lorvotix.seltarix.app.tapLanguageRow
import com.lorvotix.seltarix.app.shellOf
import com.lorvotix.seltarix.app.StartSupport.tap
import com.lorvotix.seltarix.main.ui.views.RmtcButtonView
import com.lorvotix.seltarix.main.roles.main.ActiveState
import com.lorvotix.seltarix.main.roles.rmtc.service.ServiceRmtc
import com.lorvotix.seltarix.main.session.BaseVmSession
import com.opentok.android.Session
import com.opentok.android.Stream
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer

/**
 * The RMTC role from the launcher: the RMTC's token signs in and the shell shows FragmentRMTC over
 * the bound service, its button in Loading; the language picked in the shell's list connects it, and
 * connected it speaks: its button turns Active and a listener on the floor (the OpenTok stand-in)
 * hears it; the button takes it off air and back on.
 */
@RunWith(RobolectricTestRunner::class)
class RmtcPublishTest {
    private val server = BackendServer.start(0)
    private val broker = MosquittoBroker()
    private val port = broker.port
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() {
        broker.destroy()
        server.stop()
    }

    @Test
    fun theRmtcGoesOnAirAndAListenerHearsIt() {
        val service = StartSupport.runService<ServiceRmtc>(create = false)
        val (activity, room) = StartSupport.signIn(server, "tcp://127.0.0.1:$port", "R-plain01", "Rita")
        service.create()
        val shell = shellOf(activity)
        val screen = shell.mainScreen as FragmentRMTC
        awaitTrue("the RMTC's screen, its service bound") { screen.view != null && screen.viewModel.rmtcService === service.get() }
        assertEquals(RmtcButtonView.ActiveState.Loading, screen.binding.buttonRmtc.activeState)

        // A listener on the floor, where the RMTC speaks.
        val floor = room.sessions.first { it.isFloor }
        val heard = CopyOnWriteArrayList<Stream>()
        Session.Builder(app, "stub-api-key", floor.streamSessionId).build().apply {
            setSessionListener(StartSupport.sessionListener(received = { heard.add(it) }))
            connect("T1==${floor.streamSessionId}:subscriber:floor-listener")
        }
        // Spanish picked in the shell's list connects it, and it is on air.
        tap(screen.binding.buttonIncomingLanguage)
        tapLanguageRow({ shell.binding.loadingSessionProgress.languagesRecyclerView }, "Spanish")
        awaitTrue("the RMTC heard on the floor") { heard.singleOrNull()?.hasAudio() == true }
        assertEquals("Rita", heard.single().name)
        assertEquals(RmtcButtonView.ActiveState.Active, screen.binding.buttonRmtc.activeState)

        // Its button takes it off air, and its next tap puts it back on: the floor hears it again.
        tap(screen.binding.buttonRmtc)
        awaitTrue("off air") { !heard.single().hasAudio() }
        // The user allows the microphone when the system asks.
        shadowOf(app).grantPermissions(*BaseVmSession.getPermissions(ActiveState.RMTC))
        tap(screen.binding.buttonRmtc)
        awaitTrue("back on air") { heard.single().hasAudio() }
        assertEquals(RmtcButtonView.ActiveState.Active, screen.binding.buttonRmtc.activeState)
    }
}
