/*
 * Holds an enabled flag and a title string as one value.
 */
package com.lorvotix.seltarix.model.core.`object`

data class LangPickerState(
    val enabled: Boolean,
    val title: String,
)
