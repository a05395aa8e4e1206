/*
 * Declares a single method, string(), returning the implementer's text form.
 */
package com.lorvotix.seltarix.model.core.`object`

interface ZoomInfo {
    fun string(): String
}
