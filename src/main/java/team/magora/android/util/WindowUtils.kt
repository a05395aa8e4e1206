/*
 * Adjusts the system bars of a Window. It switches status and navigation bar icons between dark
 * and light styles, and sets bar background colours. Each colour setter first clears the
 * translucent-bar flags and requests FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, because the window only
 * paints the bar colours in that state.
 */
package team.magora.android.util

import android.annotation.TargetApi
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager

object WindowUtils {
    /**
     * Does nothing below API 23. Translucent status is cleared because the light-status-bar flag
     * has no effect while the status bar is translucent.
     */
    @JvmStatic
    @TargetApi(23)
    fun setStatusBarTheme(window: Window, iconsDark: Boolean) {
        if (Build.VERSION.SDK_INT >= 23) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

            // Read-modify-write keeps the other visibility flags. For example, with fullscreen
            // flags already set, passing false removes only LIGHT_STATUS_BAR and leaves them in
            // place.
            val flags = window.decorView.systemUiVisibility
            window.decorView.systemUiVisibility =
                    if (iconsDark)
                        flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    else
                        flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    /**
     * Navigation bar counterpart, active only from API 26.
     */
    @JvmStatic
    @TargetApi(26)
    fun setNavBarTheme(window: Window, iconsDark: Boolean) {
        if (Build.VERSION.SDK_INT >= 26) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

            // Only the light-navigation bit is toggled, so any other systemUiVisibility flags
            // survive.
            val flags = window.decorView.systemUiVisibility

            window.decorView.systemUiVisibility =
                    if (iconsDark)
                        flags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                    else
                        flags and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()

        }
    }

    fun setStatusBarColor(window: Window, color: Int) {
        // Both translucent flags are cleared even though only the status colour changes, so the
        // navigation bar also stops being translucent.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        window.statusBarColor = color
    }

    fun setNavigationBarColor(window: Window, color: Int) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        window.navigationBarColor = color
    }

    /**
     * Sets both bar colours in a single pass, with the same flag setup as the single-bar setters.
     */
    fun setStatusNavBarColor(window: Window, statusBarColor: Int, navBarColor: Int) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        window.statusBarColor = statusBarColor
        window.navigationBarColor = navBarColor
    }
}
