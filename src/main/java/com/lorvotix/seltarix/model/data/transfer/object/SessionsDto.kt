/*
 * Wraps a list of session transfer objects; each converts separately through SessionDto.toSession.
 */
package com.lorvotix.seltarix.model.data.transfer.`object`

data class SessionsDto(
    val sessions: List<SessionDto>
)
