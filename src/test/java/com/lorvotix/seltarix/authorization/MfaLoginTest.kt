package com.lorvotix.seltarix.authorization

import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.lorvotix.seltarix.app.AppMainActivity
import com.lorvotix.seltarix.app.StartSupport
import com.lorvotix.seltarix.app.StartSupport.tap
import com.lorvotix.seltarix.authorization.ui.FragmentEnterToken
import com.lorvotix.seltarix.authorization.ui.FragmentMfa
import com.lorvotix.seltarix.authorization.ui.roomlist.RoomListFragment
import com.seltarix.seltarix.R
import com.seltarix.seltarix.databinding.FragmentEnterTokenBinding
import com.seltarix.seltarix.databinding.FragmentMfaBinding
import com.seltarix.seltarix.databinding.FragmentRoomListBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendServer

/**
 * From the launcher (the MFA login itself: SignInFromStartTest.mfaTokenLogsInWithThePasscode): the
 * room an MFA login joins (its passcode sent to an e-mail address) is saved in the room list under its token,
 * as after the token login: the next start's rooms button lists it.
 */
@RunWith(RobolectricTestRunner::class)
class MfaLoginTest {
    private val server = BackendServer.start(0)
    private val mqttUrl = "tcp://127.0.0.1:1883"

    @After
    fun stop() = server.stop()

    @Test
    fun theMfaLoginsRoomIsSavedInTheRoomList() {
        var host = hostOf(StartSupport.launch(server, mqttUrl).get())
        val login = FragmentEnterTokenBinding.bind(host.childFragmentManager.primaryNavigationFragment!!.requireView())
        login.etEnterToken.setText("mfa01")
        tap(login.btnConnect)
        awaitTrue("MFA screen") { (host.childFragmentManager.primaryNavigationFragment as? FragmentMfa)?.view != null }
        val mfa = FragmentMfaBinding.bind(host.childFragmentManager.primaryNavigationFragment!!.requireView())
        mfa.etInputEmailOrPhone.setText("alice@example.invalid")
        tap(mfa.llButtonRequest)
        awaitTrue("code sent") { mfa.tvRequestTimer.visibility == View.VISIBLE && mfa.etInputEmailOrPhone.text.isEmpty() }
        mfa.etInputEmailOrPhone.setText(server.store().lastMfaCode("alice@example.invalid"))
        tap(mfa.llButtonRequest)
        awaitTrue("room screen") { host.navController.currentDestination?.id.let { it != R.id.fragmentMfa && it != R.id.login } }

        host = hostOf(StartSupport.launch(server, mqttUrl).get())
        tap(FragmentEnterTokenBinding.bind(host.childFragmentManager.primaryNavigationFragment!!.requireView()).btnShowRooms)
        awaitTrue("room list") { (host.childFragmentManager.primaryNavigationFragment as? RoomListFragment)?.view != null }
        val list = FragmentRoomListBinding.bind(host.childFragmentManager.primaryNavigationFragment!!.requireView()).rvRoomList
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        assertEquals(listOf("MFA Summit"), (0 until list.adapter!!.itemCount).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.roomName)!!.text.toString()
        })
    }

    /**
     * On the passcode step the system back key, and the toolbar's back arrow, return to the address
     * step (not to the login screen), its field again an address field of the channel picked; a
     * passcode requested from there again logs in.
     */
    @Test
    fun backOnThePasscodeStepReturnsToTheAddressStep() {
        val activity = StartSupport.launch(server, mqttUrl).get()
        val host = hostOf(activity)
        val login = FragmentEnterTokenBinding.bind(host.childFragmentManager.primaryNavigationFragment!!.requireView())
        login.etEnterToken.setText("mfa01")
        tap(login.btnConnect)
        awaitTrue("MFA screen") { (host.childFragmentManager.primaryNavigationFragment as? FragmentMfa)?.view != null }
        val mfa = FragmentMfaBinding.bind(host.childFragmentManager.primaryNavigationFragment!!.requireView())
        val field = mfa.etInputEmailOrPhone
        val gravity = field.gravity
        val shown = { listOf(field.hint.toString(), field.inputType, field.gravity) }
        mfa.etInputEmailOrPhone.setText("alice@example.invalid")
        tap(mfa.llButtonRequest)
        awaitTrue("code sent") { mfa.tvRequestTimer.visibility == View.VISIBLE && mfa.etInputEmailOrPhone.text.isEmpty() }

        activity.onBackPressedDispatcher.onBackPressed()
        awaitTrue("address step") { mfa.llButtonRequest.contentDescription == activity.getString(R.string.cd_mfa_request_passcode) }
        assertEquals(R.id.fragmentMfa, host.navController.currentDestination?.id)
        // The field is the address field again: its hint, keyboard and alignment are the first step's.
        assertEquals(listOf(activity.getString(R.string.text_hint_enter_email), InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, gravity), shown())

        // The phone channel, its number sent with the keyboard's Done.
        tap(mfa.rbPhone)
        field.setText("+15550000001")
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        awaitTrue("code step") { mfa.llButtonRequest.contentDescription == activity.getString(R.string.cd_mfa_verify_passcode) }
        // The toolbar's back arrow does the same, and the field stays a phone number's.
        tap(mfa.ivBack)
        awaitTrue("address step again") { mfa.llButtonRequest.contentDescription == activity.getString(R.string.cd_mfa_request_passcode) }
        assertEquals(listOf(activity.getString(R.string.text_hint_enter_phone), InputType.TYPE_CLASS_PHONE, gravity), shown())
        tap(mfa.rbEmail)
        mfa.etInputEmailOrPhone.setText("alice@example.invalid")
        tap(mfa.llButtonRequest)
        awaitTrue("code step") { mfa.llButtonRequest.contentDescription == activity.getString(R.string.cd_mfa_verify_passcode) }
        mfa.etInputEmailOrPhone.setText(server.store().lastMfaCode("alice@example.invalid"))
        tap(mfa.llButtonRequest)
        awaitTrue("room screen") { host.navController.currentDestination?.id.let { it != R.id.fragmentMfa && it != R.id.login } }
    }

    /** The nav host of [activity], its login screen shown. */
    private fun hostOf(activity: AppMainActivity): NavHostFragment {
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        awaitTrue("login screen") { (host.childFragmentManager.primaryNavigationFragment as? FragmentEnterToken)?.view != null }
        return host
    }
}
