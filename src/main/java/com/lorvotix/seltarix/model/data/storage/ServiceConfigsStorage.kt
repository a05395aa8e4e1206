/*
 * Read-only view of the service settings: the host family and the instance type.
 */
package com.lorvotix.seltarix.model.data.storage

import com.lorvotix.seltarix.model.core.`object`.ServiceInstanceType
import com.lorvotix.seltarix.model.core.`object`.host.HostFamily

interface ServiceConfigsStorage {

    val hostFamily: HostFamily

    val instanceType: ServiceInstanceType
}
