/*
 * Drives a fullscreen live-session screen in which one video surface, chosen by the stream
 * direction passed to newInstance, fills the layout while the top and bottom toolbars hide
 * themselves after a delay. onAttach builds and injects a Dagger component from the activity-level
 * one. onActivityCreated obtains the view model and subscribes the fragment to its renderer
 * LiveData streams, and each renderer then drives this fragment through the ControlLiveSessionView
 * methods, some of which throw because that control sits elsewhere in this layout. Taps on the
 * video toggle the toolbars unless a screen reader is on, pinch gestures go to the view model's
 * camera zoom controller, and audio and video actions run only after the camera and microphone
 * permissions are granted. The expansion flag and the measured start geometry are kept in the
 * arguments bundle rather than in fields.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.widget.Button
import android.widget.ImageButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.transition.TransitionManager

import com.lorvotix.seltarix.Analytics
import com.lorvotix.seltarix.R
import com.lorvotix.seltarix.ScreenName
import com.lorvotix.seltarix.common.android.extension.isScreenReaderOn
import com.lorvotix.seltarix.common.android.extension.plusAssign
import com.lorvotix.seltarix.data.misc.StreamDirection
import com.lorvotix.seltarix.model.service.CommunicationServiceViewProvider
import com.lorvotix.seltarix.ui.common.CanHandleBackPressed
import com.lorvotix.seltarix.ui.common.exception.NotPresentDirectlyOnThisViewException
import com.lorvotix.seltarix.ui.common.exception.NotPresentOnThisViewException
import com.lorvotix.seltarix.ui.dialog.ConnectHeadsetDialog
import com.lorvotix.seltarix.ui.widget.WaveVisualization
import com.lorvotix.seltarix.vvm.screen.managelanguage.ManageLanguageActivity
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.di.activity.ManageLiveSessionComponentHolder
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.di.fragment.ControlLiveSessionComponentHolder
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.di.fragment.DaggerControlLiveSessionComponent
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.widget.MultiVideoView
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.widget.ScaleDetectingView
import com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.OnInteractionCallback
import com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.vm.ControlLiveSessionFullscreenViewModel
import com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.vm.ControlLiveSessionFullscreenViewModelFactory
import com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.vm.DefaultControlLiveSessionFullscreenViewModel
import com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession.ControlLiveSessionView
import com.lorvotix.seltarix.vvm.theme.CurrentTheme
import com.lorvotix.seltarix.vvm.theme.DynamicTheme
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_manage_live_session_fullscreen.view.*

import me.relex.circleindicator.CircleIndicator3

import team.magora.android.util.ViewUtils
import team.magora.android.util.showInfoDialog

/**
 * Five seconds: how long the control bars stay visible, after the view is created or after a tap
 * shows them, before the delayed hide runs.
 */
private const val UI_HIDE_DELAY_MILLIS = 5000L

class ControlLiveSessionFullscreenFragment : Fragment(), ControlLiveSessionView, CanHandleBackPressed {

    /**
     * Assigned in onStart, so theme() throws UninitializedPropertyAccessException if called
     * earlier; LiveData delivers only to started owners, and the fragment's onStart runs before
     * its view lifecycle is started, so observed renderers find it set.
     */
    private lateinit var theme: DynamicTheme

    @Inject
    internal lateinit var viewModelFactory: ControlLiveSessionFullscreenViewModelFactory

    @Inject
    internal lateinit var permissionManager: RxPermissions

    @Inject
    internal lateinit var viewUtils: ViewUtils

    @Inject
    internal lateinit var commServiceViewProvider: CommunicationServiceViewProvider

    private lateinit var viewModel: ControlLiveSessionFullscreenViewModel
    /**
     * Set when the enter animation starts; onStop cancels it and animateFromFullscreen reverses
     * it.
     */
    private var enterExitAnimator: ValueAnimator? = null
    override var connectHeadsetDialog: ConnectHeadsetDialog? = null
    override var progressDialog: DialogFragment? = null
    private var alertDialog: Dialog? = null
    /**
     * Collects every permission-request subscription; it is disposed in onDestroy.
     */
    private val disposable = CompositeDisposable()
    /**
     * Posts the delayed toolbar hide; every tap and onDestroyView clear all of its pending
     * callbacks.
     */
    private val delayHandler: Handler = Handler()
    /**
     * Created in onViewCreated and not added to the layout; it serves only as the enabled-state
     * gate that onToggleAudioClick checks and passes to viewUtils.ensureSingleClick.
     */
    private lateinit var fakeView: View

