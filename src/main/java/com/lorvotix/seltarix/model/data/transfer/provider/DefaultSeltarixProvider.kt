/*
 * Logs in through the data source, keeps the returned token, and sends it as a Bearer header on
 * later sessions calls.
 */
package com.lorvotix.seltarix.model.data.transfer.provider

import com.lorvotix.seltarix.model.core.`object`.Event
import com.lorvotix.seltarix.model.core.`object`.Session
import com.lorvotix.seltarix.model.data.transfer.`object`.TokenDto
import com.lorvotix.seltarix.model.data.transfer.source.SeltarixDataSource

import io.reactivex.Single

class DefaultSeltarixProvider(
        private val dataSource: SeltarixDataSource
) : SeltarixProvider {

    /**
     * Null until a login emits, and each later login replaces it.
     */
    private var token: String? = null

    override fun login(token: String): Single<Event> = dataSource
            .login(TokenDto(token))
            .map {
                this@DefaultSeltarixProvider.token = it.token
                it.event.toEvent()
            }

    override fun sessions(): Single<List<Session>> = dataSource
            .sessions(authHeader())
            .map { sessionsDto -> sessionsDto.sessions.map { it.toSession() } }

    /**
     * Evaluated while sessions() builds its Single, so without a stored token that call itself
     * throws; a token "abc" gives "Bearer abc".
     */
    private fun authHeader() = "Bearer ${token ?: throw IllegalStateException("It's needed to login before calling methods with authorization")}"
}
