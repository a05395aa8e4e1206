/*
 * Names the string keys shared by AppThemes, which stores each theme's values under them, and
 * DynamicTheme, whose setters look them up. Each string must stay unique, because two constants
 * with the same text would share one map entry and the later write in AppThemes.init would win.
 */
package com.lorvotix.seltarix.vvm.theme

object ThemeAttr {
    const val BG_COLOR_RES = "backgroundColorRes"
    const val LANG_BUTTON_TEXT_COLOR = "langButtonTextColor"
    const val TEXT_COLOR = "textColor"
    const val STATUS_BAR_ICONS_THEME = "statusBarIconsTheme"
    const val STATUS_BAR_SCRIM_THEME = "statusBarScrimTheme"
    const val TOOLBAR_BG_COLOR = "toolbarBgColor"
    const val NAVIGATION_BAR_ICONS_THEME = "navigationBarIconsTheme"
    const val NAVIGATION_BAR_BG_COLOR = "navigationBarBackgroundColor"
    const val NAVIGATION_BAR_BG_COLOR_V26 = "navigationBarBackgroundColorV26"
    const val EDIT_TEXT_HINT_COLOR = "editTextHintColor"

    const val ACCENT_COLOR = "accentColor"
    const val ACCENT_LIGHT_COLOR = "accentLightColor"

    const val MIC_BUTTON_BG = "micButtonBg"
    /**
     * Holds a 0/1 selector, not a drawable id.
     */
    const val MIC_BUTTON_ICON = "micButtonIcon"
    const val VIDEO_DISPLAY_BUTTONS_BG = "videoDisplayButtonsBg"
    const val VIDEO_DISPLAY_STREAM_NAME_BG = "videoDisplayStreamNameBg"
    const val VIDEO_DISPLAY_PAGE_INDICATOR_COLOR = "videoDisplayPageIndicatorColor"

    const val RECYCLER_VIEW_DIVIDER = "recyclerViewDivider"
    const val RADIOBUTTON_COLOR = "radiobuttonColor"
}
