package com.lorvotix.seltarix.main.ui.languages

import android.content.Context
import app.core.LanguageSelectionDialog
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.main.R

/** The fixed entries of the captioning language list (LanguageSelectionDialog's). */
object LanguagePresets {
    /** Captions off. */
    fun off(): LanguageInfo = LanguageSelectionDialog.offCaptionsLanguage

    /** Captions of the floor (the source language). */
    fun floor(): LanguageInfo = LanguageSelectionDialog.sourceLanguage
}

/** The label of a language; no language reads as "none". */
fun LanguageInfo?.displayName(context: Context): String =
    this?.langName ?: context.getString(R.string.speaker_no_language)
