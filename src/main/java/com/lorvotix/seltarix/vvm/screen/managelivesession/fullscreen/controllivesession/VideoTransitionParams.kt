/*
 * Serializable pair of display top and height, so it can be stored in a Bundle.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession

import java.io.Serializable

data class VideoTransitionParams(val displayTop: Int, val displayHeight: Int)  : Serializable
