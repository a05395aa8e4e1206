/*
 * Applies the app's light or dark theme to an activity and keeps its window background in step
 * with later theme changes. setupThemeChanges installs an inflater factory and fragment callbacks,
 * then applies the current theme once. It also registers a listener with SeltarixThemeManager that
 * calls applyBackgroundForTheme, and a lifecycle observer removes that listener when the activity
 * is destroyed.
 */
package com.lorvotix.seltarix.app

import android.view.LayoutInflater
import androidx.core.view.LayoutInflaterCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.seltarix.seltarix.R
import com.lorvotix.seltarix.core.themes.SeltarixThemeManager
import com.lorvotix.seltarix.core.ui.base.BaseActivity
import com.lorvotix.seltarix.core.utils.applyDarkTheme
import com.lorvotix.seltarix.core.utils.applyLightTheme
import timber.log.Timber

fun BaseActivity.setupThemeChanges() {
    Timber.d("Handle theme changes")
    val layoutInflater = LayoutInflater.from(this)
    // This must run before anything else sets a factory on this inflater, because a LayoutInflater
    // accepts only one factory.
    LayoutInflaterCompat.setFactory2(layoutInflater, AppCompatFactoryWrapper(delegate))
    // Passing true makes the callbacks cover nested child fragments as well.
    supportFragmentManager.registerFragmentLifecycleCallbacks(ThemeFragmentCallbacks(), true)

    when (SeltarixThemeManager.getCurrentTheme().isDark()) {
        true -> {
            applyDarkTheme(this)
            window.setBackgroundDrawableResource(R.color.appSurfaceColorDark)
        }
        else -> {
            applyLightTheme(this)
            window.setBackgroundDrawableResource(R.color.appSurfaceColor)
        }
    }

    val themeListener: (SeltarixThemeManager.AppTheme) -> Unit = { applyBackgroundForTheme(this, it) }
    SeltarixThemeManager.addThemeChangeListener(themeListener)

    lifecycle.addObserver(
        object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun destroy() {
                Timber.d("Activity onDestroy called. Remove ThemeChangeListener")
                // The listener captures this activity, so removing it here stops the manager from
                // holding a destroyed activity.
                SeltarixThemeManager.removeThemeChangeListener(themeListener)
                this@setupThemeChanges.lifecycle.removeObserver(this)
            }
        }
    )
}

private fun applyBackgroundForTheme(baseActivity: BaseActivity, appTheme: SeltarixThemeManager.AppTheme) {
    when (appTheme.isDark()) {
        true -> baseActivity.window.setBackgroundDrawableResource(R.color.appSurfaceColorDark)
        else -> baseActivity.window.setBackgroundDrawableResource(R.color.appSurfaceColor)
    }
}
