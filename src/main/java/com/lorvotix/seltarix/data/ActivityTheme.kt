/*
 * Makes the activity's window draw edge to edge. It clears the translucent flags, lays content out
 * under the system bars, lets the window paint the bar backgrounds and sets the bar colors from
 * the transparent and midnight resources.
 */
package com.lorvotix.seltarix.data

import android.app.Activity
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.lorvotix.seltarix.R
import team.magora.android.util.WindowUtils.setNavBarTheme
import team.magora.android.util.WindowUtils.setStatusBarTheme
import team.magora.android.util.WindowUtils.setStatusNavBarColor

class ActivityTheme<T>(val activity: T) : Theme where T : Activity, T : ScrimSystemUiContainer {

    override fun apply() {
        activity.window?.apply {
            // Translucent bar flags override custom bar colors, so they are cleared before colors
            // are set.
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                       or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                                                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            // Without this flag the window does not paint bar colors, so the color call below
            // would have no visible effect.
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            setStatusBarTheme(false)
            setNavBarTheme(false)
            setStatusNavBarColor(ContextCompat.getColor(activity, R.color.transparent),
                                 ContextCompat.getColor(activity, R.color.midnight))
            activity.scrimLayout.setStatusBarIconsShouldBeDark(false)
        }
    }
}
