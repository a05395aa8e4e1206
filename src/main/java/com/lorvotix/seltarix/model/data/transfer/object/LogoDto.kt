/*
 * Describes an event logo read from JSON, where the image and thumbnail paths arrive under
 * imagePath and thumbnailPath. It converts into a core CompositeImageUrl carrying the id and both
 * paths unchanged.
 */
package com.lorvotix.seltarix.model.data.transfer.`object`

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.lorvotix.seltarix.model.core.`object`.CompositeImageUrl
import com.lorvotix.seltarix.model.core.`object`.DefaultCompositeImageUrl

@JsonIgnoreProperties
data class LogoDto(
    val id: String,
    @JsonProperty("imagePath")
    val url: String,
    @JsonProperty("thumbnailPath")
    val thumbnailUrl: String,
) {

    fun toCompositeImageUrl(): CompositeImageUrl =
        DefaultCompositeImageUrl(
            id = id,
            url = url,
            thumbnailUrl = thumbnailUrl
        )
}
