/*
 * Domain-facing calls that return core Event and Session objects rather than transfer objects.
 */
package com.lorvotix.seltarix.model.data.transfer.provider

import com.lorvotix.seltarix.model.core.`object`.Event
import com.lorvotix.seltarix.model.core.`object`.Session

import io.reactivex.Single

interface SeltarixProvider {
    fun login(token: String): Single<Event>

    fun sessions(): Single<List<Session>>
}
