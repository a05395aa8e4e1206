/*
 * Builds the transitions for the main screen, with one factory method per kind of change. Each
 * method targets views from the two bindings passed in. Every method except createMainTransition
 * builds a new object on each call, so results are never shared. The expanded and collapsed
 * layouts combine a top slide set, a bottom slide set, a bounds change and a fade.
 * createAnimatedTransition gives its listener this factory plus seven per-call IntRef holders.
 */
package app.core

import Axo5dsjZks.d64
import Axo5dsjZks.w54

import android.view.Gravity

import kotlin.jvm.internal.Ref

class TransitionSetFactory(
    val views: MainViewBinding,
    val layoutBindings: LayoutChildViewsBinding
) : TransitionProvider {
    /**
     * Targets only the local avatar and the disable-video button.
     */
    override fun createSmallTransition(): w54 {
        return FadeTransition().apply {
            b(views.localAvatar)
            b(views.disableVideoButton)
            n = 100L
        }
    }

    /**
     * Gives the same targets and values as createSmallTransition but returns a separate object, so
     * changing one does not affect the other.
     */
    override fun createSmallTransitionAlt(): w54 {
        return FadeTransition().apply {
            b(views.localAvatar)
            b(views.disableVideoButton)
            n = 100L
        }
    }

    /**
     * Covers the pager, wave view and gesture view. createPreviewTransition uses the same three
     * views with 100L instead of 150L and an extra U(0) call.
     */
    override fun createGestureTransition(): w54 {
        return AutoTransitionSet().apply {
            n(views.pager)
            n(views.waveView)
            n(views.gestureView)
            T(150L)
        }
    }

    /**
     * Passes the same three views plus the page indicator to ViewUtils.createTransition.
     */
    override fun createMainTransition(): w54 {
        return ViewUtils.createTransition(views.pager, views.waveView, views.gestureView, views.pageIndicator)
    }

    override fun createAnimatedTransition(): AutoTransitionSet {
        // Seven new holders are made on each call and passed to the listener with this factory.
        // Two transitions built by separate calls therefore never share them.
        val previousFullscreenButtonVisibility = Ref.IntRef()
        val previousSubtitlesVisibility = Ref.IntRef()
        val previousMuteButtonVisibility = Ref.IntRef()
        val previousSwitchCameraVisibility = Ref.IntRef()
        val previousDisableVideoVisibility = Ref.IntRef()
        val previousDisableOutgoingVisibility = Ref.IntRef()
        val previousStatusVisibility = Ref.IntRef()
        return AutoTransitionSet().apply {
            // These are the same seven controls that createButtonsTransition targets in both of
            // its children.
            n(views.fullscreenButton)
            n(views.muteButton)
            n(views.subtitlesButton)
            n(views.disableOutgoingVideoButton)
            n(views.disableVideoButton)
            n(views.switchCameraButton)
            n(views.statusText)
            U(0)
            T(150L)
            P(
                ControlsTransitionListener(
                    this@TransitionSetFactory,
                    previousFullscreenButtonVisibility,
                    previousSubtitlesVisibility,
                    previousMuteButtonVisibility,
                    previousSwitchCameraVisibility,
                    previousDisableVideoVisibility,
                    previousDisableOutgoingVisibility,
                    previousStatusVisibility
                )
            )
        }
    }

    override fun createExpandedLayout(): d64 {
        // The overlay and top controls slide from Gravity.TOP. The video container and the eight
        // child views of layoutBindings slide from Gravity.BOTTOM.
        val topSet = SlideTransition(Gravity.TOP)
            .apply {
                // This is set to 1 here and to 2 in createCollapsedLayout, and it is the only
                // difference between the two methods.
                S = 1
                b(views.overlayContainer)
                b(views.disableVideoButton)
                b(views.disableOutgoingVideoButton)
                b(views.switchCameraButton)
                b(views.statusText)
                b(views.fullscreenButton)
                b(views.muteButton)
                b(views.subtitlesButton)
            }
        val bottomSet = SlideTransition(Gravity.BOTTOM)
            .apply {
                S = 1
                b(views.videoContainer)
                b(layoutBindings.fifthChild)
                b(layoutBindings.sixthChild)
                b(layoutBindings.seventhChild)
                b(layoutBindings.eighthChild)
                b(layoutBindings.firstChild)
                b(layoutBindings.secondChild)
                b(layoutBindings.fourthChild)
                b(layoutBindings.thirdChild)
            }
        // R is given four transitions: the two slide sets, a bounds change on the page indicator
        // and stream message, and a fade with no targets of its own.
        return d64().apply {
            U(0)
            R(topSet)
            R(bottomSet)
            R(ChangeBoundsTransition().apply{
                b(views.pageIndicator)
                b(views.streamMessage)
            })
            R(FadeTransition().apply {
                n = 150L
            })
            // U(0) is called both before R receives its transitions and again after n receives the
            // avatars, gesture view and pager.
            n(views.localAvatar)
            n(views.remoteAvatar)
            n(views.gestureView)
            n(views.pager)
            U(0)
            T(150L)
        }
    }

    /**
     * Both children target the same seven controls. The fade sets no n value, while the
     * AutoTransitionSet calls U(0).
     */
    override fun createButtonsTransition(): d64 {
        return d64().apply {
            R(
                FadeTransition().apply {
                    b(views.fullscreenButton)
                    b(views.subtitlesButton)
                    b(views.muteButton)
                    b(views.disableOutgoingVideoButton)
                    b(views.disableVideoButton)
                    b(views.switchCameraButton)
                    b(views.statusText)
                }
            )
            R(
                AutoTransitionSet().apply {
                    n(views.fullscreenButton)
                    n(views.muteButton)
                    n(views.subtitlesButton)
                    n(views.disableOutgoingVideoButton)
                    n(views.disableVideoButton)
                    n(views.switchCameraButton)
                    n(views.statusText)
                    U(0)
                }
            )
            U(0)
            T(150L)
        }
    }

    /**
     * This mirrors createExpandedLayout with S = 2. When a control is added to or removed from one
     * method, keep the view lists of both methods the same.
     */
    override fun createCollapsedLayout(): d64 {
        val topSet = SlideTransition(Gravity.TOP)
            .apply {
                S = 2
                b(views.overlayContainer)
                b(views.disableVideoButton)
                b(views.disableOutgoingVideoButton)
                b(views.switchCameraButton)
                b(views.statusText)
                b(views.fullscreenButton)
                b(views.muteButton)
                b(views.subtitlesButton)
            }
        val bottomSet = SlideTransition(Gravity.BOTTOM)
            .apply {
                S = 2
                b(views.videoContainer)
                b(layoutBindings.fifthChild)
                b(layoutBindings.sixthChild)
                b(layoutBindings.seventhChild)
                b(layoutBindings.eighthChild)
                b(layoutBindings.firstChild)
                b(layoutBindings.secondChild)
                b(layoutBindings.fourthChild)
                b(layoutBindings.thirdChild)
            }
        return d64().apply {
            U(0)
            R(topSet)
            R(bottomSet)
            R(ChangeBoundsTransition().apply{
                b(views.pageIndicator)
                b(views.streamMessage)
            })
            R(FadeTransition().apply {
                n = 150L
            })
            n(views.localAvatar)
            n(views.remoteAvatar)
            n(views.gestureView)
            n(views.pager)
            U(0)
            T(150L)
        }
    }

    /**
     * This method has no override modifier, so it is not part of TransitionProvider, unlike the
     * methods above.
     */
    fun createPreviewTransition(): AutoTransitionSet = AutoTransitionSet().apply {
        T(100L)
        U(0)
        n(views.pager)
        n(views.gestureView)
        n(views.waveView)
    }
}
