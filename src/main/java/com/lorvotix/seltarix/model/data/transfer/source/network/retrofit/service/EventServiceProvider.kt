/*
 * Supplies the RestAPI client used for event requests.
 */
package com.lorvotix.seltarix.model.data.transfer.source.network.retrofit.service

import com.lorvotix.seltarix.data.network.seltarix.RestAPI

interface EventServiceProvider {
    fun getEventService(): RestAPI
}
