/*
 * When run, applies seven visibility values held in shared IntRefs to the matching views of the
 * main activity binding. The refs are read at run time, not at construction, so the code that
 * posts this Runnable can still change the values before it executes.
 */
package app.core

import kotlin.jvm.internal.Ref.IntRef

class VisibilityUpdater(
    val binding: TransitionSetFactory,
    val subtitlesVisibility: IntRef,
    val fullscreenVisibility: IntRef,
    val muteVisibility: IntRef,
    val disableVideoVisibility: IntRef,
    val disableOutgoingVideoVisibility: IntRef,
    val switchCameraVisibility: IntRef,
    val statusTextVisibility: IntRef
) : Runnable {
    /**
     * Each value goes straight to setVisibility, so it must be an Android View visibility
     * constant.
     */
    public override fun run() {
        binding.views.subtitlesButton.setVisibility(subtitlesVisibility.element)
        val views: ActivityMainBinding = binding.views
        views.fullscreenButton.setVisibility(fullscreenVisibility.element)
        views.muteButton.setVisibility(muteVisibility.element)
        views.disableVideoButton.setVisibility(disableVideoVisibility.element)
        views.disableOutgoingVideoButton.setVisibility(disableOutgoingVideoVisibility.element)
        views.switchCameraButton.setVisibility(switchCameraVisibility.element)
        views.statusText.setVisibility(statusTextVisibility.element)
    }
}
