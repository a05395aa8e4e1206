package com.lorvotix.seltarix.authorization

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.core.PreferenceStore
import app.core.AppComponent
import app.core.ChatFragment2
import app.core.DialogConfirmationMessage
import app.core.RoomQrDialog
import app.core.SharedPrefsHolder
import com.lorvotix.seltarix.core.roomlist.RoomListModel
import com.lorvotix.seltarix.core.roomlist.RoomListProcessor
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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

    @After
    fun stop() = server.stop()

    /** J1: an unknown token shows its error; a seed token asks for the name and opens the room's screen. */
    @Test
    fun tokenFromTheLoginScreenOpensTheRoom() {
        val host = start()
        val login = loginBinding(host)

        login.etEnterToken.setText("nosuch01")
        login.btnConnect.performClick()
        awaitTrue { login.errorMessages.text.toString() == "Invalid token" }

        // An audience token of an event with captions: the name first, then the mode selector.
        login.etEnterToken.setText("plain01")
        login.btnConnect.performClick()
        awaitTrue { login.etEnterToken2.visibility == View.VISIBLE }
        login.etEnterToken2.setText("Alice")
        login.btnConnect2.performClick()
        awaitTrue { host.navController.currentDestination?.id == R.id.fragmentCaptionsModeSelector }

        val storage = appStorage()
        assertEquals("plain01", storage.token)
        assertEquals("Alice", storage.name)
        assertEquals("Plain Conference 2024", storage.cachedRoom.event.displayName)
        assertEquals(UserRole.PARTICIPANT_AUDIO_ONLY, storage.cachedRoom.userRole)
        // The next start offers the token again.
        assertEquals("plain01", loginBinding(start()).etEnterToken.text.toString())
    }

    /** J4: a PIN room asks for its PIN in the PIN dialog; a wrong PIN shows its error, the right one enters. */
    @Test
    fun pinRoomEntersWithItsPin() {
        val host = start()
        val login = loginBinding(host)
        login.etEnterToken.setText("pin01")
        login.btnConnect.performClick()
        awaitTrue { login.etEnterToken2.visibility == View.VISIBLE }
        login.etEnterToken2.setText("Pat")
        login.btnConnect2.performClick()
        awaitTrue { login.errorMessages.text.toString() == "PIN required" }

        enterPin(host, "0000")
        awaitTrue { login.errorMessages.text.toString() == "Wrong PIN" }
        enterPin(host, "4321")
        awaitTrue { host.navController.currentDestination?.id == R.id.fragmentCaptionsModeSelector }
        assertEquals("PIN Room", appStorage().cachedRoom.event.displayName)
    }

    /**
     * J3: a token of an event with single sign-on opens the identity provider's page in a WebView;
     * signing in there returns to the login screen, which logs in under the provider's name.
     */
    @Test
    fun ssoTokenSignsInOnTheProvidersPage() {
        val host = start()
        val login = loginBinding(host)
        login.etEnterToken.setText("sso01")
        login.btnConnect.performClick()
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
    }

    /**
     * J6: a room saved on this device (seeded as an earlier install left it) is shared from the room
     * list: its QR code and token.
     */
    @Test
    fun savedRoomIsSharedWithItsQrCode() {
        val app = RuntimeEnvironment.getApplication()
        val room = RoomListModel("Room A", "Ann", "", "plain01", "evt-plain", "Org", "01.01.2026", 0, 0, "", "None", "")
        PreferenceStore(SharedPrefsHolder(app)).roomListJson = RoomListProcessor.toJson(listOf(room))
        val host = start()
        loginBinding(host).btnShowRooms.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.roomListFragment, host.navController.currentDestination?.id)

        val list = FragmentRoomListBinding.bind(screen(host).requireView()).rvRoomList
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.shareRoom)!!.performClick()
        ShadowLooper.idleMainLooper()

        val dialog = host.childFragmentManager.fragments.filterIsInstance<RoomQrDialog>().single().requireView()
        assertEquals("Room A", dialog.findViewById<TextView>(R.id.roomName)!!.text.toString())
        assertEquals(app.getString(R.string.token_text, "plain01"), dialog.findViewById<TextView>(R.id.tokenText)!!.text.toString())
        assertNotNull((dialog.findViewById<QrCodeView>(R.id.qrCodeView)!!.captionEmpty.drawable as BitmapDrawable).bitmap)
    }

    /**
     * J2: an MFA event's token opens the MFA screen; a passcode is requested for an e-mail address
     * (the stand-in keeps the code it sends), a wrong code shows its error, the resend link returns
     * when the countdown ends, and the right code logs in to the room's screen.
     */
    @Test
    fun mfaTokenLogsInWithThePasscode() {
        val host = start()
        val login = loginBinding(host)
        login.etEnterToken.setText("mfa01")
        login.btnConnect.performClick()
        awaitTrue { host.navController.currentDestination?.id == R.id.fragmentMfa }
        ShadowLooper.idleMainLooper()
        val mfa = FragmentMfaBinding.bind(screen(host).requireView())

        mfa.etInputEmailOrPhone.setText("alice@example.invalid")
        mfa.llButtonRequest.performClick()
        awaitTrue { mfa.tvRequestTimer.visibility == View.VISIBLE && mfa.etInputEmailOrPhone.text.isEmpty() }
        assertEquals(View.GONE, mfa.tvResendCode.visibility)
        val code = server.store().lastMfaCode("alice@example.invalid")

        mfa.etInputEmailOrPhone.setText(if (code == "000000") "111111" else "000000")
        mfa.llButtonRequest.performClick()
        awaitTrue { mfa.tvRequestPasscodeWarning.text.toString() == "Incorrect passcode" }

        // Seven minutes on, the resend link is back; it sends a new code to the same address.
        ShadowLooper.idleMainLooper(421, TimeUnit.SECONDS)
        assertEquals(View.VISIBLE, mfa.tvResendCode.visibility)
        mfa.tvResendCode.performClick()
        awaitTrue { mfa.tvResendCode.visibility == View.GONE }
        val resent = server.store().lastMfaCode("alice@example.invalid")

        mfa.etInputEmailOrPhone.setText(resent)
        mfa.llButtonRequest.performClick()
        awaitTrue { host.navController.currentDestination?.id == R.id.fragmentCaptionsModeSelector }
        assertEquals("MFA Summit", appStorage().cachedRoom.event.displayName)
    }

    /** J5: a room joined through the login is saved and listed on the next start; a tap rejoins it. */
    @Test
    fun joinedRoomIsListed() {
        val host = start()
        val login = loginBinding(host)
        login.etEnterToken.setText("plain01")
        login.btnConnect.performClick()
        awaitTrue("name request") { login.etEnterToken2.visibility == View.VISIBLE }
        login.etEnterToken2.setText("Ann")
        login.btnConnect2.performClick()
        awaitTrue("room saved") { appStorage().roomListJson != null }
        val next = start()
        val row = roomRows(next).single()
        assertEquals("Plain Conference 2024", row.findViewById<TextView>(R.id.roomName)!!.text.toString())
        // A tap rejoins it: the login screen gets the room's token.
        row.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("plain01", loginBinding(next).etEnterToken.text.toString())
    }

    /**
     * J5: the saved rooms (seeded as an earlier install left them, for brevity) are listed; a tap rejoins one (it logs in again), its share sheet shows the month's usage the
     * server answers, and forgetting the other removes it.
     */
    @Test
    fun savedRoomsRejoinShowUsageAndForget() {
        val app = RuntimeEnvironment.getApplication()
        val rooms = listOf(
            RoomListModel("Plain Conference 2024", "Ann", "", "plain01", "evt-plain", "Org", "01.01.2026", 0, 0, "", "None", ""),
            RoomListModel("Password Room", "Ann", "", "pass01", "evt-pass", "Org", "01.01.2026", 0, 0, "", "None", ""),
        )
        PreferenceStore(SharedPrefsHolder(app)).roomListJson = RoomListProcessor.toJson(rooms)
        var host = start()
        assertEquals(listOf("Plain Conference 2024", "Password Room"), roomRows(host).map { it.findViewById<TextView>(R.id.roomName)!!.text.toString() })

        roomRows(host)[0].performClick()
        ShadowLooper.idleMainLooper()
        val login = loginBinding(host)
        assertEquals("plain01", login.etEnterToken.text.toString())
        login.btnConnect.performClick()
        awaitTrue { login.etEnterToken2.visibility == View.VISIBLE }
        login.etEnterToken2.setText("Ann")
        login.btnConnect2.performClick()
        awaitTrue { host.navController.currentDestination?.id == R.id.fragmentCaptionsModeSelector }
        assertEquals("Plain Conference 2024", appStorage().cachedRoom.event.displayName)

        host = start()
        roomRows(host)[0].findViewById<View>(R.id.shareRoom)!!.performClick()
        ShadowLooper.idleMainLooper()
        val sheet = host.childFragmentManager.fragments.filterIsInstance<RoomQrDialog>().single()
        sheet.updateRoomButton.performClick()
        val usage = server.store().eventUsage(appStorage().sessionToken)
        val current = sheet.requireView().findViewById<TextView>(R.id.currentMonthValue)!!
        awaitTrue { current.text.toString() == app.getString(R.string.usage_minutes, usage["currentMonthActualDurationInMinutes"]) }
        assertEquals(app.getString(R.string.usage_minutes, usage["previousMonthActualDurationInMinutes"]),
            sheet.requireView().findViewById<TextView>(R.id.previousMonthValue)!!.text.toString())

        roomRows(host)[1].findViewById<View>(R.id.shareRoom)!!.performClick()
        ShadowLooper.idleMainLooper()
        val forget = host.childFragmentManager.fragments.filterIsInstance<RoomQrDialog>().single()
        forget.requireView().findViewById<View>(R.id.forgetRoom)!!.performClick()
        ShadowLooper.idleMainLooper()
        val confirm = forget.childFragmentManager.fragments.filterIsInstance<DialogConfirmationMessage>().single()
        (confirm.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("Plain Conference 2024"), roomRows(host).map { it.findViewById<TextView>(R.id.roomName)!!.text.toString() })
    }

    /** Opens the room list from the login screen ("Show rooms") and lays its rows out. */
    private fun roomRows(host: NavHostFragment): List<View> {
        if (host.navController.currentDestination?.id != R.id.roomListFragment) {
            loginBinding(host).btnShowRooms.performClick()
            ShadowLooper.idleMainLooper()
        }
        val list = FragmentRoomListBinding.bind(screen(host).requireView()).rvRoomList
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun enterPin(host: NavHostFragment, pin: String) {
        val fragments = screen(host).childFragmentManager
        awaitTrue { fragments.findFragmentByTag(ChatFragment2::class.java.name)?.view != null }
        val dialog = fragments.findFragmentByTag(ChatFragment2::class.java.name) as ChatFragment2
        dialog.binding.pinInput.setText(pin)
        dialog.binding.button.performClick()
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
