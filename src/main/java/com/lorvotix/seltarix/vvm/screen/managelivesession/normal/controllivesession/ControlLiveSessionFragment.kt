/*
 * Hosts the live-session control screen that launches the fullscreen activity: it binds views with
 * ButterKnife, injects dependencies from a Dagger component built in onAttach, and obtains the
 * view model in onActivityCreated. Data flows from the view model's LiveData into renderers, which
 * draw on this fragment through its ControlLiveSessionView methods. Clicks flow back to the view
 * model, often only after runtime permissions are granted through RxPermissions. Every permission
 * request shares one CompositeDisposable, which is disposed in onDestroy. Order matters: injection
 * in onAttach must come before onActivityCreated, which needs viewModelFactory, and the view model
 * must exist before any click, page or pinch callback fires.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import butterknife.BindView
import butterknife.OnClick
import butterknife.Optional

import com.bumptech.glide.Glide
import com.lorvotix.seltarix.Analytics
import com.lorvotix.seltarix.R
import com.lorvotix.seltarix.ScreenName
import com.lorvotix.seltarix.TrackEvents
import com.lorvotix.seltarix.common.android.extension.plusAssign
import com.lorvotix.seltarix.data.misc.StreamDirection
import com.lorvotix.seltarix.data.view.UserRole
import com.lorvotix.seltarix.model.service.CommunicationServiceViewProvider
import com.lorvotix.seltarix.ui.dialog.ConnectHeadsetDialog
import com.lorvotix.seltarix.ui.libext.glide.transformation.MaxHeightScaleTransformation
import com.lorvotix.seltarix.ui.widget.WaveVisualization
import com.lorvotix.seltarix.vvm.`object`.EventVo
import com.lorvotix.seltarix.vvm.screen.managelanguage.ManageLanguageActivity
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.di.activity.ManageLiveSessionComponentHolder
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.di.fragment.ControlLiveSessionComponentHolder
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.di.fragment.DaggerControlLiveSessionComponent
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.widget.MultiVideoView
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.widget.ScaleDetectingView
import com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.ManageLiveSessionFullscreenActivity
import com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.VideoTransitionParams
import com.lorvotix.seltarix.vvm.screen.managelivesession.normal.ManageLiveSessionActivity
import com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession.vm.ControlLiveSessionViewModel
import com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession.vm.ControlLiveSessionViewModelFactory
import com.lorvotix.seltarix.vvm.theme.CurrentTheme
import com.lorvotix.seltarix.vvm.theme.DynamicTheme
import com.lorvotix.seltarix.vvm.theme.UiProperty
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.disposables.CompositeDisposable

import java.util.Objects

import javax.inject.Inject

import me.relex.circleindicator.CircleIndicator3

import org.apache.commons.lang3.NotImplementedException

import team.magora.android.ButterKnifeFragment
import team.magora.android.util.showInfoDialog
import team.magora.android.util.ViewUtils

/**
 * The full permission set, camera included; enabling outgoing video requests it for every role,
 * and connect or audio toggle request it for speakers.
 */
private val PERMISSIONS_SPEAKER = arrayOf(
    Manifest.permission.CAMERA,
    Manifest.permission.RECORD_AUDIO,
    Manifest.permission.READ_PHONE_STATE
)

/**
 * The same set as the speaker one minus CAMERA, since interpreters send audio only from this
 * screen.
 */
private val PERMISSIONS_INTERPRETER = arrayOf(
    Manifest.permission.RECORD_AUDIO,
    Manifest.permission.READ_PHONE_STATE
)

/**
 * As a ControlLiveSessionView, this fragment is the render target for every renderer the view
 * model emits, and it hands out its bound views through the accessor overrides below.
 */
class ControlLiveSessionFragment : ButterKnifeFragment(), ControlLiveSessionView {

    // Holds every permission-request subscription; it is cleared only in onDestroy, so a request
    // still waiting can outlive the view.
    private val disposable = CompositeDisposable()

    @Inject lateinit var communicationServiceViewProvider: CommunicationServiceViewProvider

    override var progressDialog: DialogFragment? = null

    @Inject
    lateinit var rxPermissions: RxPermissions
    @Inject
    lateinit var viewUtils: ViewUtils