    /**
     * Kept in the arguments bundle under "expanded" instead of a field, so the flag lives as long
     * as the fragment's arguments; requireArguments throws if the fragment was created without
     * arguments, which newInstance always supplies.
     */
    private var isExpanded: Boolean
        get() = requireArguments().getBoolean("expanded", false)
        set(value) {
            requireArguments().putBoolean("expanded", value)
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The new component is built on top of the activity-level component and bound in the
        // holder before this fragment is injected from it; onDetach unbinds it again.
        val component = DaggerControlLiveSessionComponent.builder()
            .manageLiveSessionComponent(ManageLiveSessionComponentHolder.getComponent())
            .build()
        ControlLiveSessionComponentHolder.bindComponent(component)
        // If the holder returns null, injection is skipped and the lateinit fields stay
        // unassigned.
        ControlLiveSessionComponentHolder.getComponent()?.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_manage_live_session_fullscreen, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // mutate() gives this drawable its own state, so tinting it with the accent colour does
        // not change other users of ic_disable_video.
        val disabledOutVideoViewDrawable = resources.getDrawable(R.drawable.ic_disable_video, null).mutate()
        disabledOutVideoViewDrawable.setTint(ContextCompat.getColor(requireContext(), R.color.accent))
        requireView().enableOutputVideoButton.setImageDrawable(disabledOutVideoViewDrawable)

        fakeView = View(context)

        // The indicator follows the multi-video pager, and selecting a page reports that entry's
        // streamId to the view model.
        requireView().multiVideoView.attachPagerIndicator(requireView().videoViewPagerIndicator)
        requireView().multiVideoView.setOnVideoSelected {
            viewModel.onIncomingVideoChange(it.streamId)
        }
        requireView().multiVideoView.setEnableMarginTop(true)
        // Tapping the video toggles the control bars: the pending auto-hide is cancelled first,
        // then hidden bars are shown and rescheduled to hide after UI_HIDE_DELAY_MILLIS, while
        // visible bars are hidden at once. With a screen reader on, shouldHideUi is false and taps
        // do nothing here.
        requireView().multiVideoView.setOnClick {
            if (shouldHideUi) {
                delayHandler.removeCallbacksAndMessages(null)
                if (requireView().topToolbar != null) {
                    if (requireView().topToolbar.visibility != View.VISIBLE) {
                        showControlBars()
                        scheduleHideControlBars()
                    } else {
                        hideControlBars()
                    }
                }
            }
        }
        // Same toggle as the multi-video tap, applied to taps on the scale-detecting overlay.
        requireView().videoScaleDetectingView.setOnClickCallback {
            if (shouldHideUi) {
                delayHandler.removeCallbacksAndMessages(null)
                if (requireView().topToolbar != null) {
                    if (requireView().topToolbar.visibility != View.VISIBLE) {
                        showControlBars()
                        scheduleHideControlBars()
                    } else {
                        hideControlBars()
                    }
                }
            }
        }
        // Pinch gestures are forwarded unchanged to the view model's camera zoom controller;
        // viewModel is read only when a callback fires, so it must have been assigned in
        // onActivityCreated by then.
        requireView().videoScaleDetectingView.setOnScaleChangeCallback(object : ScaleDetectingView.OnScaleChangeCallback {
            override fun onScaleBegin() {
                viewModel.cameraZoomController().onScaleBegin()
            }

            override fun onScaleChange(scaleFactor: Float) {
                viewModel.cameraZoomController().onScaleChange(scaleFactor)
            }

            override fun onScaleEnd(scaleFactor: Float) {
                viewModel.cameraZoomController().onScaleEnd(scaleFactor)
            }
        })

        // we force it to make fullscreen when come here
        val content: View = when (requireArguments().getSerializable(ARG_STREAM_DIRECTION) as StreamDirection) {
            StreamDirection.OUTGOING -> requireView().videoContainerViewGroup
            StreamDirection.INCOMING -> requireView().multiVideoView
        }

        // The chosen view, the video container for OUTGOING and the multi-video pager for
        // INCOMING, is stretched to the parent's full height with no top margin; the cast of the
        // serialized direction above throws if ARG_STREAM_DIRECTION was never set.
        val layoutParams = content.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT
        layoutParams.topMargin = 0
        content.layoutParams = layoutParams

        // The first auto-hide is scheduled as soon as the view exists, so the bars disappear five
        // seconds after entry unless a tap resets the timer.
        scheduleHideControlBars()

        // Returning the insets untouched replaces the toolbar's own inset handling, so no
        // system-bar padding is applied to it and the insets are not consumed.
        requireView().bottomToolbar.setOnApplyWindowInsetsListener { v, insets ->
            insets
        }
    }

