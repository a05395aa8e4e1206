/*
 * Inline wrapper over an Int volume, typed apart from MaxVolume.
 */
package com.lorvotix.seltarix.data.service.audio

@JvmInline
value class CurrentVolume(val volume: Int)
