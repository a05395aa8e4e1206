package com.lorvotix.seltarix.authorization

import com.lorvotix.seltarix.app.StartSupport.tap
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.MediaStore
import android.text.InputType
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.core.PreferenceStore
import app.core.AppComponent
import app.core.EnterPinDialog
import app.core.DialogConfirmationMessage
import app.core.RoomQrDialog
import com.lorvotix.seltarix.core.views.QrCodeView
import com.seltarix.seltarix.databinding.FragmentRoomListBinding
import com.lorvotix.seltarix.app.AppMainActivity
import com.lorvotix.seltarix.app.SeltarixApp
import com.lorvotix.seltarix.app.StartSupport
import com.lorvotix.seltarix.datastore.models.UserRole
import com.seltarix.seltarix.R
import com.seltarix.seltarix.databinding.FragmentActiveDirectoryBinding
import com.seltarix.seltarix.databinding.FragmentEnterTokenBinding
import com.seltarix.seltarix.databinding.FragmentMfaBinding
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit
import org.junit.After
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
 * The sign-in jobs from the launcher, as a user does them, against the backend stand-in: the login
 * screen (FragmentEnterToken) is typed into and its buttons pressed; each case checks the screen
 * the program opens, the text it shows or what it remembers.
 */
@RunWith(RobolectricTestRunner::class)
class SignInFromStartTest {
    private val server = BackendServer.start(0)
    private val mqttUrl = "tcp://127.0.0.1:1883"

    @After
    fun stop() = server.stop()

    /** An unknown token shows its error; a seed token asks for the name and opens the room's screen. */
    @Test
    fun tokenFromTheLoginScreenOpensTheRoom() {
        val host = start()
        val login = loginBinding(host)

        login.etEnterToken.setText("nosuch01")
        tap(login.btnConnect)
        awaitTrue { login.errorMessages.text.toString() == "Invalid token" }

        // An audience token of an event with captions: the name first, then the mode selector.
        login.etEnterToken.setText("plain01")
        tap(login.btnConnect)
        awaitTrue { login.etEnterToken2.visibility == View.VISIBLE }
        login.etEnterToken2.setText("Alice")
        tap(login.btnConnect2)
        awaitTrue { host.navController.currentDestination?.id == R.id.fragmentCaptionsModeSelector }

        val storage = appStorage()
        assertEquals("plain01", storage.token)
        assertEquals("Alice", storage.name)
        assertEquals("Plain Conference 2024", storage.cachedRoom.event.displayName)
        assertEquals(UserRole.PARTICIPANT_AUDIO_ONLY, storage.cachedRoom.userRole)
        // The next start offers the token again.
        assertEquals("plain01", loginBinding(start()).etEnterToken.text.toString())
    }

    /** A PIN room asks for its PIN in the PIN dialog; a wrong PIN shows its error, the right one enters. */
    @Test
    fun pinRoomEntersWithItsPin() {
        val host = start()
        val login = loginBinding(host)
        login.etEnterToken.setText("pin01")
        tap(login.btnConnect)
        awaitTrue { login.etEnterToken2.visibility == View.VISIBLE }
        login.etEnterToken2.setText("Pat")
        tap(login.btnConnect2)
        awaitTrue { login.errorMessages.text.toString() == "PIN required" }

        enterPin(host, "0000")
        awaitTrue { login.errorMessages.text.toString() == "Wrong PIN" }
        enterPin(host, "4321")
        awaitTrue { host.navController.currentDestination?.id == R.id.fragmentCaptionsModeSelector }
        assertEquals("PIN Room", appStorage().cachedRoom.event.displayName)
    }

