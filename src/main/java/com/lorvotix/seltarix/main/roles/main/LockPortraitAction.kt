/*
 * A no-argument callback that applies the lockPortrait extension from core utils to the held
 * MainFragment.
 */
package com.lorvotix.seltarix.main.roles.main

import com.lorvotix.seltarix.core.utils.lockPortrait

internal class LockPortraitAction(
    private val receiver: MainFragment
) : Function0<Unit> {

    override fun invoke() {
        receiver.lockPortrait()
    }

}
