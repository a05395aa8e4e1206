package com.lorvotix.seltarix.main.roles.main

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.media2.common.SessionPlayer
import androidx.media2.player.MediaPlayer
import com.lorvotix.seltarix.core.themes.SeltarixThemeManager
import com.lorvotix.seltarix.data.misc.quality.DialogQualityTesting
import com.lorvotix.seltarix.main.roles.audience.service.AudienceVideoConnectionManager
import com.lorvotix.seltarix.main.roles.audience.service.ServiceAudienceVideo
import com.lorvotix.seltarix.main.session.audio.BgMelodyPlayer
import com.seltarix.seltarix.R
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lorvotix.seltarix.main.roles.audience.FragmentAudienceAudioVideoSession
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.backend.BackendServer
import stubs.backend.BackendStore

/**
 * J22, J23, J24 (the test run) in the session shell of a video listener who chose Spanish, where
 * nobody publishes: the waiting melody plays; the toolbar's settings button opens the settings
 * panel, set up once the session connected; its dark-theme switch recolours its rows, its music
 * switch stops the melody, and its connection test runs against the stand-in's test session and
 * shows its result. Where the event forbids background music, the melody stays off.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsPanelTest {
    private val server = BackendServer.start(0)

    @After
    fun stop() {
        SeltarixThemeManager.setTheme(SeltarixThemeManager.AppTheme.Light)
        server.stop()
    }

    /** The state of the media2 player behind the manager's melody (MusicPlayerDelegate's BgMelodyPlayer). */
    private fun melodyState(manager: AudienceVideoConnectionManager): Int {
        val melody = manager.audioController.javaClass.getDeclaredField("bgMusicPlayer\$delegate")
            .apply { isAccessible = true }.get(manager.audioController) as Lazy<*>
        if (!melody.isInitialized()) return SessionPlayer.PLAYER_STATE_IDLE
        val player = BgMelodyPlayer::class.java.getDeclaredField("playerLazy").apply { isAccessible = true }.get(melody.value) as Lazy<*>
        return (player.value as MediaPlayer).playerState
    }

    @Test
    fun theSettingsPanelSwitchesTheThemeStopsTheMelodyAndTestsTheConnection() {
        val (shell, service) = ShellRig.enter<ServiceAudienceVideo>(server, "tcp://127.0.0.1:1", "plain01-vid")
        ShellRig.listenTo(shell, "es")
        val manager = { service.session as? AudienceVideoConnectionManager }
        ShellRig.passUntil("melody playing") { manager()?.let { melodyState(it) } == SessionPlayer.PLAYER_STATE_PLAYING }

        val panel = shell.binding.toolbarMainActivity
        ShellRig.tap(shell.binding.containerFragmentSession.settingsButton)
        ShellRig.passUntil("settings rows") { panel.findViewWithTag<View>(R.string.settings_item_music) != null }
        val loudspeaker = panel.findViewWithTag<TextView>(R.string.settings_item_use_loudspeaker)
        val light = loudspeaker.currentTextColor
        ShellRig.tap(panel.findViewWithTag<CompoundButton>(R.string.settings_item_dark_theme))
        assertEquals(SeltarixThemeManager.AppTheme.Dark, SeltarixThemeManager.getTheme())
        assertNotEquals(light, loudspeaker.currentTextColor)
        assertEquals(ContextCompat.getColor(shell.requireContext(), R.color.appTextColorDark), loudspeaker.currentTextColor)

        ShellRig.tap(panel.findViewWithTag<CompoundButton>(R.string.settings_item_music))
        ShellRig.passUntil("melody stopped") { melodyState(manager()!!) != SessionPlayer.PLAYER_STATE_PLAYING }
        assertFalse(manager()!!.playBgMusic)

        ShellRig.tap(panel.findViewById<View>(R.id.btnTestConnection)!!)
        val dialog = { shell.parentFragmentManager.findFragmentByTag(DialogQualityTesting::class.java.name) as? DialogQualityTesting }
        ShellRig.passUntil("test result") { dialog()?.view?.findViewById<View>(R.id.tvResultTitle)?.visibility == View.VISIBLE }
        assertEquals(shell.getString(R.string.test_connection_result_success), dialog()!!.requireView().findViewById<TextView>(R.id.tvResultTitle)!!.text.toString())
    }

    /** J23: where the event's toggle forbids background music (disallowMobileBackgroundMusic), the melody stays off while the listener waits. */
    @Test
    fun anEventThatForbidsMusicKeepsTheMelodyOff() {
        val seed = BackendStore::class.java.getResourceAsStream("/seed.json")!!.reader().use { JsonParser.parseReader(it).asJsonObject }
        seed.getAsJsonArray("events").map { it.asJsonObject }.first { it["id"].asString == "evt-plain" }
            .add("toggles", JsonObject().apply { addProperty("disallowMobileBackgroundMusic", true) })
        val blocked = BackendServer.start(0, BackendStore(seed))
        try {
            val (shell, service) = ShellRig.enter<ServiceAudienceVideo>(blocked, "tcp://127.0.0.1:1", "plain01-vid")
            ShellRig.listenTo(shell, "es")
            ShellRig.passUntil("joined") { (shell.mainScreen as FragmentAudienceAudioVideoSession).viewModel.isConnected }
            repeat(30) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) }
            val manager = service.session as AudienceVideoConnectionManager
            assertFalse(manager.playBgMusic)
            assertEquals(SessionPlayer.PLAYER_STATE_IDLE, melodyState(manager))
        } finally {
            blocked.stop()
        }
    }
}