    /**
     * A token of an event with single sign-on opens the identity provider's page in a WebView;
     * signing in there returns to the login screen, which logs in under the provider's name and saves
     * the room with its token.
     */
    @Test
    fun ssoTokenSignsInOnTheProvidersPage() {
        val host = start()
        val login = loginBinding(host)
        login.etEnterToken.setText("sso01")
        tap(login.btnConnect)
        awaitTrue { host.navController.currentDestination?.id == R.id.fragmentActiveDirectory }
        ShadowLooper.idleMainLooper()
        val webView = FragmentActiveDirectoryBinding.bind(screen(host).requireView()).webView
        awaitTrue { shadowOf(webView).lastLoadDataWithBaseURL != null }
        val page = shadowOf(webView).lastLoadDataWithBaseURL.data

        // The user signs in on the page; the WebView follows the redirect and lands on its target.
        val form = FormBody.Builder()
        Regex("type=\"hidden\" name=\"(\\w+)\" value=\"([^\"]*)\"").findAll(page).forEach { form.add(it.groupValues[1], it.groupValues[2]) }
        form.add("username", "alice").add("password", "alice-pass")
        val action = Regex("action=\"([^\"]+)\"").find(page)!!.groupValues[1]
        val reply = OkHttpClient.Builder().followRedirects(false).build()
            .newCall(Request.Builder().url(action).post(form.build()).build()).execute()
        shadowOf(webView).webViewClient.onPageFinished(webView, reply.header("Location"))

        awaitTrue { host.navController.currentDestination?.id == R.id.fragmentCaptionsModeSelector }
        assertEquals("SSO Forum", appStorage().cachedRoom.event.displayName)
        assertEquals("Alice Archer", appStorage().name)

        // The saved room keeps the event's token: the room's sheet on the next start shows it.
        val next = start()
        StartSupport.tap(roomRows(next)[0].findViewById(R.id.shareRoom)!!)
        ShadowLooper.idleMainLooper()
        val sheet = next.childFragmentManager.fragments.filterIsInstance<RoomQrDialog>().single().requireView()
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.token_text, "sso01"),
            sheet.findViewById<TextView>(R.id.tokenText)!!.text.toString())
    }

    /**
     * A room saved by a sign-in is shared from the room list: its sheet shows the room's token and
     * the login link as a QR code; "Share host access" saves the code as an image and opens the share sheet.
     */
    @Test
    fun savedRoomIsSharedWithItsQrCode() {
        val app = RuntimeEnvironment.getApplication()
        StartSupport.pinPlainEvent(server)
        StartSupport.signIn(server, mqttUrl, "plain01", "Ann")
        val host = start()
        StartSupport.tap(roomRows(host)[0].findViewById(R.id.shareRoom)!!)
        ShadowLooper.idleMainLooper()

        val dialog = host.childFragmentManager.fragments.filterIsInstance<RoomQrDialog>().single().requireView()
        assertEquals("Plain Conference 2024", dialog.findViewById<TextView>(R.id.roomName)!!.text.toString())
        assertEquals(app.getString(R.string.token_text, "plain01"), dialog.findViewById<TextView>(R.id.tokenText)!!.text.toString())
        val qr = (dialog.findViewById<QrCodeView>(R.id.qrCodeView)!!.captionEmpty.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        val link = MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels)))).text
        assertTrue(link, link.contains("token=plain01"))

        StartSupport.tap(dialog.findViewById(R.id.shareMasterAccess)!!)
        val chooser = shadowOf(host.requireActivity()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(link, share.getStringExtra(Intent.EXTRA_TEXT))
        // The image went into the pictures: the share carries the saved entry.
        val saved = shadowOf(app.contentResolver).insertStatements.single()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.uri)
        assertEquals(share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!.toString().substringBeforeLast('/'), saved.uri.toString())

        // Turned while the sheet is shown: the activity is recreated without a crash.
        host.requireActivity().recreate()
        ShadowLooper.idleMainLooper()
    }

    /**
     * An MFA event's token opens the MFA screen; a passcode is requested for an e-mail address
     * (the stand-in keeps the code it sends), a wrong code shows its error, the resend link returns
     * when the countdown ends, and the right code logs in to the room's screen.
     */
    @Test
    fun mfaTokenLogsInWithThePasscode() {
        val host = start()
        val login = loginBinding(host)
        login.etEnterToken.setText("mfa01")
        tap(login.btnConnect)
        awaitTrue { host.navController.currentDestination?.id == R.id.fragmentMfa }
        ShadowLooper.idleMainLooper()
        val mfa = FragmentMfaBinding.bind(screen(host).requireView())
        // The first step (e-mail first) asks for the address with a text keyboard for e-mail.
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, mfa.etInputEmailOrPhone.inputType)

        mfa.etInputEmailOrPhone.setText("alice@example.invalid")
        tap(mfa.llButtonRequest)
        awaitTrue { mfa.tvRequestTimer.visibility == View.VISIBLE && mfa.etInputEmailOrPhone.text.isEmpty() }
        assertEquals(View.GONE, mfa.tvResendCode.visibility)
        val code = server.store().lastMfaCode("alice@example.invalid")

        mfa.etInputEmailOrPhone.setText(if (code == "000000") "111111" else "000000")
        tap(mfa.llButtonRequest)
        awaitTrue { mfa.tvRequestPasscodeWarning.text.toString() == "Incorrect passcode" }

        // Seven minutes on, the resend link is back; it sends a new code to the same address.
        ShadowLooper.idleMainLooper(421, TimeUnit.SECONDS)
        assertEquals(View.VISIBLE, mfa.tvResendCode.visibility)
        tap(mfa.tvResendCode)
        awaitTrue { mfa.tvResendCode.visibility == View.GONE }
        val resent = server.store().lastMfaCode("alice@example.invalid")

        mfa.etInputEmailOrPhone.setText(resent)
        tap(mfa.llButtonRequest)
        awaitTrue { host.navController.currentDestination?.id == R.id.fragmentCaptionsModeSelector }
        assertEquals("MFA Summit", appStorage().cachedRoom.event.displayName)
    }

    /**
     * The rooms button shows once a sign-in saved a room; the list holds the rooms signed in to,
     * each room's update shows its own month usage from the server, a tap rejoins one and forgetting
     * the other removes it.
     */
    @Test
    fun savedRoomsShowTheirOwnUsageRejoinAndForget() {
        val app = RuntimeEnvironment.getApplication()
        assertFalse(loginBinding(start()).btnShowRooms.isShown)
        StartSupport.signIn(server, mqttUrl, "plain01", "Ann")
        StartSupport.signIn(server, mqttUrl, "pin01", "Ann", "4321")
        var host = start()
        val names = { roomRows(host).map { it.findViewById<TextView>(R.id.roomName)!!.text.toString() } }
        assertEquals(listOf("PIN Room", "Plain Conference 2024"), names())

        // The seed's usage: the PIN room 0 minutes last month and 5 this month, the plain event 340 and 25.
        for ((row, months) in listOf(0 to (0 to 5), 1 to (340 to 25))) {
            StartSupport.tap(roomRows(host)[row].findViewById(R.id.shareRoom)!!)
            ShadowLooper.idleMainLooper()
            val sheet = host.childFragmentManager.fragments.filterIsInstance<RoomQrDialog>().single()
            StartSupport.tap(sheet.updateRoomButton)
            val current = sheet.requireView().findViewById<TextView>(R.id.currentMonthValue)!!
            awaitTrue("usage of row $row") { current.text.toString() == app.getString(R.string.usage_minutes, months.second) }
            assertEquals(app.getString(R.string.usage_minutes, months.first),
                sheet.requireView().findViewById<TextView>(R.id.previousMonthValue)!!.text.toString())
            sheet.dismiss()
            ShadowLooper.idleMainLooper()
        }

        // A tap on the plain event's row rejoins it: the login screen has its token.
        StartSupport.tap(roomRows(host)[1])
        ShadowLooper.idleMainLooper()
        val login = loginBinding(host)
        assertEquals("plain01", login.etEnterToken.text.toString())
        StartSupport.tap(login.btnConnect)
        awaitTrue { login.etEnterToken2.isShown }
        StartSupport.tap(login.btnConnect2)
        awaitTrue { host.navController.currentDestination?.id == R.id.fragmentCaptionsModeSelector }
        assertEquals("Plain Conference 2024", appStorage().cachedRoom.event.displayName)

        host = start()
        StartSupport.tap(roomRows(host)[1].findViewById(R.id.shareRoom)!!)
        ShadowLooper.idleMainLooper()
        val forget = host.childFragmentManager.fragments.filterIsInstance<RoomQrDialog>().single()
        StartSupport.tap(forget.requireView().findViewById(R.id.forgetRoom)!!)
        ShadowLooper.idleMainLooper()
        val confirm = forget.childFragmentManager.fragments.filterIsInstance<DialogConfirmationMessage>().single()
        StartSupport.tap((confirm.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE))
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("Plain Conference 2024"), names())
    }

    /** Opens the room list from the login screen ("Show rooms") and lays its rows out. */
    private fun roomRows(host: NavHostFragment): List<View> {
        if (host.navController.currentDestination?.id != R.id.roomListFragment) {
            StartSupport.tap(loginBinding(host).btnShowRooms)
            ShadowLooper.idleMainLooper()
        }
        val list = FragmentRoomListBinding.bind(screen(host).requireView()).rvRoomList
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun enterPin(host: NavHostFragment, pin: String) {
        val fragments = screen(host).childFragmentManager
        awaitTrue { fragments.findFragmentByTag(EnterPinDialog::class.java.name)?.view != null }
        val dialog = fragments.findFragmentByTag(EnterPinDialog::class.java.name) as EnterPinDialog
        dialog.binding.pinInput.setText(pin)
        tap(dialog.binding.button)
        ShadowLooper.idleMainLooper()
    }

    private fun start(): NavHostFragment {
        StartSupport.pointAppAt(server)
        val activity = Robolectric.buildActivity(AppMainActivity::class.java, StartSupport.launcherIntent()).setup().get()
        ShadowLooper.idleMainLooper()
        return activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    }

    /** The app's settings storage (its current room is kept in memory). */
    private fun appStorage(): PreferenceStore =
        ((RuntimeEnvironment.getApplication() as SeltarixApp).generatedComponent() as AppComponent).storageProvider.get()

    private fun screen(host: NavHostFragment): Fragment = host.childFragmentManager.primaryNavigationFragment!!

    private fun loginBinding(host: NavHostFragment) = FragmentEnterTokenBinding.bind(screen(host).requireView())
}
