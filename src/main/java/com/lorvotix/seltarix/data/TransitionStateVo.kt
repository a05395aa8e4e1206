/*
 * Display state for a transition; the defaults mean hidden with no text resource.
 */
package com.lorvotix.seltarix.data

data class TransitionStateVo(
        val isVisible: Boolean = false,
        val textStringRes: Int = 0
)
