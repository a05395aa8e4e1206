/*
 * Starts the session by showing controls under a transition, refreshing view state and the video
 * list, and starting lifecycle work. It then unlocks orientation, hides the network indicator and
 * posts a QR share event.
 */
package com.lorvotix.seltarix.main.roles.audience

import android.view.View
import app.core.QrShareEvent
import app.core.TransitionStarter
import com.lorvotix.seltarix.core.utils.unlockOrientation

public fun FragmentAudienceAudioVideoSession.startSession() {
    beginSession()
    viewModel.fullscreenState = true
    trackCurrentScreen()
    setControlsHidden(false)
    TransitionStarter.begin(binding.contentLayout, transitionHelper.createTransition())

    viewStateDelegate.update()

    uiControlDelay.start()

    videosAdapter.setItems(viewStateDelegate.items)

    launchInLifecycleScope()
    unlockOrientation()
    binding.networkQualityView.setVisibility(View.GONE)
    sessionEvents.post(QrShareEvent)
}
