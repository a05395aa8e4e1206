/*
 * Waits one and a half seconds, then clears captionsOffPending, unless the coroutine is cancelled
 * first.
 */
package com.lorvotix.seltarix.main.roles.main

import kotlinx.coroutines.delay

internal suspend fun captionsOffReset(fragment: MainFragment) {
    delay(1_500)
    fragment.viewModel.captionsOffPending = false
}
