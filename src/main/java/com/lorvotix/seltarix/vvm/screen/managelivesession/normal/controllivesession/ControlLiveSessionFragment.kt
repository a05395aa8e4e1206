package com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession

import android.Manifest

private val PERMISSIONS_SPEAKER = arrayOf(
	Manifest.permission.CAMERA,
	Manifest.permission.RECORD_AUDIO,
	Manifest.permission.READ_PHONE_STATE
)

/**
 * Same as the speaker set, but without CAMERA.
 */
private val PERMISSIONS_INTERPRETER = arrayOf(
	Manifest.permission.RECORD_AUDIO,
	Manifest.permission.READ_PHONE_STATE
)
