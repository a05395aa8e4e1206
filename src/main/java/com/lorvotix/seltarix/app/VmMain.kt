/*
 * Runs the in-app update flow from a view model. checkForUpdate gets a result from the updater,
 * and onAppUpdateTypeReceived sends it to one handler per kind. The handlers start a flexible or
 * immediate update, resume one that is in progress, or complete one that is already downloaded.
 * Flexible paths end in requestFlexibleApplicationUpdateConfirmation, which shows an indefinite
 * snackbar whose action completes the update. handleActivityResult feeds update results back into
 * this flow. All asynchronous work runs in viewModelScope.
 */
package com.lorvotix.seltarix.app

import android.app.Activity
import android.app.Application
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.material.snackbar.Snackbar
import com.seltarix.seltarix.R
import com.lorvotix.seltarix.core.utils.identity
import com.lorvotix.seltarix.updater.AppUpdater
import com.lorvotix.seltarix.updater.AppUpdaterBuilder
import com.lorvotix.seltarix.updater.UpdateCheckResult
import com.lorvotix.seltarix.updater.UpdateResult
import com.lorvotix.seltarix.updater.UpdateType
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import timber.log.Timber

@Suppress("TooManyFunctions")
@Instrumented
class VmMain(app: Application) : AndroidViewModel(app) {

  private val updateManager: AppUpdater = AppUpdaterBuilder()
    .build(app)

  private var lastUpdateEvent: UpdateCheckResult? = null

  private fun showUpdateDownloadedSnackbar(activity: AppCompatActivity, onClick: () -> Unit) {
    // The !! throws if the activity has no content view.
    val view = activity.findViewById<View>(android.R.id.content)!!
    Snackbar
      .make(view, R.string.app_update_downloaded, Snackbar.LENGTH_INDEFINITE)
      .apply {
        // Moves the snackbar 64 dp up, converted with the system display metrics; at density 2.0
        // that is -128 px.
        this.view.translationY = -TypedValue.applyDimension(
          TypedValue.COMPLEX_UNIT_DIP,
          64f,
          Resources.getSystem().displayMetrics,
        )
        // The action dismisses the snackbar before calling onClick, so the bar is already gone
        // when the update completes.
        setAction(R.string.btn_update) {
          dismiss()
          onClick()
        }
      }
      .show()
  }

  fun checkForUpdate(activity: AppCompatActivity) {
    viewModelScope.launch {
      try {
        // Exceptions thrown while checking, or while routing synchronously, are only logged, and
        // no update path runs. Exceptions from coroutines that the handlers launch are not caught
        // here.
        updateManager.checkForUpdate().also { onAppUpdateTypeReceived(it, activity) }
      } catch (_: Exception) {
        Timber.w("App installed not from playstore. Force-updates not available")
      }
    }
  }

  fun completeApplicationUpdate() {
    viewModelScope.launch {
      updateManager.completeUpdate()
    }
  }

  private fun dismissTopDialogFragment(activity: AppCompatActivity) {
    findTopDialogFragment(activity.supportFragmentManager)?.dismiss()
  }

  // Descends through child fragment managers until a dialog fragment is found.
  @Suppress("ReturnCount")
  private fun findTopDialogFragment(baseFragmentManager: FragmentManager): DialogFragment? {
    var fragmentManager: FragmentManager = baseFragmentManager

    while (true) {
      // Only the first fragment of each manager is inspected, and an empty manager ends the search
      // with null.
      val topFragment = fragmentManager.fragments.firstOrNull() ?: return null

      if (topFragment is DialogFragment) {
        return topFragment
      }

      fragmentManager = topFragment.childFragmentManager
    }
  }

  fun handleActivityResult(activity: AppCompatActivity, requestCode: Int, resultCode: Int) {
    val updateResult = updateManager.onActivityResult(requestCode, resultCode)
    // Any result other than Success is ignored.
    if (updateResult == UpdateResult.Success) {
      onFlexibleUpdateConfirmed(activity)
    }
  }

  private fun onFlexibleAppUpdateRequired(activity: Activity) {
    viewModelScope.launch { updateManager.startUpdate(activity, UpdateType.Flexible) }
  }

  private fun onFlexibleUpdateConfirmed(activity: AppCompatActivity) {
    viewModelScope.launch {
      // Suspends until updateStates emits once. The value is discarded, so this only delays the
      // confirmation prompt until the first state arrives.
      updateManager.updateStates().first()
      requestFlexibleApplicationUpdateConfirmation(activity)
    }
  }

  private fun onImmediateAppUpdateRequired(activity: Activity) {
    viewModelScope.launch {
      // The activity is finished only after startUpdate returns.
      updateManager.startUpdate(activity, UpdateType.Immediate)
      activity.finish()
    }
  }

  private fun onUpdateAlreadyDownloaded(activity: AppCompatActivity, type: UpdateType) {
    when (type) {
      UpdateType.Flexible -> {
        viewModelScope.launch {
          requestFlexibleApplicationUpdateConfirmation(activity)
        }
      }

      // A downloaded immediate update is completed at once, without a prompt.
      UpdateType.Immediate -> completeApplicationUpdate()
    }
  }

  private fun onUpdateDownloadingInProgress(activity: AppCompatActivity, type: UpdateType) {
    // An immediate update that is still downloading is restarted in immediate mode and the
    // activity closes. A flexible one goes through the same confirmation path as a successful
    // activity result.
    if (type == UpdateType.Immediate) {
      viewModelScope.launch {
        updateManager.startUpdate(activity, type)
        activity.finish()
      }
    } else {
      onFlexibleUpdateConfirmed(activity)
    }
  }

  private fun onAppUpdateTypeReceived(event: UpdateCheckResult, activity: AppCompatActivity) {
    Timber.d("app update type received: $event")
    lastUpdateEvent = event
    // NotRequired only logs, and every other result hands the activity to its handler.
    when (event) {
      UpdateCheckResult.Flexible -> onFlexibleAppUpdateRequired(activity)
      UpdateCheckResult.Immediate -> onImmediateAppUpdateRequired(activity)
      is UpdateCheckResult.InProgress -> onUpdateDownloadingInProgress(activity, event.type)
      is UpdateCheckResult.Downloaded -> onUpdateAlreadyDownloaded(activity, event.type)
      UpdateCheckResult.NotRequired -> {
        Timber.d("App update not required")
      }
    }.identity()
  }

  private suspend fun requestFlexibleApplicationUpdateConfirmation(
    activity: AppCompatActivity,
  ) {
    showUpdateDownloadedSnackbar(activity) {
      completeApplicationUpdate()
    }
    // Waits 500 ms after the snackbar is shown, then dismisses the topmost dialog fragment if
    // there is one. If there is none, nothing happens.
    delay(500L)
    dismissTopDialogFragment(activity)
  }
}
