package com.lorvotix.seltarix.main.ui.settings

import android.app.Activity
import android.view.ContextThemeWrapper
import android.widget.CompoundButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lorvotix.seltarix.core.themes.SeltarixThemeManager
import com.seltarix.seltarix.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** J22: the settings panel's dark-theme switch sets the app theme, and the panel's themed rows recolour. */
@RunWith(RobolectricTestRunner::class)
class ThemeSwitchTest {
    @After
    fun reset() = SeltarixThemeManager.setTheme(SeltarixThemeManager.AppTheme.Light)

    @Test
    fun darkThemeSwitchRecoloursThePanel() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.dialogFlags, "loudspeaker")
            .addAttribute(R.attr.darkThemeSwitches, "true")
            .build()
        val settings = WidgetSettings(ContextThemeWrapper(activity, R.style.AppTheme), attrs)
        activity.setContentView(settings)
        settings.populate()
        ShadowLooper.idleMainLooper()

        val loudspeaker = settings.findViewWithTag<TextView>(R.string.settings_item_use_loudspeaker)
        assertEquals(ContextCompat.getColor(activity, R.color.appTextColor), loudspeaker.currentTextColor)

        settings.findViewWithTag<CompoundButton>(R.string.settings_item_dark_theme).performClick()

        assertEquals(SeltarixThemeManager.AppTheme.Dark, SeltarixThemeManager.getTheme())
        assertEquals(ContextCompat.getColor(activity, R.color.appTextColorDark), loudspeaker.currentTextColor)
    }
}
