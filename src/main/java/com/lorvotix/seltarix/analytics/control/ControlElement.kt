package com.lorvotix.seltarix.analytics.control

/** The controls named in analytics reports. */
enum class ControlElement {
    LEAVE_LIVE_EVENT_BUTTON
}
