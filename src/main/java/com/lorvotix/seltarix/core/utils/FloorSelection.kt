package com.lorvotix.seltarix.core.utils

import com.lorvotix.seltarix.core.models.LanguageInfo

/** Whether the user chose a floor language explicitly (VmTranslator falls back to the event's). */
fun isFloorSelected(selection: LanguageInfo?): Boolean = selection != null

/** The chosen floor language's code. */
fun floorLanguageCode(selection: LanguageInfo?): String? = selection?.langCode
