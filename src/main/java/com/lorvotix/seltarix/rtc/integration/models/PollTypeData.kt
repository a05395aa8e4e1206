/*
 * Serializable, module-internal wrapper carrying only an integer type code.
 */
package com.lorvotix.seltarix.rtc.integration.models

import kotlinx.serialization.Serializable

@Serializable
internal data class PollTypeData(
    val type: Int
)
