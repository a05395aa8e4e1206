package com.lorvotix.seltarix.main.roles.translator

import androidx.lifecycle.SavedStateHandle
import org.robolectric.RuntimeEnvironment
import android.app.Application
import app.core.TranslatorViewModel
import com.lorvotix.seltarix.core.models.LanguageInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J18 (part): the translator's speak state restores the languages picked before a restart from its
 * saved state, and remembers the recently picked first-language codes across view-model instances.
 */
@RunWith(RobolectricTestRunner::class)
class TranslatorLanguageMemoryTest {
    @Test
    fun pickedLanguagesAreRestoredAndRecentOnesRemembered() {
        val app = RuntimeEnvironment.getApplication()
        val en = LanguageInfo("en", "English", emptyList<String>(), false, false)
        val de = LanguageInfo("de", "German", emptyList<String>(), false, false)
        val handle = SavedStateHandle(mapOf("pending_language_1" to en, "pending_language_2" to de))

        val vm = TranslatorViewModel(app, handle)
        assertEquals(en, vm.state.value.pendingLanguage1)
        assertEquals(de, vm.state.value.pendingLanguage2)

        vm.setSpeakTarget(SpeakTarget.First)
        assertEquals(SpeakTarget.First, vm.state.value.activeSpeakTarget)
        vm.resetState()
        assertEquals(SpeakTarget.None, vm.state.value.aistProgressTarget)

        vm.pushRecentLanguage1("de")
        vm.pushRecentLanguage1("fr")
        vm.pushRecentLanguage1("en")
        vm.pushRecentLanguage1("fr")
        assertEquals(listOf("fr", "en"), TranslatorViewModel(app, SavedStateHandle()).getRecentLanguages1())
    }
}
