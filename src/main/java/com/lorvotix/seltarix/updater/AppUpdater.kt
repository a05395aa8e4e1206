package com.lorvotix.seltarix.updater

import android.app.Activity
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter

/**
 * The updater VmMain talks to: turns what Google Play reports into [UpdateCheckResult]s, starts and
 * completes updates, and maps the update flow's activity result.
 */
class AppUpdater(private val updater: GPlayUpdaterImpl) {

    /**
     * A downloaded update wins over everything else; a flexible download still running counts as in
     * progress, as does an immediate update the app started before. An available update is flexible
     * when Play allows that, else immediate when Play allows that.
     */
    suspend fun checkForUpdate(): UpdateCheckResult {
        val info = updater.checkForUpdate()
        val installStatus = info.installStatus()
        return when {
            installStatus == InstallStatus.DOWNLOADED -> UpdateCheckResult.Downloaded(UpdateType.Flexible)
            installStatus == InstallStatus.PENDING || installStatus == InstallStatus.DOWNLOADING ->
                UpdateCheckResult.InProgress(UpdateType.Flexible)
            info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS ->
                UpdateCheckResult.InProgress(UpdateType.Immediate)
            info.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE -> UpdateCheckResult.NotRequired
            info.isUpdateTypeAllowed(UpdateType.Flexible.value) -> UpdateCheckResult.Flexible
            info.isUpdateTypeAllowed(UpdateType.Immediate.value) -> UpdateCheckResult.Immediate
            else -> UpdateCheckResult.NotRequired
        }
    }

    suspend fun startUpdate(activity: Activity, type: UpdateType) {
        updater.requestUpdate(activity, type)
    }

    suspend fun completeUpdate() {
        updater.completeUpdate()
    }

    /**
     * Install states that report a finished download.
     */
    fun updateStates(): Flow<InstallState> =
        updater.getUpdateStateFlow().filter { it.installStatus() == InstallStatus.DOWNLOADED }

    /**
     * Only the update flow's request code 10 is mapped: RESULT_OK (-1) is Success, RESULT_CANCELED (0)
     * Cancelled, anything else Unknown.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int): UpdateResult = when {
        requestCode != 10 -> UpdateResult.Unknown
        resultCode == Activity.RESULT_OK -> UpdateResult.Success
        resultCode == Activity.RESULT_CANCELED -> UpdateResult.Cancelled
        else -> UpdateResult.Unknown
    }
}
