package com.lorvotix.seltarix.analytics

/**
 * The screens reported to analytics; only screenName is reported (the older app's
 * com.lorvotix.seltarix.ScreenName lists the same screens).
 */
enum class ScreenName(val screenName: String) {
    SCREEN_ENTER_TOKEN("scr_enter_token"),
    SCREEN_ENTER_NAME("scr_enter_name"),
    SCREEN_MFA_REQUEST_CODE("scr_mfa_request_code"),
    SCREEN_MFA_CHECK_CODE("scr_mfa_check_code"),
    SCREEN_SETTINGS("scr_settings"),
    SCREEN_CONTENT("scr_content"),
    SCREEN_CONTENT_FULLSCREEN("scr_content_fullscreen"),
    SCREEN_SELECT_IN_LANGUAGE("scr_select_in_lang"),
    SCREEN_SELECT_OUT_LANGUAGE("scr_select_out_lang")
}
