/*
 * Models each state a quality test reports: data request, progress, result, cancellation or error
 * message.
 */
package com.lorvotix.seltarix.data.misc.quality

sealed class QualityTestEvent {
    object RequestingData : QualityTestEvent()
    class Progress(val percent: Int) : QualityTestEvent()
    class Result(val result: ConnectionQualityResult) : QualityTestEvent()
    object Cancelled : QualityTestEvent()
    class Error(val message: String) : QualityTestEvent()
}
