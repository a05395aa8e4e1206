/*
 * Implements the data source over a service from seltarixServiceProvider, handing each raw service
 * call to leopoldResponseProcessor.processAsSingle and returning the Single it produces.
 */
package com.lorvotix.seltarix.model.data.transfer.source.network.retrofit

import com.lorvotix.seltarix.model.data.transfer.`object`.SessionsDto
import com.lorvotix.seltarix.model.data.transfer.`object`.TokenDto
import com.lorvotix.seltarix.model.data.transfer.`object`.UserDto
import com.lorvotix.seltarix.model.data.transfer.source.SeltarixDataSource
import com.lorvotix.seltarix.model.data.transfer.source.network.retrofit.service.login.SeltarixServiceProvider

import io.reactivex.Single

import team.magora.java.network.retrofit.processor.magora.LeopoldResponseProcessor

class RetrofitSeltarixDataSource(
    private val seltarixServiceProvider: SeltarixServiceProvider,
    private val leopoldResponseProcessor: LeopoldResponseProcessor
) : SeltarixDataSource {
    /**
     * The service is fetched from the provider on each call rather than stored, and the token
     * object is passed through unchanged.
     */
    override fun login(token: TokenDto): Single<UserDto> = leopoldResponseProcessor.processAsSingle(
        seltarixServiceProvider.seltarixService().login(token)
    )

    /**
     * authHeader goes to the service exactly as given.
     */
    override fun sessions(authHeader: String): Single<SessionsDto> = leopoldResponseProcessor.processAsSingle(
        seltarixServiceProvider.seltarixService().sessions(authHeader)
    )
}
