package com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lorvotix.seltarix.data.misc.HeadsetManager
import com.lorvotix.seltarix.data.view.Event
import com.lorvotix.seltarix.model.core.logic.CameraZoomController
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
import com.lorvotix.seltarix.model.service.AudioLevelTracker
import com.lorvotix.seltarix.model.service.NotificationService
import com.lorvotix.seltarix.model.service.camera.CameraInfo
import com.lorvotix.seltarix.vvm.`object`.EventVo
import team.magora.java.misc.Converter

/**
 * Control live session view model factory.
 *
 * @property notificationService link to the functionality of the features of the notification service.
 * @property audioLevelTracker link to the functionality of the audio level tracker.
 * @property appStateInterpreter interpreter for the status conditions using the app state object.
 * @property event model of the event.
 * @property eventBoToVoConverter conversion of the event's business object to the view object.
 * @property errorToMessageConverter converter of the error objects to messages.
 * @property headsetManager manager for the headset.
 * @property cameraInfo properties of the camera.
 * @property cameraZoomController zoom controller of the camera.
 * @property connectCommunicationServiceUseCase link to the functionality of the
 * connection of the service.
 * @property disconnectCommunicationServiceUseCase link to the functionality of the
 * disconnection of the service.
 * @property toggleAudioOutputUseCase link to the functionality of the toggling the audio output.
 * @property enableOutgoingVideoUseCase link to the functionality of the sending video from
 * a local device.
 * @property disableOutgoingVideoUseCase link to the functionality of the turning off
 * the outgoing video from the local device.
 * @property subscribeToIncomingVideoUseCase link to the functionality of receiving the selected
 * video stream.
 * @property unsubscribeFromIncomingVideoUseCase link to the functionality of the stopping
 * receiving the video.
 * @property switchVideoFullscreenUseCase link to the functionality of the switching
 * to the video full screen mode.
 * @property setMediaContentDirectionUseCase link to the functionality of mode selection.
 * @property updateOutgoingVideoRendererTextureUseCaseFactory factory to create an instance of the use case for the outgoing video rendering.
 * @property updateIncomingVideoRendererTextureUseCaseFactory factory to create an instance of the use case for the incoming video rendering.
 * @property setFocusedIncomingStreamIdUseCaseFactory factory to create an usecase to focus on a single stream.
 * @property cycleCameraUseCase link to cycle the camera.
 * @property markLastErrorAsViewedUseCase marks the last error as viewed.
 */
class ControlLiveSessionViewModelFactory(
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
    private val switchVideoFullscreenUseCase: SwitchVideoFullscreenUseCase,
    private val setMediaContentDirectionUseCase: SetMediaContentDirectionUseCase,
    private val updateOutgoingVideoRendererTextureUseCaseFactory: UpdateOutgoingVideoRendererTextureUseCase.Factory,
    private val updateIncomingVideoRendererTextureUseCaseFactory: UpdateIncomingVideoRendererTextureUseCase.Factory,
    private val setFocusedIncomingStreamIdUseCaseFactory: SetFocusedIncomingStreamIdUseCase.Factory,
    private val cycleCameraUseCase: CycleCameraUseCase,
    private val markLastErrorAsViewedUseCase: MarkLastErrorAsViewedUseCase
) : ViewModelProvider.Factory {

    // modelClass is never read, and every call builds a ControlLiveSessionViewModel. Because of
    // type erasure the cast to T is not checked here. Asking for another ViewModel class fails
    // with ClassCastException where the caller uses the result, not inside this method.
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Every call hands the same held references to the new view model, including the single
        // event fixed at construction. As a result, any view model created here is bound to that
        // event. Arguments are positional and follow the view model's parameter order, which
        // differs from this class's constructor order. cycleCameraUseCase and
        // markLastErrorAsViewedUseCase come before the three factories here. The texture and
        // focused-stream dependencies are passed as factories rather than use cases, so the view
        // model creates those use cases itself. When adding or moving a dependency, match the view
        // model's signature rather than the order of the properties above.
        return ControlLiveSessionViewModel(
            notificationService,
            audioLevelTracker,
            appStateInterpreter,
            event,
            eventBoToVoConverter,
            errorToMessageConverter,
            headsetManager,
            cameraInfo,
            cameraZoomController,
            connectCommunicationServiceUseCase,
            disconnectCommunicationServiceUseCase,
            toggleAudioOutputUseCase,
            enableOutgoingVideoUseCase,
            disableOutgoingVideoUseCase,
            subscribeToIncomingVideoUseCase,
            unsubscribeFromIncomingVideoUseCase,
            switchVideoFullscreenUseCase,
            setMediaContentDirectionUseCase,
            cycleCameraUseCase,
            markLastErrorAsViewedUseCase,
            updateOutgoingVideoRendererTextureUseCaseFactory,
            updateIncomingVideoRendererTextureUseCaseFactory,
            setFocusedIncomingStreamIdUseCaseFactory
        ) as T
    }
}
