/*
 * A fullscreen live-session view model that turns each app-state emission into a set of view
 * renderers published through LiveData, and forwards the screen's clicks to use cases.
 * Construction subscribes to the notification service's app-state stream on the main thread. Each
 * state rebuilds the toolbar, video display, side control, scaling control, starting control,
 * switching control and transition renderers, picking each variant from the user role and video
 * display mode. Audio level streams are subscribed in the ON_START handler and disposed in the
 * ON_STOP handler, and onCleared disposes every subscription the class still holds.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.vm

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel

import com.lorvotix.seltarix.common.android.extension.subscribeAndHideError
import com.lorvotix.seltarix.data.AppState
import com.lorvotix.seltarix.data.view.UserRole
import com.lorvotix.seltarix.model.core.logic.CameraZoomController
import com.lorvotix.seltarix.model.core.`object`.FullZoomInfo
import com.lorvotix.seltarix.model.core.`object`.VideoDisplayMode
import com.lorvotix.seltarix.model.core.`object`.VideoDisplayState
import com.lorvotix.seltarix.model.core.`object`.descriptor.InterpretableSessionDescriptorList
import com.lorvotix.seltarix.model.core.`object`.descriptor.SessionDescriptor
import com.lorvotix.seltarix.model.core.usecase.CycleCameraUseCase
import com.lorvotix.seltarix.model.core.usecase.DisableOutgoingVideoUseCase
import com.lorvotix.seltarix.model.core.usecase.EnableOutgoingVideoUseCase
import com.lorvotix.seltarix.model.core.usecase.MarkLastErrorAsViewedUseCase
import com.lorvotix.seltarix.model.core.usecase.SetFocusedIncomingStreamIdUseCase
import com.lorvotix.seltarix.model.core.usecase.SubscribeToIncomingVideoUseCase
import com.lorvotix.seltarix.model.core.usecase.SwitchVideoFullscreenUseCase
import com.lorvotix.seltarix.model.core.usecase.ToggleAudioOutputUseCase
import com.lorvotix.seltarix.model.core.usecase.UnsubscribeFromIncomingVideoUseCase
import com.lorvotix.seltarix.model.core.usecase.UpdateIncomingVideoRendererTextureUseCase
import com.lorvotix.seltarix.model.core.usecase.UpdateOutgoingVideoRendererTextureUseCase
import com.lorvotix.seltarix.model.core.utils.AppStateInterpreter
import com.lorvotix.seltarix.model.data.transfer.source.network.exception.AccessBlockedException
import com.lorvotix.seltarix.model.service.AudioLevelTracker
import com.lorvotix.seltarix.model.service.CommunicationServiceViewProvider
import com.lorvotix.seltarix.model.service.NotificationService
import com.lorvotix.seltarix.model.service.camera.CameraInfo
import com.lorvotix.seltarix.ui.common.Renderer
import com.lorvotix.seltarix.vvm.`object`.EventVo
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.renderer.InputLangPickerRenderer
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.renderer.MicRenderer
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.renderer.OutputLangPickerRenderer
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.renderer.ProgressRendererNew
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.renderer.SimpleVideoDisplayRenderer
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.state.RawInputLangPickerState
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.state.RawMicrophoneState
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.state.RawOutputLangPickerState
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.state.RawVideoDisplayState
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.view.StreamStartingControlsView
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.view.TransitionView
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.view.VideoDisplayScalingControlsView
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.view.VideoDisplayView
import com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.renderer.scale.FullscreenBroadcasterOutgoingVideoScalingControlsRenderer
import com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.renderer.scale.FullscreenBroadcasterIncomingVideoScalingControlsRenderer
import com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.renderer.scale.FullscreenListenerScalingControlsRenderer
import com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.renderer.side.FullscreenListenerSideControlsRenderer
import com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.renderer.side.FullscreenBroadcasterIncomingSideControlsRenderer
import com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.renderer.side.FullscreenBroadcasterOutgoingSideControlsRenderer
import com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.renderer.start.IncomingStreamStartingControlsRenderer
import com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.renderer.start.OutgoingStreamStartingControlsRenderer
import com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.renderer.streamswitch.FullscreenIncomingStreamSwitchingControlsRenderer
import com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.renderer.streamswitch.FullscreenOutgoingStreamSwitchingControlsRenderer
import com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.renderer.toolbars.FullscreenBroadcasterIncomingToolbarsRenderer
import com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.renderer.toolbars.FullscreenBroadcasterOutgoingToolbarsRenderer
import com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.renderer.toolbars.FullscreenListenerToolbarsRenderer
import com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.view.FullscreenStreamSwitchingControlsView
import com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.view.FullscreenToolbarsView
import com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.view.FullscreenVideoDisplaySideControlsView

import hu.akarnokd.rxjava2.math.MathObservable

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import team.magora.java.misc.Converter

/**
 * Everything the class uses comes in through the constructor, including three use case factories
 * whose instances are created per call rather than once at construction.
 */
