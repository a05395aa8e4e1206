/*
 * Drives the live-session control screen by turning each AppState from the notification service
 * into Renderer objects, which it pushes to the view through LiveData, and by forwarding user
 * actions to use cases. The app-state subscription starts in init and is disposed in onCleared.
 * Audio-level subscriptions start on connect or ON_START and stop on disconnect or ON_STOP.
 * Several handlers read the current state through lastAppState, which blocks on the app-state
 * observable. Raw audio levels are cut into 60 ms windows and reduced to each window's peak before
 * they reach the view.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession.vm

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import com.lorvotix.seltarix.common.android.extension.subscribeAndHideError
import com.lorvotix.seltarix.data.AppState
import com.lorvotix.seltarix.data.misc.HeadsetManager
import com.lorvotix.seltarix.data.view.Event
import com.lorvotix.seltarix.data.view.UserRole
import com.lorvotix.seltarix.model.core.logic.CameraZoomController
import com.lorvotix.seltarix.model.core.`object`.FullZoomInfo
import com.lorvotix.seltarix.model.core.`object`.VideoDisplayMode
import com.lorvotix.seltarix.model.core.`object`.VideoDisplayState
import com.lorvotix.seltarix.model.core.usecase.ConnectCommunicationServiceUseCase
import com.lorvotix.seltarix.model.core.usecase.CycleCameraUseCase
import com.lorvotix.seltarix.model.core.usecase.DisableOutgoingVideoUseCase
import com.lorvotix.seltarix.model.core.usecase.DisconnectCommunicationServiceUseCase
import com.lorvotix.seltarix.model.core.usecase.EnableOutgoingVideoUseCase
import com.lorvotix.seltarix.model.core.usecase.MarkLastErrorAsViewedUseCase
import com.lorvotix.seltarix.model.core.usecase.SetFocusedIncomingStreamIdUseCase
import com.lorvotix.seltarix.model.core.usecase.SetMediaContentDirectionUseCase
import com.lorvotix.seltarix.model.core.usecase.SubscribeToIncomingVideoUseCase
import com.lorvotix.seltarix.model.core.usecase.SwitchVideoFullscreenUseCase
import com.lorvotix.seltarix.model.core.usecase.ToggleAudioOutputUseCase
import com.lorvotix.seltarix.model.core.usecase.UnsubscribeFromIncomingVideoUseCase
import com.lorvotix.seltarix.model.core.usecase.UpdateIncomingVideoRendererTextureUseCase
import com.lorvotix.seltarix.model.core.usecase.UpdateOutgoingVideoRendererTextureUseCase
import com.lorvotix.seltarix.model.core.utils.AppStateInterpreter
import com.lorvotix.seltarix.model.data.transfer.source.network.exception.AccessBlockedException
import com.lorvotix.seltarix.model.service.AudioLevelTracker
import com.lorvotix.seltarix.model.service.NotificationService
import com.lorvotix.seltarix.model.service.camera.CameraInfo
import com.lorvotix.seltarix.ui.common.Renderer
import com.lorvotix.seltarix.vvm.`object`.EventVo
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.renderer.IncomingVideoScalingControlsRenderer
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.renderer.OutgoingVideoScalingControlsRenderer
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.renderer.StartStreamControlsRenderer
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.renderer.VideoDisplayRenderer
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.state.RawVideoDisplayState
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.view.StreamStartingControlsView
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.view.VideoDisplayScalingControlsView
import com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession.ControlLiveSessionContract
import com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession.ControlLiveSessionView
import com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession.renderer.ConnectionButtonsRenderer
import com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession.renderer.FullControlsRenderer
import com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession.renderer.HeadsetConnectionNotificationRenderer
import com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession.renderer.ListenerControlsRenderer
import com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession.renderer.NormalSideVideoDisplayControlsRenderer
import com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession.renderer.ProgressRenderer
import com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession.renderer.VideoDisplayModeSwitchRenderer
import com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession.view.NormalVideoDisplaySideControlsView
import hu.akarnokd.rxjava2.math.MathObservable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import team.magora.java.misc.Converter

/**
 * Serves both as the screen contract's ViewModel and as the callback target for the control
 * renderers, which are constructed with this instance.
 */