    @BindView(R.id.controls) lateinit var controls: FrameLayout
    @BindView(R.id.btn_connect) lateinit var connectButton: Button
    @BindView(R.id.btn_disconnect) lateinit var disconnectButton: Button
    @BindView(R.id.videoViewPagerIndicator) lateinit var videoViewPagerIndicator: CircleIndicator3
    @BindView(R.id.btn_switch_camera) lateinit var switchCameraButton: ImageButton
    @BindView(R.id.switchFullscreenButton) lateinit var switchFullscreenButton: ImageButton
    @BindView(R.id.enableOutputVideoButton) lateinit var enableOutputVideoButton: ImageButton
    @BindView(R.id.disableOutputVideoButton) lateinit var disableOutputVideoButton: ImageButton
    @BindView(R.id.enableIncomingVideoButton) lateinit var subscribeToIncomingVideoButton: ImageButton
    @BindView(R.id.unsubscribeFromIncomingVideoButton) lateinit var unsubscribeFromIncomingVideoButton: ImageButton
    @BindView(R.id.btn_language_in) lateinit var changeInLanguageButton: Button
    @BindView(R.id.btn_language_out) lateinit var changeOutLanguageButton: Button
    @BindView(R.id.videoDisplayModeRadioGroup) lateinit var videoDisplayModeRadioGroup: RadioGroup
    @BindView(R.id.videoDisplayModeShadow) lateinit var videoDisplayModeTopShadow: View
    @BindView(R.id.videoContainerViewGroup) lateinit var videoContainerViewGroup: ViewGroup
    @BindView(R.id.multiVideoView) lateinit var multiVideoView: MultiVideoView
    @BindView(R.id.waveVis) lateinit var waveVisualization: WaveVisualization
    @BindView(R.id.iv_event_logo) lateinit var eventLogoImageView: ImageView
    @BindView(R.id.iv_default_event_logo) lateinit var defaultEventLogoImageView: ImageView
    @BindView(R.id.videoScaleDetectingView) lateinit var videoScaleDetectingView: ScaleDetectingView
    @BindView(R.id.videoScaleFactorTextView) lateinit var videoScaleFactorTextView: TextView
    @BindView(R.id.streamNameTextView) lateinit var streamNameTextView: TextView
    @BindView(R.id.logoBackgroundViewGroup) lateinit var logoBackgroundViewGroup: View

    @BindView(R.id.btn_stream_content) lateinit var rbStreamContent: RadioButton
    @BindView(R.id.btn_watch_content) lateinit var rbWatchContent: RadioButton

    // A detached View used only as the single-click guard for the audio toggle, which has no bound
    // button of its own; it is created in onViewCreated.
    private var fakeView: View? = null
    // At most one alert is kept; showAlert dismisses the previous one before showing a new one,
    // and onDestroyView dismisses whatever is left.
    private var alertDialog: Dialog? = null
    private lateinit var viewModel: ControlLiveSessionContract.ViewModel
    // Null until onStart assigns it; theme() force-unwraps it, so nothing may ask for the theme
    // before the first onStart.
    private var theme: DynamicTheme? = null

    override var connectHeadsetDialog: ConnectHeadsetDialog? = null

    @Inject
    lateinit var viewModelFactory: ControlLiveSessionViewModelFactory

    override val contentViewLayoutRes = R.layout.fragment_manage_live_session

    // Maps the stream and watch tabs to the view model's outgoing and incoming selection and logs
    // the matching analytics event. It is not attached here; renderers fetch it through
    // onVideoDisplayModeCheckedChangeListener().
    private val onVideoDisplayModeCheckedChangeListener =
        RadioGroup.OnCheckedChangeListener { radioGroup, buttonId ->
            when (buttonId) {
                R.id.btn_stream_content -> {
                    viewModel.onOutgoingStreamSelected()
                    Analytics.logEvent(TrackEvents.STREAM_TAB_SELECTED)
                }
                R.id.btn_watch_content -> {
                    viewModel.onIncomingStreamSelected()
                    Analytics.logEvent(TrackEvents.WATCH_TAB_SELECTED)
                }
                else -> throw RuntimeException("Unknown radio button id: $buttonId")
            }
        }

    companion object {
        fun newInstance() = ControlLiveSessionFragment()
    }

    // Builds the screen's Dagger component on top of the activity-level component, stores it in a
    // static holder, then injects this fragment. The holder is cleared in onDetach, so the
    // component lives only while the fragment is attached.
    override fun onAttach(context: Context) {
        super.onAttach(context)
        ControlLiveSessionComponentHolder.bindComponent(
            DaggerControlLiveSessionComponent.builder()
                .manageLiveSessionComponent(ManageLiveSessionComponentHolder.component)
                .build()
        )
        // The safe call skips injection if the holder has no component, and the lateinit fields
        // then throw on first use.
        ControlLiveSessionComponentHolder.component?.inject(this)
    }

