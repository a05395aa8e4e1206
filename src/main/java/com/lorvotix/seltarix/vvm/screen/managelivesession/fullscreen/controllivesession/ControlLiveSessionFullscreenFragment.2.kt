package com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession

/**
 * 5000 ms, i.e. 5 seconds.
 */
private const val UI_HIDE_DELAY_MILLIS = 5000L
