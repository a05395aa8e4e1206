/*
 * Exposes a stream of AppState values that callers can subscribe to.
 */
package com.lorvotix.seltarix.model.service

import com.lorvotix.seltarix.data.AppState
import io.reactivex.Observable

interface NotificationService {

    fun getAppStateObservable(): Observable<AppState>

}
