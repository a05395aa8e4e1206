/*
 * A no-argument callback that applies the unlockOrientation extension from core utils to the held
 * MainFragment.
 */
package com.lorvotix.seltarix.main.roles.main

import com.lorvotix.seltarix.core.utils.unlockOrientation

internal class UnlockOrientationAction(
    private val receiver: MainFragment
) : Function0<Unit> {

    override fun invoke() {
        receiver.unlockOrientation()
    }

}
