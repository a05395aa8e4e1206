/*
 * Two seconds after the progress bar finishes, resets view-model state, then stops progress.
 */
package com.lorvotix.seltarix.main.roles.translator

import kotlinx.coroutines.delay

internal suspend fun FragmentTranslator.onAistProgressBarFinished() {
    delay(2000)
    viewModel().resetState()
    stopAistProgress()
}
