/*
 * Interprets a key's host lexeme: valid() accepts it, host() picks the Host by x, and family()
 * picks the HostFamily by L.
 */
package com.lorvotix.seltarix.model.core.`object`.key

import com.lorvotix.seltarix.model.core.`object`.host.DefaultHost
import com.lorvotix.seltarix.model.core.`object`.host.HerokuHostFamily
import com.lorvotix.seltarix.model.core.`object`.host.Host
import com.lorvotix.seltarix.model.core.`object`.host.HostFamily
import com.lorvotix.seltarix.model.core.`object`.host.SeltarixHostFamily
import com.lorvotix.seltarix.model.core.`object`.host.ReserveHost

class RawHost(private val rawHost: String) {

    companion object {
        /**
         * Anchored, so the lexeme must be one or two characters drawn from x and L, such as "x",
         * "Lx" or "LL".
         */
        private const val VALIDATION_PATTERN = "^[xL]{1,2}\$"
    }

    fun valid(): Boolean {
        val regex = VALIDATION_PATTERN.toRegex()
        return regex.containsMatchIn(rawHost)
    }

    /**
     * x and L are read independently. "xL" yields ReserveHost here and SeltarixHostFamily from
     * family().
     */
    fun host(): Host {
        return if (rawHost.contains("x"))
            ReserveHost()
        else DefaultHost()
    }

    /**
     * Independent of host(), so "L" alone gives DefaultHost on the Seltarix family.
     */
    fun family(): HostFamily {
        return if (rawHost.contains("L"))
            SeltarixHostFamily()
        else HerokuHostFamily()
    }
}
