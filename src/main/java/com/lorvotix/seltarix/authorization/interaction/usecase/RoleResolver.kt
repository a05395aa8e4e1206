package com.lorvotix.seltarix.authorization.interaction.usecase

import com.lorvotix.seltarix.datastore.models.UserRole

/**
 * The room's role (UseCaseGetRoom): the token's role, unless the user status the server returns
 * (the login reply's role, e.g. "UI_SPEAKER_IN_LOBBY") names the RMTC or the AI translator, which no
 * token lexeme does.
 */
class RoleResolver(private val role: UserRole, private val userStatus: String?) {
    fun resolve(): UserRole = when (userStatus) {
        "UI_RMTC" -> UserRole.RMTC
        "UI_TRANSLATOR" -> UserRole.TRANSLATOR
        else -> role
    }
}
