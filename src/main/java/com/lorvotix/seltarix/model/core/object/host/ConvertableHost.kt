/*
 * Maps a Host to its service instance type: DefaultHost gives DEFAULT, ReserveHost gives RESERVE,
 * and any other Host throws IllegalArgumentException.
 */
package com.lorvotix.seltarix.model.core.`object`.host

import com.lorvotix.seltarix.model.core.`object`.ServiceInstanceType

class ConvertableHost(private val host: Host) {

    fun serviceInstanceType(): ServiceInstanceType {
        return when (host) {
            is DefaultHost -> ServiceInstanceType.DEFAULT
            is ReserveHost -> ServiceInstanceType.RESERVE
            else -> throw IllegalArgumentException("Unknown host [$host]")
        }
    }
}
