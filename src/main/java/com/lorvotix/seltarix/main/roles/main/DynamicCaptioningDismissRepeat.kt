/*
 * Does the same as DynamicCaptioningDismiss: each call makes the fragment send an empty event.
 */
package com.lorvotix.seltarix.main.roles.main

internal class DynamicCaptioningDismissRepeat(
    private val fragment: MainFragment
) : () -> Unit {
    override fun invoke() {
        fragment.sendEmptyEvent()
    }
}
