package com.lorvotix.seltarix.main.roles.main

import app.core.AutoVolumeChanged
import app.core.BackPressDisabled
import app.core.BgMusicDisabled
import app.core.LoggerHolder
import app.core.MainScreenEvent
import app.core.PermissionHelper
import app.core.QrShareEvent
import app.core.SessionConnected
import app.core.SettingsResetEvent
import com.lorvotix.seltarix.analytics.ScreenName
import com.lorvotix.seltarix.main.roles.rmtc.FragmentRMTC

class SubscribeEventHandler2(private val receiver: MainFragment) : (MainScreenEvent) -> Unit {

    override fun invoke(p1: MainScreenEvent) {
        when (p1) {
            is SessionConnected -> {
                // RMTC screens resend the QR share, Reset strictly before Publish; other screens
                // set up the settings widget instead.
                if (receiver.mainScreen is FragmentRMTC) {
                    receiver.viewModel.shareEvents.send(QrShareEvent.Reset)
                    receiver.viewModel.shareEvents.send(QrShareEvent.Publish)
                } else {
                    // configure settings widget
                    receiver.binding.widgetSettings.apply {
                        setParentScreenName(ScreenName.SCREEN_CONTENT)
                        populate()
                        PermissionHelper.applySettings(this)
                    }
                    receiver.updateNavBarIconColorOnWidgetOpened()
                }
                // Both branches end with a settings reset once the session connects.
                receiver.viewModel.settingsEvents().send(SettingsResetEvent)
            }
            is BackPressDisabled -> receiver.backPressCallback.isEnabled = false
            is BgMusicDisabled -> receiver.binding.widgetSettings.setAvailableBgMusic(false)
            is AutoVolumeChanged -> receiver.binding.widgetSettings.setEnableAutoVolumeExplicitly(p1.enabled)
            else -> LoggerHolder.logger.log("Not in use at moment $p1")
        }
    }
}
