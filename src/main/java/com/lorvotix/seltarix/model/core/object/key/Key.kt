package com.lorvotix.seltarix.model.core.`object`.key

import com.lorvotix.seltarix.data.view.UserRole
import com.lorvotix.seltarix.model.core.`object`.host.Host
import com.lorvotix.seltarix.model.core.`object`.host.HostFamily

/**
 * What a decoded token says: where the event is hosted, the token itself and the user's role.
 */
interface Key {
    val hostFamily: HostFamily
    val host: Host
    val token: String
    val userRole: UserRole
}
