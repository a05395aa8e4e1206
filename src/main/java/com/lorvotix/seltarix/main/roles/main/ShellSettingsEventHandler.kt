/*
 * Applies shell events to the fragment. On a session connection, the RMTC screen resets and then
 * republishes its QR share. Any other screen fills the toolbar's settings widget and recolors the
 * nav bar icons. Both paths then send a settings reset. Other known events disable back-press
 * handling, turn off background music on the toolbar or set its auto volume, and anything else is
 * only logged.
 */
package com.lorvotix.seltarix.main.roles.main

import app.core.AutoVolumeChanged
import app.core.BackPressDisabled
import app.core.BgMusicDisabled
import app.core.LoggerHolder
import app.core.QrShareEvent
import app.core.ConnectionReadySignal as SessionConnected
import app.core.SettingsResetEvent
import com.lorvotix.seltarix.analytics.ScreenName
import com.lorvotix.seltarix.main.roles.rmtc.FragmentRMTC

/** The shell's events SubscribeToEventsHandler leaves (it hands them on): a role screen's connection (its view model's ConnectionReadySignal) sets up the settings panel. */
class ShellSettingsEventHandler(private val receiver: MainFragment) : (Any) -> Unit {

    override fun invoke(p1: Any) {
        when (p1) {
            is SessionConnected -> {
                if (receiver.mainScreen is FragmentRMTC) {
                    // Reset goes before Publish, so the new share follows a cleared one.
                    receiver.viewModel.shareEvents.trySend(QrShareEvent.Reset)
                    receiver.viewModel.shareEvents.trySend(QrShareEvent.Publish)
                } else {
                    // configure settings widget
                    receiver.binding.toolbarMainActivity.apply {
                        parentScreenName = ScreenName.SCREEN_CONTENT
                        populate()
                        // PermissionHelper.applySettings(this) exists nowhere (what it applied is unknown).
                    }
                    receiver.updateNavBarIconColorOnWidgetOpened()
                }
                // Sent on both paths, after the screen-specific setup has run.
                receiver.viewModel.settingsEvents().trySend(SettingsResetEvent)
            }
            is BackPressDisabled -> receiver.backPressCallback.isEnabled = false
            is BgMusicDisabled -> receiver.binding.toolbarMainActivity.availableBgMusic = false
            is AutoVolumeChanged -> receiver.binding.toolbarMainActivity.enableAutoVolumeExplicitly = p1.autoVolumeOn
            else -> LoggerHolder.logger.log("Not in use at moment $p1")
        }
    }
}
