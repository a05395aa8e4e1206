/*
 * Event identity with internal name, nullable public name and nullable logo.
 */
package com.lorvotix.seltarix.model.core.`object`

interface Event {
    val id: String
    val internalName: String
    val publicName: String?
    val logo: CompositeImageUrl?
}
