/*
 * Catalogue of analytics event names. Analytics.logEvent sends an entry's eventName with no
 * parameters. The preference entries at the end are also sent by the dedicated Analytics track
 * methods.
 */
package com.lorvotix.seltarix

enum class TrackEvents(val eventName: String) {
    LOGIN_BTN_CLICK("btn_login_click"),
    LOGIN_SUCCESS("event_login_success"),
    LOGIN_ERROR("event_login_failed"),
    CONNECT_TO_STREAM_BTN_CLICK("btn_connect_to_stream_click"),
    DISCONNECT_TO_STREAM_BTN_CLICK("btn_disconnect_from_stream_click"),
    LOGOUT_BTN_CLICK("btn_logout_click"),
    STREAM_TAB_SELECTED("event_select_stream_tab"),
    WATCH_TAB_SELECTED("event_select_watch_tab"),
    STREAMING_ENABLE_CAMERA_BTN_CLICK("btn_enable_camera_click"),
    STREAMING_SWITCH_CAMERA_BTN_CLICK("btn_switch_camera_click"),
    STREAMING_FULLSCREEN_BTN_CLICK("btn_fullscreen_click"),
    MIC_BUTTON_CLICK("btn_mic_click"),
    IN_LANG_BTN_CLICK("btn_in_lang_click"),
    OUT_LANG_BTN_CLICK("btn_out_lang_click"),
    /**
     * Analytics's preference track methods send these four with a "value" parameter holding the
     * new setting.
     */
    LOUDSPEAKER_CHECKED("pref_loudspeaker_changed"),
    DARK_THEME_CHECKED("pref_theme_changed"),
    AUTOVOLUME_CHECKED("pref_autovolume_changed"),
    BG_MUSIC_CHECKED("pref_bg_music")
}