class ControlLiveSessionViewModel(
        private val notificationService: NotificationService,
        private val audioLevelTracker: AudioLevelTracker,
        private val appStateInterpreter: AppStateInterpreter,
        private val event: Event,
        private val eventBoToVoConverter: Converter<Event, EventVo>,
        private val errorToMessageConverter: Converter<Throwable, String>,
        private val headsetManager: HeadsetManager,
        private val cameraInfo: CameraInfo,
        private val cameraZoomController: CameraZoomController,
        private val connectCommunicationServiceUseCase: ConnectCommunicationServiceUseCase,
        private val disconnectCommunicationServiceUseCase: DisconnectCommunicationServiceUseCase,
        private val toggleAudioOutputUseCase: ToggleAudioOutputUseCase,
        private val enableOutgoingVideoUseCase: EnableOutgoingVideoUseCase,
        private val disableOutgoingVideoUseCase: DisableOutgoingVideoUseCase,
        private val subscribeToIncomingVideoUseCase: SubscribeToIncomingVideoUseCase,
        private val unsubscribeFromIncomingVideoUseCase: UnsubscribeFromIncomingVideoUseCase,
        private val toggleVideoFullscreenUseCase: SwitchVideoFullscreenUseCase,
        private val setMediaContentDirectionUseCase: SetMediaContentDirectionUseCase,
        private val cycleCameraUseCase: CycleCameraUseCase,
        private val markLastErrorAsViewedUseCase: MarkLastErrorAsViewedUseCase,
        private val updateOutgoingVideoRendererTextureUseCaseFactory: UpdateOutgoingVideoRendererTextureUseCase.Factory,
        private val updateIncomingVideoRendererTextureUseCaseFactory: UpdateIncomingVideoRendererTextureUseCase.Factory,
        private val setFocusedIncomingStreamIdUseCaseFactory: SetFocusedIncomingStreamIdUseCase.Factory,
) : ViewModel(), ControlLiveSessionContract.ViewModel {

    // Filled from the injected event on every ON_START, so the header always shows that one event
    // for the life of this instance.
    override val sessionInfoLiveData = MutableLiveData<EventVo>()

    // Gets several renderers in a row on each state update. Each is set with value on the main
    // thread, so an active observer receives every one. An observer that becomes active later gets
    // only the last renderer set.
    override val viewRendererLiveData = MutableLiveData<Renderer<ControlLiveSessionView>>()

    // Kept private and mutable; the contract reads it, and the side-controls stream below, only
    // through the read-only LiveData getters that follow.
    private val startStreamControlsRendererLiveData =
        MutableLiveData<Renderer<StreamStartingControlsView>>()

    private val sideVideoDisplayControlsRendererLiveData =
        MutableLiveData<Renderer<NormalVideoDisplaySideControlsView>>()

    override val videoDisplayScalingControlsRendererLiveData =
        MutableLiveData<Renderer<VideoDisplayScalingControlsView>>()

    override val streamStartingControlsRendererLiveData: LiveData<Renderer<StreamStartingControlsView>>
        get() = startStreamControlsRendererLiveData

    override val videoDisplaySideControlsRendererLiveData: LiveData<Renderer<NormalVideoDisplaySideControlsView>>
        get() = sideVideoDisplayControlsRendererLiveData

    // Both level streams receive only non-zero window peaks, so a silent channel leaves the last
    // shown level in place rather than dropping to zero.
    override val outputAudioLevelLiveData = MutableLiveData<Float>()

    override val inputAudioLevelLiveData = MutableLiveData<Float>()

    // Written with postValue, so a message arrives on the main thread after the renderers that
    // were set synchronously in the same state update.
    override val errorMessageLiveData = MutableLiveData<String>()

    // These disposables are kept so onCleared can release them. The two audio-level ones are also
    // reset to null, and the app-state handler reads null as "not subscribed".
    private var appStateDisposable: Disposable? = null

    private var connectDisposable: Disposable? = null

    private var disconnectDisposable: Disposable? = null

    private var inputAudioLevelDisposable: Disposable? = null

    private var outputAudioLevelDisposable: Disposable? = null

    private var markErrorMessageViewedDisposable: Disposable? = null

    override fun onToggleOutgoingAudioClick() {
        // The toggle is ignored unless the communication service is connected in the current
        // state; reading that state blocks until the app-state observable emits.
        if (appStateInterpreter.isCommunicationServiceConnected(lastAppState)) {
            toggleAudioOutputUseCase.toggleAudioOutput()
        }
    }

    override fun onEnableOutgoingVideoClick() {
        enableOutgoingVideoUseCase.execute()
    }

    override fun onDisableOutgoingVideoClick() {
        disableOutgoingVideoUseCase.execute()
    }

    override fun onSubscribeToIncomingVideoClick() {
        subscribeToIncomingVideoUseCase.execute()
    }

    override fun onUnsubscribeFromIncomingVideoClick() {
        unsubscribeFromIncomingVideoUseCase.execute()
    }

    override fun onIncomingVideoChange(newStreamId: String) {
        setFocusedIncomingStreamIdUseCaseFactory.instance(newStreamId).execute()
    }

    override fun onSwitchCameraClick() {
        cycleCameraUseCase.cycleCamera()
    }

    override fun onConnectClick() {
        // Connects at once with a wired headset. Otherwise a notification renderer is shown first,
        // and connecting waits for onHeadsetConnectionNotificationRead.
        if (headsetManager.wiredHeadsetConnected()) {
            connectInternal()
        } else {
            // The renderer receives this instance, and onHeadsetConnectionNotificationRead calls
            // connectInternal whether or not a headset has been attached since.
            viewRendererLiveData.value = HeadsetConnectionNotificationRenderer(this, true)
        }
    }

    override fun onDisconnectClick() {
        // The block passed to subscribeAndHideError stops both audio-level streams once the
        // disconnect call reports its result.
        disconnectDisposable = disconnectCommunicationServiceUseCase
            .disconnectService()
            .subscribeAndHideError {
                unsubscribeFromAudioLevelUpdates()
            }
    }

    override fun cameraZoomController(): CameraZoomController {
        return cameraZoomController
    }

    override fun toggleVideoFullscreen(isFullscreen: Boolean) {
        toggleVideoFullscreenUseCase.switchVideoFullscreen(isFullscreen)
    }

    override fun onErrorMessageViewed() {
        markErrorMessageViewedDisposable = markLastErrorAsViewedUseCase.markAsViewed()
            .subscribeAndHideError()
    }

    // Each read takes a blocking snapshot of the app state rather than a cached value.
    override val userRole
        get() = lastAppState.userRole

    override fun onHeadsetConnectionNotificationRead() {
        connectInternal()
    }

    // Subscribing at construction means renderers may already be set before the view attaches, so
    // the first observer receives the latest one at once.
    init {
        subscribeToAppState()
    }

    // Runs only while this instance is registered as an observer of a Lifecycle. It refreshes the
    // header, resumes level updates when connected, and rebuilds every renderer from the current
    // state.
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onStart() {
        populateHeader()
        if (appStateInterpreter.isCommunicationServiceConnected(lastAppState)) {
            subscribeToAudioLevelUpdates()
        }
        updateViewState(lastAppState)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onStop() {
        // Level streams are released only when connected. When not connected they are either
        // unused or already disposed by disconnect.
        if (appStateInterpreter.isCommunicationServiceConnected(lastAppState)) {
            unsubscribeFromAudioLevelUpdates()
        }
    }

    // Audio levels are subscribed only after the connect call succeeds, through the block passed
    // to subscribeAndHideError.
    private fun connectInternal() {
        connectDisposable = connectCommunicationServiceUseCase
            .connectService()
            .subscribeAndHideError {
                subscribeToAudioLevelUpdates()
            }
    }

    private fun subscribeToAppState() {
        // Observed on the main thread because updateViewState sets LiveData values synchronously.
        appStateDisposable = notificationService.appStateObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeAndHideError { appState ->
                updateViewState(appState)
                // AccessBlockedException is never shown as a message; every other error is
                // converted to text and posted.
                appState.error?.let { error ->
                    if (error !is AccessBlockedException) {
                        errorMessageLiveData.postValue(errorToMessageConverter.convert(error))
                    }
                }
                // The outgoing level stream follows hasOutgoingAudio on every update. It is
                // created only when absent, and it is disposed and nulled as soon as outgoing
                // audio is gone.
                if (appState.hasOutgoingAudio) {
                    if (outputAudioLevelDisposable == null) {
                        subscribeToOutgoingAudioLevelUpdates()
                    }
                } else {
                    outputAudioLevelDisposable?.dispose()
                    outputAudioLevelDisposable = null
                }
                // The incoming stream is started here but never stopped here; only disconnect,
                // ON_STOP or onCleared release it.
                if (appState.isConnected && inputAudioLevelDisposable == null) {
                    subscribeToIncomingAudioLevelUpdates()
                }
            }
    }

    private fun updateViewState(appState: AppState) {
        // The role-specific controls renderer goes out first, then the connection buttons,
        // progress and mode-switch renderers, all on the same LiveData in this order.
        updateControlsView(appState)

        viewRendererLiveData.value = ConnectionButtonsRenderer(appState)

        viewRendererLiveData.value = ProgressRenderer(appState)

        viewRendererLiveData.value = VideoDisplayModeSwitchRenderer(appState)

        // The raw fields are reduced to a single VideoDisplayState, which is shared by the
        // display, start-stream and side-control renderers so they agree with one another.
        val rawState = RawVideoDisplayState(
            appState.userRole,
            appState.videoDisplayMode,
            appState.subscribedToIncomingVideo,
            appState.hasIncomingVideo,
            appState.activeSessionDescriptorList,
        )

        val state: VideoDisplayState = rawState.calculatedState()

        viewRendererLiveData.value = VideoDisplayRenderer(
            appState,
            state,
            updateOutgoingVideoRendererTextureUseCaseFactory,
            updateIncomingVideoRendererTextureUseCaseFactory,
        )

        startStreamControlsRendererLiveData.value =
            StartStreamControlsRenderer(appState, state)

        sideVideoDisplayControlsRendererLiveData.value =
            NormalSideVideoDisplayControlsRenderer(appState, state)

        // The when is an expression without else, so it must cover every VideoDisplayMode. Only
        // the outgoing branch needs camera details and the zoom info built from the active session
        // descriptors.
        val scalingRenderer: Renderer<VideoDisplayScalingControlsView> =
            when (appState.videoDisplayMode) {
                VideoDisplayMode.INCOMING -> IncomingVideoScalingControlsRenderer()
                VideoDisplayMode.OUTGOING -> OutgoingVideoScalingControlsRenderer(
                    state,
                    cameraInfo,
                    FullZoomInfo(cameraInfo, appState.activeSessionDescriptorList),
                )
            }

        videoDisplayScalingControlsRendererLiveData.value = scalingRenderer
    }

    private fun updateControlsView(state: AppState) {
        val language = state.firstChannelSession.language
        val userRole = state.userRole

        // Participant roles get listener controls that need only the first channel session's
        // language. Speaker and interpreter get full controls. Any other role throws, which fails
        // the whole state update.
        val newRenderer = when (userRole) {
            UserRole.PARTICIPANT_HAS_VIDEO,
            UserRole.PARTICIPANT_AUDIO_ONLY,
                -> {
                ListenerControlsRenderer(this, language)
            }
            UserRole.SPEAKER,
            UserRole.INTERPRETER,
                -> {
                FullControlsRenderer(this, state)
            }
            else -> throw RuntimeException("Unknown user role: ${state.userRole}")
        }
        viewRendererLiveData.value = newRenderer
    }

    private fun subscribeToAudioLevelUpdates() {
        // Used on connect and on start; each call replaces any existing subscription rather than
        // adding a second one.
        subscribeToIncomingAudioLevelUpdates()
        subscribeToOutgoingAudioLevelUpdates()
    }

    private fun subscribeToIncomingAudioLevelUpdates() {
        // The previous subscription is disposed first, so at most one subscriber ever writes to
        // inputAudioLevelLiveData.
        inputAudioLevelDisposable?.dispose()
        inputAudioLevelDisposable = processAudioLevelObservable(audioLevelTracker.inputAudioLevelObservable)
            .subscribeAndHideError {
                inputAudioLevelLiveData.value = it
            }
    }

    private fun subscribeToOutgoingAudioLevelUpdates() {
        // Same replace-then-subscribe pattern as the incoming stream, which keeps a single writer
        // to outputAudioLevelLiveData.
        outputAudioLevelDisposable?.dispose()
        outputAudioLevelDisposable = processAudioLevelObservable(audioLevelTracker.outputAudioLevelObservable)
            .subscribeAndHideError {
                outputAudioLevelLiveData.value = it
            }
    }

    private fun unsubscribeFromAudioLevelUpdates() {
        // Both fields are nulled after disposal so the app-state handler's null checks allow a
        // fresh subscription later.
        inputAudioLevelDisposable?.dispose()

        outputAudioLevelDisposable?.dispose()
        outputAudioLevelDisposable = null

        inputAudioLevelDisposable = null
    }

    private fun processAudioLevelObservable(audioLevelObservable: Observable<Float>): Observable<Float> {
        // Each 60 ms window is reduced to its maximum, and zero peaks are dropped. For example,
        // samples 0.2, 0.5 and 0.1 give 0.5, while a window of only zeros gives 0 and is filtered
        // out. Results are delivered on the main thread, where the LiveData values are set.
        return audioLevelObservable
            .window(60, TimeUnit.MILLISECONDS)
            .flatMap {
                MathObservable.max(it)
            }
            .filter { it != 0.0f }
            .observeOn(AndroidSchedulers.mainThread())
    }

    private fun populateHeader() {
        sessionInfoLiveData.value = eventBoToVoConverter.convert(event)
    }

    override fun onOutgoingStreamSelected() {
        setMediaContentDirectionUseCase.setMediaContentDirection(VideoDisplayMode.OUTGOING)
    }

    override fun onIncomingStreamSelected() {
        setMediaContentDirectionUseCase.setMediaContentDirection(VideoDisplayMode.INCOMING)
    }

    // blockingFirst subscribes anew on each read and blocks the calling thread until the
    // observable emits its first item.
    private val lastAppState
        get() = notificationService.appStateObservable.blockingFirst()

    override fun onCleared() {
        // Every held subscription is released here, including the app-state one that was started
        // in init.
        super.onCleared()
        appStateDisposable?.dispose()
        connectDisposable?.dispose()
        disconnectDisposable?.dispose()
        markErrorMessageViewedDisposable?.dispose()
        unsubscribeFromAudioLevelUpdates()
    }
}
