/*
 * Holds the argument keys shared by newInstance and the fragment's getters, plus the permission
 * set requested for speakers.
 */
@file:JvmName("SelectLanguageFragmentKt")

package com.lorvotix.seltarix.vvm.screen.managelanguage.selectlanguage

internal const val EXTRA_LANG = "extra_lang"
internal val PERMISSIONS_SPEAKER = arrayOf(android.Manifest.permission.CAMERA,
    android.Manifest.permission.RECORD_AUDIO,
    android.Manifest.permission.READ_PHONE_STATE)
internal const val EXTRA_STREAM_DIRECTION = "extra_stream_direction"
internal const val EXTRA_ROLE = "extra_role"
