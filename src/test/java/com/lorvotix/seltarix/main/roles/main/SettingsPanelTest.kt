package com.lorvotix.seltarix.main.roles.main

import com.lorvotix.seltarix.app.StartSupport
import com.lorvotix.seltarix.authorization.awaitTrue
import com.lorvotix.seltarix.app.listenTo
import com.lorvotix.seltarix.app.roleScreenShell
import android.view.View
import android.view.ViewGroup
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
import com.lorvotix.seltarix.main.roles.audience.FragmentAudienceAudioVideoSession
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.backend.BackendServer

/**
 * In the session shell of a video listener who chose Spanish, where
 * nobody publishes: the waiting melody plays; the toolbar's settings button opens the settings
 * panel, set up once the session connected; its dark-theme switch recolours its rows, its music
 * switch stops the melody, and its connection test runs (twice) against the stand-in's test session and
 * shows its result; the panel names the app's version, and the toolbar shows no participants
 * button. Where the event forbids background music, the melody stays off and the music switch is
 * off and disabled.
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
        val (shell, service) = roleScreenShell<ServiceAudienceVideo>(server, "tcp://127.0.0.1:1", "plain01-vid")
        listenTo(shell, "es")
        val manager = { service.session as? AudienceVideoConnectionManager }
        awaitTrue("melody playing", passingMillis = 100) { manager()?.let { melodyState(it) } == SessionPlayer.PLAYER_STATE_PLAYING }

        // The video listener's screen fills no participants list, so its toolbar shows no participants button.
        assertFalse(shell.binding.containerFragmentSession.participantButton.isShown)
        val panel = shell.binding.toolbarMainActivity
        StartSupport.tap(shell.binding.containerFragmentSession.settingsButton)
        awaitTrue("settings rows", passingMillis = 100) { panel.findViewWithTag<View>(R.string.settings_item_music) != null }
        val rows = panel.findViewById<ViewGroup>(R.id.contentList)!!
        assertEquals("1.0 (1)", (rows.getChildAt(rows.childCount - 1) as TextView).text.toString())
        val loudspeaker = panel.findViewWithTag<TextView>(R.string.settings_item_use_loudspeaker)
        val light = loudspeaker.currentTextColor
        StartSupport.tap(panel.findViewWithTag<CompoundButton>(R.string.settings_item_dark_theme))
        assertEquals(SeltarixThemeManager.AppTheme.Dark, SeltarixThemeManager.getTheme())
        assertNotEquals(light, loudspeaker.currentTextColor)
        assertEquals(ContextCompat.getColor(shell.requireContext(), R.color.appTextColorDark), loudspeaker.currentTextColor)

        StartSupport.tap(panel.findViewWithTag<CompoundButton>(R.string.settings_item_music))
        awaitTrue("melody stopped", passingMillis = 100) { melodyState(manager()!!) != SessionPlayer.PLAYER_STATE_PLAYING }
        assertFalse(manager()!!.playBgMusic)

        StartSupport.tap(panel.findViewById<View>(R.id.btnTestConnection)!!)
        val dialog = { shell.parentFragmentManager.findFragmentByTag(DialogQualityTesting::class.java.name) as? DialogQualityTesting }
        awaitTrue("test result", passingMillis = 100) { dialog()?.view?.findViewById<View>(R.id.tvResultTitle)?.visibility == View.VISIBLE }
        assertEquals(shell.getString(R.string.test_connection_result_success), dialog()!!.requireView().findViewById<TextView>(R.id.tvResultTitle)!!.text.toString())

        // A second test from the same panel runs to its own result.
        val first = dialog()!!
        StartSupport.tap(first.requireView().findViewById<View>(R.id.btnOk)!!)
        StartSupport.tap(panel.findViewById<View>(R.id.btnTestConnection)!!)
        awaitTrue("second test result", passingMillis = 100) { dialog().let { it !== first && it?.view?.findViewById<View>(R.id.tvResultTitle)?.visibility == View.VISIBLE } }
    }

    /** On the seed's event whose toggle forbids background music (disallowMobileBackgroundMusic), the melody stays off and the panel's music row is shown off and disabled. */
    @Test
    fun anEventThatForbidsMusicKeepsTheMelodyOffAndItsSwitchDisabled() {
        val (shell, service) = roleScreenShell<ServiceAudienceVideo>(server, "tcp://127.0.0.1:1", "quiet01-vid")
        listenTo(shell, "es")
        awaitTrue("joined", passingMillis = 100) { (shell.mainScreen as FragmentAudienceAudioVideoSession).viewModel.isConnected }
        val panel = shell.binding.toolbarMainActivity
        StartSupport.tap(shell.binding.containerFragmentSession.settingsButton)
        awaitTrue("settings rows", passingMillis = 100) { panel.findViewWithTag<View>(R.string.settings_item_music) != null }
        repeat(30) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) }
        val music = panel.findViewWithTag<CompoundButton>(R.string.settings_item_music)
        assertTrue(music.isShown)
        assertFalse(music.isEnabled)
        assertFalse(music.isChecked)
        val manager = service.session as AudienceVideoConnectionManager
        assertFalse(manager.playBgMusic)
        assertEquals(SessionPlayer.PLAYER_STATE_IDLE, melodyState(manager))
    }
}
