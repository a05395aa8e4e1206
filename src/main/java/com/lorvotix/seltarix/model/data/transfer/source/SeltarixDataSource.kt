/*
 * Raw calls that return transfer objects; sessions takes the full authorization header value, such
 * as "Bearer abc", built by the caller.
 */
package com.lorvotix.seltarix.model.data.transfer.source

import com.lorvotix.seltarix.model.data.transfer.`object`.SessionsDto
import com.lorvotix.seltarix.model.data.transfer.`object`.TokenDto
import com.lorvotix.seltarix.model.data.transfer.`object`.UserDto

import io.reactivex.Single

interface SeltarixDataSource {
    fun login(token: TokenDto): Single<UserDto>

    fun sessions(authHeader: String): Single<SessionsDto>
}
