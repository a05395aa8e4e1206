/*
 * Turns raw flow values into audio-level events for a downstream collector: mode selects how each
 * value is read, and target selects which event it becomes.
 */
package app.core

import com.lorvotix.seltarix.main.service.AudioLevelTarget
import kotlinx.coroutines.flow.FlowCollector

class AudioLevelFlowMapper(
    val downstream: FlowCollector<Any?>,
    val target: AudioLevelTarget,
    val mode: Int
) : FlowCollector<Any?>{

    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                // Mode 0 expects a Boolean; true gives an active event, false an inactive one.
                downstream.emit(when (value as Boolean) {
                    true -> AudioLevelActive(target)
                    else -> AudioLevelInactive(target)
                })
            }

            else -> {
                // Any other mode accepts any Number, e.g. an Int 3 becomes 3.0f.
                val value = (value as Number).toFloat()
                downstream.emit(when (target) {
                    AudioLevelTarget.TRANSLATOR -> OutputAudioLevel(value)
                    AudioLevelTarget.SPEECH -> InputAudioLevel(value)
                    AudioLevelTarget.BOTH -> BothAudioLevelValue(value)
                })
            }
        }
    }
}
