/*
 * Pixel conversions by the system's display metrics, which ignore any per-context configuration.
 * Int dp is truncated: at density 1.5, 1 dp gives 1.5, stored as 1.
 */
package com.lorvotix.seltarix.common.android.extension

import android.content.Context
import android.content.res.Resources
import android.media.AudioManager
import android.util.TypedValue

/** Density-independent pixels to pixels, by the system display metrics. */
fun Int.getDp(): Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), Resources.getSystem().displayMetrics).toInt()

/**
 * Keeps the fraction, so 1f gives 1.5f at density 1.5.
 */
fun Float.getDp(): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, Resources.getSystem().displayMetrics)

/** Scale-independent pixels to pixels. */
fun Float.getSp(): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this, Resources.getSystem().displayMetrics)

/**
 * Casts unchecked, so it throws if the service is missing.
 */
fun Context.getAudioManager(): AudioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
