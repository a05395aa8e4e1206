/*
 * Declares one apply action that each implementation defines.
 */
package com.lorvotix.seltarix.data

interface Theme {
    fun apply()
}
