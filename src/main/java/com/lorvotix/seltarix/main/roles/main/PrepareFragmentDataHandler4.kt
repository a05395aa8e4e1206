/*
 * Forwards every TabEvent as it is to the fragment's handleTabEvent.
 */
package com.lorvotix.seltarix.main.roles.main

import app.core.TabEvent

class PrepareFragmentDataHandler4(private val receiver: MainFragment) : (TabEvent) -> Unit {

    override fun invoke(p1: TabEvent) {
        receiver.handleTabEvent(p1)
    }
}
