package app.core

import com.lorvotix.seltarix.app.MosquittoBroker
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.lorvotix.seltarix.app.AppMainActivity
import com.lorvotix.seltarix.app.StartSupport
import com.lorvotix.seltarix.app.tapLanguageRow
import com.lorvotix.seltarix.authorization.awaitTrue
import com.lorvotix.seltarix.core.roomlist.RoomListProcessor
import com.lorvotix.seltarix.main.roles.main.MainFragment
import com.lorvotix.seltarix.main.roles.rmtc.FragmentRMTC
import com.lorvotix.seltarix.main.roles.rmtc.service.ServiceRmtc
import com.seltarix.seltarix.R
import com.seltarix.seltarix.databinding.FragmentEnterTokenBinding
import java.io.ByteArrayOutputStream
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.concurrent.thread
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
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
 * From the launcher: the RMTC (its token, the event's chairperson) signs in and chooses Spanish;
 * the Spanish captions published over MQTT (mosquitto) are stored as the session's transcript and
 * stamp the room's saved entry. On the next start the room's share sheet shows the transcript row;
 * its download writes the transcript to the document the user picks.
 */
@RunWith(RobolectricTestRunner::class)
class TranscriptDownloadTest {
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
    fun theRmtcSessionsCaptionsAreDownloadedFromTheRoomsShareSheet() {
        // The service as the system runs it, created once the app points at this machine's broker.
        val controller = StartSupport.runService<ServiceRmtc>(create = false)
        val (activity, room) = StartSupport.signIn(server, "tcp://127.0.0.1:$port", "R-plain01", "Rita")
        val service = controller.create().get()
        val shell = host(activity).childFragmentManager.primaryNavigationFragment as MainFragment
        val screen = shell.mainScreen as FragmentRMTC
        awaitTrue("service bound") { screen.view != null && screen.viewModel.rmtcService === service }
        StartSupport.tap(screen.binding.buttonIncomingLanguage)
        tapLanguageRow({ shell.binding.loadingSessionProgress.languagesRecyclerView }, "es")
        // The captions button's picker: Spanish captions.
        StartSupport.tap(screen.binding.buttonCaptionsLanguage)
        tapLanguageRow({ screen.childFragmentManager.fragments.filterIsInstance<LanguageSelectionDialog>().firstOrNull()?.takeIf { it.view != null }?.recyclerView }, "es")

        // The captioner's final Spanish line, kept on the topic for whoever subscribes.
        MqttClient("tcp://127.0.0.1:$port", "captioner", MemoryPersistence()).apply {
            connect()
            publish("captions_${room.event.id}_es",
                """{"eventId":"${room.event.id}","text":"Hola a todos","language":"es","type":"FINAL","speaker":"Host"}""".toByteArray(), 1, true)
        }
        val stored = { RoomListProcessor.fromJson(PreferenceStore(SharedPrefsHolder(app)).roomListJson).single().captionUpdated }
        awaitTrue("transcript stored") { stored().isNotEmpty() }

        val next = host(Robolectric.buildActivity(AppMainActivity::class.java, StartSupport.launcherIntent()).setup().get())
        awaitTrue("login screen") { next.childFragmentManager.primaryNavigationFragment?.view != null }
        StartSupport.tap(FragmentEnterTokenBinding.bind(next.childFragmentManager.primaryNavigationFragment!!.requireView()).btnShowRooms)
        ShadowLooper.idleMainLooper()
        val list = layOut(next.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById(R.id.rvRoomList)!!)
        StartSupport.tap(list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.shareRoom)!!)
        ShadowLooper.idleMainLooper()
        val sheet = next.childFragmentManager.fragments.filterIsInstance<RoomQrDialog>().single().requireView()
        assertEquals(stored(), sheet.findViewById<TextView>(R.id.downloadTranscriptDate)!!.text.toString())
        StartSupport.tap(sheet.findViewById<View>(R.id.downloadTranscript)!!)

        val documentPicker = shadowOf(next.requireActivity()).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, documentPicker.intent.action)
        assertEquals("Plain Conference 2024_${stored()}.txt", documentPicker.intent.getStringExtra(Intent.EXTRA_TITLE))
        val document = Uri.parse("content://documents/transcript.txt")
        val written = ByteArrayOutputStream()
        shadowOf(app.contentResolver).registerOutputStream(document, written)
        shadowOf(next.requireActivity()).receiveResult(documentPicker.intent, Activity.RESULT_OK, Intent().setData(document))
        awaitTrue("transcript written") { written.size() > 0 }
        assertTrue(written.toString(), written.toString().contains("[Host]:\nHola a todos"))
    }

    /**
     * Captions picked at once after the listening language, while the RMTC's MQTT client still waits for
     * the broker's answer (the broker, reached through a gate, answers the sign-in's connections; the
     * RMTC's, made after it, it takes and leaves unanswered): the old captions topic's unsubscribe fails
     * through its token, the tap does not throw and the pick is shown.
     */
    @Test
    fun captionsPickedBeforeTheBrokerAnswersDoNotThrow() {
        val gate = ServerSocket(0)
        val answering = AtomicBoolean(true)
        val waiting = CopyOnWriteArrayList<Socket>()
        thread(isDaemon = true) { runCatching { while (true) gate.accept().let { if (answering.get()) relay(it) else waiting.add(it) } } }
        val controller = StartSupport.runService<ServiceRmtc>(create = false)
        val (activity, _) = StartSupport.signIn(server, "tcp://127.0.0.1:${gate.localPort}", "R-plain01", "Rita")
        answering.set(false)
        val service = controller.create().get()
        val shell = host(activity).childFragmentManager.primaryNavigationFragment as MainFragment
        val screen = shell.mainScreen as FragmentRMTC
        awaitTrue("service bound") { screen.view != null && screen.viewModel.rmtcService === service }
        StartSupport.tap(screen.binding.buttonIncomingLanguage)
        tapLanguageRow({ shell.binding.loadingSessionProgress.languagesRecyclerView }, "fr")
        awaitTrue("the RMTC's client waiting for the broker") { waiting.isNotEmpty() }
        StartSupport.tap(screen.binding.buttonCaptionsLanguage)
        tapLanguageRow({ screen.childFragmentManager.fragments.filterIsInstance<LanguageSelectionDialog>().firstOrNull()?.takeIf { it.view != null }?.recyclerView }, "es")
        ShadowLooper.idleMainLooper()
        assertEquals("Spanish", screen.binding.buttonCaptionsLanguage.labelView.text.toString())
        gate.close()
    }

    /** A connection handed on to the test's broker, both ways. */
    private fun relay(client: Socket) {
        val broker = Socket("127.0.0.1", port)
        thread(isDaemon = true) { runCatching { client.getInputStream().transferTo(broker.getOutputStream()) } }
        thread(isDaemon = true) { runCatching { broker.getInputStream().transferTo(client.getOutputStream()) } }
    }

    private fun host(activity: AppMainActivity) = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    private fun layOut(list: RecyclerView): RecyclerView {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return list
    }
}
