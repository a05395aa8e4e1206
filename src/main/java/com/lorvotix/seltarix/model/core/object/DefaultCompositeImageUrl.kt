/*
 * Value implementation of CompositeImageUrl; equality compares all three strings.
 */
package com.lorvotix.seltarix.model.core.`object`

data class DefaultCompositeImageUrl(
    override val id: String,
    override val originalUrl: String,
    override val thumbnailUrl: String,
) : CompositeImageUrl
