/*
 * Copies each float from the translator's volume-level flow into the holder the view model returns
 * from getAutoVolumeLevel.
 */
package com.lorvotix.seltarix.main.roles.translator

import androidx.lifecycle.h0

internal suspend fun subscribeProgress(
    translator: ServiceTranslator,
    vm: VmTranslator
) {
    val liveData = vm.getAutoVolumeLevel()
    // collect suspends until the flow ends, so this call does not return while levels keep
    // arriving.
    translator.volumeLevelFlow().collect { value -> postFloat(liveData, value) }
}

private suspend fun postFloat(liveData: h0<Float>, value: Float) {
    liveData.n(value)
}
