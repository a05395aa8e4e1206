/*
 * Adapts the data layer's room source to EventService. singleOrError fails unless the source
 * yields exactly one room.
 */
package com.lorvotix.seltarix.model.core.service

import com.lorvotix.seltarix.data.DataLayer
import com.lorvotix.seltarix.data.view.Room

import io.reactivex.Single

class DataLayerEventService(private val dataLayer: DataLayer) : EventService {
    override fun getEvent(token: String, name: String?): Single<Room> =
        dataLayer.getRoom(token, name).singleOrError()


}