    override fun onDetach() {
        super.onDetach()
        ControlLiveSessionComponentHolder.unbindComponent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fakeView = View(context)

        // mutate() gives each button its own drawable state, so tinting with the accent colour
        // does not recolour other users of the same drawable resource.
        disableOutputVideoButton.setImageDrawable(resources.getDrawable(R.drawable.ic_disable_video, null)
            .mutate().apply { setTint(ContextCompat.getColor(requireContext(), R.color.accent)) })
        switchCameraButton.setImageDrawable(resources.getDrawable(R.drawable.ic_switch_camera, null)
            .mutate().apply { setTint(ContextCompat.getColor(requireContext(), R.color.accent)) })
        enableOutputVideoButton.setImageDrawable(resources.getDrawable(R.drawable.ic_stream_start, null)
            .mutate().apply { setTint(ContextCompat.getColor(requireContext(), R.color.accent)) })
        switchFullscreenButton.setImageDrawable(resources.getDrawable(R.drawable.ic_open_video_fullscreen,  null)
            .mutate().apply { setTint(ContextCompat.getColor(requireContext(), R.color.accent)) })
        unsubscribeFromIncomingVideoButton.setImageDrawable(resources.getDrawable(R.drawable.ic_stop, null)
            .mutate().apply { setTint(ContextCompat.getColor(requireContext(), R.color.accent))
        })

        // Lets the pager indicator follow the pages of the multi-video view.
        multiVideoView.attachPagerIndicator(videoViewPagerIndicator)

        // Swiping to another incoming video page reports that page's stream id to the view model.
        multiVideoView.setOnVideoSelected {
            viewModel.onIncomingVideoChange(it.streamId)
        }

        // Pinch gestures go straight to the view model's camera zoom controller: begin, then each
        // intermediate scale factor, then the final factor on release.
        videoScaleDetectingView.setOnScaleChangeCallback(object : ScaleDetectingView.OnScaleChangeCallback {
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
    }

    // The theme is read again on every start, so a theme changed while the screen was hidden
    // applies on return. The wave animation runs only between onStart and onStop.
    override fun onStart() {
        super.onStart()
        val theme = CurrentTheme(requireContext()).theme()
        setTheme(theme)
        this.theme = theme
        waveVisualization.start()
    }

    override fun onStop() {
        super.onStop()
        waveVisualization.stop()
    }

    override fun onResume() {
        super.onResume()
        Analytics.trackCurrentScreen(requireActivity(), ScreenName.SCREEN_CONTENT)
    }

    // Always reports the full mode for this screen.
    override fun fullMode(): Boolean {
        return true
    }

    override fun context(): Context = requireContext()

    override fun theme() = theme!!

    // Uses the child manager, so dialogs shown through it are scoped to this fragment.
    override fun fragmentManager(): FragmentManager = childFragmentManager

    // This screen has no top controls; a renderer that asks for them gets NotImplementedException,
    // and the Nothing return type marks the call as never completing.
    override fun topControlsViewGroup(): Nothing {
        throw NotImplementedException("There're no top controls on main screen")
    }
    override fun bottomControlsViewGroup(): ViewGroup = Objects.requireNonNull(controls)

    override fun connectButton(): Button = Objects.requireNonNull(connectButton)

    override fun disconnectButton(): Button = Objects.requireNonNull(disconnectButton)

    override fun activateFullscreenModeButton() = switchFullscreenButton

    override fun lifecycleOwner(): LifecycleOwner = this

    override fun enableOutputVideoButton() = enableOutputVideoButton

    override fun disableOutputVideoButton() = disableOutputVideoButton

    override fun subscribeToIncomingVideoButton() = subscribeToIncomingVideoButton

    override fun unsubscribeFromIncomingVideoButton() = unsubscribeFromIncomingVideoButton

    override fun switchCameraButton() = switchCameraButton

    override fun videoDisplayModeRadioGroup() = videoDisplayModeRadioGroup

    override fun videoDisplayModeTopShadow() = videoDisplayModeTopShadow

    override fun onVideoDisplayModeCheckedChangeListener() = onVideoDisplayModeCheckedChangeListener

    override fun videoContainerViewGroup() = videoContainerViewGroup

    override fun multiVideoView() = multiVideoView

    override fun waveVisualization(): WaveVisualization = Objects.requireNonNull(waveVisualization)

    override fun videoScaleDetectingView() = videoScaleDetectingView

    override fun videoViewPagerIndicator() = videoViewPagerIndicator

    override fun streamNameTextView() = streamNameTextView

    override fun videoScaleFactorTextView() = videoScaleFactorTextView

    override fun window(): Window = requireActivity().window

    override fun communicationServiceView() = communicationServiceViewProvider

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // ViewModelProvider scoped to this fragment returns the same ControlLiveSessionViewModel
        // across configuration changes; the factory builds it only on first request.
        viewModel = ViewModelProvider(this, viewModelFactory)
            .get(ControlLiveSessionViewModel::class.java)
        // Observers use the fragment's view as lifecycle owner, so a recreated view does not add
        // them again. Each renderer draws onto this fragment through ControlLiveSessionView.
        viewModel.viewRendererLiveData
            .observe(viewLifecycleOwner, Observer { it.render(this) })

        viewModel.streamStartingControlsRendererLiveData.observe(
            viewLifecycleOwner,
            Observer { it.render(this) }
        )

        viewModel.videoDisplaySideControlsRendererLiveData.observe(
            viewLifecycleOwner,
            Observer { it.render(this) }
        )

        viewModel.videoDisplayScalingControlsRendererLiveData.observe(
            viewLifecycleOwner,
            Observer { it.render(this) }
        )
        // Every error string goes through showAlert, which may drop it.
        viewModel.errorMessageLiveData.observe(viewLifecycleOwner, Observer {
            showAlert(it)
        })

        // Session info fills in the logo area and the toolbar title.
        viewModel.sessionInfoLiveData.observe(viewLifecycleOwner, Observer {
            populateSessionInfo(it)
        })
        // Registered on the fragment lifecycle, not the view's, so it is removed by hand in
        // onDestroyView and added again when the view is recreated.
        lifecycle.addObserver(viewModel)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        lifecycle.removeObserver(viewModel)
        // Dismissing here keeps the dialog from outliving the view that showed it.
        alertDialog?.dismiss()
        alertDialog = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels every pending permission request, so no action runs after the fragment is
        // destroyed.
        disposable.dispose()
    }

    override fun onInputLanguageClick(inLangText: String, outLangText: String) = onSelectInputLanguageClick(inLangText, outLangText)

    override fun onOutputLanguageClick(inLangText: String, outLangText: String) = onSelectOutputLanguageClick(inLangText, outLangText)

    override fun onMicrophoneClick(v: View) {
        Analytics.logEvent(TrackEvents.MIC_BUTTON_CLICK)
        onToggleAudioClick()
    }

    // Each language button passes the language of the opposite direction. For example, with input
    // "en" and output "de", the input button opens INCOMING selection with "de", and the output
    // button opens OUTGOING selection with "en".
    private fun onSelectInputLanguageClick(inputLang: String, outputLang: String) {
        Analytics.logEvent(TrackEvents.IN_LANG_BTN_CLICK)
        startLanguageSelectionActivity(StreamDirection.INCOMING, outputLang)
    }

    private fun onSelectOutputLanguageClick(inputLang: String, outputLang: String) {
        Analytics.logEvent(TrackEvents.OUT_LANG_BTN_CLICK)
        startLanguageSelectionActivity(StreamDirection.OUTGOING, inputLang)
    }

    // Picks the first visible container, in this order: outgoing video container, then multi-video
    // view, then wave visualisation; the last two count as INCOMING. It measures that view's
    // on-screen rect and starts the fullscreen activity with its top and height so the next screen
    // can start its transition from there.
    @OnClick(R.id.switchFullscreenButton)
    fun onSetFullscreenClicked() {
        viewUtils.ensureSingleClick(switchFullscreenButton)
        Analytics.logEvent(TrackEvents.STREAMING_FULLSCREEN_BTN_CLICK)
        viewModel.toggleVideoFullscreen(true)

        lateinit var view: View
        lateinit var direction: StreamDirection
        when {
            videoContainerViewGroup.visibility == View.VISIBLE -> {
                view = videoContainerViewGroup
                direction = StreamDirection.OUTGOING
            }
            multiVideoView.visibility == View.VISIBLE -> {
                view = multiVideoView
                direction = StreamDirection.INCOMING
            }
            waveVisualization.visibility == View.VISIBLE -> {
                view = waveVisualization
                direction = StreamDirection.INCOMING
            }
            else -> {
                // Reached only when none of the three containers is visible.
                throw RuntimeException("There is no appropriate video container to expand")
            }
        }

        // Fills rect with the part of the view that is visible on screen, in window coordinates.
        val rect = Rect().apply { view.getGlobalVisibleRect(this) }

        requireContext().startActivity(
            Intent(context, ManageLiveSessionFullscreenActivity::class.java)
                .putExtra(
                    "in_transition_params",
                    VideoTransitionParams(rect.top, view.height)
                )
                .putExtra("extra_stream_direction", direction)
                .setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        )
        // Zero enter and exit animations suppress the default transition so the fullscreen screen
        // can animate itself.
        requireActivity().overridePendingTransition(0,0)
    }

    @OnClick(R.id.enableOutputVideoButton)
    @Optional
    fun onEnableOutgoingVideoClick() {
        viewUtils.ensureSingleClick(enableOutputVideoButton)
        Analytics.logEvent(TrackEvents.STREAMING_ENABLE_CAMERA_BTN_CLICK)
        // Requests the speaker set, camera included, whatever the user's role, because outgoing
        // video needs the camera.
        rxPermissions.requestPermissionsObservable(viewModel::onEnableOutgoingVideoClick, *PERMISSIONS_SPEAKER)
    }

    // READ_PHONE_STATE is optional, so it never blocks the action
    private fun Permission.isNeededPermissionsGranted(): Boolean {
        return if (this.name == Manifest.permission.READ_PHONE_STATE) {
            true
        } else {
            this.granted
        }
    }

    // Turning video off needs no permission, so the click goes straight to the view model after
    // the single-click guard.
    @OnClick(R.id.disableOutputVideoButton)
    fun onDisableOutputVideoClick() {
        viewUtils.ensureSingleClick(disableOutputVideoButton)
        viewModel.onDisableOutgoingVideoClick()
    }

    @OnClick(R.id.enableIncomingVideoButton)
    fun onSubscribeToIncomingVideoClick() {
        viewUtils.ensureSingleClick(subscribeToIncomingVideoButton)
        viewModel.onSubscribeToIncomingVideoClick()
    }

    @OnClick(R.id.unsubscribeFromIncomingVideoButton)
    fun onUnsubscribeFromIncomingVideoClick() {
        viewUtils.ensureSingleClick(unsubscribeFromIncomingVideoButton)
        viewModel.onUnsubscribeFromIncomingVideoClick()
    }

    @OnClick(R.id.btn_switch_camera)
    fun onSwitchCameraClick() {
        Analytics.logEvent(TrackEvents.STREAMING_SWITCH_CAMERA_BTN_CLICK)
        viewUtils.ensureSingleClick(switchCameraButton)
        viewModel.onSwitchCameraClick()
    }

    // The enabled check works with ensureSingleClick on fakeView: the toggle goes ahead only while
    // fakeView is enabled. Speakers request the speaker set and interpreters the audio-only set;
    // any other role does nothing at all.
    private fun onToggleAudioClick() {
        if (!fakeView!!.isEnabled) {
            return
        }

        viewUtils.ensureSingleClick(fakeView)

        if (viewModel.getUserRole() == UserRole.SPEAKER)
            rxPermissions.requestPermissionsObservable(viewModel::onToggleAudioClick, *PERMISSIONS_SPEAKER)
        else if (viewModel.getUserRole() == UserRole.INTERPRETER)
            rxPermissions.requestPermissionsObservable(viewModel::onToggleAudioClick, *PERMISSIONS_INTERPRETER)
    }

    // requestEach emits one Permission per name; all() waits for every result and emits a single
    // Boolean that is true only if each required permission was granted; filter drops false, so
    // the action runs at most once per request. For example, a speaker who denies CAMERA makes
    // all() emit false and nothing runs, while denying only READ_PHONE_STATE still runs the
    // action.
    private fun RxPermissions.requestPermissionsObservable(action: () -> Unit, vararg permission: String) {
        disposable += this.requestEach(*permission)
            .all { permission ->
                permission.isNeededPermissionsGranted()
            }
            .filter { isNeededPermissionsGranted ->
                isNeededPermissionsGranted
            }
            .subscribe {
                action()
            }
    }

    // The permission set depends on the role. Any role other than speaker or interpreter requests
    // only READ_PHONE_STATE, which the grant check always accepts, so onConnectClick runs once
    // that request resolves, whatever the user answered.
    @OnClick(R.id.btn_connect)
    @Optional
    fun connect() {
        Analytics.logEvent(TrackEvents.CONNECT_TO_STREAM_BTN_CLICK)
        viewUtils.ensureSingleClick(connectButton)

        when {
            viewModel.getUserRole() == UserRole.SPEAKER -> {
                rxPermissions.requestPermissionsObservable(viewModel::onConnectClick,
                    *PERMISSIONS_SPEAKER)
            }
            viewModel.getUserRole() == UserRole.INTERPRETER -> {
                rxPermissions.requestPermissionsObservable(viewModel::onConnectClick,
                    *PERMISSIONS_INTERPRETER)
            }
            else -> {
                rxPermissions.requestPermissionsObservable(
                    viewModel::onConnectClick,
                    Manifest.permission.READ_PHONE_STATE
                )
            }
        }
    }

    // Disconnecting needs no permission and goes straight to the view model after the single-click
    // guard.
    @OnClick(R.id.btn_disconnect)
    @Optional
    fun disconnect() {
        Analytics.logEvent(TrackEvents.DISCONNECT_TO_STREAM_BTN_CLICK)
        viewUtils.ensureSingleClick(disconnectButton)
        viewModel.onDisconnectClick()
    }

    // Passes the direction, the language of the other direction and the user's role to the
    // language selection screen.
    private fun startLanguageSelectionActivity(streamDirection: StreamDirection, lang: String) {
        startActivity(
            Intent(context, ManageLanguageActivity::class.java)
                .putExtra("extra_stream_direction", streamDirection)
                .putExtra("extra_lang", lang)
                .putExtra("extra_role", viewModel.getUserRole())
        )
    }

    // With no logo URL (null or empty), the custom logo is hidden, the default shown and the
    // background cleared. Otherwise the background turns white and Glide loads the logo, scaled to
    // the live_event_custom_logo_max_height dimension. In both cases the activity toolbar title is
    // set; a null context makes that a no-op, and a host that is not a ManageLiveSessionActivity
    // makes the cast throw.
    private fun populateSessionInfo(sessionInfo: EventVo) {
        if (sessionInfo.logoUrl.isNullOrEmpty()) {
            logoBackgroundViewGroup.background = null
            eventLogoImageView.visibility = View.GONE
            defaultEventLogoImageView.visibility = View.VISIBLE
        } else {
            logoBackgroundViewGroup.setBackgroundColor(Color.WHITE)

            eventLogoImageView.visibility = View.VISIBLE
            defaultEventLogoImageView.visibility = View.GONE

            val maxHeight = context!!.resources.getDimensionPixelSize(R.dimen.live_event_custom_logo_max_height)

            Glide.with(activity)
                .load(sessionInfo.logoUrl)
                .crossFade()
                .transform(MaxHeightScaleTransformation(context, maxHeight))
                .into(eventLogoImageView)
        }

        (context as ManageLiveSessionActivity?)?.toolbarTitleTextView?.text = sessionInfo.title
    }

    // Messages that contain "unsubscribe" or "null" anywhere are dropped silently. For example,
    // "Failed to unsubscribe" shows nothing, while "Connection lost" replaces any open alert with
    // a new one.
    private fun showAlert(message: String) {
        // ignore messages mentioning "unsubscribe" or "null"
        if(!(message.contains("unsubscribe") || message.contains("null") )) {
            alertDialog?.dismiss()
            alertDialog =
                showInfoDialog(requireContext()) { setMessage(message) }
        }
    }

    // Needs the host to be a ManageLiveSessionActivity with a non-null toolbar title. It applies
    // the theme's accentColor to that title and radiobuttonColor to both display-mode tabs.
    private fun setTheme(theme: DynamicTheme) {
        (context as ManageLiveSessionActivity).toolbarTitleTextView!!.let {
            theme.setProperty(UiProperty.TEXT_COLOR, it, "accentColor")
        }

        theme.setColorStateListProperty(UiProperty.TEXT_COLOR_LIST, rbStreamContent, "radiobuttonColor", requireContext())
        theme.setColorStateListProperty(UiProperty.TEXT_COLOR_LIST, rbWatchContent, "radiobuttonColor", requireContext())
    }
}
