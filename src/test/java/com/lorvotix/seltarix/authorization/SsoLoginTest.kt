package com.lorvotix.seltarix.authorization

import android.app.Application
import android.webkit.WebView
import app.core.CustomWebViewClient
import app.core.DoubleCheckProvider
import app.core.EventActiveDirectory
import app.core.NameState
import app.core.PreferenceStore
import app.core.SharedPrefsHolder
import com.com.lorvotix.seltarix.networking.ActiveDirectoryProvider
import com.lorvotix.seltarix.authorization.interaction.vm.VmActiveDirectory
import com.lorvotix.seltarix.datastore.models.ModelRoom
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer

/**
 * J3 single sign-on against the backend stand-in: the login screen's view model finds the event's
 * identity provider; the sign-in view model loads that provider's page into the WebView (the
 * stand-in's sso/auth); the user signs in on it, and the page the WebView lands on hands the SAML
 * token to the web client; with it the login view model logs in and the room arrives. The view
 * models are built by hand as SwitchingProvider cases 2/3 and 12 build them (no Hilt wiring yet).
 */
@RunWith(RobolectricTestRunner::class)
class SsoLoginTest {
    private val server = BackendServer.start(0)

    @After
    fun stop() = server.stop()

    @Test
    fun signInOnThePageLogsIn() {
        val app: Application = RuntimeEnvironment.getApplication()
        val storage = PreferenceStore(SharedPrefsHolder(app))
        val rig = LoginRig(server, storage)
        val login = rig.enterTokenViewModel(app)
        login.submitToken("sso01")
        awaitTrue { login.resultLiveData.value is NameState }
        assertEquals("stub-idp", login.samlId)

        // As FragmentActiveDirectory sets up its WebView for the provider.
        val sso = VmActiveDirectory(app, DoubleCheckProvider.of { ActiveDirectoryProvider(OkHttpClient(), server.baseUrl()) })
        sso.pendingName = login.samlId
        val webView = WebView(app)
        webView.webViewClient = CustomWebViewClient(sso.resultLiveData, sso.pendingName)
        sso.getActiveDirectory(webView)
        awaitTrue { shadowOf(webView).lastLoadDataWithBaseURL != null }
        val page = shadowOf(webView).lastLoadDataWithBaseURL.data

        // The user signs in on the page; the WebView follows the redirect and lands on its target.
        val action = Regex("action=\"([^\"]+)\"").find(page)!!.groupValues[1]
        val form = FormBody.Builder()
        Regex("type=\"hidden\" name=\"(\\w+)\" value=\"([^\"]*)\"").findAll(page).forEach { form.add(it.groupValues[1], it.groupValues[2]) }
        form.add("username", "alice").add("password", "alice-pass")
        val reply = OkHttpClient.Builder().followRedirects(false).build()
            .newCall(Request.Builder().url(action).post(form.build()).build()).execute()
        shadowOf(webView).webViewClient.onPageFinished(webView, reply.header("Location"))
        awaitTrue { sso.resultLiveData.value is EventActiveDirectory }
        val signedIn = sso.resultLiveData.value as EventActiveDirectory
        assertEquals("Alice Archer", signedIn.name)

        // Back on the login screen with the SAML token.
        login.loginToEventActiveDirectoryNoMfa(signedIn.name, "sso01", signedIn.samlId, login.samlId)
        awaitTrue { login.resultLiveData.value is ModelRoom }
        assertEquals("SSO Forum", (login.resultLiveData.value as ModelRoom).event.displayName)
        assertEquals("Alice Archer", storage.name)
    }
}
