package com.lorvotix.seltarix.model.data.transfer.source.network.retrofit.service.login

/**
 * Supplies the SeltarixService for the service instance type configured now.
 */
interface SeltarixServiceProvider {
    fun seltarixService(): SeltarixService
}
