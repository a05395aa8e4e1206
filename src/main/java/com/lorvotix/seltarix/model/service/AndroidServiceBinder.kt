/*
 * Binds to OpenTokServiceImpl on request and hands the bound instance to callers as RxJava
 * streams. getBoundService starts a bind through Context.bindService, and the onBind callback
 * caches the instance, publishes BOUND on the shared subject and resolves every waiting emitter.
 * unbindService stores its emitter and calls Context.unbindService. The onUnbind callback then
 * clears the cache, publishes UNBOUND and completes that emitter.
 */
package com.lorvotix.seltarix.model.service

import android.content.Context
import android.content.Intent
import com.lorvotix.seltarix.data.service.opentok.OpenTokServiceImpl
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.subjects.Subject

/**
 * Implement class that abstracts the way of binding to/unbinding from the target service component
 */
open class AndroidServiceBinder<T>(
    private val context: Context,
    private val bindingStateSubject: Subject<BindingState>
) : ServiceBinder<T>, ServiceBindingListener<T> {

    private var service: T? = null
    private var bindServiceEmitter: SingleEmitter<T>? = null
    /**
     * Callers that subscribed while a bind was in flight; they receive the same instance as the
     * first caller.
     */
    private val pendingBindEmitters = mutableListOf<SingleEmitter<T>>()
    private var unbindServiceEmitter: CompletableEmitter? = null
    /**
     * The same connection object is passed to bindService and unbindService, as Android needs it
     * to match the binding.
     */
    private val stubbedServiceConnection = StubbedServiceConnection()

    override fun getBindingStateObservable(): Observable<BindingState> = bindingStateSubject

    override fun isServiceBound(): Boolean = service != null

    /**
     * Emits the cached service at once. Otherwise the emitter is stored and binding starts, and
     * onBind completes it. Callers arriving while a bind is pending wait for that same bind.
     */
    override fun getBoundService(): Single<T> =
        Single.create<T> { emitter ->
            service?.let { emitter.onSuccess(it) }
                ?: apply {
                    // A non-null emitter means a bind is already in progress, so no second
                    // bindService call is made.
                    if (bindServiceEmitter != null) {
                        pendingBindEmitters.add(emitter)
                    } else {
                        bindServiceEmitter = emitter
                        bindService()
                    }
                }
        }

    override fun unbindService(): Completable =
        Completable.create { emitter ->
            service?.let {
                unbindServiceEmitter = emitter
                unbindServiceInternal()
            } ?: emitter.onComplete()
        }

    override fun onBind(service: T) {
        this.service = service
        bindingStateSubject.onNext(BindingState.BOUND)
        bindServiceEmitter?.onSuccess(service)
        bindServiceEmitter = null
        pendingBindEmitters.forEach { it.onSuccess(service) }
        pendingBindEmitters.clear()
    }

    override fun onUnbind() {
        service = null
        bindingStateSubject.onNext(BindingState.UNBOUND)
        unbindServiceEmitter?.onComplete()
        unbindServiceEmitter = null
    }

    private fun bindService() {
        Intent(context, OpenTokServiceImpl::class.java)
            .also {
                context.bindService(
                    it, stubbedServiceConnection, Context.BIND_AUTO_CREATE
                )
            }
    }

    private fun unbindServiceInternal() {
        // runCatching swallows any exception from Context.unbindService, such as when the
        // connection is not registered.
        runCatching { context.unbindService(stubbedServiceConnection) }
    }
}
