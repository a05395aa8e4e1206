/*
 * Value implementation of Event; public name and logo may be null.
 */
package com.lorvotix.seltarix.model.core.`object`

data class DefaultEvent(
    override val id: String,
    override val internalName: String,
    override val publicName: String?,
    override val logo: CompositeImageUrl?,
): Event
