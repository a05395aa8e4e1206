/*
 * Writes the chosen video display mode into the preference bean, replacing any earlier value; no
 * service is contacted.
 */
package com.lorvotix.seltarix.model.core.usecase

import com.lorvotix.seltarix.data.PreferenceBean
import com.lorvotix.seltarix.model.core.`object`.VideoDisplayMode

class SetMediaContentDirectionUseCase(
    private val preferenceBean: PreferenceBean
) {

    fun setMediaContentDirection(
        videoDisplayMode: VideoDisplayMode,
    ) {
        preferenceBean.videoDisplayMode = videoDisplayMode
    }
}
