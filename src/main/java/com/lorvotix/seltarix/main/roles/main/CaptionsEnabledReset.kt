/*
 * Waits five seconds, then clears captionsEnabledPending; if the coroutine is cancelled during the
 * wait, the flag stays set.
 */
package com.lorvotix.seltarix.main.roles.main

import kotlinx.coroutines.delay

internal suspend fun captionsEnabledReset(fragment: MainFragment) {
    delay(5_000)
    fragment.viewModel.captionsEnabledPending = false
}
