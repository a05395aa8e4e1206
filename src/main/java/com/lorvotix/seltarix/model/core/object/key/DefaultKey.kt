/*
 * Immutable holder for the four parts of a decoded key, built by DefaultDecodableKey.
 */
package com.lorvotix.seltarix.model.core.`object`.key

import com.lorvotix.seltarix.data.view.UserRole
import com.lorvotix.seltarix.model.core.`object`.host.Host
import com.lorvotix.seltarix.model.core.`object`.host.HostFamily

class DefaultKey(
        override val hostFamily: HostFamily,
        override val host: Host,
        override val token: String,
        override val userRole: UserRole
) : Key
