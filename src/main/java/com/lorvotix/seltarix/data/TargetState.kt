/*
 * Holds the wanted video state, mutable in place and off by default.
 */
package com.lorvotix.seltarix.data

data class TargetState(
        var videoEnabled: Boolean = false
)
