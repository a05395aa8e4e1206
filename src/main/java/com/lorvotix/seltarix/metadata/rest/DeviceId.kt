/*
 * Gives a device id string its own module-internal type, which kotlinx.serialization writes as a
 * plain string.
 */
package com.lorvotix.seltarix.metadata.rest

import kotlinx.serialization.Serializable

@JvmInline
@Serializable
internal value class DeviceId(val deviceId: String)
