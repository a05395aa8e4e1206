/*
 * Widens the read-only service config storage so the host family and instance type can also be
 * assigned.
 */
package com.lorvotix.seltarix.model.data.storage

import com.lorvotix.seltarix.model.core.`object`.ServiceInstanceType
import com.lorvotix.seltarix.model.core.`object`.host.HostFamily

interface MutableServiceConfigsStorage : ServiceConfigsStorage {

    override var hostFamily: HostFamily

    override var instanceType: ServiceInstanceType
}
