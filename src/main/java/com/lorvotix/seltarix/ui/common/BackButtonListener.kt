/*
 * Declares a back-press hook that returns a Boolean to its caller.
 */
package com.lorvotix.seltarix.ui.common

interface BackButtonListener {
	fun onBackPressed(): Boolean
}
