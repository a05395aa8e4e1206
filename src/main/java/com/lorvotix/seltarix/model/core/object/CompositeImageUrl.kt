/*
 * Describes an image by id, with original and thumbnail URLs.
 */
package com.lorvotix.seltarix.model.core.`object`

interface CompositeImageUrl {
    val id: String
    val originalUrl: String
    val thumbnailUrl: String
}
