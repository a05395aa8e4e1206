/*
 * Maps a volume change onto the custom audio device's output level as a fraction of the maximum.
 */
package com.lorvotix.seltarix.data.service.opentok

import com.lorvotix.seltarix.data.misc.CustomAudioDevice
import com.lorvotix.seltarix.data.service.audio.CurrentVolume
import com.lorvotix.seltarix.data.service.audio.MaxVolume
import com.opentok.android.AudioDeviceManager

internal object ConnectVolumeCallback : (CurrentVolume, MaxVolume) -> Unit {
    /**
     * If the current audio device is not a CustomAudioDevice, the safe cast gives null and nothing
     * is set. For example, 5 of 15 sets an output volume of about 0.33.
     */
    override fun invoke(current: CurrentVolume, max: MaxVolume) {
        (AudioDeviceManager.getAudioDevice() as? CustomAudioDevice)
            ?.setOutputVolume(current.value.toFloat() / max.value)
    }
}
