/*
 * Maps an event read from JSON into a core Event. The JSON keys name, displayName and logoData
 * differ from the Kotlin property names they fill.
 */
package com.lorvotix.seltarix.model.data.transfer.`object`

import com.fasterxml.jackson.annotation.JsonProperty
import com.lorvotix.seltarix.model.core.`object`.DefaultEvent
import com.lorvotix.seltarix.model.core.`object`.Event

data class EventDto(
    val id: String,
    @JsonProperty("name")
    val internalName: String,
    @JsonProperty("displayName")
    val publicName: String?,
    @JsonProperty("logoData")
    val logo: LogoDto?,
) {

    /**
     * A missing logo stays null; otherwise LogoDto turns it into a composite image URL.
     */
    fun toEvent(): Event =
        DefaultEvent(
            id = id,
            internalName = internalName,
            publicName = publicName,
            logo = logo?.toCompositeImageUrl(),
        )
}
