/*
 * Contract for fetching a room by token and optional name as one asynchronous result.
 */
package com.lorvotix.seltarix.model.core.service

import com.lorvotix.seltarix.data.view.Room

import io.reactivex.Single

interface EventService {
    fun getEvent(token: String, name: String?): Single<Room>
}
