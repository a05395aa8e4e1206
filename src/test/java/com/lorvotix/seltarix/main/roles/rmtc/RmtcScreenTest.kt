package com.lorvotix.seltarix.main.roles.rmtc

import com.lorvotix.seltarix.authorization.awaitTrue
import android.content.ComponentName
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.core.LanguageListAdapter
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.lorvotix.seltarix.app.AppMainActivity
import com.lorvotix.seltarix.app.StartSupport
import com.lorvotix.seltarix.authorization.interaction.vm.VmEnterToken
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.datastore.models.ModelRoom
import com.lorvotix.seltarix.main.roles.rmtc.service.ServiceRmtc
import com.lorvotix.seltarix.main.ui.languages.HolderLanguage
import com.seltarix.seltarix.databinding.FragmentMainBinding
import java.net.ServerSocket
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
 * J17 RMTC: the app starts from the launcher and signs in with an RMTC token; the RMTC screen is
 * shown as the shell (MainFragment) shows a role screen, with the shell's toolbar and language
 * list, over the view model the activity's factory builds and the bound ServiceRmtc.
 */
@RunWith(RobolectricTestRunner::class)
class RmtcScreenTest {
    private val server = BackendServer.start(0)
    private val port = ServerSocket(0).use { it.localPort }
    private val broker = ProcessBuilder("mosquitto", "-p", port.toString()).redirectErrorStream(true).start()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() {
        broker.destroy()
        server.stop()
    }

    @Test
    fun theRmtcScreenShowsItsOutgoingLanguageAndTheShareLinksCode() {
        StartSupport.pointAppAt(server, "tcp://127.0.0.1:$port")
        val activity = Robolectric.buildActivity(AppMainActivity::class.java, StartSupport.launcherIntent()).setup().get()
        val login = ViewModelProvider(activity)[VmEnterToken::class.java]
        login.submitToken("R-plain01")
        awaitTrue("name request") { login.resultLiveData.value != null && login.resultLiveData.value !is ModelRoom }
        login.loginToEventNoMfa("R-plain01", "Alice", null)
        awaitTrue("room") { login.resultLiveData.value is ModelRoom }
        val room = login.resultLiveData.value as ModelRoom

        val intent = Intent(app, ServiceRmtc::class.java)
        val service = Robolectric.buildService(ServiceRmtc::class.java, intent).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(app, ServiceRmtc::class.java), service.onBind(intent))

        val shell = FragmentMainBinding.inflate(activity.layoutInflater)
        activity.addContentView(shell.root, ViewGroup.LayoutParams(-1, -1))
        val screen = FragmentRMTC().apply {
            toolbar = shell.containerFragmentSession
            incomingLanguageList = shell.loadingSessionProgress
            outgoingLanguageList = shell.logicIndicatorAudioOnly
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        awaitTrue("service bound") { screen.viewModel.rmtcService === service }

        // The language this user speaks into shows on the language button.
        val first = screen.viewModel.selectedIncomingLangInfo!!
        assertEquals(first.langName, screen.binding.buttonIncomingLanguage.labelView.text.toString())

        // The code on screen is the share link, with this user's token.
        val qr = (screen.binding.qrCodeView.captionEmpty.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        val link = MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels)))).text
        assertEquals(screen.viewModel.buildLoginLink(), link)
        assertTrue(link, link.contains("token=R-plain01"))
        assertEquals("R-plain01", screen.binding.textCode.text.toString())

        // The button opens the list; choosing Spanish makes it the outgoing language.
        screen.binding.buttonIncomingLanguage.performClick()
        val list = shell.loadingSessionProgress
        assertEquals(View.VISIBLE, list.visibility)
        val rows = list.languagesRecyclerView
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 4000)
        val spanish = room.sessions.first { it.language.name == "Spanish" }.language.code
        val languages = (rows.adapter as LanguageListAdapter).languages.map { it as LanguageInfo }
        (rows.findViewHolderForAdapterPosition(languages.indexOfFirst { it.langCode == spanish }) as HolderLanguage).itemView.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(spanish, screen.viewModel.selectedIncomingLangInfo?.langCode)
        assertEquals("Spanish", screen.binding.buttonIncomingLanguage.labelView.text.toString())
        assertEquals(View.GONE, list.visibility)
    }
}
