package com.lorvotix.seltarix.updater

import android.app.Activity
import android.content.Context
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.ktx.requestAppUpdateInfo
import com.google.android.play.core.ktx.requestCompleteUpdate
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Checks for app updates through Google Play
 */
class GPlayUpdaterImpl(
    private val context: Context
) {
    /**
     * Created on first use, so constructing the updater does not touch the Play update service.
     */
    private val appUpdateManager: AppUpdateManager by lazy {
        AppUpdateManagerFactory.create(context)
    }

    /**
     * Checks whether new version is available
     */
    suspend fun checkForUpdate(): AppUpdateInfo = coroutineScope {
        appUpdateManager.requestAppUpdateInfo()
    }

    /**
     * Returns flow of install state info
     */
    fun getUpdateStateFlow(): Flow<InstallState> = callbackFlow {
        val listener = InstallStateUpdatedListener { state ->
            trySend(state)
        }
        // The listener stays registered only while the flow is collected.
        appUpdateManager.registerListener(listener)
        // Suspends until the collector cancels, then unregisters so the manager keeps no reference
        // to the listener.
        awaitClose {
            appUpdateManager.unregisterListener(listener)
        }
    }

    /**
     * Installs an already downloaded update
     */
    suspend fun completeUpdate() {
        appUpdateManager.requestCompleteUpdate()
    }

    /**
     * Completes an already downloaded update, otherwise starts an update flow of the given type
     */
    suspend fun requestUpdate(activity: Activity, updateType: UpdateType) {
        val appUpdateInfo = appUpdateManager.requestAppUpdateInfo()
        // An update that is already downloaded only needs installing, so no new update flow is
        // started for it.
        if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            appUpdateManager.requestCompleteUpdate()
        } else {
            // 10 is the request code of the update flow
            appUpdateManager.startUpdateFlowForResult(
                appUpdateInfo,
                updateType.value,
                activity,
                10
            )
        }
    }
}
