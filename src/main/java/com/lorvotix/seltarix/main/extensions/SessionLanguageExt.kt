package com.lorvotix.seltarix.main.extensions

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.main.R

/**
 * Marks the incoming language's label: the language being listened to ([incoming]) gets the
 * marker, any other keeps its plain label.
 */
fun String.withIncomingMarker(incoming: LanguageInfo?, language: LanguageInfo): String =
    if (incoming != null && incoming.langCode == language.langCode) "$this •" else this

/**
 * The captions dialog of a session screen: the captioning language in use ([current]), the ones
 * the event offers ([available]); turning captions on runs [onEnable], off runs [onDisable].
 */
fun Fragment.showCaptionsDialog(
    current: LanguageInfo,
    available: List<LanguageInfo>,
    incoming: LanguageInfo?,
    onEnable: () -> Unit,
    onDisable: () -> Unit,
) {
    val names = available.joinToString(", ") { it.langName.formatLanguageName() }
    AlertDialog.Builder(requireContext())
        .setTitle(R.string.speaker_captions_title)
        .setMessage(getString(R.string.speaker_captions_message, current.langName, names, incoming?.langName ?: ""))
        .setPositiveButton(R.string.speaker_captions_on) { _, _ -> onEnable() }
        .setNegativeButton(R.string.speaker_captions_off) { _, _ -> onDisable() }
        .show()
}
