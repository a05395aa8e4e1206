/*
 * Turns tab interaction off while the received flag is true and back on when it is false.
 */
package com.lorvotix.seltarix.main.roles.main

internal class CaptionsOnSwitch(
    private val fragment: MainFragment
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        fragment.tabController.isInteractionEnabled = !enabled
    }
}
