package com.lorvotix.seltarix.data.view

/**
 * How an event asks for a second factor; the server sends the lower-case name.
 */
enum class MFA {
    NONE, EMAIL, PHONE, BOTH;

    companion object {
        // A missing or unknown value reads as NONE.
        @JvmStatic
        fun parse(value: String?): MFA = values().firstOrNull { it.name.equals(value, ignoreCase = true) } ?: NONE
    }
}
