/*
 * A transition listener that fades call controls. At start it fades the root layout over 100 ms
 * and posts a VisibilityUpdater to it. At end it records each control's current visibility in the
 * shared IntRefs, then hides the controls. The refs are the state passed between these callbacks
 * and the updater.
 */
package app.core

import android.view.View
import kotlin.jvm.internal.Ref

class VisibilityFadeListener(
    val host: TransitionSetFactory,
    val sVisibility: Ref.IntRef,
    val tVisibility: Ref.IntRef,
    val uVisibility: Ref.IntRef,
    val oVisibility: Ref.IntRef,
    val pVisibility: Ref.IntRef,
    val pVisibilityAgain: Ref.IntRef,
    val hVisibility: Ref.IntRef
) : TransitionListener() {
    override fun onTransitionStart(transition: Transition) {
        TransitionStarter.beginDelayedTransition(
            host.views.rootLayout,
            FadeTransition().apply { duration = 100L }
        )
        // Posting runs the updater after the current frame. It receives uVisibility ahead of
        // sVisibility and tVisibility, unlike this constructor's order.
        host.views.rootLayout.post(
            VisibilityUpdater(
                host,
                uVisibility,
                sVisibility,
                tVisibility,
                oVisibility,
                pVisibility,
                pVisibilityAgain,
                hVisibility
            )
        )
    }

    override fun onTransitionEnd(transition: Transition) {
        val views = host.views
        // Visibilities are read before any view is set to GONE. If the order were reversed, the
        // refs would record GONE instead of the earlier states.
        sVisibility.element = views.fullscreenButton.visibility
        tVisibility.element = views.muteButton.visibility
        uVisibility.element = views.subtitlesButton.visibility
        oVisibility.element = views.disableVideoButton.visibility
        pVisibility.element = views.disableOutgoingVideoButton.visibility
        pVisibilityAgain.element = views.disableOutgoingVideoButton.visibility
        hVisibility.element = views.statusText.visibility
        views.fullscreenButton?.visibility = View.GONE
        views.muteButton?.visibility = View.GONE
        views.disableVideoButton?.visibility = View.GONE
        views.disableOutgoingVideoButton?.visibility = View.GONE
        views.switchCameraButton?.visibility = View.GONE
        views.statusText?.visibility = View.GONE
    }
}
