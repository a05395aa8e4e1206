package com.lorvotix.seltarix.updater

/**
 * What an update check found: an update to start (flexible or immediate), one already downloading or
 * downloaded (with the kind of update it is), or none.
 */
sealed class UpdateCheckResult {
    object Flexible : UpdateCheckResult()

    object Immediate : UpdateCheckResult()

    data class InProgress(val type: UpdateType) : UpdateCheckResult()

    data class Downloaded(val type: UpdateType) : UpdateCheckResult()

    object NotRequired : UpdateCheckResult()
}
