/*
 * Holds the service settings in memory. Nullable backing fields start empty, and the getters fall
 * back to built-in defaults until a setter stores a value.
 */
package com.lorvotix.seltarix.model.data.storage.memory

import com.lorvotix.seltarix.model.core.`object`.ServiceInstanceType
import com.lorvotix.seltarix.model.core.`object`.host.HerokuHostFamily
import com.lorvotix.seltarix.model.core.`object`.host.HostFamily
import com.lorvotix.seltarix.model.data.storage.MutableServiceConfigsStorage

class DefaultStorage : MutableServiceConfigsStorage {

    private var hostFamilyOrNull: HostFamily? = null

    private var serviceInstanceType: ServiceInstanceType? = null

    override var hostFamily: HostFamily
        get() {
            // Until a family is set, each read builds a new HerokuHostFamily, so two reads return
            // different instances.
            return hostFamilyOrNull ?: HerokuHostFamily()
        }
        set(value) {
            hostFamilyOrNull = value
        }

    override var instanceType: ServiceInstanceType
        get() {
            // Falls back to DEFAULT while unset; once a type is set, nothing here can reset it to
            // null.
            return serviceInstanceType ?: ServiceInstanceType.DEFAULT
        }
        set(value) {
            serviceInstanceType = value
        }
}
