package com.lorvotix.seltarix.authorization.ui

import app.core.PreferenceStore
import app.core.SharedPrefsHolder
import com.lorvotix.seltarix.datastore.models.InterfaceOptions
import com.lorvotix.seltarix.datastore.models.ModelEvent
import com.lorvotix.seltarix.datastore.models.ModelRoom
import com.lorvotix.seltarix.datastore.models.UserRole
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** J8: choosing captions mode and connecting stores the captions-only role and opens the captions screen. */
@RunWith(RobolectricTestRunner::class)
class CaptionsModeSelectionTest {
    @Test
    fun captionsModeLeadsToTheCaptionsScreen() {
        val store = PreferenceStore(SharedPrefsHolder(RuntimeEnvironment.getApplication()))
        val event = ModelEvent(
            "evt-1", "key", "Event", "Event", null,
            false, false, false, false, false, false, false, false, false, InterfaceOptions.WebMeet,
            false, false, false, false, false, false, false, false, false,
            null, null, null, null, null, null, true,
        )
        store.cachedRoom = ModelRoom(event, emptyList(), UserRole.PARTICIPANT_AUDIO_ONLY)
        val viewModel = VmCaptionsModeSelector(store)

        viewModel.setMode(AppMode.CAPTIONS)
        viewModel.onConnect()
        ShadowLooper.idleMainLooper()

        assertEquals(VmCaptionsModeSelector.Navigation.ToCaptions, runBlocking { viewModel.eventFlow.first() })
        assertEquals(UserRole.CAPTIONS_ONLY, store.cachedRoom.userRole)
    }
}
