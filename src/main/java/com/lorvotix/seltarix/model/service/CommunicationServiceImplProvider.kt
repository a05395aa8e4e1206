/*
 * Adapts a bound OpenTok-backed service to the app's communication, video-view and audio-level
 * interfaces. At construction it subscribes to the binder's binding state. While the service is
 * bound, every state the service emits is forwarded into the shared subject. On unbinding, that
 * forwarding stops and the constructor-supplied unbound state is pushed instead. Connect,
 * disconnect, session changes and a few setters return Completables built on the bound-service
 * Single, while the other calls block the calling thread in blockingGet on that Single; stop()
 * disposes both subscriptions.
 */
package com.lorvotix.seltarix.model.service

import android.view.TextureView
import android.view.View

import com.lorvotix.seltarix.data.misc.StreamDirection
import com.lorvotix.seltarix.data.service.opentok.OpenTokService
import com.lorvotix.seltarix.data.view.SeltarixSession
import com.lorvotix.seltarix.model.core.`object`.AudioOutputTarget
import com.lorvotix.seltarix.model.core.utils.AppStateInterpreter
import com.lorvotix.seltarix.model.service.command.ChangeSessionCommand
import com.lorvotix.seltarix.model.service.command.ConnectService
import com.lorvotix.seltarix.model.service.command.DisconnectCommand

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.subjects.Subject

