/*
 * Contract for a bound service: the service arrives as a Single, unbinding is a Completable, and
 * binding-state changes stream out.
 */
package com.lorvotix.seltarix.model.service

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface ServiceBinder<T: Any> {
    val isServiceBound: Boolean

    fun unbindService(): Completable

    fun getBoundService(): Single<T>

    fun getBindingStateObservable(): Observable<BindingState>
}
