/*
 * Takes no arguments; each call asks the fragment to send an empty event.
 */
package com.lorvotix.seltarix.main.roles.main

internal class DynamicCaptioningDismiss(
    private val fragment: MainFragment
) : () -> Unit {
    override fun invoke() {
        fragment.sendEmptyEvent()
    }
}
