/*
 * Inline wrapper over an Int volume, typed apart from CurrentVolume.
 */
package com.lorvotix.seltarix.data.service.audio

@JvmInline
value class MaxVolume(val volume: Int)
