/*
 * Dagger module that wires the control-session flow and picks one CommunicationService per
 * request: the Lanvarel-backed service for Seltarix hosts, otherwise the OpenTok-backed provider.
 * Nearly every use case, the camera info, the app state observer and the connection manager are
 * built on that chosen service. Bindings marked ControlSessionFlowScope are created once per
 * scope, so TargetState, AppStateInterpreter, the event storage and both backend services are
 * shared inside the flow; unscoped bindings are built fresh for each injection. TargetState ties
 * the pieces together: the Modifying use cases, the disconnect use case and ConnectionStateManager
 * all receive the same scoped instance.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession

import android.content.Context

import com.lorvotix.seltarix.data.PreferenceBean
import com.lorvotix.seltarix.data.TargetState
import com.lorvotix.seltarix.data.service.lanvarel.LanvarelService
import com.lorvotix.seltarix.data.service.lanvarel.LanvarelServiceImpl
import com.lorvotix.seltarix.data.service.opentok.OpenTokService
import com.lorvotix.seltarix.data.view.Event
import com.lorvotix.seltarix.model.core.logic.CameraZoomController
import com.lorvotix.seltarix.model.core.logic.DefaultCameraZoomController
import com.lorvotix.seltarix.model.core.`object`.host.SeltarixHostFamily
import com.lorvotix.seltarix.model.core.player.BintuPlayer
import com.lorvotix.seltarix.model.core.usecase.DisableOutgoingVideoUseCase
import com.lorvotix.seltarix.model.core.usecase.DisconnectCommunicationServiceUseCase
import com.lorvotix.seltarix.model.core.usecase.EnableOutgoingVideoUseCase
import com.lorvotix.seltarix.model.core.usecase.SetFocusedIncomingStreamIdUseCase
import com.lorvotix.seltarix.model.core.usecase.SetMediaContentDirectionUseCase
import com.lorvotix.seltarix.model.core.usecase.SetOutgoingVideoZoomUseCase
import com.lorvotix.seltarix.model.core.usecase.SubscribeToIncomingVideoUseCase
import com.lorvotix.seltarix.model.core.usecase.SwitchVideoFullscreenUseCase
import com.lorvotix.seltarix.model.core.usecase.ToggleAudioOutputUseCase
import com.lorvotix.seltarix.model.core.usecase.UnsubscribeFromIncomingVideoUseCase
import com.lorvotix.seltarix.model.core.usecase.UpdateIncomingVideoRendererTextureUseCase
import com.lorvotix.seltarix.model.core.usecase.UpdateOutgoingVideoRendererTextureUseCase
import com.lorvotix.seltarix.model.core.utils.AppStateInterpreter
import com.lorvotix.seltarix.model.data.storage.ServiceConfigsStorage
import com.lorvotix.seltarix.model.data.storage.memory.EventStorage
import com.lorvotix.seltarix.model.data.storage.memory.MemoryEventStorage
import com.lorvotix.seltarix.model.service.AppStateBroadcaster
import com.lorvotix.seltarix.model.service.AppStateObserver
import com.lorvotix.seltarix.model.service.AudioLevelTracker
import com.lorvotix.seltarix.model.service.CommunicationService
import com.lorvotix.seltarix.model.service.CommunicationServiceImplProvider
import com.lorvotix.seltarix.model.service.CommunicationServiceViewProvider
import com.lorvotix.seltarix.model.service.ConnectionStateManager
import com.lorvotix.seltarix.model.service.LanvarelCommunicationService
import com.lorvotix.seltarix.model.service.NotificationService
import com.lorvotix.seltarix.model.service.ServiceBinder
import com.lorvotix.seltarix.model.service.ServiceState
import com.lorvotix.seltarix.model.service.camera.CameraInfo
import com.lorvotix.seltarix.model.service.camera.OpenTokCapturerCameraInfo
import com.lorvotix.seltarix.model.service.command.ChangeSessionCommand
import com.lorvotix.seltarix.model.service.command.ConnectService
import com.lorvotix.seltarix.model.service.command.DisconnectCommand
import com.lorvotix.seltarix.vvm.flow.controlsession.qualifier.ModifyingTargetState
import com.lorvotix.seltarix.vvm.flow.controlsession.qualifier.NotModifyingTargetState

import dagger.Binds
import dagger.Module
import dagger.Provides

import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

import kotlin.jvm.JvmStatic

import team.magora.android.util.instance.ToolbarManager

@Module(
    includes = [ControlSessionFlowModule.ControlSessionFlowBindingModule::class]
)
class ControlSessionFlowModule {

    // Seltarix hosts stream through Lanvarel, all others through OpenTok
    @Provides
    fun provideCommunicationService(openTokCommunicationService: CommunicationServiceImplProvider,
                                    lanvarelCommunicationService: LanvarelCommunicationService,
                                    serviceConfigsStorage: ServiceConfigsStorage
    ): CommunicationService {
        // Dagger resolves both parameters before this body runs, so both scoped backends are built
        // on any request, even though only one is returned. Because this binding is unscoped,
        // hostFamily is read again on each injection; a SeltarixHostFamily returns Lanvarel, and
        // any other value, including a different family class, returns OpenTok.
        return if (serviceConfigsStorage.hostFamily is SeltarixHostFamily) {
            lanvarelCommunicationService
        } else {
            openTokCommunicationService
        }
    }

    @Module
    interface ControlSessionFlowBindingModule {
        /**
         * The view provider and the audio level tracker are bound straight to the OpenTok
         * provider, not to the host-family choice, so they resolve to it whatever the host family
         * is.
         */
        @Binds fun bindViewToCommunicationService(communicationService: CommunicationServiceImplProvider): CommunicationServiceViewProvider
        @Binds fun bindTrackerToCommunicationService(communicationService: CommunicationServiceImplProvider): AudioLevelTracker
        /**
         * EventStorage requests resolve to the scoped MemoryEventStorage below, so every consumer
         * shares one in-memory store per scope.
         */
        @Binds fun bindToMemoryEventStorage(memoryEventStorage: MemoryEventStorage): EventStorage
    }

    @Module
    companion object {

        @[Provides JvmStatic]
        /**
         * Unscoped, so each injection gets a new use case, but all of them share the scoped
         * TargetState and the chosen service.
         */
        fun provideDisconnectCommunicationServiceUseCase(
            communicationService: CommunicationService,
            targetState: TargetState
        ): DisconnectCommunicationServiceUseCase {
            return DisconnectCommunicationServiceUseCase(
                communicationService,
                targetState
            )
        }

        @[ControlSessionFlowScope Provides JvmStatic]
        /**
         * One storage per scope, read through the EventStorage binding above, so all consumers see
         * the same events.
         */
        fun provideMemoryEventStorage(preferenceBean: PreferenceBean): MemoryEventStorage = MemoryEventStorage(preferenceBean)

        @[Provides JvmStatic]
        fun provideConnectService(
            notificationService: NotificationService,
            appStateInterpreter: AppStateInterpreter
        ): ConnectService {
            // Unscoped; in this module its consumer is the scoped OpenTok provider, so in practice
            // one instance is held per scope.
            return ConnectService(notificationService, appStateInterpreter)
        }

        @[ControlSessionFlowScope Provides JvmStatic]
        /**
         * The single shared target for the scope: the Modifying use cases and the disconnect use
         * case write to it, and ConnectionStateManager gets the same object.
         */
        fun provideTargetState(): TargetState {
            return TargetState()
        }

        @[ControlSessionFlowScope Provides JvmStatic]
        /**
         * Receives the NotModifying video use cases, which were built with null in place of
         * TargetState, so video changes it drives leave the target untouched. It still gets the
         * scoped TargetState directly.
         */
        fun provideConnectionStateManager(
            targetState: TargetState,
            notificationService: NotificationService,
            appStateInterpreter: AppStateInterpreter,
            @NotModifyingTargetState enableOutgoingVideoUseCase: EnableOutgoingVideoUseCase,
            @NotModifyingTargetState disableOutgoingVideoUseCase: DisableOutgoingVideoUseCase
        ): ConnectionStateManager {
            return ConnectionStateManager(
                targetState,
                notificationService,
                appStateInterpreter,
                enableOutgoingVideoUseCase,
                disableOutgoingVideoUseCase
            )
        }

        @[Provides JvmStatic]
        fun provideDisconnectCommand(
            notificationService: NotificationService,
            appStateInterpreter: AppStateInterpreter
        ): DisconnectCommand {
            // Built with the same notification service and interpreter as ConnectService, and also
            // handed to the OpenTok provider.
            return DisconnectCommand(notificationService, appStateInterpreter)
        }

        @[Provides JvmStatic]
        fun provideChangeSessionCommand(
            notificationService: NotificationService
        ): ChangeSessionCommand{
            return ChangeSessionCommand(notificationService)
        }


        @[Provides JvmStatic]
        fun provideServiceStateSubject(
            defaultServiceState: ServiceState
        ): Subject<ServiceState> {
            // BehaviorSubject replays its latest value, so a subscriber gets the default state at
            // once rather than waiting for the first change. Unscoped: each injection creates a
            // separate subject.
            return BehaviorSubject.createDefault(defaultServiceState)
        }

        @[ControlSessionFlowScope Provides JvmStatic]
        /**
         * Scoped, so one observer per flow, bound to whichever backend the host family chose when
         * it was first requested.
         */
        fun provideAppStateObserver(
            communicationService: CommunicationService,
            preferenceBean: PreferenceBean,
            appStateBroadcaster: AppStateBroadcaster
        ): AppStateObserver {
            return AppStateObserver(
                communicationService,
                preferenceBean,
                appStateBroadcaster
            )
        }

        @[Provides JvmStatic]
        fun provideToggleAudioOutputUseCase(
            communicationService: CommunicationService
        ): ToggleAudioOutputUseCase {
            return ToggleAudioOutputUseCase(communicationService)
        }

        /**
         * The qualifier separates the two bindings of the same return type; without qualifiers
         * Dagger would reject them as duplicate bindings of one type.
         */
        @[ModifyingTargetState Provides JvmStatic]
        fun provideModifyingTargetStateEnableOutgoingVideoUseCase(
            communicationService: CommunicationService,
            targetState: TargetState
        ): EnableOutgoingVideoUseCase {
            return EnableOutgoingVideoUseCase(communicationService, targetState)
        }

        // Without a target state the use case leaves the stored target untouched
        @[NotModifyingTargetState Provides JvmStatic]
        fun provideNotModifyingTargetStateEnableOutgoingVideoUseCase(
            communicationService: CommunicationService,
        ): EnableOutgoingVideoUseCase {
            return EnableOutgoingVideoUseCase(communicationService, null)
        }

        @[ModifyingTargetState Provides JvmStatic]
        /**
         * Disable counterpart of the Modifying enable binding: it shares the scoped TargetState
         * with ConnectionStateManager and the disconnect use case.
         */
        fun provideModifyingTargetStateDisableOutgoingVideoUseCase(
            communicationService: CommunicationService,
            targetState: TargetState
        ): DisableOutgoingVideoUseCase {
            return DisableOutgoingVideoUseCase(communicationService, targetState)
        }

        @[NotModifyingTargetState Provides JvmStatic]
        fun provideNotModifyingTargetStateDisableOutgoingVideoUseCase(
            communicationService: CommunicationService
        ): DisableOutgoingVideoUseCase {
            // Disable counterpart of the null-target enable binding; this is the instance
            // ConnectionStateManager receives.
            return DisableOutgoingVideoUseCase(communicationService, null)
        }

        @[Provides JvmStatic]
        /**
         * Subscribe, unsubscribe and fullscreen use cases each wrap only the chosen service and
         * are recreated on each injection.
         */
        fun provideSubscribeToIncomingVideoUseCase(
            communicationService: CommunicationService
        ): SubscribeToIncomingVideoUseCase {
            return SubscribeToIncomingVideoUseCase(communicationService)
        }

        @[Provides JvmStatic]
        fun provideUnsubscribeFromIncomingVideoUseCase(
            communicationService: CommunicationService
        ): UnsubscribeFromIncomingVideoUseCase {
            return UnsubscribeFromIncomingVideoUseCase(communicationService)
        }

        @[Provides JvmStatic]
        fun provideSwitchFullscreenVideoUseCase(
            communicationService: CommunicationService
        ): SwitchVideoFullscreenUseCase {
            return SwitchVideoFullscreenUseCase(communicationService)
        }

        @[Provides JvmStatic]
        /**
         * Depends only on preferences, not on the communication service, so it works the same
         * whatever backend is chosen.
         */
        fun provideMediaContentDirectionUseCase(
            preferenceBean: PreferenceBean
        ): SetMediaContentDirectionUseCase {
            return SetMediaContentDirectionUseCase(preferenceBean)
        }

        @[Provides JvmStatic]
        /**
         * These factories hold the chosen service so callers can build use cases on demand with
         * arguments supplied later, such as a texture or zoom value.
         */
        fun provideUpdateOutgoingVideoRendererTextureUseCaseFactory(
            communicationService: CommunicationService
        ): UpdateOutgoingVideoRendererTextureUseCase.Factory {
            return UpdateOutgoingVideoRendererTextureUseCase.Factory(communicationService)
        }

        @[Provides JvmStatic]
        fun provideUpdateIncomingVideoRendererTextureUseCaseFactory(
            communicationService: CommunicationService
        ): UpdateIncomingVideoRendererTextureUseCase.Factory {
            return UpdateIncomingVideoRendererTextureUseCase.Factory(communicationService)
        }

        @[Provides JvmStatic]
        fun provideSetFocusedIncomingStreamIdUseCaseFactory(
            communicationService: CommunicationService
        ): SetFocusedIncomingStreamIdUseCase.Factory {
            return SetFocusedIncomingStreamIdUseCase.Factory(communicationService)
        }

        @[Provides JvmStatic]
        fun provideSetOutgoingVideoZoomUseCaseFactory(
            communicationService: CommunicationService
        ): SetOutgoingVideoZoomUseCase.Factory {
            return SetOutgoingVideoZoomUseCase.Factory(communicationService)
        }

        /**
         * Wraps the host-family-selected CommunicationService, which may be the Lanvarel one
         * rather than the OpenTok provider.
         */
        @[Provides JvmStatic]
        fun provideOpenTokCapturerCameraInfo(
            communicationService: CommunicationService
        ): CameraInfo {
            return OpenTokCapturerCameraInfo(communicationService)
        }

        @[Provides JvmStatic]
        /**
         * Built on the zoom factory from the binding above, so zoom changes go to the chosen
         * service; unscoped, each injection gets a new controller.
         */
        fun provideDefaultCameraZoomController(
            setOutgoingVideoZoomUseCaseFactory: SetOutgoingVideoZoomUseCase.Factory
        ): CameraZoomController {
            return DefaultCameraZoomController(setOutgoingVideoZoomUseCaseFactory)
        }

        /**
         * One LanvarelService per scope, held by the scoped LanvarelCommunicationService.
         */
        @[ControlSessionFlowScope Provides JvmStatic]
        fun provideLanvarelServiceImpl(
            context: Context
        ): LanvarelService {
            return LanvarelServiceImpl(context)
        }

        @[ControlSessionFlowScope Provides JvmStatic]
        /**
         * Both the unbound state and the subject's seed come from the same ServiceState binding,
         * so the provider starts with a subject already holding that state.
         */
        fun provideCommunicationServiceImpl(
            serviceBinder: ServiceBinder<OpenTokService>,
            unboundServiceState: ServiceState,
            serviceStateSubject: Subject<ServiceState>,
            notificationService: NotificationService,
            appStateInterpreter: AppStateInterpreter,
            connectService: ConnectService,
            disconnectCommand: DisconnectCommand,
            changeSessionCommand: ChangeSessionCommand
        ): CommunicationServiceImplProvider {
            return CommunicationServiceImplProvider(
                serviceBinder,
                unboundServiceState,
                serviceStateSubject,
                notificationService,
                appStateInterpreter,
                connectService,
                disconnectCommand,
                changeSessionCommand
            )
        }

        @[ControlSessionFlowScope Provides JvmStatic]
        /**
         * The injected LanvarelService is the scoped instance from the binding above, so this
         * service and any other consumer share one.
         */
        fun provideLanvarelCommunicationService(
            player: BintuPlayer,
            preferenceBean: PreferenceBean,
            lanvarelService: LanvarelService,
            notificationService: NotificationService,
            appStateInterpreter: AppStateInterpreter,
        ): LanvarelCommunicationService {
            return LanvarelCommunicationService(
                player,
                preferenceBean,
                lanvarelService,
                notificationService,
                appStateInterpreter
            )
        }

        @[ControlSessionFlowScope Provides JvmStatic]
        fun provideAppStateInterpreter(
        ): AppStateInterpreter {
            // Scoped so the notification service, commands, backends and connection manager that
            // take an interpreter can share one instance.
            return AppStateInterpreter()
        }

        @[ControlSessionFlowScope Provides JvmStatic]
        /**
         * Read from preferenceBean.room on first request and then cached for the scope; later
         * changes to the room's event are not seen by this binding.
         */
        fun provideEvent(preferenceBean: PreferenceBean): Event = preferenceBean.room.event

        @[Provides JvmStatic]
        /**
         * Unscoped, so each injection creates its own ToolbarManager.
         */
        fun provideToolbarManager() = ToolbarManager()
    }
}
