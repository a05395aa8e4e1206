/*
 * Adapts the inflated layout of a FullscreenFragment subclass to the narrow view interfaces that
 * renderers draw onto, with one Observer class per interface. Each observer keeps a reference to
 * the fragment and, on every onChanged, wraps it in a fresh adapter that it passes to
 * renderer.render. The adapters hold no state of their own: every call looks up the needed view by
 * id in the fragment's current view, or reads and writes the fragment's own properties. Because
 * they use view!!, a renderer must call them only while the fragment has a view, or a
 * NullPointerException is thrown.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.lorvotix.seltarix.R
import com.lorvotix.seltarix.ui.common.Renderer
import com.lorvotix.seltarix.ui.widget.WaveVisualization
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.view.StreamStartingControlsView
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.view.TransitionView
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.view.VideoDisplayScalingControlsView
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.view.VideoDisplayView
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.widget.MultiVideoView
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.widget.ScaleDetectingView
import com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.OnInteractionCallback
import com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.view.FullscreenStreamSwitchingControlsView
import com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.view.FullscreenToolbarsView
import com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.view.FullscreenVideoDisplaySideControlsView
import com.lorvotix.seltarix.vvm.theme.DynamicTheme
import me.relex.circleindicator.CircleIndicator3
import com.seltarix.seltarix.R as SeltarixR

class ControlLiveSessionFullscreenObserverFragment : FullscreenFragment() {

    /**
     * These five overrides have empty bodies, so the corresponding hooks take no action for this
     * fragment.
     */
    override fun activateStreamSwitchingButtonsIfRequired() {
    }

    override fun initMultiVideoValue() {
    }

    override fun setCameraOrientation(isVertical: Boolean) {
    }

    override fun enableCameraButtonText() {
    }

    override fun disableCameraButtonText() {
    }

    /**
     * Renders toolbar state into the fragment's topToolbar and bottomToolbar frames and routes
     * toolbar clicks back to the fragment.
     */
    class ToolbarsObserver(
        private val fragment: ControlLiveSessionFullscreenObserverFragment
    ) : Observer<Renderer<FullscreenToolbarsView>> {
        /**
         * The adapter built per change holds only the observer reference, so no view lookup is
         * cached between renders.
         */
        override fun onChanged(renderer: Renderer<FullscreenToolbarsView>) = renderer.render(ToolbarsViewImpl(this))

        private class ToolbarsViewImpl(
            private val observer: ToolbarsObserver
        ) : FullscreenToolbarsView {
            override fun lifecycleOwner(): LifecycleOwner = observer.fragment

            override fun theme(): DynamicTheme = observer.fragment.theme

            // Each call searches the fragment's current view hierarchy, so the result follows a
            // recreated view.
            override fun topControlsViewGroup(): ViewGroup =
                observer.fragment.view!!.findViewById<FrameLayout>(R.id.topToolbar)

            override fun bottomControlsViewGroup(): ViewGroup =
                observer.fragment.view!!.findViewById<FrameLayout>(R.id.bottomToolbar)

            override fun onInputLanguageClick(inLangText: String, outLangText: String) =
                observer.fragment.onInputLanguageClick(inLangText, outLangText)

            override fun onOutputLanguageClick(inLangText: String, outLangText: String) =
                observer.fragment.onOutputLanguageClick(inLangText, outLangText)

            override fun onMicrophoneClick(v: View) = observer.fragment.onMicrophoneClick(v)

            // Closing asks the host context, cast to OnInteractionCallback, to exit; a null
            // context makes this a no-op.
            override fun onCloseFullscreenClick() {
                (observer.fragment.context as OnInteractionCallback?)?.exit()
            }
        }
    }

    /**
     * Gives the video display renderer the video container, multi-video pager, wave visualization
     * and pager indicator, plus the activity window and the context.
     */
    class VideoDisplayObserver(
        private val fragment: ControlLiveSessionFullscreenObserverFragment
    ) : Observer<Renderer<VideoDisplayView>> {
        override fun onChanged(renderer: Renderer<VideoDisplayView>) = renderer.render(VideoDisplayViewImpl(this))

        private class VideoDisplayViewImpl(
            private val observer: VideoDisplayObserver
        ) : VideoDisplayView {
            override fun theme(): DynamicTheme = observer.fragment.theme

            // requireActivity() throws if the fragment is detached when the renderer asks for the
            // window.
            override fun window(): Window = observer.fragment.requireActivity().window

            override fun videoContainerViewGroup(): ViewGroup =
                observer.fragment.view!!.findViewById<FrameLayout>(R.id.videoContainerViewGroup)

            override fun multiVideoView(): MultiVideoView =
                observer.fragment.view!!.findViewById(R.id.multiVideoView)

            override fun waveVisualization(): WaveVisualization =
                observer.fragment.view!!.findViewById(R.id.waveView)

            override fun videoViewPagerIndicator(): CircleIndicator3 =
                observer.fragment.view!!.findViewById(R.id.videoViewPagerIndicator)

            override fun context(): Context = observer.fragment.requireContext()
        }
    }

    class SideControlsObserver(
        private val fragment: ControlLiveSessionFullscreenObserverFragment
    ) : Observer<Renderer<FullscreenVideoDisplaySideControlsView>> {
        override fun onChanged(renderer: Renderer<FullscreenVideoDisplaySideControlsView>) =
            renderer.render(SideControlsViewImpl(this))

        private class SideControlsViewImpl(
            private val observer: SideControlsObserver
        ) : FullscreenVideoDisplaySideControlsView {
            // These ids come from SeltarixR, not R, so the inflated layout must contain views
            // from that resource package.
            override fun closeFullscreenButton(): View = observer.fragment.view!!
                .findViewById(SeltarixR.id.switchOffFullscreenButton)

            override fun unsubscribeFromIncomingVideoButton(): View = observer.fragment.view!!
                .findViewById(SeltarixR.id.unsubscribeFromIncomingVideoButton)

            override fun switchCameraButton() = observer.fragment.view!!
                .findViewById<View>(SeltarixR.id.switchCameraButton)

            override fun disableOutputVideoButton() = observer.fragment.view!!
                .findViewById<View>(SeltarixR.id.disableOutputVideoButton)
        }
    }

    class TransitionObserver(
        private val fragment: ControlLiveSessionFullscreenObserverFragment
    ) : Observer<Renderer<TransitionView>> {
        override fun onChanged(renderer: Renderer<TransitionView>) = renderer.render(TransitionViewImpl(this))

        private class TransitionViewImpl(
            private val observer: TransitionObserver
        ) : TransitionView {
            // fragmentManager!! and context!! throw when the fragment is detached at render time.
            override fun fragmentManager(): FragmentManager = observer.fragment.fragmentManager!!

            override fun context(): Context = observer.fragment.context!!

            // Delegated to the fragment because each onChanged builds a new adapter; a progress
            // dialog stored by one render is kept on the fragment, so later renders see the same
            // dialog.
            override var progressDialog: DialogFragment?
                get() = observer.fragment.progressDialog
                set(value) {
                    observer.fragment.progressDialog = value
                }
        }
    }

    /**
     * Supplies the enable-video and subscribe buttons and routes the enable click to the
     * fragment's onEnableOutgoingVideoClick.
     */
    class StartingControlsObserver(
        private val fragment: ControlLiveSessionFullscreenObserverFragment
    ) : Observer<Renderer<StreamStartingControlsView>> {

        override fun onChanged(renderer: Renderer<StreamStartingControlsView>) =
            renderer.render(StartingControlsViewImpl(this))

        private class StartingControlsViewImpl(
            private val observer: StartingControlsObserver
        ) : StreamStartingControlsView {

            override fun theme(): DynamicTheme = observer.fragment.theme

            override fun enableOutputVideoButton(): View = observer.fragment.view!!
                .findViewById<ImageButton>(R.id.enableOutputVideoButton)

            override fun subscribeToIncomingVideoButton(): View = observer.fragment.view!!
                .findViewById<ImageButton>(R.id.enableIncomingVideoButton)

            override fun onEnableOutputVideoClick() = observer.fragment.onEnableOutgoingVideoClick()
        }

    }

    /**
     * Gives the scaling renderer the pinch-detecting overlay and the videoScaleFactorTextView.
     */
    class ScalingControlsObserver(
        private val fragment: ControlLiveSessionFullscreenObserverFragment
    ) : Observer<Renderer<VideoDisplayScalingControlsView>> {

        override fun onChanged(renderer: Renderer<VideoDisplayScalingControlsView>) =
            renderer.render(ScalingControlsViewImpl(this))

        private class ScalingControlsViewImpl(
            private val observer: ScalingControlsObserver
        ) : VideoDisplayScalingControlsView {

            override fun scaleDetectingView(): ScaleDetectingView =
                observer.fragment.view!!.findViewById(R.id.videoScaleDetectingView)

            override fun scaleFactorTextView() =
                observer.fragment.view!!.findViewById<TextView>(R.id.videoScaleFactorTextView)
        }
    }

    /**
     * Backs the previous and next stream buttons and the shared pager indicator.
     */
    class StreamSwitchingObserver(
        private val fragment: ControlLiveSessionFullscreenObserverFragment
    ) : Observer<Renderer<FullscreenStreamSwitchingControlsView>> {

        override fun onChanged(renderer: Renderer<FullscreenStreamSwitchingControlsView>) =
            renderer.render(StreamSwitchingViewImpl(this))

        private class StreamSwitchingViewImpl(
            private val observer: StreamSwitchingObserver
        ) : FullscreenStreamSwitchingControlsView {

            override fun switchToPrevStreamButton(): View = observer.fragment.view!!
                .findViewById<ImageView>(R.id.switchToPreviousVideoButton)

            override fun switchToNextStreamButton(): View = observer.fragment.view!!
                .findViewById<ImageView>(R.id.switchToNextVideoButton)

            override fun streamPageIndicator(): CircleIndicator3 = observer.fragment.view!!
                .findViewById(R.id.videoViewPagerIndicator)

            // Read from the fragment's multiVideoView() on each call instead of being captured, so
            // it reflects entries added or removed since the adapter was built.
            override fun streamsCount() = observer.fragment.multiVideoView().entriesCount
        }
    }
}
