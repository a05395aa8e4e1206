package app.core

import com.lorvotix.seltarix.app.MosquittoBroker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvotix.seltarix.app.StartSupport
import com.lorvotix.seltarix.authorization.awaitTrue
import com.lorvotix.seltarix.app.roleScreenShell
import com.lorvotix.seltarix.app.tapLanguageRow
import com.lorvotix.seltarix.main.roles.rmtc.FragmentRMTC
import com.lorvotix.seltarix.main.ui.views.RmtcButtonView
import com.lorvotix.seltarix.main.roles.rmtc.service.ServiceRmtc
import com.opentok.android.Session
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stubs.backend.BackendServer

/**
 * From the launcher: the RMTC in the session shell, on air; others join the floor (OpenTok stand-in
 * connections whose data names them) and the toolbar's participants button counts each join; it opens
 * the list of them, counted, sorted by name, and its sort flips the order.
 */
@RunWith(RobolectricTestRunner::class)
class ParticipantListTest {
    private val server = BackendServer.start(0)
    private val broker = MosquittoBroker()
    private val port = broker.port

    @After
    fun stop() {
        broker.destroy()
        server.stop()
    }

    @Test
    fun theToolbarsButtonListsTheFloorsParticipants() {
        StartSupport.pinPlainEvent(server)
        StartSupport.runService<ServiceRmtc>()
        val shell = roleScreenShell(StartSupport.signIn(server, "tcp://127.0.0.1:$port", "R-plain01", "Rita").first)
        val screen = shell.mainScreen as FragmentRMTC
        val room = shell.viewModel.preferences.cachedRoom!!
        val floor = room.sessions.first { it.isFloor }.streamSessionId
        // The RMTC chooses the language it hears, and joins the floor.
        StartSupport.tap(screen.binding.buttonIncomingLanguage)
        tapLanguageRow({ shell.binding.loadingSessionProgress.languagesRecyclerView }, room.sessions.first { it.language.name == "Spanish" }.language.code)
        awaitTrue("the RMTC on air", passingMillis = 100) { screen.binding.buttonRmtc.activeState == RmtcButtonView.ActiveState.Active }
        // The count on the toolbar's participants button follows each join.
        val count = { shell.binding.containerFragmentSession.participantButton.participantsText.text.toString() }
        for ((joined, name) in listOf("Zoe", "adam").withIndex()) {
            Session.Builder(RuntimeEnvironment.getApplication(), "stub-api-key", floor).build()
                .connect("T1==$floor:publisher:$name:{\"name\":\"$name\"}")
            awaitTrue("$name counted on the toolbar", passingMillis = 100) { count() == "${joined + 1}" }
        }
        assertEquals(2, screen.viewModel.participants.size)
        // The host stays on air.
        assertEquals(RmtcButtonView.ActiveState.Active, screen.binding.buttonRmtc.activeState)

        // The RMTC's screen fills the list, so its toolbar shows the participants button.
        assertTrue(shell.binding.containerFragmentSession.participantButton.isShown)
        StartSupport.tap(shell.binding.containerFragmentSession.participantButton)
        val dialog = { shell.parentFragmentManager.findFragmentByTag("MainFragment") as? ParticipantListDialog }
        awaitTrue("participants list", passingMillis = 100) { dialog()?.view != null }
        assertEquals("2", dialog()!!.participantListNumber.participantsText.text.toString())
        assertEquals(listOf("adam", "Zoe"), rows(dialog()!!.participantList))

        StartSupport.tap(dialog()!!.sortText)
        assertEquals(listOf("Zoe", "adam"), rows(dialog()!!.participantList))

        // Turned while the list is shown: the activity is recreated without a crash.
        shell.requireActivity().recreate()
        ShadowLooper.idleMainLooper()
    }

    private fun rows(list: RecyclerView): List<String> {
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        return (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
    }
}
