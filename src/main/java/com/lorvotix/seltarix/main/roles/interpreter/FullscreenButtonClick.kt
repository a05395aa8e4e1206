/*
 * Puts the interpreter into fullscreen on click. It records analytics, sets the fullscreen flag,
 * hides the controls and re-lays out the content. It then moves the content into the fullscreen
 * container, unlocks orientation and posts QrShareEvent.DEFAULT.
 */
package com.lorvotix.seltarix.main.roles.interpreter

import app.core.AnalyticsTracker
import app.core.LayoutUtils
import app.core.QrShareEvent
import com.lorvotix.seltarix.analytics.TrackEvents
import com.lorvotix.seltarix.core.utils.unlockOrientation

internal class FullscreenButtonClick(private val receiver: FragmentInterpreter) : () -> Unit {
    override fun invoke() {
        AnalyticsTracker.track(TrackEvents.FULLSCREEN_BTN_CLICK)
        // Set before trackCurrentScreen and updateFullscreenUi run, so both are called with
        // fullscreenMode already true.
        receiver.interactionViewModel.fullscreenMode = true
        receiver.trackCurrentScreen()
        receiver.showControls(false)
        LayoutUtils.applyTo(receiver.binding.contentRoot, receiver.layoutHelper.constraints())
        receiver.viewStateDelegate.enterFullscreen()
        receiver.uiControlDelay.reset()
        // Runs after enterFullscreen, so fullscreenContainer is read only after the delegate has
        // switched to fullscreen.
        receiver.fullscreenHelper.attach(receiver.viewStateDelegate.fullscreenContainer)
        receiver.updateFullscreenUi()
        receiver.unlockOrientation()
        receiver.tabEvents.post(QrShareEvent.DEFAULT)
    }
}
