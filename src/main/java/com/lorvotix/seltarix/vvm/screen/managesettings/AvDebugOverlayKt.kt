/*
 * Intent extra key and broadcast action shared between senders and the debug overlay's receiver.
 */
@file:JvmName("AvDebugOverlayKt")

package com.lorvotix.seltarix.vvm.screen.managesettings

const val AV_DEBUG_CONTENT = "AV_DEBUG_CONTENT"

const val AV_DEBUG_FILTER = "AV_DEBUG_FILTER"
