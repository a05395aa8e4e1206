/*
 * A no-argument callback that applies the showSystemBars extension from core utils to the held
 * MainFragment.
 */
package com.lorvotix.seltarix.main.roles.main

import com.lorvotix.seltarix.core.utils.showSystemBars

internal class ShowSystemBarsAction(
    private val receiver: MainFragment
) : Function0<Unit> {

    override fun invoke() {
        receiver.showSystemBars()
    }

}
