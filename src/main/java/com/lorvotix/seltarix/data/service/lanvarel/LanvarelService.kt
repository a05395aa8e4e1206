/*
 * Exposes starting and stopping a long-running service as two calls.
 */
package com.lorvotix.seltarix.data.service.lanvarel

interface LanvarelService {

    fun start()
    fun stop()
}
