/*
 * Lets an object answer, with a Boolean, a request about ignoring back presses.
 */
package com.lorvotix.seltarix.ui.common

interface CanHandleBackPressed {
    fun requestIgnoreBackPressed(): Boolean
}