class CommunicationServiceImplProvider(
        private val serviceBinder: ServiceBinder<OpenTokService>,
        private val unboundServiceState: ServiceState,
        private val serviceStateSubject: Subject<ServiceState>,
        private val notificationService: NotificationService,
        private val appStateInterpreter: AppStateInterpreter,
        private val connectService: ConnectService,
        private val disconnectCommand: DisconnectCommand,
        private val changeSessionCommand: ChangeSessionCommand
) : CommunicationService, CommunicationServiceViewProvider, AudioLevelTracker {

    /**
     * Created in init and disposed only in stop; it is never reset to null.
     */
    private var serviceBindingDisposable: Disposable? = null
    /**
     * Holds the forwarding of the bound service's states to the subject; it is null before the
     * first BOUND event and after unsubscribeFromServiceState.
     */
    private var serviceStateDisposable: Disposable? = null

    /**
     * Subscribing here means the subject reacts to binding events from construction, without
     * callers having to start anything.
     */
    init {
        subscribeToBinderStateChanging()
    }

    override fun connect(): Completable {
        // The connect command runs only once boundService emits; an error from that Single fails
        // the returned Completable without running the command.
        return serviceBinder.boundService.flatMapCompletable(connectService::connect)
    }

    /**
     * When bound, the disconnect command runs first and unbinding is chained with andThen, so a
     * failed disconnect leaves the service bound; when not bound, the result completes at once.
     */
    override fun disconnect(): Completable {
        // The binding state is checked on subscription, not when this method is called
        return Single.create<Boolean> { emitter -> emitter.onSuccess(serviceBinder.isServiceBound) }
                .flatMapCompletable { isBound ->
                    if (isBound) {
                        serviceBinder.boundService.flatMapCompletable(disconnectCommand::execute)
                                .andThen(serviceBinder.unbindService())
                    } else {
                        Completable.complete()
                    }
                }
    }

    override fun getConnected(): Single<Boolean> {
        // Only the first app state is read, so the result is a snapshot; if the state stream
        // completes empty, firstOrError fails with NoSuchElementException.
        return notificationService.appStateObservable
                .firstOrError()
                .map(appStateInterpreter::isCommunicationServiceConnected)
    }

    override fun getServiceState(): Observable<ServiceState> {
        // Callers get the shared subject, which carries both the forwarded service states and the
        // unbound state.
        return serviceStateSubject
    }

    override fun toggleAudioOutput() {
        // Calls toggleMicrophone on the service; like the other blockingGet calls here, it blocks
        // the caller and rethrows any error from boundService.
        serviceBinder.boundService.blockingGet().toggleMicrophone()
    }

    override fun enableOutgoingVideo() {
        serviceBinder.boundService.blockingGet().enableOutgoingVideo()
    }

    override fun disableOutgoingVideo() {
        serviceBinder.boundService.blockingGet().disableOutgoingVideo()
    }

    override fun enableAutoVolume() {
        serviceBinder.boundService.blockingGet().enableAutoVolume()
    }

    override fun disableAutoVolume() {
        serviceBinder.boundService.blockingGet().disableAutoVolume()
    }

    override fun subscribeToIncomingVideo() {
        serviceBinder.boundService.blockingGet().subscribeToIncomingVideo()
    }

    override fun unsubscribeFromIncomingVideo() {
        serviceBinder.boundService.blockingGet().unsubscribeFromIncomingVideo()
    }

    override fun setFocusedIncomingStreamId(id: String) {
        serviceBinder.boundService.blockingGet().setFocusedIncomingStreamId(id)
    }

    override fun setVideoFullscreen(isFullscreen: Boolean) {
        serviceBinder.boundService.blockingGet().setVideoFullscreen(isFullscreen)
    }

    override fun cycleCamera() {
        serviceBinder.boundService.blockingGet().cycleCamera()
    }

    /**
     * The zoom capability and factor getters read the service's values on each call; nothing is
     * cached here.
     */
    override fun outgoingVideoZoomSupported(): Boolean {
        return serviceBinder.boundService.blockingGet().isOutgoingVideoZoomSupported
    }

    override fun zoomFactor(): Float {
        return serviceBinder.boundService.blockingGet().zoomFactor
    }

    override fun maxZoomFactor(): Float {
        return serviceBinder.boundService.blockingGet().maxZoomFactor
    }

    override fun maxZoomLevel(): Int {
        return serviceBinder.boundService.blockingGet().maxZoomLevel
    }

    override fun setOutgoingVideoZoom(scaleFactor: Float) {
        serviceBinder.boundService.blockingGet().setOutgoingVideoZoom(scaleFactor)
    }

    override fun playBgMusic() {
        serviceBinder.boundService.blockingGet().playBgMusic()
    }

    override fun stopBgMusic() {
        serviceBinder.boundService.blockingGet().stopBgMusic()
    }

    override fun markLastErrorViewed(): Completable {
        // fromRunnable delays the call until subscription, so invoking this method alone does
        // nothing.
        return serviceBinder.boundService.flatMapCompletable { Completable.fromRunnable(it::markLastErrorViewed) }
    }

    override fun setAudioTargetOutput(audioOutputTarget: AudioOutputTarget): Completable {
        return serviceBinder.boundService.flatMapCompletable { Completable.fromRunnable { it.setAudioOutputTarget(audioOutputTarget) } }
    }

    override fun switchLanguage(prevSession: SeltarixSession, nextSession: SeltarixSession, streamDirection: StreamDirection)
            : Completable {
        // The change command receives the bound service together with both sessions and the stream
        // direction.
        return serviceBinder.boundService.flatMapCompletable { changeSessionCommand.execute(it, prevSession, nextSession, streamDirection) }
    }

    override fun outgoingVideoView(): View {
        return serviceBinder.boundService.blockingGet().outgoingVideoView
    }

    override fun incomingVideoView(streamId: String): View {
        return serviceBinder.boundService.blockingGet().getIncomingVideoView(streamId)
    }

    override fun getInputAudioLevelObservable(): Observable<Float> {
        // Input level comes from the service's subscriber stream and output level from its
        // publisher stream.
        return serviceBinder.boundService.blockingGet().subscriberAudioLevelObservable
    }

    override fun getOutputAudioLevelObservable(): Observable<Float> {
        return serviceBinder.boundService.blockingGet().publisherAudioLevelObservable
    }

    override fun stop() {
        // After this, binding changes are ignored, so neither service states nor the unbound state
        // reach the subject any longer.
        serviceBindingDisposable?.dispose()
        unsubscribeFromServiceState()
    }

    private fun subscribeToBinderStateChanging() {
        serviceBindingDisposable = serviceBinder.bindingStateObservable
                .subscribe { bindingState ->
                    when (bindingState) {
                        // BOUND opens a new forwarding subscription; UNBOUND disposes it before
                        // broadcasting, so no late service state follows the unbound one; other
                        // binding states change nothing.
                        BindingState.BOUND -> subscribeToServiceState()
                        BindingState.UNBOUND -> {
                            unsubscribeFromServiceState()
                            broadcastUnboundState()
                        }
                        else -> {
                            // Do nothing
                        }
                    }
                }
    }

    private fun subscribeToServiceState() {
        // flatMapObservable waits for the bound service, then switches to that service's own state
        // stream.
        serviceStateDisposable = serviceBinder.boundService
                .flatMapObservable { it.stateObservable }
                .subscribeWith(object : DisposableObserver<ServiceState>() {
                    override fun onNext(serviceState: ServiceState) {
                        serviceStateSubject.onNext(serviceState)
                    }

                    // Errors and completion pass to the subject, which terminates it for all
                    // observers; later onNext calls, including the unbound broadcast, are then
                    // ignored.
                    override fun onError(e: Throwable) {
                        serviceStateSubject.onError(e)
                    }

                    override fun onComplete() {
                        serviceStateSubject.onComplete()
                    }
                })
    }

    private fun unsubscribeFromServiceState() {
        serviceStateDisposable?.dispose()
        // Cleared so that a later stop or unbind finds nothing to dispose and a new BOUND event
        // starts from an empty slot.
        serviceStateDisposable = null
    }

    private fun broadcastUnboundState() {
        // The constructor-supplied state object is reused for every unbind event.
        serviceStateSubject.onNext(unboundServiceState)
    }

    override fun updateOutgoingVideoRendererTextureView(textureView: TextureView) {
        // The texture view is passed to the service's outgoing renderer through the same blocking
        // path.
        serviceBinder.boundService.blockingGet().updateOutgoingVideoRendererTextureView(textureView)
    }

    override fun updateIncomingVideoRendererTextureView(streamId: String, textureView: TextureView) {
        // Each incoming renderer is keyed by streamId, the same id that incomingVideoView takes.
        serviceBinder.boundService.blockingGet().updateIncomingVideoRendererTextureView(streamId, textureView)
    }

    override fun notifyServiceStateChanged() {
        // This also blocks until boundService yields, so it cannot notify a service that is not
        // yet bound.
        serviceBinder.boundService.blockingGet().notifyServiceStateChanged()
    }
}
