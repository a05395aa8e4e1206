package com.lorvotix.seltarix.main.ui.languages

import android.content.ComponentName
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import app.core.AppComponent
import app.core.LanguageListState
import com.lorvotix.seltarix.app.AppMainActivity
import com.lorvotix.seltarix.app.SeltarixApp
import com.lorvotix.seltarix.app.StartSupport
import com.lorvotix.seltarix.authorization.awaitTrue
import com.lorvotix.seltarix.authorization.interaction.vm.VmEnterToken
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.datastore.models.ModelRoom
import com.lorvotix.seltarix.main.roles.translator.ServiceTranslator
import com.lorvotix.seltarix.main.roles.translator.VmTranslator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer

/**
 * J14 adding a caption language, from the launcher: after the sign-in (the login view model the
 * activity's factory builds), the session view model that adds languages (VmTranslator, from the same
 * wiring, over its dynamic-language provider) is given a language the event has no session for. It
 * asks the backend stand-in to add it (POST captions/languages/add/de), the room gains the new
 * session, and the language list it publishes offers the new language.
 */
@RunWith(RobolectricTestRunner::class)
class AddCaptionLanguageTest {
    private val server = BackendServer.start(0)

    @After
    fun stop() = server.stop()

    @Test
    fun addedLanguageIsOffered() {
        StartSupport.pointAppAt(server)
        val activity = Robolectric.buildActivity(AppMainActivity::class.java, StartSupport.launcherIntent()).setup().get()
        val models = ViewModelProvider(activity)
        val login = models[VmEnterToken::class.java]
        login.submitToken("C-plain01")
        awaitTrue { login.resultLiveData.value != null }
        login.loginToEventNoMfa("C-plain01", "Carol", null)
        awaitTrue { login.resultLiveData.value is ModelRoom }

        // The service as the system runs it; binding it (as the view model does) hands out its binder.
        val intent = Intent(activity, ServiceTranslator::class.java)
        val service = Robolectric.buildService(ServiceTranslator::class.java, intent).create().get()
        shadowOf(activity.application).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(activity, ServiceTranslator::class.java), service.onBind(intent))

        val vm = models[VmTranslator::class.java]
        val german = LanguageInfo("de", "German")
        val store = ((activity.application as SeltarixApp).generatedComponent() as AppComponent).storageProvider.get()
        fun backendCaptionLanguages() = @Suppress("UNCHECKED_CAST") (
            (server.store().eventInfo(store.authToken)["captionsSettings"] as Map<String, Any>)["endpoints"] as List<Map<String, Any>>
        ).map { it["languageCode"] }
        assertFalse("de" in backendCaptionLanguages())
        assertFalse(vm.availableSessions.any { it.langCode == "de" })

        vm.setOutgoingLanguage(german)
        awaitTrue { vm.availableSessions.any { it.langCode == "de" } }
        assertTrue("de" in backendCaptionLanguages())
        vm.updateIncomingLanguageState()
        val offered = vm.sessionDataChanged.value as LanguageListState
        assertTrue(offered.languages.any { it.langCode == "de" })
        assertEquals("de", offered.outgoingLanguage?.langCode)
    }
}