class DefaultControlLiveSessionFullscreenViewModel(
    private val notificationService: NotificationService,
    private val audioLevelTracker: AudioLevelTracker,
    private val appStateInterpreter: AppStateInterpreter,
    private val errorToMessageConverter: Converter<Throwable, String>,
    private val communicationServiceViewProvider: CommunicationServiceViewProvider,
    private val cameraInfo: CameraInfo,
    private val cameraZoomController: CameraZoomController,
    private val toggleAudioOutputUseCase: ToggleAudioOutputUseCase,
    private val enableOutgoingVideoUseCase: EnableOutgoingVideoUseCase,
    private val disableOutgoingVideoUseCase: DisableOutgoingVideoUseCase,
    private val switchVideoFullscreenUseCase: SwitchVideoFullscreenUseCase,
    private val cycleCameraUseCase: CycleCameraUseCase,
    private val markLastErrorAsViewedUseCase: MarkLastErrorAsViewedUseCase,
    private val subscribeToIncomingVideoUseCase: SubscribeToIncomingVideoUseCase,
    private val unsubscribeFromIncomingVideoUseCase: UnsubscribeFromIncomingVideoUseCase,
    private val updateOutgoingVideoRendererTextureUseCaseFactory: UpdateOutgoingVideoRendererTextureUseCase.Factory,
    private val updateIncomingVideoRendererTextureUseCaseFactory: UpdateIncomingVideoRendererTextureUseCase.Factory,
    private val setFocusedIncomingStreamIdUseCaseFactory: SetFocusedIncomingStreamIdUseCase.Factory
) : ViewModel(), ControlLiveSessionFullscreenViewModel {
    /**
     * Subscription handles kept so onCleared and onStop can cancel them; the two audio level
     * handles are set back to null on unsubscribe, so null there means no active audio
     * subscription.
     */
    private var appStateDisposable: Disposable? = null
    private var inputAudioLevelDisposable: Disposable? = null
    private var outputAudioLevelDisposable: Disposable? = null
    /**
     * Holds the subscription from the most recent onErrorMessageViewed call, which reassigns it
     * each time.
     */
    private var markErrorMessageViewedDisposable: Disposable? = null

    /**
     * Mutable backing fields, written only inside this class; the overrides below expose them
     * read-only.
     */
    private val _sessionInfoLiveData = MutableLiveData<EventVo>()
    private val _toolbarsRendererLiveData = MutableLiveData<Renderer<FullscreenToolbarsView>>()
    private val _videoDisplayRendererLiveData = MutableLiveData<Renderer<VideoDisplayView>>()
    private val _videoDisplaySideControlsRendererLiveData = MutableLiveData<Renderer<FullscreenVideoDisplaySideControlsView>>()
    private val _videoDisplayScalingControlsRendererLiveData = MutableLiveData<Renderer<VideoDisplayScalingControlsView>>()
    private val _streamStartingControlsRendererLiveData = MutableLiveData<Renderer<StreamStartingControlsView>>()
    private val _streamSwitchingControlsRendererLiveData = MutableLiveData<Renderer<FullscreenStreamSwitchingControlsView>>()
    private val _transitionRendererLiveData = MutableLiveData<Renderer<TransitionView>>()
    /**
     * Audio levels arrive here only as per-window peak values that are non-zero, because
     * processAudioLevelObservable filters out zero peaks.
     */
    private val _outputAudioLevelLiveData = MutableLiveData<Float>()
    private val _inputAudioLevelLiveData = MutableLiveData<Float>()
    /**
     * Receives a converted message for each state that carries an error other than
     * AccessBlockedException.
     */
    private val _errorMessageLiveData = MutableLiveData<String>()

    /**
     * Views observe these read-only LiveData instances, and LiveData hands the last stored value
     * to an observer that attaches late.
     */
    override val sessionInfoLiveData: LiveData<EventVo> = _sessionInfoLiveData
    override val toolbarsRendererLiveData: LiveData<Renderer<FullscreenToolbarsView>> = _toolbarsRendererLiveData
    override val videoDisplayRendererLiveData: LiveData<Renderer<VideoDisplayView>> = _videoDisplayRendererLiveData
    override val videoDisplaySideControlsRendererLiveData: LiveData<Renderer<FullscreenVideoDisplaySideControlsView>> = _videoDisplaySideControlsRendererLiveData
    override val videoDisplayScalingControlsRendererLiveData: LiveData<Renderer<VideoDisplayScalingControlsView>> = _videoDisplayScalingControlsRendererLiveData
    override val streamStartingControlsRendererLiveData: LiveData<Renderer<StreamStartingControlsView>> = _streamStartingControlsRendererLiveData
    override val streamSwitchingControlsRendererLiveData: LiveData<Renderer<FullscreenStreamSwitchingControlsView>> = _streamSwitchingControlsRendererLiveData
    override val transitionRendererLiveData: LiveData<Renderer<TransitionView>> = _transitionRendererLiveData
    override val outputAudioLevelLiveData: LiveData<Float> = _outputAudioLevelLiveData
    override val inputAudioLevelLiveData: LiveData<Float> = _inputAudioLevelLiveData
    override val errorMessageLiveData: LiveData<String> = _errorMessageLiveData

    /**
     * The app-state subscription starts at construction, so renderers can be produced before any
     * view observes them.
     */
    init {
        subscribeToAppState()
    }

    /**
     * The fullscreen screen has no connect button, so a call here throws IllegalStateException
     * instead of acting.
     */
    override fun onConnectClick() =
        throw IllegalStateException("There're no 'connect' button in fullscreen mode")

    /**
     * Same rule as onConnectClick: reaching this method throws.
     */
    override fun onDisconnectClick() =
        throw IllegalStateException("There're no 'disconnect' button in fullscreen mode")

    /**
     * This screen takes no action when the headset notification is read.
     */
    override fun onHeadsetConnectionNotificationRead() {
    }

    override fun onToggleOutgoingAudioClick() =
        toggleAudioOutputUseCase.toggleAudioOutput()

    override fun onEnableOutgoingVideoClick() =
        enableOutgoingVideoUseCase.execute()

    override fun onDisableOutgoingVideoClick() =
        disableOutgoingVideoUseCase.execute()

    /**
     * Stream selection clicks are accepted but ignored on this screen, in both directions.
     */
    override fun onIncomingStreamSelected() {
    }

    override fun onOutgoingStreamSelected() {
    }

    override fun onSubscribeToIncomingVideoClick() =
        subscribeToIncomingVideoUseCase.execute()

    override fun onUnsubscribeFromIncomingVideoClick() =
        unsubscribeFromIncomingVideoUseCase.execute()

    /**
     * A fresh use case instance is built from the factory for the given stream id and executed at
     * once.
     */
    override fun onIncomingVideoChange(newStreamId: String) {
        setFocusedIncomingStreamIdUseCaseFactory.instance(newStreamId).execute()
    }

    override fun onSwitchCameraClick() =
        cycleCameraUseCase.cycleCamera()

    /**
     * Returns the injected controller itself, so views drive zoom through the same instance the
     * class holds.
     */
    override fun cameraZoomController(): CameraZoomController = cameraZoomController

    override fun toggleVideoFullscreen(isFullscreen: Boolean) =
        switchVideoFullscreenUseCase.switchVideoFullscreen(isFullscreen)

    /**
     * The returned disposable replaces the previous reference, and errors from marking are hidden
     * by subscribeAndHideError.
     */
    override fun onErrorMessageViewed() {
        markErrorMessageViewedDisposable =
            markLastErrorAsViewedUseCase.markAsViewed().subscribeAndHideError()
    }

    /**
     * observeOn moves delivery to the main thread, which updateViewState needs because it writes
     * LiveData with setValue; errors in the stream are hidden, not rethrown.
     */
    private fun subscribeToAppState() {
        appStateDisposable = notificationService.appStateObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeAndHideError { appState ->
                updateViewState(appState)
                // Copied to a local so the null and type checks smart-cast the value;
                // AccessBlockedException is skipped and produces no message.
                val error = appState.error
                if (error != null && error !is AccessBlockedException) {
                    // postValue is used here, so the message lands on a later main-thread pass,
                    // after the renderers set synchronously above.
                    _errorMessageLiveData.postValue(errorToMessageConverter.convert(error))
                }
            }
    }

    /**
     * Rebuilds every renderer from one state, all written with setValue on the main thread. The
     * raw display state is computed once and shared by the video display renderer and the side
     * controls.
     */
    private fun updateViewState(appState: AppState) {
        _toolbarsRendererLiveData.value = buildToolbarsRenderer(appState)
        val videoDisplayRawState = RawVideoDisplayState(
            appState.userRole,
            appState.videoDisplayMode,
            appState.subscribedToIncomingVideo,
            appState.hasIncomingVideo,
            appState.activeSessionDescriptorList
        )
        // calculatedState turns the raw role, mode, subscription and descriptor data into the
        // VideoDisplayState that both renderers below read.
        val videoDisplayState = videoDisplayRawState.calculatedState()
        _videoDisplayRendererLiveData.value = buildVideoDisplayRenderer(appState, videoDisplayState)
        _videoDisplaySideControlsRendererLiveData.value = buildSideControlsRenderer(
            appState.userRole, appState, appState.videoDisplayMode, videoDisplayState
        )
        // Scaling controls depend on role and mode, and on the descriptor list only in the
        // broadcaster outgoing case.
        _videoDisplayScalingControlsRendererLiveData.value =
            buildDisplayScalingControlsRenderer(
                appState.activeSessionDescriptorList,
                appState.userRole,
                appState.videoDisplayMode
            )

        // The starting controls are replaced only when a descriptor list is present; with a null
        // list the previously posted renderer stays in place.
        appState.activeSessionDescriptorList?.let { descriptorList ->
            _streamStartingControlsRendererLiveData.value = buildStreamStartingControlsRenderer(
                activeSessionDescriptorList = descriptorList,
                subscribedToIncomingVideo = appState.subscribedToIncomingVideo,
                videoDisplayMode = appState.videoDisplayMode
            )
        }

        // Switching controls depend on the display mode alone.
        _streamSwitchingControlsRendererLiveData.value = buildStreamSwitchingControlsRenderer(
            videoDisplayMode = appState.videoDisplayMode
        )

        // The transition renderer is rebuilt from the whole state on every emission.
        _transitionRendererLiveData.value = ProgressRendererNew(appState)
    }

    /**
     * Passes three builders to UserRole.renderer, and only the one picked for the role and mode
     * runs. The listener toolbars get only an input language picker, while both broadcaster
     * variants also get an output language picker and a microphone renderer.
     */
    private fun buildToolbarsRenderer(appState: AppState): Renderer<FullscreenToolbarsView> = appState.userRole
        .renderer(
            appState.videoDisplayMode,
            {
                val inputLangPickerRawState = RawInputLangPickerState(
                    appState.langCount,
                    appState.firstChannelSession
                )
                FullscreenListenerToolbarsRenderer(
                    viewModel = this,
                    inputLangPickerRenderer = InputLangPickerRenderer(inputLangPickerRawState.calculatedState())
                )
            },
            {
                val inputLangPickerRawState = RawInputLangPickerState(
                    appState.langCount,
                    appState.firstChannelSession
                )
                // The output picker labels a source-language entry with the literal prefix
                // "Source" and a missing language name with "None".
                val outputLangPickerRawState = RawOutputLangPickerState(
                    appState.userRole,
                    appState.langCount,
                    appState.sourceLanguageExist,
                    appState.firstChannelSession,
                    appState.secondChannelSession,
                    sourcePrefix = "Source",
                    noLanguageNamePlaceholder = "None"
                )
                // The microphone state draws on role, language count, source language presence,
                // the descriptor list and the first channel session.
                val micRawState = RawMicrophoneState(
                    appState.userRole,
                    appState.langCount,
                    appState.sourceLanguageExist,
                    appState.activeSessionDescriptorList,
                    appState.firstChannelSession
                )
                FullscreenBroadcasterIncomingToolbarsRenderer(
                    viewModel = this,
                    appState = appState,
                    inputLangPickerRenderer = InputLangPickerRenderer(inputLangPickerRawState.calculatedState()),
                    outputLangPickerRenderer = OutputLangPickerRenderer(outputLangPickerRawState.calculatedState()),
                    micRenderer = MicRenderer(micRawState.calculatedState())
                )
            },
            {
                // Same three raw states as the incoming branch; only the toolbar renderer class
                // differs.
                val inputLangPickerRawState = RawInputLangPickerState(
                    appState.langCount,
                    appState.firstChannelSession
                )
                val outputLangPickerRawState = RawOutputLangPickerState(
                    appState.userRole,
                    appState.langCount,
                    appState.sourceLanguageExist,
                    appState.firstChannelSession,
                    appState.secondChannelSession,
                    sourcePrefix = "Source",
                    noLanguageNamePlaceholder = "None"
                )
                val micRawState = RawMicrophoneState(
                    appState.userRole,
                    appState.langCount,
                    appState.sourceLanguageExist,
                    appState.activeSessionDescriptorList,
                    appState.firstChannelSession
                )
                FullscreenBroadcasterOutgoingToolbarsRenderer(
                    viewModel = this,
                    appState = appState,
                    inputLangPickerRenderer = InputLangPickerRenderer(inputLangPickerRawState.calculatedState()),
                    outputLangPickerRenderer = OutputLangPickerRenderer(outputLangPickerRawState.calculatedState()),
                    micRenderer = MicRenderer(micRawState.calculatedState())
                )
            }
        )

    /**
     * The display renderer receives the texture use case factories so it can create its own update
     * use cases, along with the view provider.
     */
    private fun buildVideoDisplayRenderer(
        appState: AppState,
        videoDisplayState: VideoDisplayState
    ): Renderer<VideoDisplayView> = SimpleVideoDisplayRenderer(
        appState = appState,
        videoDisplayState = videoDisplayState,
        communicationServiceViewProvider = communicationServiceViewProvider,
        updateOutgoingVideoRendererTextureUseCaseFactory = updateOutgoingVideoRendererTextureUseCaseFactory,
        updateIncomingVideoRendererTextureUseCaseFactory = updateIncomingVideoRendererTextureUseCaseFactory
    )

    /**
     * Role and mode select the variant; the broadcaster outgoing side controls take only the
     * computed display state, while the other two also get the full app state.
     */
    private fun buildSideControlsRenderer(
        userRole: UserRole,
        appState: AppState,
        videoDisplayMode: VideoDisplayMode,
        videoDisplayState: VideoDisplayState
    ): Renderer<FullscreenVideoDisplaySideControlsView> = userRole.renderer(
        videoDisplayMode = videoDisplayMode,
        listenerRenderer = { FullscreenListenerSideControlsRenderer(appState, videoDisplayState) },
        broadcasterIncomingRenderer = { FullscreenBroadcasterIncomingSideControlsRenderer(appState, videoDisplayState) },
        broadcasterOutgoingRenderer = { FullscreenBroadcasterOutgoingSideControlsRenderer(videoDisplayState) }
    )

    /**
     * Only the broadcaster outgoing variant shows zoom text, built from the camera info and
     * descriptor list through FullZoomInfo.string(); the other two take no arguments.
     */
    private fun buildDisplayScalingControlsRenderer(
        activeSessionDescriptorList: List<SessionDescriptor>,
        userRole: UserRole,
        videoDisplayMode: VideoDisplayMode,
    ): Renderer<VideoDisplayScalingControlsView> = userRole.renderer(
        videoDisplayMode = videoDisplayMode,
        listenerRenderer = { FullscreenListenerScalingControlsRenderer() },
        broadcasterIncomingRenderer = { FullscreenBroadcasterIncomingVideoScalingControlsRenderer() },
        broadcasterOutgoingRenderer = {
            FullscreenBroadcasterOutgoingVideoScalingControlsRenderer(
                zoomInfo = FullZoomInfo(cameraInfo, activeSessionDescriptorList).string()
            )
        }
    )

    /**
     * Chosen by display mode alone, whatever the role. The incoming controls receive this view
     * model and the subscription flag. The outgoing controls receive whether the descriptor list
     * reports enabled outgoing video.
     */
    private fun buildStreamStartingControlsRenderer(
        activeSessionDescriptorList: List<SessionDescriptor>,
        subscribedToIncomingVideo: Boolean,
        videoDisplayMode: VideoDisplayMode
    ): Renderer<StreamStartingControlsView> = when (videoDisplayMode) {
        VideoDisplayMode.INCOMING -> IncomingStreamStartingControlsRenderer(
            viewModel = this,
            subscribedToIncomingVideo = subscribedToIncomingVideo
        )
        VideoDisplayMode.OUTGOING -> OutgoingStreamStartingControlsRenderer(
            hasEnabledOutgoingVideo = InterpretableSessionDescriptorList(activeSessionDescriptorList)
                .hasEnabledOutgoingVideo()
        )
    }

    /**
     * One renderer class per display mode, created without arguments.
     */
    private fun buildStreamSwitchingControlsRenderer(
        videoDisplayMode: VideoDisplayMode
    ): Renderer<FullscreenStreamSwitchingControlsView> = when (videoDisplayMode) {
        VideoDisplayMode.INCOMING -> FullscreenIncomingStreamSwitchingControlsRenderer()
        VideoDisplayMode.OUTGOING -> FullscreenOutgoingStreamSwitchingControlsRenderer()
    }

    /**
     * Dispatches on role, then on mode for speakers. Both participant roles get the listener
     * builder, and an interpreter always gets the incoming broadcaster builder, even in OUTGOING
     * mode. A speaker gets the incoming builder in INCOMING mode and the outgoing builder in
     * OUTGOING mode, so SPEAKER with OUTGOING yields broadcasterOutgoingRenderer(). Builders are
     * lambdas, so only the chosen renderer is constructed, and any other role throws
     * IllegalStateException.
     */
    private fun <T> UserRole.renderer(
        videoDisplayMode: VideoDisplayMode,
        listenerRenderer: () -> Renderer<T>,
        broadcasterIncomingRenderer: () -> Renderer<T>,
        broadcasterOutgoingRenderer: () -> Renderer<T>
    ): Renderer<T> = when (this) {
        UserRole.PARTICIPANT_HAS_VIDEO,
        UserRole.PARTICIPANT_AUDIO_ONLY -> listenerRenderer()

        UserRole.INTERPRETER -> broadcasterIncomingRenderer()

        UserRole.SPEAKER -> when (videoDisplayMode) {
            VideoDisplayMode.INCOMING -> broadcasterIncomingRenderer()
            VideoDisplayMode.OUTGOING -> broadcasterOutgoingRenderer()
        }

        else -> throw IllegalStateException("Unknown user role: $this")
    }

    /**
     * Safe calls skip handles that were never assigned or were already cleared by
     * unsubscribeFromAudioLevelUpdates.
     */
    override fun onCleared() {
        super.onCleared()
        appStateDisposable?.dispose()
        inputAudioLevelDisposable?.dispose()
        outputAudioLevelDisposable?.dispose()
        markErrorMessageViewedDisposable?.dispose()
    }

    /**
     * Reads the current state synchronously through lastAppState and starts audio level streams
     * only while the communication service counts as connected; otherwise nothing is subscribed
     * until a later start.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onStart() {
        if (appStateInterpreter.isCommunicationServiceConnected(lastAppState)) {
            subscribeToAudioLevelUpdates()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onStop() {
        // Whatever onStart subscribed is disposed here, even if the service has disconnected
        // since then.
        if (inputAudioLevelDisposable != null || outputAudioLevelDisposable != null) {
            unsubscribeFromAudioLevelUpdates()
        }
    }

    /**
     * Each read calls blockingFirst, which blocks the calling thread until the app-state stream
     * emits and returns that first item; if the stream completes without an item, it throws
     * NoSuchElementException.
     */
    private val lastAppState: AppState
        get() = notificationService.appStateObservable.blockingFirst()

    /**
     * Every read goes through lastAppState, so it blocks in the same way and is not cached.
     */
    override val userRole: UserRole
        get() = lastAppState.userRole

    /**
     * Input and output levels are processed the same way and written with setValue, which is valid
     * because processAudioLevelObservable delivers on the main thread. For example, a 60 ms window
     * with levels 0.2, 0.5 and 0.1 emits 0.5, while a window of only zeros emits nothing.
     */
    private fun subscribeToAudioLevelUpdates() {
        inputAudioLevelDisposable = audioLevelTracker.getInputAudioLevelObservable()
            .processAudioLevelObservable().subscribeAndHideError(_inputAudioLevelLiveData::setValue)
        outputAudioLevelDisposable = audioLevelTracker.getOutputAudioLevelObservable()
            .processAudioLevelObservable().subscribeAndHideError(_outputAudioLevelLiveData::setValue)
    }

    // Emits the peak level of each 60 ms window, skipping silent windows
    private fun Observable<Float>.processAudioLevelObservable(): Observable<Float> = window(
        60L, TimeUnit.MILLISECONDS)
        .flatMap { windowObservable -> MathObservable.max(windowObservable) }
        .filter{ level -> level != 0f }
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * Each handle is reset to null after disposal, so onStop's check sees no active subscription
     * and a later onStart subscribes afresh.
     */
    private fun unsubscribeFromAudioLevelUpdates() {
        inputAudioLevelDisposable?.dispose()
        inputAudioLevelDisposable = null
        outputAudioLevelDisposable?.dispose()
        outputAudioLevelDisposable = null
    }
}
