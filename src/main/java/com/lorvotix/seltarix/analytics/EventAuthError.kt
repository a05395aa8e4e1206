package com.lorvotix.seltarix.analytics

/** The login failures reported to analytics (AuthViewModel.reportAuthError). */
enum class EventAuthError {
    LOGIN_ERROR_MOBILE_ACCESS_BLOCKED,
    LOGIN_ERROR_INVALID_TOKEN,
    LOGIN_ERROR_EVENT_DISABLED,
    LOGIN_ERROR_2FA_REQUIRED,
    LOGIN_ERROR_MODERATOR,
    LOGIN_ERROR_NO_INTERNET,
    LOGIN_ERROR_UNKNOWN,
}
