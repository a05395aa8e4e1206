package com.lorvotix.seltarix.app

import com.lorvotix.seltarix.app.StartSupport.tap
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.seltarix.seltarix.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * With an update available, the start opens Play's flexible update flow (request code 10). Only
 * RESULT_OK for request code 10 goes on: once the download completes the snackbar asks to restart,
 * and its action completes the update. Play is the served library's FakeAppUpdateManager, handed to
 * the program where it asks Play's factory for its manager.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [InAppUpdateTest.ShadowFactory::class], instrumentedPackages = ["com.google.android.play.core.appupdate"])
class InAppUpdateTest {
    @Implements(AppUpdateManagerFactory::class)
    class ShadowFactory {
        companion object {
            var manager: AppUpdateManager? = null

            @JvmStatic
            @Implementation
            fun create(context: Context): AppUpdateManager = manager!!
        }
    }

    @Test
    fun availableUpdateIsDownloadedAndCompleted() {
        val play = FakeAppUpdateManager(org.robolectric.RuntimeEnvironment.getApplication())
        ShadowFactory.manager = play
        play.setUpdateAvailable(2, AppUpdateType.FLEXIBLE)

        val activity = Robolectric.buildActivity(AppMainActivity::class.java, StartSupport.launcherIntent()).setup().get()
        ShadowLooper.idleMainLooper()
        assertTrue(play.isConfirmationDialogVisible)
        assertEquals(AppUpdateType.FLEXIBLE, play.typeForUpdateInProgress)

        play.userAcceptsUpdate()
        // Results that don't go on: cancelled, another request code, any other result code.
        activity.onActivityResult(10, Activity.RESULT_CANCELED, null)
        activity.onActivityResult(11, Activity.RESULT_OK, null)
        activity.onActivityResult(10, Activity.RESULT_FIRST_USER, null)
        activity.onActivityResult(10, Activity.RESULT_OK, null)
        play.downloadStarts()
        play.downloadCompletes()
        ShadowLooper.idleMainLooper()

        val snackbar = activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals(activity.getString(R.string.app_update_downloaded), snackbar!!.text.toString())
        assertFalse(play.isInstallSplashScreenVisible)
        tap(activity.findViewById<View>(com.google.android.material.R.id.snackbar_action)!!)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(play.isInstallSplashScreenVisible)
        // Only the one result went on: no second snackbar follows.
        assertNull(activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text))
    }
}
