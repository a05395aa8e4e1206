/*
 * Passes each flow value on to a downstream collector tied to key: mode 0 reads the
 * RequestKeysContract entry for BundleUtils.keyOf(key), and any other mode wraps key and a
 * VideoStatus in an event.
 */
package app.core

import com.lorvotix.seltarix.rtc.integration.models.VideoStatus
import kotlinx.coroutines.flow.FlowCollector

class KeyedFlowMapper(
    val downstream: FlowCollector<Any?>,
    val key: String,
    val mode: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                downstream.emit((value as RequestKeysContract).get(BundleUtils.keyOf(key)))
            }

            else -> {
                downstream.emit(VideoStatusEvent(key, value as VideoStatus))
            }
        }
    }
}
