package com.lorvotix.seltarix.data.service.opentok

private const val SILENCE_LEVEL: Float = 0.01F
private const val SILENCE_DELAY_MILLIS_DISABLED: Long = 1000L
/**
 * The muted delay is five times the disabled delay: 5 * 1000 = 5000 ms.
 */
private const val SILENCE_DELAY_MILLIS_MUTED: Long = 5 * SILENCE_DELAY_MILLIS_DISABLED
private const val SILENCE_DELAY_MILLIS_ON_CONNECTED: Long = SILENCE_DELAY_MILLIS_DISABLED

private const val SPEAKER_KEY = "Speaker"
private const val INTERPRETER_KEY = "Interpreter"
private const val AUDIENCE_KEY = "Audience"
