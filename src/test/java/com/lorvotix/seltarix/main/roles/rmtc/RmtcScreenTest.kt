package com.lorvotix.seltarix.main.roles.rmtc

import com.lorvotix.seltarix.app.StartSupport.tap
import com.lorvotix.seltarix.authorization.awaitTrue
import android.graphics.drawable.BitmapDrawable
import android.view.View
import app.core.SharedPrefsHolder
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.lorvotix.seltarix.app.openShell
import com.lorvotix.seltarix.app.showRoleScreen
import com.lorvotix.seltarix.app.tapLanguageRow
import com.lorvotix.seltarix.app.StartSupport
import com.lorvotix.seltarix.main.roles.rmtc.service.ServiceRmtc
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
 * The RMTC from the start: the RMTC's token on the login screen and the name; the server's user
 * status (UI_RMTC) makes the room the RMTC's, and the session shell shows the RMTC screen, over the
 * view model the activity's factory builds and the bound ServiceRmtc. The token is kept as the last
 * RMTC token.
 */
@RunWith(RobolectricTestRunner::class)
class RmtcScreenTest {
    private val server = BackendServer.start(0)
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() = server.stop()

    @Test
    fun theRmtcScreenShowsItsOutgoingLanguageAndTheShareLinksCode() {
        val service = StartSupport.runService<ServiceRmtc>().get()
        val shell = showRoleScreen(openShell(server, "R-plain01"))
        val screen = shell.mainScreen as FragmentRMTC
        awaitTrue("service bound") { screen.view != null && screen.viewModel.rmtcService === service }
        assertEquals("R-plain01", SharedPrefsHolder(app).preferences.getString("PREFS_SELTARIX_LAST_RMTC_TOKEN", null))
        val room = shell.viewModel.preferences.cachedRoom!!

        // The language this user speaks into shows on the language button.
        val first = screen.viewModel.selectedIncomingLangInfo!!
        assertEquals(first.langName, screen.binding.buttonIncomingLanguage.labelView.text.toString())

        // The code on screen is the share link, with this user's token.
        val qr = (screen.binding.qrCodeView.captionEmpty.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        val link = MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels)))).text
        assertTrue(link, link.startsWith("https://login.example/loginlink?token=R-plain01&pin="))
        assertEquals("R-plain01", screen.binding.textCode.text.toString())

        // The button opens the list; choosing Spanish makes it the outgoing language.
        tap(screen.binding.buttonIncomingLanguage)
        val list = shell.binding.loadingSessionProgress
        assertEquals(View.VISIBLE, list.visibility)
        val spanish = room.sessions.first { it.language.name == "Spanish" }.language.code
        tapLanguageRow({ list.languagesRecyclerView }, spanish)
        ShadowLooper.idleMainLooper()
        assertEquals(spanish, screen.viewModel.selectedIncomingLangInfo?.langCode)
        assertEquals("Spanish", screen.binding.buttonIncomingLanguage.labelView.text.toString())
        assertEquals(View.GONE, list.visibility)
    }
}