    /**
     * Posts nothing while a screen reader is on, so in that case the bars stay visible.
     */
    private fun scheduleHideControlBars() {
        if (shouldHideUi) {
            delayHandler.postDelayed({
                hideControlBars()
            }, UI_HIDE_DELAY_MILLIS)
        }
    }

    private fun showControlBars() {
        // beginDelayedTransition animates the visibility changes made next inside the root view.
        TransitionManager.beginDelayedTransition(requireView() as ViewGroup)
        requireView().topToolbar.visibility = View.VISIBLE
        requireView().bottomToolbar.visibility = View.VISIBLE
    }

    private fun hideControlBars() {
        // Checked again here because a screen reader may have been turned on during the delay.
        if (shouldHideUi) {
            TransitionManager.beginDelayedTransition(requireView() as ViewGroup)
            requireView().topToolbar.visibility = View.GONE
            requireView().bottomToolbar.visibility = View.GONE
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The factory was injected in onAttach; asking for the
        // DefaultControlLiveSessionFullscreenViewModel class returns the same instance for as long
        // as this fragment's ViewModelStore lives.
        viewModel = ViewModelProvider(this, viewModelFactory).get(DefaultControlLiveSessionFullscreenViewModel::class.java)

        // Each renderer draws onto this fragment through the ControlLiveSessionView methods;
        // observing with viewLifecycleOwner stops delivery once the view is destroyed.
        viewModel.toolbarsRendererLiveData.observe(viewLifecycleOwner, Observer { it.render(this) })
        viewModel.videoDisplayRendererLiveData.observe(viewLifecycleOwner, Observer { it.render(this) })
        viewModel.videoDisplaySideControlsRendererLiveData.observe(viewLifecycleOwner, Observer { it.render(this) })
        viewModel.videoDisplayScalingControlsRendererLiveData.observe(viewLifecycleOwner, Observer { it.render(this) })
        viewModel.streamStartingControlsRendererLiveData.observe(viewLifecycleOwner, Observer { it.render(this) })
        viewModel.streamSwitchingControlsRendererLiveData.observe(viewLifecycleOwner, Observer { it.render(this) })
        viewModel.transitionRendererLiveData.observe(viewLifecycleOwner, Observer { it.render(this) })
        // Errors arrive as plain strings and pass through the filtering in showAlert.
        viewModel.errorMessageLiveData.observe(viewLifecycleOwner, Observer { message -> showAlert(message) })

        // The view model also receives the fragment's lifecycle events until onDestroyView removes
        // it.
        lifecycle.addObserver(viewModel)
    }

    override fun onStart() {
        super.onStart()

        // The wave animation runs only between onStart and onStop.
        requireView().waveView.start()
        theme = CurrentTheme(requireContext()).theme()
    }

    override fun onResume() {
        super.onResume()

        Analytics.trackCurrentScreen(requireActivity(), ScreenName.SCREEN_CONTENT_FULLSCREEN)
    }

    override fun onStop() {
        super.onStop()

        requireView().waveView.stop()
        // Cancelling also fires onAnimationEnd listeners, so a reverse started by
        // animateFromFullscreen still ends in exit() if the fragment stops midway.
        enterExitAnimator?.let { if (it.isRunning) it.cancel() }
    }

    override fun onDestroyView() {
        // A pending hide would call requireView() after the view is gone, which throws, so all
        // callbacks are dropped before teardown.
        delayHandler.removeCallbacksAndMessages(null)
        lifecycle.removeObserver(viewModel)
        super.onDestroyView()
    }

    override fun onDestroy() {
        disposable.dispose()
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        // Pairs with bindComponent in onAttach.
        ControlLiveSessionComponentHolder.unbindComponent()
    }

    override fun context(): Context = requireContext()

    override fun theme(): DynamicTheme = theme

    /**
     * getFragmentManager()!! throws when the fragment is not attached to a manager.
     */
    override fun fragmentManager(): FragmentManager = getFragmentManager()!!

    override fun topControlsViewGroup(): ViewGroup = requireView().topToolbar

    override fun bottomControlsViewGroup(): ViewGroup = requireView().bottomToolbar

    /**
     * The methods that throw NotPresentOnThisViewException or
     * NotPresentDirectlyOnThisViewException mark controls this layout lacks or keeps inside a
     * toolbar or pager item; a renderer that calls one of them gets the exception.
     */
    override fun connectButton(): Button {
        throw NotPresentOnThisViewException()
    }

    override fun disconnectButton(): Button {
        throw NotPresentOnThisViewException()
    }

    /**
     * Each language click passes the language text of the opposite direction: INCOMING carries
     * outLangText and OUTGOING carries inLangText.
     */
    override fun onInputLanguageClick(inLangText: String, outLangText: String) = startLanguageSelectionActivity(StreamDirection.INCOMING, outLangText)

    override fun onOutputLanguageClick(inLangText: String, outLangText: String) = startLanguageSelectionActivity(StreamDirection.OUTGOING, inLangText)

    /**
     * Routed through the permission check in onToggleAudioClick.
     */
    override fun onMicrophoneClick(v: View) = onToggleAudioClick()
    override fun enableOutputVideoButton(): ImageButton = requireView().enableOutputVideoButton

    override fun disableOutputVideoButton(): ImageButton = throw NotPresentDirectlyOnThisViewException("In fullscreen mode it's located on top toolbar")

    override fun subscribeToIncomingVideoButton(): ImageButton = requireView().enableIncomingVideoButton

    override fun unsubscribeFromIncomingVideoButton(): ImageButton = throw NotPresentDirectlyOnThisViewException("In fullscreen mode it's located on top or bottom toolbar")

    override fun switchCameraButton(): ImageButton = throw NotPresentDirectlyOnThisViewException("In fullscreen mode it's located on top toolbar")

    override fun activateFullscreenModeButton(): ImageButton = throw NotPresentOnThisViewException()

    override fun streamNameTextView(): TextView = throw NotPresentDirectlyOnThisViewException("In fullscreen mode it's located in video view pager item")

    override fun videoScaleFactorTextView(): TextView = throw NotPresentDirectlyOnThisViewException("In fullscreen mode it's located on top toolbar")

    override fun videoDisplayModeRadioGroup(): RadioGroup {
        throw NotPresentOnThisViewException()
    }

    override fun videoDisplayModeTopShadow(): View {
        throw NotPresentOnThisViewException()
    }

    /**
     * Unsupported here as well: any caller gets NotImplementedError.
     */
    override fun onVideoDisplayModeCheckedChangeListener(): RadioGroup.OnCheckedChangeListener {
        throw NotImplementedError()
    }

    override fun videoContainerViewGroup(): ViewGroup = requireView().videoContainerViewGroup

    override fun multiVideoView(): MultiVideoView = requireView().multiVideoView

    override fun waveVisualization(): WaveVisualization = requireView().waveView

    override fun videoScaleDetectingView(): ScaleDetectingView = requireView().videoScaleDetectingView

    override fun videoViewPagerIndicator(): CircleIndicator3 = requireView().videoViewPagerIndicator

    override fun window(): Window = requireActivity().window

    override fun fullMode(): Boolean {
        throw NotImplementedError()
    }

    override fun communicationServiceView(): CommunicationServiceViewProvider = commServiceViewProvider

    override fun lifecycleOwner(): ControlLiveSessionFullscreenFragment = this

    /**
     * The button goes through viewUtils.ensureSingleClick, and the view model is told only once
     * the permissions pass.
     */
    private fun onEnableOutgoingVideoClick() {
        viewUtils.ensureSingleClick(requireView().enableOutputVideoButton)
        requestPermissions(viewModel::onEnableOutgoingVideoClick)
    }

    /**
     * This fragment never asks for back presses to be ignored.
     */
    override fun requestIgnoreBackPressed(): Boolean {
        return false
    }

    /**
     * ManageLanguageActivity receives the direction, one language text and the view model's
     * userRole under fixed extra keys.
     */
    private fun startLanguageSelectionActivity(streamDirection: StreamDirection, inOutLang: String) {
        val intent = Intent(context, ManageLanguageActivity::class.java)
        intent.putExtra("extra_stream_direction", streamDirection)
        intent.putExtra("extra_lang", inOutLang)
        intent.putExtra("extra_role", viewModel.userRole)
        startActivity(intent)
    }

    private fun onToggleAudioClick() {
        // Returns early while fakeView is disabled, so taps during that time are dropped.
        if (!fakeView.isEnabled) return

        viewUtils.ensureSingleClick(fakeView)
        requestPermissions(viewModel::onToggleAudioClick)
    }

    private fun requestPermissions(onGranted: () -> Unit) {
        // requestEach emits one Permission per name; all() reduces them to a single true only when
        // every emission passes isNeededPermissionsGranted, filter drops false, and onGranted runs
        // once on true. Example: CAMERA granted, RECORD_AUDIO denied and READ_PHONE_STATE denied
        // give false, and nothing happens.
        val permissionsRequest = permissionManager.requestEach(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE)

        disposable += permissionsRequest.all { isNeededPermissionsGranted(it) }
            .filter { it }
            .subscribe { onGranted.invoke() }
    }

    private fun isNeededPermissionsGranted(permission: Permission): Boolean {
        // READ_PHONE_STATE is requested but always counts as granted, so only CAMERA and
        // RECORD_AUDIO decide the outcome.
        return if ("android.permission.READ_PHONE_STATE" == permission.name) true else permission.granted
    }

    private fun showAlert(message: String) {
        // The previous dialog is dismissed even when the new message is suppressed; a message
        // containing "unsubscribe" or "null" anywhere, such as "stream is null", shows nothing.
        alertDialog?.dismiss()

        if (!message.contains("unsubscribe") && !message.contains("null")) {
            alertDialog = showInfoDialog(requireContext()) {
                message(text = message)
            }
        }
    }

    /**
     * Computed on every read, so turning a screen reader on or off takes effect at the next tap or
     * scheduled hide.
     */
    private val shouldHideUi: Boolean
        get() = !isScreenReaderOn(requireContext())

    companion object {
        private const val USE_TRANSITIONS = false

        private const val ARG_STREAM_DIRECTION = "ARG_STREAM_DIRECTION"
        // The video's top offset and height before entering fullscreen, used as the start geometry
        // of the expand animation.
        private const val ARG_VIDEO_TOP = "ARG_VIDEO_TOP"
        private const val ARG_VIDEO_HEIGHT = "ARG_VIDEO_HEIGHT"

        private const val TRANSITION_DURATION_MILLIS = 300L

        fun newInstance(streamDirection: StreamDirection, videoTop: Int, videoHeight: Int) = ControlLiveSessionFullscreenFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_STREAM_DIRECTION, streamDirection)
                putInt(ARG_VIDEO_TOP, videoTop)
                putInt(ARG_VIDEO_HEIGHT, videoHeight)
            }
        }
    }

    /**
     * Both values zero means no start geometry was given, so the expand animation is skipped.
     */
    private fun shouldIgnoreTransition(): Boolean {
        val args = requireArguments()
        val topMargin = args.getInt(ARG_VIDEO_TOP)
        val videoHeight = args.getInt(ARG_VIDEO_HEIGHT)

        return topMargin == 0 && videoHeight == 0
    }

    private fun animateVideoExpand(videoContainer: View) {
        if (shouldIgnoreTransition()) return

        val args = requireArguments()

        // When the flag is already set, the container is sized straight to the real display size
        // with no animation.
        if (isExpanded) {
            val videoWidth: Int
            val videoHeight: Int

            Point().let {
                // getRealSize reports the full display in pixels, including areas used by system
                // decorations.
                activity!!.windowManager.defaultDisplay.getRealSize(it)
                videoWidth = it.x
                videoHeight = it.y
            }

            val params = videoContainer.layoutParams as ConstraintLayout.LayoutParams
            params.height = videoHeight
            params.topMargin = 0
            params.width = videoWidth
            videoContainer.layoutParams = params
            videoContainer.visibility = View.VISIBLE

            return
        }

        // Otherwise the container is first put back at its pre-fullscreen top and height, then
        // animated after the next layout pass.
        val videoTop = args.getInt(ARG_VIDEO_TOP)
        var params = videoContainer.layoutParams as ConstraintLayout.LayoutParams
        params.height = args.getInt(ARG_VIDEO_HEIGHT)
        params.topMargin = videoTop
        videoContainer.layoutParams = params

        //animate it
        videoContainer.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed at once so the animation starts only after the first layout; the
                // measured size is saved under "w" and "h", and prepareAnimator reads "h" as the
                // start height.
                videoContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)

                requireArguments().putInt("w", videoContainer.measuredWidth)
                requireArguments().putInt("h", videoContainer.measuredHeight)

                animateToFullscreen(videoContainer, videoTop)
            }
        })
    }

    private fun prepareAnimator(videoContainer: View, marginTop: Int): ValueAnimator {
        // The vertical centre is taken at the pre-fullscreen position: marginTop plus half the
        // laid-out height.
        val videoCenter: IntArray = videoContainer.measuredWidth.div(2).let {
            intArrayOf(
                it,
                marginTop + videoContainer.height.div(2)
            )
        }
        val fullScreenWidth: Int
        val fullScreenHeight: Int

        Point().let {
            activity!!.windowManager.defaultDisplay.getRealSize(it)
            fullScreenWidth = it.x
            fullScreenHeight = it.y
        }

        val fullScreenCenter = intArrayOf(fullScreenWidth.div(2), fullScreenHeight.div(2))
        // dY is how far that centre sits from the display centre, and the margin formula shrinks
        // it to zero as the fraction rises. Example: display 1080x1920, marginTop 600 and height
        // 400 give a centre of 800, dY -160 and a start height of 400; at fraction 0 height is 400
        // and margin 960-160-200 = 600, at 0.5 height is 1160 and margin 960-80-580 = 300, and at
        // 1 height is 1920 and margin 0.
        val dY = videoCenter[1] - fullScreenCenter[1]
        val startHeight = requireArguments().getInt("h")
        val animator = ValueAnimator.ofFloat(0F, 1F)
        animator.interpolator = FastOutSlowInInterpolator()
        animator.duration = TRANSITION_DURATION_MILLIS
        animator.addUpdateListener {
            val deltaFraction = it.animatedValue as Float

            val newHeight = startHeight + deltaFraction * (fullScreenHeight - startHeight)
            val newMargin = fullScreenCenter[1] + (dY - deltaFraction * dY) - newHeight / 2

            val params = videoContainer.layoutParams as ConstraintLayout.LayoutParams
            params.height = newHeight.toInt()
            params.topMargin = newMargin.toInt()
            params.width = fullScreenWidth
            videoContainer.layoutParams = params
            // Written on every update, so the flag is true from the first frame onward.
            isExpanded = true
        }
        return animator
    }

    private fun animateToFullscreen(videoContainer: View, marginTop: Int) {
        val animator = prepareAnimator(videoContainer, marginTop)
        enterExitAnimator = animator
        animator.start()
    }

    private fun animateFromFullscreen() {
        // The end listener hands control back to the host through OnInteractionCallback.exit();
        // the host context must implement that interface or the cast throws.
        enterExitAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                (context as OnInteractionCallback?)?.exit()
            }
        })
        // reverse() plays the expand animation back to the original geometry; the elvis branch
        // exits immediately only when no animator was ever created.
        enterExitAnimator?.reverse() ?: (context as OnInteractionCallback?)?.exit()
    }
}
