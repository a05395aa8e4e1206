/*
 * Lets other code ask the fullscreen screen to close through exit().
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen

interface OnInteractionCallback {
    fun exit()
}
