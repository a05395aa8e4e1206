/*
 * Stops repeat taps by disabling a view and re-enabling it after a delay in milliseconds. The
 * default delay comes from the constructor.
 */
package team.magora.android.util

import android.os.Handler
import android.view.View

class ViewUtils(private val defaultSingleClickProtectionDuration: Int) {
    fun <T : View> ensureSingleClick(view: T?) {
        ensureSingleClick(view, defaultSingleClickProtectionDuration)
    }

    private fun <T : View> ensureSingleClick(view: T?, singleClickProtectionDuration: Int) {
        if (view == null)
            return

        // An already disabled view is left alone, and no second re-enable gets scheduled for it.
        if (!view.isEnabled)
            return

        view.isEnabled = false

        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one, normally the main thread.
        Handler().postDelayed({ view.isEnabled = true }, singleClickProtectionDuration.toLong())
    }
}
