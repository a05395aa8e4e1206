/*
 * Immutable view value holding a display title and an optional logo URL.
 */
package com.lorvotix.seltarix.vvm.`object`

data class EventVo(
        val logoUrl: String? = null,
        val title: String
)
