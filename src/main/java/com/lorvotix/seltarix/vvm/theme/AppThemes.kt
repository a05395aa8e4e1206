/*
 * Fills the shared LIGHT and DARK DynamicTheme instances with one value per ThemeAttr key. init
 * must run before either theme is applied, because DynamicTheme throws on a key that was never
 * set. Calling init again just overwrites each entry. The values mix resource ids, ARGB colors
 * resolved once from the given context, and 0/1 flags.
 */
package com.lorvotix.seltarix.vvm.theme

import android.content.Context
import androidx.core.content.ContextCompat
import com.lorvotix.seltarix.R

object AppThemes {
    val LIGHT = DynamicTheme()
    val DARK = DynamicTheme()

    @JvmStatic
    fun init(context: Context) {
        // Writes each key to both themes, so neither theme can lack an entry the other has.
        fun addValue(key: String, valueForLight: Int, valueForDark: Int) {
            LIGHT.setValue(key, valueForLight)
            DARK.setValue(key, valueForDark)
        }

        // Bare R ids are stored as resource ids, while ContextCompat.getColor results are finished
        // colors. A key must be read by the matching DynamicTheme setter: a finished color like
        // TEXT_COLOR suits the one-argument setColorStateListProperty, and a color id like
        // LANG_BUTTON_TEXT_COLOR suits the inflating one.
        addValue(ThemeAttr.BG_COLOR_RES, R.color.white, R.color.midnight)
        addValue(ThemeAttr.LANG_BUTTON_TEXT_COLOR, R.color.btn_default_text_light, R.color.btn_default_text_dark)
        addValue(ThemeAttr.TEXT_COLOR, ContextCompat.getColor(context, R.color.midnight), ContextCompat.getColor(context, R.color.white))

        // setBooleanProperty reads these flags, and only 1 gives true, so LIGHT gets true and DARK
        // gets false.
        addValue(ThemeAttr.STATUS_BAR_ICONS_THEME, 1, 0)
        addValue(ThemeAttr.STATUS_BAR_SCRIM_THEME, 1, 0)

        addValue(ThemeAttr.TOOLBAR_BG_COLOR, R.color.white, R.color.midnight)

        addValue(ThemeAttr.NAVIGATION_BAR_ICONS_THEME, 1, 0)
        addValue(ThemeAttr.NAVIGATION_BAR_BG_COLOR, ContextCompat.getColor(context, R.color.black), ContextCompat.getColor(context, R.color.midnight))
        addValue(ThemeAttr.NAVIGATION_BAR_BG_COLOR_V26, ContextCompat.getColor(context, R.color.white), ContextCompat.getColor(context, R.color.midnight))

        addValue(ThemeAttr.EDIT_TEXT_HINT_COLOR, ContextCompat.getColor(context, R.color.midnight_a50), ContextCompat.getColor(context, R.color.white_a50))

        addValue(ThemeAttr.ACCENT_COLOR, ContextCompat.getColor(context, R.color.midnight), ContextCompat.getColor(context, R.color.white))
        addValue(ThemeAttr.ACCENT_LIGHT_COLOR, ContextCompat.getColor(context, R.color.midnight_a20), ContextCompat.getColor(context, R.color.white_a20))

        addValue(ThemeAttr.MIC_BUTTON_BG, R.drawable.bg_mic_light, R.drawable.bg_mic_dark)
        // Read by setMicDrawableProperty, where 0 chooses the light selected icon.
        addValue(ThemeAttr.MIC_BUTTON_ICON, 0, 1)
        addValue(ThemeAttr.VIDEO_DISPLAY_BUTTONS_BG, R.drawable.bg_btn_circle_light, R.drawable.bg_btn_circle_dark)
        addValue(ThemeAttr.VIDEO_DISPLAY_STREAM_NAME_BG, R.drawable.bg_stream_name_light, R.drawable.bg_stream_name_dark)
        addValue(ThemeAttr.VIDEO_DISPLAY_PAGE_INDICATOR_COLOR, 1, 1)
        addValue(ThemeAttr.RECYCLER_VIEW_DIVIDER, R.drawable.divider_simple_light, R.drawable.divider_simple_dark)
        addValue(ThemeAttr.RADIOBUTTON_COLOR, R.color.btn_stream_content_text_light, R.color.btn_stream_content_text_dark)
    }
}
